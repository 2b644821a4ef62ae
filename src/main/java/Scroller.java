/**
 * A pane that scrolls its picture; the scroll rectangle is the part it redraws.
 */
public class Scroller extends Pane {
    private final Rect scrollRect;

    public Scroller(Rect scrollRect) {
        this.scrollRect = scrollRect;
    }

    public Rect getScrollRect() {
        return isActive() ? new Rect(scrollRect) : null;
    }
}
