/*
 * Opens the phone's own date chooser when the date link fires, building a new form each time
 * around the one date field, preset to today. The listener also answers the form's commands. OK
 * with a date set passes its year, month and day to the screen; either command then shows the
 * screen again.
 */
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;

/**
 * Opens the phone's date chooser from the date link; OK puts the chosen date on the invitation.
 */
final class DateClickListener implements EventListener, CommandListener {
    private final InvitationScreen screen;
    private final DateField date = new DateField("Date", DateField.DATE);
    private final Command ok = new Command("OK", Command.OK, 1);

    DateClickListener(InvitationScreen screen) {
        this.screen = screen;
    }

    public void onCommand(EventMessage c) {
        Form form = new Form("Meeting date");
        // Reset on every opening, so the chooser starts at today rather than the last choice.
        date.setDate(new Date());
        form.append(date);
        form.addCommand(ok);
        form.addCommand(new Command("Cancel", Command.CANCEL, 2));
        form.setCommandListener(this);
        KeyMapper.getInstance().showNative(form);
    }

    public void commandAction(Command c, javax.microedition.lcdui.Displayable d) {
        // The date field may hold no date, in which case the screen keeps its old date.
        if (c == ok && date.getDate() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date.getDate());
            // Calendar.MONTH counts from zero, so a date in January reaches setDate with month 0.
            screen.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        screen.show();
    }
}
