import javax.microedition.lcdui.Canvas;

/**
 * Shows the items of a list model, one a row, with the selected one highlighted. Up and down move
 * the selection and scroll it into view; a touch selects a row; a drag scrolls the list.
 */
public class ListView extends Widget {
    final ListModel model;

    public ListView(ListModel model) {
        this.model = model;
        setDragEnabled(true);
    }

    protected String getStyleName() {
        return "List";
    }

    protected boolean isFocusable() {
        return true;
    }

    public boolean isHeightResizable() {
        return isScrollable();
    }

    private int rowHeight() {
        return Font.getDefault().getHeight() + 2;
    }

    protected Dimension createMinSize() {
        int width = 0;
        for (int i = 0; i < model.getSize(); i++) {
            width = Math.max(width, Font.getDefault().stringWidth(model.getItemAt(i).toString()) + 4);
        }
        return new Dimension(width, model.getSize() * rowHeight());
    }

    public void paintContent(Graphics g) {
        Skin skin = getSkin();
        for (int i = 0; i < model.getSize(); i++) {
            int y = getBoundsY() + i * rowHeight();
            if (i == model.getSelectedIndex()) {
                g.setColor(skin.getHighlight());
                g.fillRect(getBoundsX(), y, getWidth(), rowHeight());
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(skin.getForeground());
            }
            g.drawString(model.getItemAt(i).toString(), getBoundsX() + 2, y + 1);
        }
    }

    /**
     * Up and down move the selection; past either end the list is no longer selected, so that
     * the window moves the focus on.
     */
    public void handleKeyPressed(int keyCode) {
        int action = KeyMapper.getInstance().getGameAction(keyCode);
        if (action == Canvas.UP || action == Canvas.DOWN) {
            int index = model.getSelectedIndex() + (action == Canvas.UP ? -1 : 1);
            boolean inside = index >= 0 && index < model.getSize();
            if (inside) {
                select(index);
            }
            setSelected(inside);
        }
    }

    public void handlePointerPressed(int x, int y) {
        int index = (y - getAbsoluteY()) / rowHeight();
        if (index >= 0 && index < model.getSize()) {
            select(index);
            setSelected(true);
        }
    }

    private void select(int index) {
        model.setSelectedIndex(index);
        setDirty(true);
        scrollToVisible(new Rect(0, index * rowHeight(), getWidth(), rowHeight()), null);
        invalidate();
    }
}
