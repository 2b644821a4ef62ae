/**
 * An animated icon: a ring of dots whose bright dot turns while the pane is active.
 */
public class Pane implements Displayable {
    private static final int SIZE = 12;

    private boolean active;
    private int frame;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getWidth() {
        return SIZE;
    }

    public boolean updateAnimation() {
        if (active) {
            // The bright dot steps through positions 0 to 7 and wraps back to 0, but only while
            // the pane is active.
            frame = (frame + 1) % 8;
        }
        // The result tells the caller whether the frame moved and so needs a repaint.
        return active;
    }

    public void paint(Graphics g) {
        draw(g, 0, 0);
    }

    public void draw(Graphics g, int x, int y) {
        for (int i = 0; i < 8; i++) {
            g.setColor(i == frame ? 0x000000 : 0xBBBBBB);
            // Eight dots are placed at 45-degree steps on a radius-4 circle inside the 12-pixel
            // box. The dot at frame is black and the rest are grey.
            g.fillArc(x + 4 + (int) (4 * Math.cos(i * Math.PI / 4)), y + 4 + (int) (4 * Math.sin(i * Math.PI / 4)), 4, 4, 0, 360);
        }
    }
}
