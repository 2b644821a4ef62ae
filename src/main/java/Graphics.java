/**
 * Wraps a peer-backed drawing target and shifts every drawing and clipping coordinate by an offset
 * that translate accumulates, so callers can draw in local coordinates. The peer comes from
 * KeyMapper at construction, and every call passes the current target to it; setTarget can swap
 * the target without resetting the offset or the font. A NativeFont is handed to the peer, while
 * other fonts draw text themselves through drawChars on this object. The colour helpers read the
 * peer's colour, adjust each channel and write the result back.
 */
public final class Graphics {
    private Object target;
    private GraphicsPeer graphics;
    private Font font = Font.getDefault();

    /**
     * Accumulated by translate and never reset here, so a caller that translates must translate
     * back by the negated amount to restore the previous origin.
     */
    private int offsetX;
    private int offsetY;

    Graphics(Object target) {
        this.target = target;
        this.graphics = KeyMapper.getInstance().getGraphicsPeer();
    }

    final void setTarget(Object target) {
        this.target = target;
    }

    public final void translate(int dx, int dy) {
        this.offsetX += dx;
        this.offsetY += dy;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final int getColor() {
        return this.graphics.getColor(this.target);
    }

    public final void setColor(int color) {
        this.graphics.setColor(this.target, color);
    }


    /**
     * The font is always kept for drawString, but only a NativeFont is pushed to the peer.
     */
    public final void setFont(Font font) {
        this.font = font;

        if (font instanceof NativeFont)
            this.graphics.setNativeFont(this.target, ((NativeFont) font).getNativeFont());
    }

    /**
     * The clip origin is returned in local coordinates by removing the offset; clip width and
     * height need no adjustment because translation does not change size.
     */
    public final int getClipX() {
        return this.graphics.getClipX(this.target) - this.offsetX;
    }

    public final int getClipY() {
        return this.graphics.getClipY(this.target) - this.offsetY;
    }

    public final int getClipWidth() {
        return this.graphics.getClipWidth(this.target);
    }

    public final int getClipHeight() {
        return this.graphics.getClipHeight(this.target);
    }

    public final void clipRect(int x, int y, int width, int height) {
        this.graphics.clipRect(this.target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(this.target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void drawRect(int x, int y, int width, int height) {
        this.graphics.drawRect(this.target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void fillRect(int x, int y, int width, int height) {
        this.graphics.fillRect(this.target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void drawLine(int x1, int y1, int x2, int y2) {
        this.graphics.drawLine(this.target, this.offsetX + x1, this.offsetY + y1, this.offsetX + x2, this.offsetY + y2);
    }

    public final void drawRoundRect(int x, int y, int width, int height) {
        graphics.drawRoundRect(target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void fillRoundRect(int x, int y, int width, int height) {
        graphics.fillRoundRect(target, this.offsetX + x, this.offsetY + y, width, height);
    }

    public final void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.drawArc(target, this.offsetX + x, this.offsetY + y, width, height, startAngle, arcAngle);
    }

    public final void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        graphics.fillArc(target, this.offsetX + x, this.offsetY + y, width, height, startAngle, arcAngle);
    }

    /**
     * Each channel is raised by amount and capped at 255, and the alpha byte is dropped. Example:
     * 0x10F0A0 brightened by 32 gives red 0x30, green 272 capped to 255 and blue 0xC0, so the
     * result is 0x30FFC0.
     */
    public final void brighten(int amount) {
        int color = this.getColor();
        int red = Math.min(255, (color >> 16 & 255) + amount);
        int green = Math.min(255, (color >> 8 & 255) + amount);
        int blue = Math.min(255, (color & 255) + amount);
        this.setColor(blue & 255 | green << 8 & 0xff00 | red << 16 & 0xff0000);
    }

    /**
     * Mirror of brighten: each channel is lowered and floored at 0, again without the alpha byte.
     * Example: 0x10F0A0 darkened by 32 gives 0x00D080.
     */
    public final void darken(int amount) {
        int color = this.getColor();
        int red = Math.max(0, (color >> 16 & 255) - amount);
        int green = Math.max(0, (color >> 8 & 255) - amount);
        int blue = Math.max(0, (color & 255) - amount);
        this.setColor(blue & 255 | green << 8 & 0xff00 | red << 16 & 0xff0000);
    }

    // The last two arguments are ignored; the full 360 degrees are always drawn
    public final void fillOval(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.graphics.fillOval(this.target, this.offsetX + x, this.offsetY + y, width, height, 0, 360);
    }

    /**
     * A native font is drawn by the peer at translated coordinates; any other font receives the
     * text as a char array, with x and y passed as given and not offset here.
     */
    public final void drawString(String text, int x, int y) {
        if (this.font instanceof NativeFont) {
            this.graphics.drawString(this.target, text, x + this.offsetX, y + this.offsetY);
        } else {
            char[] chars = text.toCharArray();
            this.font.drawChars(this, chars, 0, chars.length, x, y);
        }
    }

    /**
     * An anchor of 0 selects the peer's anchorless overload; any other value is passed through.
     */
    final void drawImage(Object image, int x, int y, int anchor) {

        if (anchor != 0) {
            this.graphics.drawImage(this.target, image, x + this.offsetX, y + this.offsetY, anchor);
        } else {
            this.graphics.drawImage(this.target, image, x + this.offsetX, y + this.offsetY);
        }
    }

    public final void drawRegion(int x, int y,
                                 int width, int height, int transform, int anchor, boolean shade) {
            graphics.drawRegion(target, x + this.offsetX, y + this.offsetY, width, height, transform, anchor, shade);
    }


    final void drawRGB(int[] rgb, int offset, int x, int y, int width, int height, boolean processAlpha) {
        graphics.drawRGB(target, rgb, offset, this.offsetX + x, this.offsetY + y, width, height, processAlpha);
    }

    /**
     * Saves the peer's alpha and sets the given alpha masked to 0..255, so a byte of -1 becomes
     * 255. It then draws a round-rectangle outline and restores the saved alpha.
     */
    public final void drawWithAlpha(int x, int y, int width, int height, byte alpha) {
        int previousAlpha = this.graphics.getAlpha();
        this.graphics.setAlpha(alpha & 255);
        this.graphics.drawRoundRect(this.target, this.offsetX + x, this.offsetY + y, width, height);
        this.graphics.setAlpha(previousAlpha);
    }
    
	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		graphics.fillTriangle(target, this.offsetX + x1, this.offsetY + y1, this.offsetX + x2, this.offsetY + y2, this.offsetX + x3, this.offsetY + y3);
	}

	
	public final void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		graphics.drawTriangle(target, this.offsetX + x1, this.offsetY + y1, this.offsetX + x2, this.offsetY + y2, this.offsetX + x3, this.offsetY + y3);
	}


    /**
     * Inverts the call: the pane draws itself onto this Graphics at x, y.
     */
    public final void paint(Pane pane, int x, int y) {
        pane.draw(this, x, y);
    }
}
