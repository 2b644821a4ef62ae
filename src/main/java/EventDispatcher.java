import java.util.Vector;

/**
 * Sends an event to each of its listeners in turn.
 */
public final class EventDispatcher {
    private final Vector listeners = new Vector();

    public void addListener(EventListener listener) {
        listeners.addElement(listener);
    }

    public void fireEvent(EventMessage message) {
        for (int i = 0; i < listeners.size(); i++) {
            ((EventListener) listeners.elementAt(i)).onCommand(message);
        }
    }
}
