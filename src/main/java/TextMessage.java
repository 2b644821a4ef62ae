/**
 * The text that the phone's text editor hands back.
 */
public final class TextMessage {
    private final String text;

    public TextMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
