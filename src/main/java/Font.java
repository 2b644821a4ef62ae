/**
 * Measures and draws text.
 */
public abstract class Font {
    private static Font defaultFont;

    /**
     * Made on the first call by wrapping the phone's default font, then the same instance is
     * returned on every later call.
     */
    public static Font getDefault() {
        if (defaultFont == null) {
            defaultFont = new NativeFont(javax.microedition.lcdui.Font.getDefaultFont());
        }
        return defaultFont;
    }

    public abstract void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y);

    public abstract int stringWidth(String s);

    public abstract int getHeight();
}
