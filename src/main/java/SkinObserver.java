/**
 * Tells a widget that a property of its skin changed.
 */
public final class SkinObserver {
    private final Widget widget;

    public SkinObserver(Widget widget) {
        this.widget = widget;
    }

    public void styleChanged(String name) {
        widget.onStyleChanged(name);
    }
}
