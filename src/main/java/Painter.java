/**
 * Fills a background with one color.
 */
public final class Painter {
    private final int color;

    public Painter(int color) {
        this.color = color;
    }

    public void paint(Graphics g, Rect r) {
        // Painting changes the Graphics color, which stays set after paint returns.
        g.setColor(color);
        g.fillRect(r.getX(), r.getY(), r.getSize().getWidth(), r.getSize().getHeight());
    }
}
