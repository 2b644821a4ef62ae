import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The toolkit's link to the phone: the canvas that paints the current window, and the thread that
 * hands it the keys, the pointer, the soft keys and the animation frames.
 */
public final class KeyMapper extends Canvas implements CommandListener, Runnable {
    /** How long the event thread waits for an event before it steps the animations, in ms. */
    private static final int FRAME = 40;

    private static final int KEY_PRESSED = 0;
    private static final int KEY_RELEASED = 1;
    private static final int KEY_REPEATED = 2;
    private static final int POINTER_PRESSED = 3;
    private static final int POINTER_DRAGGED = 4;
    private static final int POINTER_RELEASED = 5;

    private static KeyMapper instance;

    private final GraphicsPeer peer = new GraphicsPeer();
    private final Vector queue = new Vector();
    private final Hashtable commands = new Hashtable();
    private MIDlet midlet;
    private Display display;
    private Thread thread;
    private Window current;

    private KeyMapper() {
        setCommandListener(this);
    }

    public static KeyMapper getInstance() {
        if (instance == null) {
            instance = new KeyMapper();
        }
        return instance;
    }

    /**
     * Binds the toolkit to the MIDlet's display and starts the event thread.
     */
    public void bind(MIDlet midlet) {
        this.midlet = midlet;
        this.display = Display.getDisplay(midlet);
        thread = new Thread(this);
        thread.start();
    }

    public MIDlet getMidlet() {
        return midlet;
    }

    public GraphicsPeer getGraphicsPeer() {
        return peer;
    }

    public Window getCurrent() {
        return current;
    }

    /**
     * Shows one of the phone's own screens, such as a text editor, in place of the windows.
     */
    public void showNative(javax.microedition.lcdui.Displayable screen) {
        display.setCurrent(screen);
    }

    void setCurrent(Window window) {
        current = window;
        window.setWidth(getWidth());
        window.setHeight(getHeight());
        Container.attachAll(window);
        window.refreshLayout();
        updateCommands(window);
        display.setCurrent(this);
        repaint();
    }

    /**
     * Shows the actions of the window as soft keys, when it is the current one.
     */
    void updateCommands(Window window) {
        if (window != current) {
            return;
        }
        for (java.util.Enumeration e = commands.elements(); e.hasMoreElements();) {
            removeCommand((Command) e.nextElement());
        }
        Vector actions = window.getActions();
        for (int i = 0; i < actions.size(); i++) {
            Action action = (Action) actions.elementAt(i);
            Command command = (Command) commands.get(action);
            if (command == null) {
                command = new Command(action.getLabel(), Command.SCREEN, i + 1);
                commands.put(action, command);
            }
            addCommand(command);
        }
    }

    /**
     * Runs the runnable off the event thread and returns when it ends. Called on the event thread,
     * it goes on handing out events meanwhile, so that the screen repaints and dialogs answer.
     */
    public void runAndWait(final Runnable r) {
        if (Thread.currentThread() != thread) {
            r.run();
            return;
        }
        final boolean[] done = new boolean[1];
        new Thread() {
            public void run() {
                try {
                    r.run();
                } finally {
                    release(done);
                }
            }
        }.start();
        await(done);
    }

    /**
     * Waits until the flag is set by release(). On the event thread, events are handed out
     * meanwhile.
     */
    void await(boolean[] done) {
        if (Thread.currentThread() == thread) {
            while (!done[0]) {
                dispatchNext();
            }
            return;
        }
        synchronized (queue) {
            while (!done[0]) {
                try {
                    queue.wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    void release(boolean[] done) {
        synchronized (queue) {
            done[0] = true;
            queue.notifyAll();
        }
    }

    public void run() {
        while (true) {
            dispatchNext();
        }
    }

    /**
     * Hands the next event to the current window, then steps its animations.
     */
    private void dispatchNext() {
        Object event = null;
        synchronized (queue) {
            if (queue.isEmpty()) {
                try {
                    queue.wait(FRAME);
                } catch (InterruptedException e) {
                    // Go on with the next frame.
                }
            }
            if (!queue.isEmpty()) {
                event = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        Window window = current;
        if (window == null) {
            return;
        }
        try {
            if (event instanceof Action) {
                window.onAction((Action) event);
            } else if (event != null) {
                dispatch(window, (int[]) event);
            }
            if (window.updateAnimations()) {
                repaint();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private static void dispatch(Window window, int[] e) {
        switch (e[0]) {
            case KEY_PRESSED:
                window.keyPressed(e[1]);
                break;
            case KEY_RELEASED:
                window.keyReleased(e[1]);
                break;
            case KEY_REPEATED:
                window.keyRepeated(e[1]);
                break;
            case POINTER_PRESSED:
                window.pointerPressed(e[1], e[2]);
                break;
            case POINTER_DRAGGED:
                window.pointerDragged(e[1], e[2]);
                break;
            default:
                window.pointerReleased(e[1], e[2]);
                break;
        }
    }

    private void post(Object event) {
        synchronized (queue) {
            queue.addElement(event);
            queue.notifyAll();
        }
    }

    protected void keyPressed(int keyCode) {
        post(new int[] { KEY_PRESSED, keyCode });
    }

    protected void keyReleased(int keyCode) {
        post(new int[] { KEY_RELEASED, keyCode });
    }

    protected void keyRepeated(int keyCode) {
        post(new int[] { KEY_REPEATED, keyCode });
    }

    protected void pointerPressed(int x, int y) {
        post(new int[] { POINTER_PRESSED, x, y });
    }

    protected void pointerDragged(int x, int y) {
        post(new int[] { POINTER_DRAGGED, x, y });
    }

    protected void pointerReleased(int x, int y) {
        post(new int[] { POINTER_RELEASED, x, y });
    }

    public void commandAction(Command c, javax.microedition.lcdui.Displayable d) {
        for (java.util.Enumeration e = commands.keys(); e.hasMoreElements();) {
            Object action = e.nextElement();
            if (commands.get(action) == c) {
                post(action);
            }
        }
    }

    protected void sizeChanged(int w, int h) {
        if (current != null) {
            current.setWidth(w);
            current.setHeight(h);
            current.refreshLayout();
        }
    }

    protected void paint(javax.microedition.lcdui.Graphics g) {
        Window window = current;
        if (window != null) {
            window.paintAll(new Graphics(g), false);
        }
    }
}
