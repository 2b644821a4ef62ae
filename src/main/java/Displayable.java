/**
 * Something the window steps each frame and paints over its widgets.
 */
public interface Displayable {
    /**
     * Advances the animation by one frame.
     * 
     * @return <b>true</b> if the window has to be painted again.
     */
    boolean updateAnimation();

    /**
     * Paints the displayable.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     */
    void paint(Graphics g);
}
