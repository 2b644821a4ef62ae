import javax.microedition.midlet.MIDlet;

/**
 * The application: binds the toolkit to the phone and shows the meetings.
 */
public final class MeetingsMIDlet extends MIDlet {
    protected void startApp() {
        if (KeyMapper.getInstance().getMidlet() == null) {
            KeyMapper.getInstance().bind(this);
            new MeetingsScreen(this).show();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
