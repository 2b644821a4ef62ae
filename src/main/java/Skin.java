/*
 * Describes how one style of widget looks. The colors, border, painter and inset are fixed when it
 * is built. The animated pane and the pressed style are set afterwards from inside the package. It
 * also keeps the widgets attached to it and the observers that were added.
 */
import java.util.Vector;

/**
 * The look of one style of widget: colors, border, background painter, animated pane and insets.
 */
public final class Skin {
    private final int background;
    private final int foreground;
    private final int highlight;
    private final Border border;
    private final Painter painter;
    private final int inset;
    private Pane pane;
    private Skin pressed;
    /**
     * Attach and detach add and remove widgets here; attaching the same widget twice stores it
     * twice, and detach removes only the first copy.
     */
    private final Vector widgets = new Vector();
    private final Vector observers = new Vector();

    public Skin(int background, int foreground, int highlight, Border border, Painter painter, int inset) {
        this.background = background;
        this.foreground = foreground;
        this.highlight = highlight;
        this.border = border;
        this.painter = painter;
        this.inset = inset;
    }

    public void attach(Widget w) {
        widgets.addElement(w);
    }

    public void detach(Widget w) {
        widgets.removeElement(w);
    }

    public void addObserver(SkinObserver observer) {
        observers.addElement(observer);
    }

    public int getBackground() {
        return background;
    }

    public int getForeground() {
        return foreground;
    }

    public int getHighlight() {
        return highlight;
    }

    public Painter getPainter() {
        return painter;
    }

    /** No skin scrolls its parents' backgrounds: -1. */
    public int getScrollDirection() {
        return -1;
    }

    public Border getBorder() {
        return border;
    }

    public Pane getPane() {
        return pane;
    }

    void setPane(Pane pane) {
        this.pane = pane;
    }

    /**
     * @param side
     *            0 top, 1 right, 2 bottom, 3 left.
     */
    public int getInset(int side) {
        // The side is ignored, so every side gets the same single inset.
        return inset;
    }

    /** The style of a pressed widget. */
    public Skin getPressedStyle() {
        // When no pressed style has been set, a pressed widget keeps this same skin.
        return pressed != null ? pressed : this;
    }

    void setPressedStyle(Skin pressed) {
        this.pressed = pressed;
    }
}
