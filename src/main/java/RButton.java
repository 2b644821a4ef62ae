/**
 * A busy indicator: a button with a turning icon, shown at the bottom of the current window
 * between start() and stop().
 */
public final class RButton extends Button {
    private Window window;

    public RButton() {
        super("Sending...", Toolkit.getInstance().loadSkin("RButton").getPane());
    }

    protected String getStyleName() {
        return "RButton";
    }

    public void start() {
        getIcon().setActive(true);
        window = KeyMapper.getInstance().getCurrent();
        window.add("South", this);
    }

    public void stop() {
        getIcon().setActive(false);
        window.removeComponent(this);
    }
}
