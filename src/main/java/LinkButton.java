/**
 * A button drawn as an underlined link.
 */
public class LinkButton extends Button {
    public LinkButton(String text) {
        super(text);
    }

    protected String getStyleName() {
        return "Link";
    }

    public void paintContent(Graphics g) {
        super.paintContent(g);
        int x = getBoundsX() + getSkin().getInset(3);
        // The underline sits on the last pixel row of the text line: the top inset plus the font
        // height, minus one.
        int y = getBoundsY() + getSkin().getInset(0) + Font.getDefault().getHeight() - 1;
        // The underline spans the text's width from the same left inset the text starts at.
        g.drawLine(x, y, x + Font.getDefault().stringWidth(getText()), y);
    }
}
