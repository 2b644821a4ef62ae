import javax.microedition.lcdui.Canvas;

/**
 * Shows one item of a list. Left and right step through the items; select toggles the box's
 * selected state, in which up and down step through them too. A touch steps to the next item.
 */
public class ChoiceBox extends Label {
    private final String[] items;
    private int selectedIndex;
    private final EventListener toggle = new CheckToggleListener(this);

    public ChoiceBox(String[] items) {
        super(items[0]);
        this.items = items;
        setFocusable(true);
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        setText(items[index]);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Object getSelectedItem() {
        return items[selectedIndex];
    }

    protected String getStyleName() {
        return "ChoiceBox";
    }

    public void handleKeyPressed(int keyCode) {
        int action = KeyMapper.getInstance().getGameAction(keyCode);
        if (action == Canvas.FIRE) {
            toggle.onCommand(new EventMessage(this));
        } else if (action == Canvas.LEFT || (action == Canvas.UP && isSelected())) {
            step(-1);
        } else if (action == Canvas.RIGHT || (action == Canvas.DOWN && isSelected())) {
            step(1);
        }
    }

    public void handlePointerPressed(int x, int y) {
        step(1);
    }

    private void step(int direction) {
        setSelectedIndex((selectedIndex + direction + items.length) % items.length);
    }

    protected Dimension createMinSize() {
        int width = 0;
        for (int i = 0; i < items.length; i++) {
            width = Math.max(width, Font.getDefault().stringWidth(items[i]));
        }
        Dimension size = super.createMinSize();
        size.setWidth(width + getSkin().getInset(1) + getSkin().getInset(3));
        return size;
    }
}
