/*
 * Lays text out on wrapped lines inside a Label's box. wrap() splits the text to fit a width.
 * createMinSize() uses that split to size the box when it grows by content and uses the fixed row
 * count when it does not. paintContent() draws each wrapped line one font height below the last. A
 * key press of FIRE, or a touch, goes to click(), which acts only when the area is editable.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Text on several lines, wrapped at the width of the box. An editable text area is edited in the
 * phone's own text editor.
 */
public class TextArea extends Label {
    private final int rows;
    private final int columns;
    private boolean growByContent;
    private boolean editable;

    public TextArea(int rows, int columns) {
        super("");
        this.rows = rows;
        this.columns = columns;
        // Focus is on by default so the editor can be reached; it can be turned off with
        // setFocusable(false).
        setFocusable(true);
    }

    public void setGrowByContent(boolean growByContent) {
        this.growByContent = growByContent;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    protected String getStyleName() {
        return "TextArea";
    }

    public void handleKeyPressed(int keyCode) {
        if (KeyMapper.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            click();
        }
    }

    public void handlePointerPressed(int x, int y) {
        click();
    }

    /**
     * Opens the text editor on an editable text area.
     */
    public void click() {
        if (editable) {
            new Controller(this);
        }
    }

    protected Dimension createMinSize() {
        Font font = Font.getDefault();
        // Before it has a width, the area assumes columns times the width of "0"; for example, 10
        // columns at 6 pixels gives 60.
        int width = getWidth() > 0 ? getWidth() : columns * font.stringWidth("0");
        // A growing area takes as many lines as the wrap needs, at least 1 even for empty text;
        // otherwise it takes the fixed row count.
        int lines = growByContent ? Math.max(1, wrap(width).size()) : rows;
        return new Dimension(width, lines * font.getHeight() + getSkin().getInset(0) + getSkin().getInset(2));
    }

    public void paintContent(Graphics g) {
        Vector lines = wrap(getWidth());
        int y = getBoundsY() + getSkin().getInset(0);
        g.setColor(getSkin().getForeground());
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), getBoundsX() + getSkin().getInset(3), y);
            y += Font.getDefault().getHeight();
        }
    }

    /**
     * Breaks the text into lines that fit the width, at spaces where it can and at line breaks.
     */
    final Vector wrap(int width) {
        Font font = Font.getDefault();
        // The left and right insets are subtracted so that wrapped lines fit inside the box.
        int room = width - getSkin().getInset(1) - getSkin().getInset(3);
        Vector lines = new Vector();
        String text = getText();
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int cut = -1;
            // The line grows one character at a time while it fits and no line break is reached,
            // and the last space seen is remembered.
            while (end < text.length() && text.charAt(end) != '\n'
                    && font.stringWidth(text.substring(start, end + 1)) <= room) {
                if (text.charAt(end) == ' ') {
                    cut = end;
                }
                end++;
            }
            // A line that would overflow breaks at its last space. A space at start is not used,
            // since it would leave an empty line. For "ab cd" with room for 3 characters, end
            // stops at 3 and cut is 2, giving "ab".
            if (end < text.length() && text.charAt(end) != '\n' && cut > start) {
                end = cut;
            } else if (end == start && text.charAt(end) != '\n') {
                // When not even one character fits, one is taken anyway so the loop still
                // advances.
                end++;
            }
            lines.addElement(text.substring(start, end));
            // The space or line break that ended the line is skipped, so "ab cd" goes on with
            // "cd". A line break at start yields an empty line.
            start = end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
        }
        return lines;
    }
}
