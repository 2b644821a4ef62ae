/**
 * Key 2 shows the People tab.
 */
final class PeopleTabKeyListener implements EventListener {
    private final InvitationScreen screen;

    PeopleTabKeyListener(InvitationScreen screen) {
        this.screen = screen;
    }

    public void onCommand(EventMessage c) {
        // Any command this listener hears shows tab index 1.
        screen.tabs.setSelectedIndex(1);
    }
}
