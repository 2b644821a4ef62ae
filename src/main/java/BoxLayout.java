/**
 * Places the children one after another: across (axis 1) at their minimum widths, or down (axis
 * 2) at their minimum heights and the full width.
 */
public final class BoxLayout implements Layout {
    /**
     * Put between neighbours only, not before the first child or after the last.
     */
    private static final int GAP = 2;

    /**
     * 1 lays children out across; any other value lays them out down.
     */
    private final int axis;

    public BoxLayout(int axis) {
        this.axis = axis;
    }

    /**
     * Along the axis the minimum sizes add up; across it the largest one wins. Three children of
     * heights 10, 20 and 30 on axis 2 give 60 plus two gaps, so 64 before insets.
     */
    public Dimension minSize(Container c) {
        int along = 0;
        int across = 0;
        int n = c.children.size();
        for (int i = 0; i < n; i++) {
            Widget w = (Widget) c.children.elementAt(i);
            along += axis == 1 ? w.getMinWidth() : w.getMinHeight();
            across = Math.max(across, axis == 1 ? w.getMinHeight() : w.getMinWidth());
        }
        // With no children this adds nothing, since n - 1 is clamped at zero.
        along += Math.max(0, n - 1) * GAP;
        Skin skin = c.getSkin();
        int insetX = skin.getInset(1) + skin.getInset(3);
        int insetY = skin.getInset(0) + skin.getInset(2);
        return axis == 1 ? new Dimension(along + insetX, across + insetY) : new Dimension(across + insetX, along + insetY);
    }

    public void layout(Container c) {
        Skin skin = c.getSkin();
        int x = skin.getInset(3);
        int y = skin.getInset(0);
        int width = c.getWidth() - x - skin.getInset(1);
        // The inner height comes from the minimum height, not the current height, so across
        // children all share the minimum inner height.
        int height = c.getMinHeight() - y - skin.getInset(2);
        for (int i = 0; i < c.children.size(); i++) {
            Widget w = (Widget) c.children.elementAt(i);
            w.setBoundsX(x);
            w.setBoundsY(y);
            if (axis == 1) {
                w.setWidth(w.getMinWidth());
                w.setHeight(height);
                // Each child starts one gap after the end of the one before it.
                x += w.getWidth() + GAP;
            } else {
                w.setWidth(width);
                w.setHeight(w.getMinHeight());
                y += w.getHeight() + GAP;
            }
        }
    }
}
