/*
 * A focusable label that tracks a press state, is drawn and sized by the toolkit's look-and-feel,
 * and notifies its own listeners when activated. Key input counts only when it maps to the FIRE
 * game action, while pointer presses and releases count wherever they land. Key input, pointer
 * input and click all go through press and then release. Press sets state 1, which switches the
 * border to the skin's pressed style. Release resets the state to 0 and fires the action, first
 * through the superclass and then through this button's dispatcher, and a disabled button ignores
 * both steps.
 */
import javax.microedition.lcdui.Canvas;

public class Button extends Label {
    private static String typeName = "Button";

    private EventDispatcher listeners = new EventDispatcher();

    /**
     * Starts at 2, the value highlight() sets; press sets 1, and release and unhighlight set 0.
     */
    private int state = 2;
    private Pane pane;
    private Pane lastPane;

    public Button() {
        this("");
    }

    public Button(String text) {
        this(text, (Pane) null);
    }

    /**
     * The pane is used as the icon and also as the starting value of both pane and lastPane.
     */
    public Button(String text, Pane pane) {
        super(text);
        this.setFocusable(true);
        this.setIcon(pane);
        this.pane = pane;
        this.lastPane = pane;
    }

    final void unhighlight() {
        this.state = 0;
    }

    final void highlight() {
        this.state = 2;
    }

    protected String getStyleName() {
        return typeName;
    }
    
    public final int getState() {
        return this.state;
    }

    public final Pane getPane() {
        return this.pane;
    }

    public final Pane getLastPane() {
        return this.lastPane;
    }

    public final void addListener(EventListener listener) {
        this.listeners.addListener(listener);
    }

    void fireAction() {
        super.fireAction();
        this.listeners.fireEvent(new EventMessage(this));
    }

    final void press() {
        if(this.isEnabled()) {
            this.state = 1;
            this.repaint();
        }
    }

    void release() {
        if(this.isEnabled()) {
            this.state = 0;
            this.repaint();
            this.fireAction();
        }
    }

    public final void handleKeyPressed(int keyCode) {
        int gameAction = KeyMapper.getInstance().getGameAction(keyCode);
        if(gameAction == Canvas.FIRE) {
            this.press();
        }
    }

    public final void handleKeyReleased(int keyCode) {
        int gameAction = KeyMapper.getInstance().getGameAction(keyCode);
        if(gameAction == Canvas.FIRE) {
            this.release();
        }
    }

    protected final void click() {
        this.press();
        this.release();
    }

    protected final boolean isFocusable() {
        return true;
    }

    public final void handlePointerPressed(int x, int y) {
        this.press();
    }

    public final void handlePointerReleased(int x, int y) {
        this.release();
    }

    public void paintContent(Graphics g) {
        Toolkit.getInstance().getLookAndFeel().drawButton(g, this);
    }

    protected Dimension createMinSize() {
        return Toolkit.getInstance().getLookAndFeel().getButtonSize(this);
    }

    protected final Border getBorder() {
        return this.state != 1?super.getBorder():this.getSkin().getPressedStyle().getBorder();
    }


}
