/**
 * The frame around a widget. A custom border also paints the widget's background.
 */
public final class Border {
    /** The background color of a custom border, or -1. */
    private final int fill;

    /** The border used while the widget is selected. */
    private final Border alternate;

    public Border(int fill, Border alternate) {
        this.fill = fill;
        this.alternate = alternate;
    }

    public void paintFrame(Graphics g, Widget w) {
        g.drawRect(w.getBoundsX(), w.getBoundsY(), w.getWidth() - 1, w.getHeight() - 1);
    }

    public void paint(Graphics g, Widget w) {
        g.setColor(fill);
        g.fillRect(w.getBoundsX(), w.getBoundsY(), w.getWidth(), w.getHeight());
    }

    public boolean isCustom() {
        return fill != -1;
    }

    public Border getAlternate() {
        return alternate != null ? alternate : this;
    }
}
