/**
 * Draws and sizes buttons.
 */
public final class LookAndFeel {
    public void drawButton(Graphics g, Button b) {
        Skin skin = b.getSkin();
        int x = b.getBoundsX() + skin.getInset(3);
        int y = b.getBoundsY() + skin.getInset(0);
        Pane icon = b.getIcon();
        if (icon != null) {
            // The icon is centered on the text line using its width as its height; for example, a
            // font 16 high with a 12-pixel icon gives an offset of 2.
            g.paint(icon, x, y + (Font.getDefault().getHeight() - icon.getWidth()) / 2);
            // The text moves right by the icon's width plus a 2-pixel gap.
            x += icon.getWidth() + 2;
        }
        g.setColor(skin.getForeground());
        g.drawString(b.getText(), x, y);
    }

    public Dimension getButtonSize(Button b) {
        Skin skin = b.getSkin();
        Font font = Font.getDefault();
        int w = font.stringWidth(b.getText()) + skin.getInset(1) + skin.getInset(3);
        if (b.getIcon() != null) {
            // Adds the same icon width and gap as drawButton(), so the size matches what is drawn.
            w += b.getIcon().getWidth() + 2;
        }
        return new Dimension(w, font.getHeight() + skin.getInset(0) + skin.getInset(2));
    }
}
