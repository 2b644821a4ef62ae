/**
 * Places the "North" and "South" children at the top and the bottom at their minimum heights,
 * and the "Center" child in the room between them. All take the full width.
 */
public final class BorderLayout implements Layout {
    /**
     * Width is that of the widest child and height the sum of every child's minimum height,
     * whatever its constraint, plus the insets. For example, North 20, Center 50 and South 10 with
     * all insets 2 give a minimum height of 84.
     */
    public Dimension minSize(Container c) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < c.children.size(); i++) {
            Widget w = (Widget) c.children.elementAt(i);
            width = Math.max(width, w.getMinWidth());
            height += w.getMinHeight();
        }
        Skin skin = c.getSkin();
        return new Dimension(width + skin.getInset(1) + skin.getInset(3), height + skin.getInset(0) + skin.getInset(2));
    }

    public void layout(Container c) {
        Skin skin = c.getSkin();
        int x = skin.getInset(3);
        int width = c.getWidth() - x - skin.getInset(1);
        int top = skin.getInset(0);
        // A resizable container keeps at least its minimum height, so the content may run past the
        // visible height and scroll; the bottom inset is taken off either way.
        int bottom = (c.isHeightResizable() ? Math.max(c.getHeight(), c.getMinHeight()) : c.getHeight()) - skin.getInset(2);
        Widget center = null;
        for (int i = 0; i < c.children.size(); i++) {
            Widget w = (Widget) c.children.elementAt(i);
            Object constraint = c.constraints.elementAt(i);
            w.setBoundsX(x);
            w.setWidth(width);
            // North children stack down from the top and South children stack up from the bottom,
            // so a later South child sits above an earlier one.
            if ("North".equals(constraint)) {
                w.setBoundsY(top);
                w.setHeight(w.getMinHeight());
                top += w.getHeight();
            } else if ("South".equals(constraint)) {
                w.setHeight(w.getMinHeight());
                bottom -= w.getHeight();
                w.setBoundsY(bottom);
            } else {
                // Only the last unconstrained child is kept; any earlier one gets its x and width
                // but no new y or height.
                center = w;
            }
        }
        if (center != null) {
            center.setBoundsY(top);
            // With height 100, no insets, North 20 and South 10, the center gets y 20 and height
            // 70; overlapping edges give 0, never a negative height.
            center.setHeight(Math.max(0, bottom - top));
        }
    }
}
