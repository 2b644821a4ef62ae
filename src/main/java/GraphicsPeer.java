/*
 * Each method casts the untyped target to the phone's Graphics and forwards the call, so a target
 * of any other type fails with a ClassCastException. Strings and images drawn without an anchor
 * are placed by their top-left corner, and rounded rectangles use a fixed corner size of 6. The
 * only state is an alpha value that no drawing method reads. One peer is owned by the KeyMapper
 * singleton.
 */
import javax.microedition.lcdui.Image;

/**
 * Draws on the phone's own graphics context, which Graphics hands in as the target.
 */
public final class GraphicsPeer {
    /**
     * With this anchor the given x and y are the top-left corner of the text or image.
     */
    private static final int TOP_LEFT = javax.microedition.lcdui.Graphics.TOP | javax.microedition.lcdui.Graphics.LEFT;

    private int alpha = 255;

    private static javax.microedition.lcdui.Graphics g(Object target) {
        return (javax.microedition.lcdui.Graphics) target;
    }

    public int getColor(Object t) {
        return g(t).getColor();
    }

    public void setColor(Object t, int color) {
        g(t).setColor(color);
    }

    public void setNativeFont(Object t, javax.microedition.lcdui.Font font) {
        g(t).setFont(font);
    }

    public int getClipX(Object t) {
        return g(t).getClipX();
    }

    public int getClipY(Object t) {
        return g(t).getClipY();
    }

    public int getClipWidth(Object t) {
        return g(t).getClipWidth();
    }

    public int getClipHeight(Object t) {
        return g(t).getClipHeight();
    }

    /**
     * clipRect narrows the current clip to its intersection with the rectangle, while setClip
     * below replaces the clip outright.
     */
    public void clipRect(Object t, int x, int y, int w, int h) {
        g(t).clipRect(x, y, w, h);
    }

    public void setClip(Object t, int x, int y, int w, int h) {
        g(t).setClip(x, y, w, h);
    }

    /**
     * An outline covers one pixel more than its size each way: a width of 10 spans 11 pixels,
     * while fillRect with 10 spans 10.
     */
    public void drawRect(Object t, int x, int y, int w, int h) {
        g(t).drawRect(x, y, w, h);
    }

    public void fillRect(Object t, int x, int y, int w, int h) {
        g(t).fillRect(x, y, w, h);
    }

    public void drawLine(Object t, int x1, int y1, int x2, int y2) {
        g(t).drawLine(x1, y1, x2, y2);
    }

    /**
     * Both rounded-rectangle methods use 6 for the corner arc width and height.
     */
    public void drawRoundRect(Object t, int x, int y, int w, int h) {
        g(t).drawRoundRect(x, y, w, h, 6, 6);
    }

    public void fillRoundRect(Object t, int x, int y, int w, int h) {
        g(t).fillRoundRect(x, y, w, h, 6, 6);
    }

    /**
     * Angles are in degrees, counted counter-clockwise from the three o'clock position.
     */
    public void drawArc(Object t, int x, int y, int w, int h, int start, int arc) {
        g(t).drawArc(x, y, w, h, start, arc);
    }

    public void fillArc(Object t, int x, int y, int w, int h, int start, int arc) {
        g(t).fillArc(x, y, w, h, start, arc);
    }

    /**
     * The start and arc go straight to fillArc, so a whole oval needs start 0 and arc 360.
     */
    public void fillOval(Object t, int x, int y, int w, int h, int start, int arc) {
        g(t).fillArc(x, y, w, h, start, arc);
    }

    public void drawString(Object t, String text, int x, int y) {
        g(t).drawString(text, x, y, TOP_LEFT);
    }

    public void drawImage(Object t, Object image, int x, int y, int anchor) {
        // The image must be the phone's Image type; the anchor is passed on unchanged.
        g(t).drawImage((Image) image, x, y, anchor);
    }

    public void drawImage(Object t, Object image, int x, int y) {
        g(t).drawImage((Image) image, x, y, TOP_LEFT);
    }

    /**
     * Fills the region; a shaded region is drawn as its outline only.
     */
    public void drawRegion(Object t, int x, int y, int w, int h, int transform, int anchor, boolean shade) {
        if (shade) {
            // As an outline the shaded region covers one pixel more each way than the filled one.
            g(t).drawRect(x, y, w, h);
        } else {
            g(t).fillRect(x, y, w, h);
        }
    }

    public void drawRGB(Object t, int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha) {
        // The scan length equals the width, so rows are packed with no padding and the array needs
        // offset plus w times h entries.
        g(t).drawRGB(rgb, offset, w, x, y, w, h, processAlpha);
    }

    /**
     * The phone's graphics context has no alpha channel: the value is kept for the callers that
     * save and restore it.
     */
    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void fillTriangle(Object t, int x1, int y1, int x2, int y2, int x3, int y3) {
        g(t).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void drawTriangle(Object t, int x1, int y1, int x2, int y2, int x3, int y3) {
        // Drawn as three lines through this peer's drawLine, closing back to the first corner.
        drawLine(t, x1, y1, x2, y2);
        drawLine(t, x2, y2, x3, y3);
        drawLine(t, x3, y3, x1, y1);
    }
}
