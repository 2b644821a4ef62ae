/**
 * Puts the ADD and Remove actions on the soft keys while the People tab is shown.
 */
final class TabChangeListener implements Listener {
    private final InvitationScreen screen;

    TabChangeListener(InvitationScreen screen) {
        this.screen = screen;
    }

    public void widgetChanged(Widget w) {
        if (screen.tabs.getSelectedIndex() == 1) {
            screen.addCommand(screen.addCommand);
            screen.addCommand(screen.removeCommand);
        } else {
            screen.removeCommand(screen.addCommand);
            screen.removeCommand(screen.removeCommand);
        }
    }
}
