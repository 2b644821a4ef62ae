/*
 * Keeps listeners in the order they were added and calls each one with the widget; a listener
 * added twice is called twice.
 */
import java.util.Vector;

/**
 * The listeners of a widget.
 */
public final class ListenerList {
    private final Vector listeners = new Vector();

    public void add(Listener l) {
        listeners.addElement(l);
    }

    public void fire(Widget w) {
        for (int i = 0; i < listeners.size(); i++) {
            ((Listener) listeners.elementAt(i)).widgetChanged(w);
        }
    }
}
