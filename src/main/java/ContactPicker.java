/*
 * Uses a border layout with a title at the top and a list view filling the rest, over a list model
 * that wraps the given vector. The picker is its own command listener, so both soft keys end in
 * onCommand.
 */
import java.util.Vector;

/**
 * Lists the phone's contacts. Select adds the chosen one to the invitation; Back returns without
 * adding.
 */
public final class ContactPicker extends Window implements EventListener {
    private final InvitationScreen screen;
    private final ListModel contacts;
    private final Action select = new Action("Select");
    private final Action back = new Action("Back");

    public ContactPicker(InvitationScreen screen, Vector contacts) {
        this.screen = screen;
        this.contacts = new VectorListModel(contacts);
        setLayout(new BorderLayout());
        addCommand(select);
        addCommand(back);
        setCommandListener(this);
    }

    public void buildUi() {
        // Clearing first lets buildUi run again without adding a second title and list.
        removeAll();
        add("North", new Label("Add a contact"));
        add("Center", new ListView(contacts));
    }

    public void onCommand(EventMessage c) {
        // With no selection the index is -1, so nothing is added; the screen is shown again for
        // either action.
        if (c.asAction() == select && contacts.getSelectedIndex() >= 0) {
            screen.addContact((Contact) contacts.getItemAt(contacts.getSelectedIndex()));
        }
        screen.show();
    }
}
