/**
 * A command of a window, shown as a soft key.
 */
public class Action {
    private final String label;

    public Action(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

    /**
     * Called when the action is chosen, before the window's command listener.
     */
    public void handleEvent(EventMessage message) {
    }
}
