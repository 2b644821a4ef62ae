/**
 * Receives commands and actions.
 */
public interface EventListener {
    void onCommand(EventMessage c);
}
