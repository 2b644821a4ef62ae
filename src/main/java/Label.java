/**
 * A line of text with an optional icon.
 */
public class Label extends Widget {
    /**
     * Kept as given; the sizing and painting code in this class reads it without a null check.
     */
    private String text;
    private Pane icon;
    private boolean focusable;

    public Label(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // The text's width sets the minimum size, so a change marks the label dirty and asks its
        // window to lay out again.
        setDirty(true);
        Window window = getWindow();
        // A label that has not been added to a window yet has nothing to re-lay out.
        if (window != null) {
            window.refreshLayout();
        }
    }

    public final Pane getIcon() {
        return icon;
    }

    public final void setIcon(Pane icon) {
        this.icon = icon;
    }

    public final void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    protected boolean isFocusable() {
        return focusable;
    }

    /**
     * Called when the label's action happens: it is drawn again.
     */
    void fireAction() {
        repaint();
    }

    public final void repaint() {
        invalidate();
    }

    protected String getStyleName() {
        return "Label";
    }

    protected Dimension createMinSize() {
        Font font = Font.getDefault();
        // Text width plus the left and right insets, and font height plus the top and bottom
        // insets.
        return new Dimension(font.stringWidth(text) + getSkin().getInset(1) + getSkin().getInset(3),
                font.getHeight() + getSkin().getInset(0) + getSkin().getInset(2));
    }

    public void paintContent(Graphics g) {
        g.setColor(getSkin().getForeground());
        // The text starts at the left and top insets, the same ones counted in createMinSize().
        g.drawString(text, getBoundsX() + getSkin().getInset(3), getBoundsY() + getSkin().getInset(0));
    }
}
