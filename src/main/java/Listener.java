/**
 * Notified when a child widget is added to or removed from a widget.
 */
public interface Listener {
    void widgetChanged(Widget w);
}
