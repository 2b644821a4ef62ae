/**
 * A font of the phone itself.
 */
public final class NativeFont extends Font {
    private final javax.microedition.lcdui.Font font;

    NativeFont(javax.microedition.lcdui.Font font) {
        this.font = font;
    }

    public javax.microedition.lcdui.Font getNativeFont() {
        return font;
    }

    /**
     * Copies the given range into a String and draws it through Graphics.drawString.
     */
    public void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y) {
        g.drawString(new String(chars, offset, length), x, y);
    }

    public int stringWidth(String s) {
        // Widths and height come straight from the phone font, so layout and drawing use the same
        // measurements.
        return font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }
}
