/*
 * Shows the list of meetings under a title. The ListView draws from the same list model that
 * addMeeting() appends to. The NEW command builds an invitation screen, passing it the MIDlet and
 * this screen, and then shows it.
 */
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Lists the meetings sent so far. NEW opens an invitation.
 */
public final class MeetingsScreen extends Window implements EventListener {
    private final MIDlet midlet;
    private final Action newCommand = new Action("NEW");
    /**
     * The ListView below reads this model directly, so items added here are what it paints.
     */
    private final ListModel meetings = new VectorListModel(new Vector());

    public MeetingsScreen(MIDlet midlet) {
        this.midlet = midlet;
        setLayout(new BorderLayout());
        add("North", new Label("Meetings sent"));
        add("Center", new ListView(meetings));
        addCommand(newCommand);
        setCommandListener(this);
    }

    public void addMeeting(Meeting meeting) {
        meetings.addItem(meeting);
        // The list's minimum height grows with every row, so the layout is redone.
        refreshLayout();
    }

    public void onCommand(EventMessage c) {
        if (c.asAction() == newCommand) {
            InvitationScreen invitation = new InvitationScreen(midlet, this);
            // The invitation screen builds its widgets before it is shown.
            invitation.buildUi();
            invitation.show();
        }
    }
}
