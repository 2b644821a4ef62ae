/**
 * Key 1 shows the Event tab.
 */
final class EventTabKeyListener implements EventListener {
    private final InvitationScreen screen;

    EventTabKeyListener(InvitationScreen screen) {
        this.screen = screen;
    }

    public void onCommand(EventMessage c) {
        // Always picks tab 0 of the screen's tabs; the message itself is not read.
        screen.tabs.setSelectedIndex(0);
    }
}
