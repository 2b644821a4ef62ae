/**
 * A window that shows a message until one of its soft keys dismisses it.
 */
public final class MessageDialog extends Window implements EventListener {
    private final boolean[] dismissed = new boolean[1];

    private MessageDialog(String title, String text, String ok, String cancel) {
        setLayout(new BorderLayout());
        add("North", new Label(title));
        TextArea message = new TextArea(1, 10);
        message.setText(text);
        message.setGrowByContent(true);
        message.setFocusable(false);
        add("Center", message);
        addCommand(new Action(ok));
        if (cancel != null) {
            addCommand(new Action(cancel));
        }
        setCommandListener(this);
    }

    /**
     * Shows the message and returns when it is dismissed; the window shown before comes back.
     */
    public static void show(String title, String text, String ok, String cancel) {
        KeyMapper keys = KeyMapper.getInstance();
        Window previous = keys.getCurrent();
        MessageDialog dialog = new MessageDialog(title, text, ok, cancel);
        dialog.show();
        keys.await(dialog.dismissed);
        if (previous != null) {
            previous.show();
        }
    }

    public void onCommand(EventMessage c) {
        KeyMapper.getInstance().release(dismissed);
    }
}
