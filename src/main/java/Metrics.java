import java.util.Vector;

/**
 * Sizes shared by all widgets, the layers they are drawn on and the vertical scroll bar.
 */
public final class Metrics {
    private int nextLayer;
    private final Vector widgets = new Vector();

    public static int getScrollbarHeight() {
        return 3;
    }

    public static int getScrollbarWidth() {
        return 3;
    }

    public int getNextLayer() {
        return nextLayer++;
    }

    public void addWidget(Widget w) {
        if (!widgets.contains(w)) {
            widgets.addElement(w);
        }
    }

    /**
     * Paints the vertical scroll bar at the right edge of the widget; nothing when all its content
     * is visible.
     */
    public void paintScrollbar(Graphics g, Widget w, float offset, float size) {
        if (size >= 1) {
            return;
        }
        Skin skin = Toolkit.getInstance().loadSkin("Scroll");
        int x = w.getBoundsX() + w.getWidth() - getScrollbarWidth();
        int h = w.getHeight();
        g.setColor(skin.getBackground());
        g.fillRect(x, w.getBoundsY(), getScrollbarWidth(), h);
        g.setColor(skin.getForeground());
        g.fillRect(x, w.getBoundsY() + (int) (h * offset), getScrollbarWidth(), (int) (h * size));
    }
}
