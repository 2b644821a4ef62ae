/*
 * Opens the phone's own text box seeded with the area's text, at most 500 characters of any input,
 * and remembers the window that was current when the editor opened. OK passes the edited string,
 * wrapped in a text message, to a TextEventHandler; every other command goes to the reset action.
 * applyText sets the area's text and shows the window again, while reset only shows it again.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Edits the text of a text area in the phone's own text editor. OK applies the text; the reset
 * action leaves it as it was.
 */
final class Controller implements CommandListener {
    private final TextArea area;
    private final Window window;
    private final TextBox editor;
    private final Command ok = new Command("OK", Command.OK, 1);
    private final Action cancel = new ResetAction(this, "Cancel");
    /**
     * The soft key takes its label from the action, so both show the same word.
     */
    private final Command cancelCommand = new Command(cancel.getLabel(), Command.CANCEL, 2);

    Controller(TextArea area) {
        this.area = area;
        // Taken before the editor is shown so that either ending returns to the window that opened
        // it.
        this.window = KeyMapper.getInstance().getCurrent();
        editor = new TextBox("Message", area.getText(), 500, TextField.ANY);
        editor.addCommand(ok);
        editor.addCommand(cancelCommand);
        editor.setCommandListener(this);
        KeyMapper.getInstance().showNative(editor);
    }

    public void commandAction(Command c, javax.microedition.lcdui.Displayable d) {
        if (c == ok) {
            new TextEventHandler(this).onCommand(new EventMessage(new TextMessage(editor.getString())));
        } else {
            cancel.handleEvent(new EventMessage(cancel));
        }
    }

    void applyText(String text) {
        area.setText(text);
        window.show();
    }

    void reset() {
        window.show();
    }
}
