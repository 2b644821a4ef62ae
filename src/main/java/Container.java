/*
 * Keeps a tree of widgets in two parallel vectors, children and constraints, which always share
 * the same index for one child. Each addition and removal goes through added or removed, which set
 * the parent, attach or detach the whole subtree, notify, mark this container dirty and ask its
 * window, if any, to lay out again. revalidate marks every widget below dirty, lays out top down
 * and repaints. A replacement with a job is queued on the window as a pending job rather than done
 * at once.
 */
import java.util.Vector;

/**
 * A widget that holds other widgets, placed by its layout.
 */
public class Container extends Widget {
    /** The children, in the order they were added. */
    final Vector children = new Vector();

    /** The layout constraint of each child, or null. */
    final Vector constraints = new Vector();

    /**
     * By default children are stacked downward.
     */
    private Layout layout = new BoxLayout(2);
    private Vector pendingJobs;

    public static Vector getPendingJobs(Container c) {
        return c.pendingJobs;
    }

    public static void setPendingJobs(Container c, Vector jobs) {
        c.pendingJobs = jobs;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        changed();
    }

    /**
     * Only a scrollable container may grow taller than its window, which BorderLayout checks when
     * placing its bottom edge.
     */
    public boolean isHeightResizable() {
        return isScrollable();
    }

    public void addComponent(Widget w) {
        add(null, w);
    }

    /**
     * The constraint is stored at the child's index; for BorderLayout null or anything other than
     * North and South means the center.
     */
    public void add(String constraint, Widget w) {
        children.addElement(w);
        constraints.addElement(constraint);
        added(w);
    }

    public void removeComponent(Widget w) {
        // A widget that is not a child is ignored.
        int i = children.indexOf(w);
        if (i >= 0) {
            children.removeElementAt(i);
            constraints.removeElementAt(i);
            removed(w);
        }
    }

    public void removeAll() {
        while (!children.isEmpty()) {
            // Each child goes through removeComponent, so it is detached and notified like any
            // single removal; the loop ends when the vector is empty.
            removeComponent((Widget) children.lastElement());
        }
    }

    /**
     * Puts the target in the place of the source.
     */
    public void replace(Widget source, Widget target) {
        int i = children.indexOf(source);
        // Only the child slot changes, so the target takes over the source's constraint as well as
        // its place.
        children.setElementAt(target, i);
        removed(source);
        added(target);
    }

    /**
     * Replaces the source by the target through a transition, which the window steps each frame.
     */
    public void replace(Widget source, Widget target, Job job) {
        Window window = getWindow();
        // Nothing in the tree changes here; the pending job is handed the window, this container,
        // both widgets and the job.
        window.addDisplayable(new PendingJob(window, this, source, target, job));
    }

    private void added(Widget w) {
        w.setParent(this);
        // Widgets added before the container is attached are attached later, when the window is
        // made current and attachAll walks the whole tree.
        if (isAttached()) {
            attachAll(w);
        }
        notifyAdded(w);
        changed();
    }

    private void removed(Widget w) {
        w.setParent(null);
        Window window = getWindow();
        if (window != null) {
            // Each removed widget is also taken off the window's displayables, so nothing of it is
            // stepped or painted over the window any more.
            detachAll(window, w);
        }
        notifyRemoved(w);
        changed();
    }

    static void attachAll(Widget w) {
        // A parent is attached before its children.
        w.attach();
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = 0; i < children.size(); i++) {
                attachAll((Widget) children.elementAt(i));
            }
        }
    }

    private static void detachAll(Window window, Widget w) {
        w.detach();
        window.removeDisplayable(w);
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = 0; i < children.size(); i++) {
                detachAll(window, (Widget) children.elementAt(i));
            }
        }
    }

    /** The tree changed: sizes are computed again and the window lays itself out. */
    private void changed() {
        setDirty(true);
        Window window = getWindow();
        if (window != null) {
            window.refreshLayout();
        }
    }

    /**
     * Computes the minimum sizes again and lays out the children, down the whole tree.
     */
    public void revalidate() {
        // The whole subtree is marked first so every minimum size is made again before doLayout
        // reads them.
        markDirty(this);
        doLayout();
        invalidate();
    }

    private static void markDirty(Widget w) {
        w.setDirty(true);
        if (w instanceof Container) {
            Vector children = ((Container) w).children;
            for (int i = 0; i < children.size(); i++) {
                markDirty((Widget) children.elementAt(i));
            }
        }
    }

    void doLayout() {
        // The parent sets its children's bounds before each child container places its own
        // children inside them.
        layout.layout(this);
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof Container) {
                ((Container) child).doLayout();
            }
        }
    }

    protected Dimension createMinSize() {
        return layout.minSize(this);
    }

    public void paintContent(Graphics g) {
        // Child bounds are relative to this container, so the context is moved by its origin and
        // moved back after, leaving siblings painted in the right place.
        g.translate(getBoundsX(), getBoundsY());
        for (int i = 0; i < children.size(); i++) {
            ((Widget) children.elementAt(i)).paintSelf(g, false);
        }
        g.translate(-getBoundsX(), -getBoundsY());
    }
}
