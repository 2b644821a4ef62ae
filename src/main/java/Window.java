import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A screen: the root of a widget tree, with its actions on the soft keys, its key listeners, the
 * focus and the displayables that it steps each frame.
 */
public class Window extends Container {
    private final Vector actions = new Vector();
    private final Vector displayables = new Vector();
    private final Hashtable keyListeners = new Hashtable();
    private EventListener commandListener;
    private Widget focus;

    /** The widget under the pointer, the focusable one that got the press, and the one dragged. */
    private Widget touched;
    private Widget pressed;
    private Widget dragged;

    public Window() {
        setScrollable(false);
    }

    protected String getStyleName() {
        return "Window";
    }

    public Window getWindow() {
        return this;
    }

    /**
     * The window paints nothing over its widgets.
     */
    public Painter getPainter() {
        return null;
    }

    public void show() {
        KeyMapper.getInstance().setCurrent(this);
    }

    /** The actions shown as soft keys. */
    final Vector getActions() {
        return actions;
    }

    public void addCommand(Action action) {
        if (!actions.contains(action)) {
            actions.addElement(action);
            KeyMapper.getInstance().updateCommands(this);
        }
    }

    public void removeCommand(Action action) {
        actions.removeElement(action);
        KeyMapper.getInstance().updateCommands(this);
    }

    public void setCommandListener(EventListener listener) {
        commandListener = listener;
    }

    public void addKeyListener(int keyCode, EventListener listener) {
        keyListeners.put(new Integer(keyCode), listener);
    }

    /**
     * The action was chosen: it handles the event first, then the command listener.
     */
    void onAction(Action action) {
        EventMessage message = new EventMessage(action);
        action.handleEvent(message);
        if (commandListener != null) {
            commandListener.onCommand(message);
        }
    }

    public void addDisplayable(Displayable d) {
        if (!displayables.contains(d)) {
            displayables.addElement(d);
        }
    }

    public void removeDisplayable(Displayable d) {
        displayables.removeElement(d);
    }

    /**
     * Steps each displayable one frame.
     * 
     * @return <b>true</b> if the window has to be painted again.
     */
    boolean updateAnimations() {
        Displayable[] list = new Displayable[displayables.size()];
        displayables.copyInto(list);
        boolean again = false;
        for (int i = 0; i < list.length; i++) {
            again |= list[i].updateAnimation();
        }
        return again;
    }

    public void update() {
        refreshLayout();
    }

    /**
     * Lays out the whole window again and keeps the focus on a widget that is still shown.
     */
    public void refreshLayout() {
        revalidate();
        if (focus == null || focus.getWindow() != this) {
            Vector list = focusable();
            focus = list.isEmpty() ? null : (Widget) list.elementAt(0);
        }
    }

    public void onWidgetAdded() {
        refreshLayout();
    }

    public void onWidgetRemoved() {
        refreshLayout();
    }

    void notifyResize(Widget widget) {
        if (KeyMapper.getInstance().getCurrent() == this) {
            KeyMapper.getInstance().repaint();
        }
    }

    final Widget getFocus() {
        return focus;
    }

    /**
     * Focuses the widget and scrolls each of its parents to show it.
     */
    public void setFocus(Widget w) {
        focus = w;
        for (Container p = w.getParent(); p != null; p = p.getParent()) {
            p.scrollToVisible(w.getBounds(), w);
        }
        invalidate();
    }

    /**
     * Moves the focus to the next (1) or previous (-1) focusable widget.
     */
    void moveFocus(int direction) {
        Vector list = focusable();
        int i = list.indexOf(focus) + direction;
        if (i >= 0 && i < list.size()) {
            setFocus((Widget) list.elementAt(i));
        }
    }

    private Vector focusable() {
        Vector list = new Vector();
        collectFocusable(this, list);
        return list;
    }

    private static void collectFocusable(Widget w, Vector list) {
        if (!w.isVisible()) {
            return;
        }
        if (w.isFocusable() && w.isInteractable()) {
            list.addElement(w);
        }
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = 0; i < children.size(); i++) {
                collectFocusable((Widget) children.elementAt(i), list);
            }
        }
    }

    /**
     * A key listener takes its key; other keys go to the focused widget, and up and down then move
     * the focus unless the focused widget is selected.
     */
    void keyPressed(int keyCode) {
        EventListener listener = (EventListener) keyListeners.get(new Integer(keyCode));
        if (listener != null) {
            listener.onCommand(new EventMessage(this, keyCode));
            return;
        }
        Widget f = focus;
        if (f != null) {
            f.handleKeyPressed(keyCode);
        }
        int action = KeyMapper.getInstance().getGameAction(keyCode);
        if ((action == Canvas.UP || action == Canvas.DOWN) && f == focus && (f == null || !f.isSelected())) {
            moveFocus(action == Canvas.UP ? -1 : 1);
        }
    }

    void keyReleased(int keyCode) {
        if (focus != null) {
            focus.handleKeyReleased(keyCode);
        }
    }

    void keyRepeated(int keyCode) {
        if (focus != null) {
            focus.handleKey(keyCode);
        }
    }

    void pointerPressed(int x, int y) {
        dragged = null;
        touched = widgetAt(this, x, y);
        for (Widget w = touched; w != null; w = w.getParent()) {
            w.onDragStart(x, y);
        }
        pressed = touched;
        while (pressed != null && !pressed.isFocusable()) {
            pressed = pressed.getParent();
        }
        if (pressed != null) {
            setFocus(pressed);
            pressed.handlePointerPressed(x, y);
        }
    }

    void pointerDragged(int x, int y) {
        if (dragged != null) {
            dragged.onDragMove(x, y);
        } else if (touched != null && touched != this) {
            touched.onDragMove(x, y);
        }
    }

    void pointerReleased(int x, int y) {
        if (dragged != null) {
            dragged.onDragEnd(x, y);
        } else if (pressed != null) {
            pressed.handlePointerReleased(x, y);
        }
        touched = pressed = dragged = null;
    }

    public void startDrag(Widget w) {
        dragged = w;
    }

    private static Widget widgetAt(Widget w, int x, int y) {
        if (!w.isVisible() || !w.contains(x, y)) {
            return null;
        }
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = children.size() - 1; i >= 0; i--) {
                Widget hit = widgetAt((Widget) children.elementAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return w;
    }

    /**
     * Paints the transitions under way, and a frame around the focused widget.
     */
    public void paintContent(Graphics g) {
        super.paintContent(g);
        Vector jobs = getPendingJobs(this);
        for (int i = 0; jobs != null && i < jobs.size(); i++) {
            ((Displayable) jobs.elementAt(i)).paint(g);
        }
        Widget p;
        if (focus != null && (p = focus.getParent()) != null) {
            g.clipRect(p.getAbsoluteX() + p.getPosX(), p.getAbsoluteY() + p.getPosY(), p.getWidth(), p.getHeight());
            g.setColor(getSkin().getHighlight());
            g.drawRect(focus.getAbsoluteX() + focus.getPosX(), focus.getAbsoluteY() + focus.getPosY(),
                    focus.getWidth() - 1, focus.getHeight() - 1);
        }
    }
}
