import javax.microedition.lcdui.Canvas;

/**
 * Base class of the user interface components. A widget can also act as the container for other components.
 */
public class Widget implements Displayable {
    /** The location and size of the widget with respect to its container. */
    private Rect bounds = new Rect(0, 0, new Dimension(0, 0));

    /** The horizontal scroll offset of the contents of the widget. */
    private int posX;

    /** The vertical scroll offset of the contents of the widget. */
    private int posY;

    /** The minimum size of the widget. */
    private Dimension minSize;

    /** The skin associated with the widget. */
    private Skin skin;

    /** The container this widget is bound to. Used to notify the container of events. */
    private Container parent;

    /** <b>true</b> if the widget is selected. */
    private boolean selected = false;

    /** <b>true</b> if the layout is processed first time. */
    private boolean firstLayout = true;

    /** The listener list. */
    private ListenerList listeners = new ListenerList();

    /** <b>true</b> if the widget is marked. */
    private boolean marked = false;

    /** <b>true</b> if the minimum size of the widget has to be computed again. */
    private boolean dirty = true;

    /** <b>false</b> if the widget does not respond to events. Used for disabling widgets. */
    private boolean interactive = true;

    /** <b>true</b> if the scroll bars are displayed. */
    private boolean showScrollbar = true;

    /** <b>true</b> if drag support is enabled for the widget. */
    private boolean dragEnabled;

    /** The layer which the widget is assigned to. */
    private int layer;

    /** Animation used to scroll a child into view. */
    private Animator scrollAnimator;

    /** Animation used for scrolling after a drag is complete. */
    private Animator scrollTween;

    /** <b>true</b> if the widget is being dragged. */
    private boolean tracking;

    /** Start point of the scroll-into-view animation. */
    private int scrollStartY = -1;

    /** End point of the scroll-into-view animation. */
    private int scrollEndY = -1;

    /** The last drag position. */
    private int lastPos;

    /** The drag position before the last one. */
    private int prevPos;

    /** The time stamps. */
    private long[] timestamps = new long[2];

    /** The samples. */
    private int[] positions = new int[2];

    /** The index to store the samples. */
    private int sampleIndex = 0;

    /** <b>true</b> if the widget is attached to the container. */
    private boolean attached;

    /** The rectangle indicating the dirty region of the widget. */
    private Rect invalidRect = null;

    /** The lock used to perform synchronization. */
    private Object lock = new Object();

    /** <b>true</b> if the minimum size of the widget is set manually. */
    private boolean sizeSet = false;

    /** <b>true</b> if the widget is the clipping root for its children when painting. */
    private boolean contentsHidden;

    /** <b>true</b> if changes of the widget are not reported to its parent. */
    private boolean detached;

    /** <b>true</b> if the widget is visible. */
    private boolean visible = true;

    /** <b>true</b> if the widget is enabled. */
    private boolean enabled = true;

    /** <b>true</b> if the widget may scroll content larger than its box. */
    private boolean scrollable = true;

    /**
     * Default ctor.
     */
    protected Widget() {
        // getStyleName is called from the constructor, so an override runs before the subclass's
        // own field initialisers.
        skin = Toolkit.getInstance().loadSkin(getStyleName());
        if (skin != null) {
            skin.attach(this);
            // The skin is attached and observed only when the toolkit returns one. Many other
            // methods use skin without a null check.
            skin.addObserver(new SkinObserver(this));
        }

        // Retrieve the next available layer.
        layer = Toolkit.getInstance().getMetrics().getNextLayer();
    }

    /**
     * Returns the dirty region of the widget.
     */
    public final Rect getInvalidRect() {
        return invalidRect;
    }

    /**
     * Sets the dirty region of the widget.
     * 
     * @param r
     *            The <code>Rect</code> representing the dirty region.
     */
    public final void setInvalidRect(Rect r) {
        synchronized (lock) {
            invalidRect = r;
        }
    }

    /**
     * Returns <b>true</b> if the widget is visible.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Shows or hides the widget.
     * 
     * @param visible
     *            <b>true</b> or <b>false</b>.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Called while drawing the widgets.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     */
    public final void paint(Graphics g) {
        Rect r = new Rect(getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
        paintChain(g, parent, this, r);
    }

    public final int getAbsoluteY() {
        // The scroll offset is subtracted, so this is where content at offset 0 would be drawn.
        // Adding posY back, as contains and paintChain do, gives the visible top edge.
        return bounds.getY() - posY + (parent != null ? parent.getAbsoluteY() : 0);
    }

    public final int getAbsoluteX() {
        return bounds.getX() - posX + (parent != null ? parent.getAbsoluteX() : 0);
    }

    /**
     * Handles the rendering of the widgets.
     */
    final void paintSelf(Graphics g, boolean paintBackgrounds) {
        if (!isVisible()) {
            return;
        }
        int x = g.getClipX();
        int y = g.getClipY();
        int w = g.getClipWidth();
        int h = g.getClipHeight();

        if (!bounds.intersects(x, y, w, h)) {
            return;
        }

        g.clipRect(bounds.getX(), bounds.getY(), getWidth(), getHeight());

        paintBackground(g);

        if (isResizable()) {
            // Content is drawn shifted by the scroll offset, and the translation is undone before
            // the scroll bars so they stay fixed to the widget's bounds.
            g.translate(-posX, -posY);
            paintContent(g);
            g.translate(posX, posY);

            if (showScrollbar) {
                if (isWidthResizable()) {
                    // Paint the horizontal scroll bar.
                    float offset = (float) posX / getMinWidth();
                    float size = (float) getWidth() / getMinWidth();
                    int sx = bounds.getX();
                    int sy = bounds.getY() + getHeight() - Metrics.getScrollbarHeight();
                    int sw = getWidth();
                    Skin scrollSkin = Toolkit.getInstance().loadSkin("Scroll");
                    g.setColor(scrollSkin.getBackground());
                    int sh = Metrics.getScrollbarHeight();
                    Painter painter;
                    if ((painter = scrollSkin.getPainter()) != null) {
                        painter.paint(g, new Rect(sx, sy, sw, sh));
                    } else {
                        g.fillRect(sx, sy, sw, sh);
                    }
                    g.setColor(scrollSkin.getForeground());
                    g.fillRoundRect(sx + 1, sy, sw - 2, sh);
                    g.setColor(scrollSkin.getBackground());
                    g.fillRoundRect(sx + (int) (sw * offset), sy, (int) (sw * size), sh);
                }
                if (isHeightResizable()) {
                    paintVerticalScrollbar(g);
                }
            }
        } else {
            paintContent(g);
        }

        if (hasBorder()) {
            Border border = getBorder();

            if (border != null) {
                // Paint the frame.
                g.setColor(firstLayout ? (selected ? skin.getHighlight() : skin.getBackground()) : skin.getBackground());
                border.paintFrame(g, this);
            }
        }

        if (paintBackgrounds && parent != null) {
            int tx = g.getOffsetX();
            int ty = g.getOffsetY();
            g.translate(-tx, -ty);
            for (Widget p = parent; p != null; p = p.parent) {
                g.translate(p.getAbsoluteX() + p.posX, p.getAbsoluteY() + p.posY);
                g.translate(-p.getAbsoluteX() - p.posX, -p.getAbsoluteY() - p.posY);
            }
            g.translate(tx, ty);
        }

        // Every path after the early returns restores the clip that was captured on entry. The
        // early returns happen before the clip is changed.
        g.setClip(x, y, w, h);
    }

    /**
     * Paints the vertical scroll bar of the widget.
     */
    protected void paintVerticalScrollbar(Graphics g) {
        float offset = (float) posY / getMinHeight();
        float size = (float) getHeight() / getMinHeight();
        Toolkit.getInstance().getMetrics().paintScrollbar(g, this, offset, size);
    }

    /**
     * Renders the widget clipped by its parents.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     * @param overlay
     *            <b>true</b> to paint the chain of parents first.
     */
    public final void paintAll(Graphics g, boolean overlay) {
        int clipx = g.getClipX();
        int clipy = g.getClipY();
        int clipw = g.getClipWidth();
        int cliph = g.getClipHeight();

        int offsetx = 0;
        int offsety = 0;

        Widget parent = this.parent;

        // A widget that is its own clipping root ignores its parents. Otherwise, each parent's
        // position minus its scroll offset is added, and the clip is narrowed to each parent's
        // box, until a parent marked as a clipping root resets the offset to that parent's own
        // bounds and ends the walk.
        if (!contentsHidden) {
            // Traverse through the parents up to the first clipping root.
            while (parent != null) {
                // Adjust clip rect.
                offsetx += parent.bounds.getX();
                offsety += parent.bounds.getY();

                // Adjust the scroll values.
                offsetx -= parent.isWidthResizable() ? parent.posX : 0;
                offsety -= parent.isHeightResizable() ? parent.posY : 0;
                g.clipRect(parent.getAbsoluteX() + parent.posX,
                           parent.getAbsoluteY() + parent.posY,
                           parent.getWidth(),
                           parent.getHeight());

                if (parent.contentsHidden) {
                    offsetx = parent.bounds.getX();
                    offsety = parent.bounds.getY();
                    g.clipRect(parent.bounds.getX(), parent.bounds.getY(), parent.getWidth(), parent.getHeight());
                    break;
                }
                parent = parent.parent;
            }
        }

        // Adjust clip rect.
        g.clipRect(offsetx + bounds.getX(), offsety + bounds.getY(), getWidth(), getHeight());

        if (overlay) {
            paint(g);
        }

        // paintSelf draws at bounds relative to the parent, so the accumulated parent offset is
        // applied for the call and removed afterwards.
        g.translate(offsetx, offsety);

        paintSelf(g, true);

        g.translate(-offsetx, -offsety);

        Window window = getWindow();

        Painter painter;

        if (window != null && (painter = window.getPainter()) != null) {
            painter.paint(g, ((Widget) window).bounds);
        }

        // Restore the clip rect.
        g.setClip(clipx, clipy, clipw, cliph);
    }

    /**
     * Paints a chain of widgets, one on top of another. A chain always starts at the root widget and ends at the
     * selected leaf.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     * @param widget
     *            The <code>Widget</code> being rendered.
     * @param leafWidget
     *            The <code>Widget</code> leaf widget of the chain.
     * @param bounds
     *            The <code>Rect</code> defining the bounds of the rendered content.
     */
    private void paintChain(Graphics g, Widget widget, Widget leafWidget, Rect bounds) {
        if (widget == null) {
            return;
        }

        // Parents whose skin reports a scroll direction other than -1 are painted first, so that
        // the chain is drawn from the outermost such parent down to this widget.
        if (widget.skin.getScrollDirection() != -1) {
            paintChain(g, widget.parent, widget, bounds);
        }

        int offsetx = widget.getAbsoluteX() + widget.posX;
        int offsety = widget.getAbsoluteY() + widget.posY;

        g.translate(offsetx, offsety);

        Border border;

        if (widget.hasBorder() && (border = widget.getBorder()).isCustom()) {
            g.translate(-widget.bounds.getX(), -widget.bounds.getY());

            border.paint(g, widget);
            border.paintFrame(g, widget);

            // Reset for the next draw operation.
            g.translate(widget.bounds.getX() - offsetx, widget.bounds.getY() - offsety);
            return;
        }

        Painter p;

        if ((p = widget.skin.getPainter()) != null) {
            p.paint(g, new Rect(0, 0, widget.getWidth(), widget.getHeight()));
        }

        // Reset for the next draw operation.
        g.translate(-offsetx, -offsety);
    }

    /**
     * Sets whether changes of the widget are reported to its parent.
     */
    public void setDetached(boolean detached) {
        this.detached = detached;
    }

    final boolean isDetached() {
        return detached;
    }

    public final void setShowScrollbar(boolean showScrollbar) {
        this.showScrollbar = showScrollbar;
    }

    /**
     * Sets whether the widget may scroll content larger than its box.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public final boolean isScrollable() {
        return scrollable;
    }

    /**
     * Returns the border for rendering the background around the component.
     */
    protected Border getBorder() {
        Border border = skin.getBorder();
        // When the widget is selected, the border's alternate is used if a border exists.
        return (selected ? (border != null ? border.getAlternate() : border) : border);
    }

    /**
     * Paints the border and background of the widget.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     */
    protected void paintBackground(Graphics g) {
        Border border;

        if (hasBorder() && (border = getBorder()) != null) {
            if (border.isCustom()) {
                border.paint(g, this);
                return;
            }
        }

        if (skin.getPainter() != null) {
            skin.getPainter().paint(g, new Rect(getBoundsX(), getBoundsY(), getWidth(), getHeight()));
        }
    }

    /**
     * Returns <b>true</b> if the widget is in resizable state.
     */
    protected final boolean isResizable() {
        return isWidthResizable() || isHeightResizable();
    }

    /**
     * Returns true if the widget is resizable in the x direction. By default, returns false.
     */
    public boolean isWidthResizable() {
        return false;
    }

    /**
     * Returns <b>true</b> if the widget is resizable in the y direction.
     */
    public boolean isHeightResizable() {
        return false;
    }

    /**
     * Paints the contents of the widget.
     * 
     * @param g
     *            The <code>Graphics</code> context to use for rendering.
     */
    public void paintContent(Graphics g) {
    }

    /**
     * Returns the x position of the widget.
     */
    public final int getBoundsX() {
        return bounds.getX();
    }

    /**
     * Returns the y position of the widget.
     */
    public final int getBoundsY() {
        return bounds.getY();
    }

    /**
     * Returns the space taken by the horizontal scroll bar.
     */
    public final int getHorizontalScrollbarHeight() {
        return (isWidthResizable() && showScrollbar) ? Metrics.getScrollbarHeight() : 0;
    }

    /**
     * Returns the space taken by the vertical scroll bar.
     */
    public final int getVerticalScrollbarWidth() {
        return (isHeightResizable() && showScrollbar) ? Metrics.getScrollbarWidth() : 0;
    }

    /**
     * Returns <b>true</b> if the given point is inside the widget.
     * 
     * @param x
     *            The x position of the point.
     * @param y
     *            The y position of the point.
     */
    public final boolean contains(int x, int y) {
        // Get absolute co-ordinates of the widget, adjusted for scrolling.
        int xx = getAbsoluteX() + posX;
        // getAbsoluteX/Y subtract the widget's own scroll offset, so it is added back here to get
        // the on-screen box of the widget itself.
        int yy = getAbsoluteY() + posY;

        return (x >= xx && x < xx + getWidth() && y >= yy && y < yy + getHeight());
    }

    /**
     * Returns the horizontal scroll offset of the widget.
     */
    public final int getPosX() {
        return posX;
    }

    /**
     * Returns the vertical scroll offset of the widget.
     */
    public final int getPosY() {
        return posY;
    }

    /**
     * Sets the horizontal scroll offset of the widget.
     * 
     * @param x
     *            The horizontal scroll offset.
     */
    protected final void setPosX(int x) {
        if (!isWidthResizable()) {
            return;
        }

        posX = x;
        invalidate();
    }

    /**
     * Sets the vertical scroll offset of the widget.
     * 
     * @param y
     *            The vertical scroll offset.
     */
    protected final void setPosY(int y) {
        if (!isHeightResizable()) {
            return;
        }

        posY = y;
        invalidate();
    }

    /**
     * Returns the width of the widget.
     */
    public final int getWidth() {
        return bounds.getSize().getWidth();
    }

    /**
     * Returns the height of the widget.
     */
    public final int getHeight() {
        return bounds.getSize().getHeight();
    }

    /**
     * Sets the x position of the widget.
     * 
     * @param x
     *            The x position of the widget.
     */
    public final void setBoundsX(int x) {
        bounds.setX(x);
    }

    /**
     * Sets the y position of the widget.
     * 
     * @param y
     *            The y position of the widget.
     */
    public final void setBoundsY(int y) {
        bounds.setY(y);
    }

    /**
     * Returns the style identifier of the widget.
     */
    protected String getStyleName() {
        return null;
    }

    /**
     * Sets the parent of the widget.
     * 
     * @param container
     *            The container instance.
     */
    final void setParent(Container container) {
        parent = container;
    }

    /**
     * Returns the parent component.
     */
    public final Container getParent() {
        return parent;
    }

    /**
     * Returns the minimum size of the width.
     */
    public final int getMinWidth() {
        return resolveMinSize().getWidth();
    }

    /**
     * Returns the minimum size of the height.
     */
    public final int getMinHeight() {
        return resolveMinSize().getHeight();
    }

    /**
     * Sets the width of the widget.
     * 
     * @param width
     *            The width of the widget.
     */
    public final void setWidth(int width) {
        bounds.getSize().setWidth(width);
    }

    /**
     * Sets the height of the widget.
     * 
     * @param height
     *            The height of the widget.
     */
    public final void setHeight(int height) {
        bounds.getSize().setHeight(height);
    }

    /**
     * Sets the size of the widget.
     * 
     * @param size
     *            The size of the widget.
     */
    public final void setSize(Dimension size) {
        Dimension dimen = bounds.getSize();
        dimen.setWidth(size.getWidth());
        dimen.setHeight(size.getHeight());
    }

    /**
     * Sets the minimum size of the widget.
     * 
     * @param minSize
     *            The minimum size of the widget.
     */
    public final void setMinSize(Dimension minSize) {
        // resolveMinSize may first compute a fresh size. The given values are copied into that
        // object and not kept by reference, and sizeSet then freezes it.
        resolveMinSize().setWidth(minSize.getWidth());
        resolveMinSize().setHeight(minSize.getHeight());
        sizeSet = true;
    }

    /**
     * Resolves the minimum size of the widget.
     */
    private Dimension resolveMinSize() {
        // Once a minimum size has been set by hand, it is never recomputed, whatever the dirty
        // flag says.
        if ((dirty || minSize == null) && !sizeSet) {
            dirty = false;
            // Compute the min size for layout.
            minSize = createMinSize();
        }
        return minSize;
    }

    /**
     * Returns the minimum size of the widget.
     */
    public final Dimension getMinSize() {
        return resolveMinSize();
    }

    /**
     * Creates the minimum size of the widget for the layout.
     */
    protected Dimension createMinSize() {
        return new Dimension(0, 0);
    }

    /**
     * Returns the bounds of the widget.
     */
    protected final Rect getBounds() {
        return bounds;
    }

    /**
     * Returns <b>true</b> if the widget is enabled.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns <b>true</b> if the widget is interactive, enabled and visible.
     */
    public final boolean isInteractable() {
        return interactive && enabled && visible;
    }

    /**
     * Enables or disables interacting with the widget.
     * 
     * @param interactive
     *            The state as <b>true</b> or <b>false</b>.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;

        // Refresh the layout in order to update widgets or container.
        Window window = getWindow();

        if (window != null) {
            window.refreshLayout();
        }
    }

    /**
     * Invalidates/clears the layout for the widget.
     */
    public void invalidate() {
        if (invalidRect != null) {
            setInvalidRect(null);
        }

        // Notify the parent by propagating the change up to the root node.
        notifyResize(this);
    }

    /**
     * Sets whether layout needs revalidation.
     * 
     * @param dirty
     *            <b>true</b> if the layout needs updating, otherwise <b>false</b>.
     */
    protected void setDirty(boolean dirty) {
        // The change only moves up the tree when the widget becomes dirty. An ancestor that is
        // already dirty stops the propagation through the early return above.
        if (dirty == this.dirty) {
            return;
        }

        this.dirty = dirty;

        if (dirty && parent != null) {
            parent.setDirty(dirty);
        }
    }

    /**
     * Returns <b>true</b> if the layout is being processed for the first time.
     */
    public final boolean isFirstLayout() {
        return firstLayout;
    }

    /**
     * Clears the indicator which is set for the first layout.
     */
    public final void clearFirstLayout(boolean s) {
        firstLayout = false;
    }

    /**
     * Returns <b>true</b> if the widget is marked.
     */
    public final boolean isMarked() {
        return marked;
    }

    /**
     * Sets or unmarks the widget.
     * 
     * @param marked
     *            <b>true</b> or <b>false<b>.
     */
    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    /**
     * Returns <b>true</b> if the widget is selected.
     */
    public final boolean isSelected() {
        return selected;
    }

    /**
     * Selects or unselects the widget.
     * 
     * @param state
     *            <b>true</b> or <b>false</b>.
     */
    public final void setSelected(boolean state) {
        selected = state;
    }

    /**
     * Returns the window containing the widget.
     */
    public Window getWindow() {
        return parent != null ? parent.getWindow() : null;
    }

    /**
     * Returns <b>true</b> if the widget can take the focus.
     */
    protected boolean isFocusable() {
        return false;
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected void onScrollComplete() {
    }

    /**
     * Called to notify a widget is being added as a child to the widget.
     * 
     * @param w
     *            The <code>Widget</code> that is being added.
     */
    final void notifyAdded(Widget w) {
        if (w.detached) {
            return;
        }
        listeners.fire(w);
        onInit();
        Window window;
        // If the widget can take the focus, update the state of the window for tracking the focus.
        if (isFocusable() && (window = getWindow()) != null) {
            window.onWidgetAdded();
        }
    }

    /**
     * Called when the widget has been attached.
     */
    void onAttach() {
    }

    /**
     * Called after a child widget has been added.
     */
    void onInit() {
    }

    /**
     * Called to notify a widget that is being removed.
     * 
     * @param w
     *            The <code>Widget</code> that is being removed.
     */
    final void notifyRemoved(Widget w) {
        if (w.detached) {
            return;
        }
        Window window;
        if (isFocusable() && (window = getWindow()) != null) {
            window.onWidgetRemoved();
        }
        listeners.fire(w);
        onDetached();
    }

    /**
     * Called after a child widget has been removed.
     */
    void onDetached() {
    }

    /**
     * Registers the widget for animation updates when its pane is active.
     */
    void registerAnimation() {
        Pane pane;
        Window window;
        if ((pane = skin.getPane()) != null && pane.isActive() && (window = getWindow()) != null) {
            window.addDisplayable(this);
        }
    }

    /**
     * Called to add a listener that is notified of widget events.
     * 
     * @param l
     *            The <code>Listener</code> to notify of events.
     */
    public final void addListener(Listener l) {
        listeners.add(l);
    }

    /**
     * Called to notify that a widget was resized.
     * 
     * @param widget
     *            The <code>Widget</code> being resized.
     */
    void notifyResize(Widget widget) {
        // If the widget is detached, make the changes local to the widget.
        if (!detached && widget.getWidth() > 0 && widget.getHeight() > 0) {
            if (parent != null) {
                parent.notifyResize(widget);
            }
            return;
        }
    }

    /**
     * Adds the given area to the dirty region of the widget.
     * 
     * @param x
     *            The x position of the area.
     * @param y
     *            The y position of the area.
     * @param width
     *            The width of the area.
     * @param height
     *            The height of the area.
     */
    public final void addInvalidRegion(int x, int y, int width, int height) {
        Rect r;
        synchronized (lock) {
            if (invalidRect == null) {
                r = new Rect(x, y, width, height);
            } else {
                // Merge the area with the current dirty region.
                Dimension size = (r = new Rect(invalidRect)).getSize();
                int minX = Math.min(r.getX(), x);
                int minY = Math.min(r.getY(), y);
                int maxX = Math.max(x + width, r.getX() + size.getWidth());
                int maxY = Math.max(y + height, r.getY() + size.getHeight());
                r.setX(minX);
                r.setY(minY);
                size.setWidth(maxX - minX);
                size.setHeight(maxY - minY);
            }
            setInvalidRect(r);
        }
        // The change is reported up the parent chain.
        notifyResize(this);
    }

    /**
     * Called when a key is pressed.
     * 
     * @param keyCode
     *            The code of the key.
     */
    public void handleKeyPressed(int keyCode) {
    }

    /**
     * Called when the pointer is pressed on the widget.
     * 
     * @param x
     *            The x position of the pointer.
     * @param y
     *            The y position of the pointer.
     */
    public void handlePointerPressed(int x, int y) {
    }

    /**
     * Called when the pointer is released on the widget.
     * 
     * @param x
     *            The x position of the pointer.
     * @param y
     *            The y position of the pointer.
     */
    public void handlePointerReleased(int x, int y) {
    }

    /**
     * Called when a key is released.
     * 
     * @param keyCode
     *            The code of the key.
     */
    public void handleKeyReleased(int keyCode) {
    }

    /**
     * Dispatches a key event to the widget.
     * 
     * @param keyCode
     *            The code of the key.
     */
    public void handleKey(int keyCode) {
        // Get the action associated with the key.
        int key = KeyMapper.getInstance().getGameAction(keyCode);
        // Dispatch the event accordingly.
        switch (key) {
            // Only these mapped key actions are delivered, as a press followed at once by a
            // release. All other keys are ignored.
            case Canvas.DOWN:
            case Canvas.UP:
            case Canvas.LEFT:
            case Canvas.RIGHT:
                handleKeyPressed(keyCode);
                handleKeyReleased(keyCode);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the layer which the widget is assigned to.
     */
    public int getLayer() {
        return layer;
    }

    /**
     * Returns <b>true</b> if the widget supports the drag events.
     */
    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * Sets the widget's drag state.
     * 
     * @param enabled
     *            <b>true</b> to enable dragging.
     */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;

        Window window = getWindow();

        if (window == null) {
            return;
        }

        // Add/remove widget from the window.
        if (enabled && isResizable()) {
            window.addDisplayable(this);
        } else {
            window.removeDisplayable(this);
        }
    }

    /**
     * Called by the form's event processing mechanism when a pointer event happens and if the position at the given
     * index is different from the position in the previous set of positions.
     * 
     * @param x
     *            The x position of the window.
     * @param y
     *            The y position of the window.
     */
    public void onPositions(int[] x, int[] y) {
    }

    /**
     * Called by the form's event processing mechanism when a pointer dragged event happens.
     * 
     * @param x
     *            The x position of the window.
     * @param y
     *            The y position of the window.
     */
    public void onDragMove(int x, int y) {
        if (!isResizable() || !isDragEnabled()) {
            // A widget that cannot scroll by dragging passes the move to its parent, stopping at
            // the window. A null parent would fail here.
            Container c = parent;
            if (!(c instanceof Window)) {
                c.onDragMove(x, y);
            }
            return;
        }

        int pos = isHeightResizable() ? y : x;

        if (!tracking) {
            tracking = true;
            // On the first move of a drag, both previous positions are set to the current one, so
            // this step does not scroll. The window is then told which widget owns the drag.
            lastPos = prevPos = pos;
            getWindow().startDrag(this);
        }

        long time = System.currentTimeMillis();

        // If the time has changed, store the samples.
        if (time != timestamps[(sampleIndex + timestamps.length + 1) % timestamps.length]) {
            timestamps[sampleIndex] = System.currentTimeMillis();
            positions[sampleIndex] = pos;
            sampleIndex = (sampleIndex + 1) % timestamps.length;
        }

        prevPos = lastPos;
        lastPos = pos;

        if (!isHeightResizable()) {
            // Scroll the widget if it is allowed.
            int i = Math.max(0, Math.min(posX + (prevPos - pos), getMinWidth() - getWidth()));
            if (i >= 0 && i <= getMinWidth() - getWidth()) {
                setPosX(i);
            }
        } else {
            // Scroll the widget if it is allowed.
            int i = Math.max(0, Math.min(posY + (prevPos - pos), getMinHeight() - this.getHeight()));
            // For example, posY 40, prevPos 200 and pos 180 give 60, held within 0..getMinHeight()
            // - getHeight().
            if (i >= 0 && i <= getMinHeight() - this.getHeight()) {
                setPosY(i);
            }
        }
    }

    /**
     * Called by the form's event processing mechanism when a pointer event happens.
     * 
     * @param x
     *            The x position of the window.
     * @param y
     *            The y position of the window.
     */
    public void onDragStart(int x, int y) {
        scrollTween = null;
    }

    /**
     * Called by the form's event processing mechanism when a pointer event happens.
     * 
     * @param x
     *            The x position of the window.
     * @param y
     *            The y position of the window.
     */
    public void onDragEnd(int x, int y) {
        if (!tracking) {
            return;
        }

        long time = System.currentTimeMillis();

        if (!isHeightResizable()) {
            y = x;
        }

        // This records the release point in the same ring as onDragMove, so the fling uses the
        // last two distinct-time samples. For a horizontal widget the x value is stored in place
        // of y.
        if (time != timestamps[(sampleIndex + timestamps.length + 1) % timestamps.length]) {
            timestamps[sampleIndex] = System.currentTimeMillis();
            positions[sampleIndex] = y;
            sampleIndex = (sampleIndex + 1) % timestamps.length;
        }

        // Moving in positives y direction means scrolling down (negative).
        float velocity = -((float) (positions[sampleIndex] - positions[(sampleIndex + positions.length + 1) % positions.length])
                / (timestamps[sampleIndex] - timestamps[(sampleIndex + timestamps.length + 1) % timestamps.length]));

        if (isHeightResizable()) {
            // The fling starts from the current offset. updateAnimation only applies values that
            // stay within 0..min size minus size.
            scrollTween = Animator.fling(posY, velocity, 0.0004F);
        } else {
            scrollTween = Animator.fling(posX, velocity, 0.0004F);
        }

        scrollTween.start(); // Prepare the animation.

        tracking = false;
    }

    /**
     * Returns the skin of the widget.
     */
    public final Skin getSkin() {
        return skin;
    }

    /**
     * Sets the skin of the widget.
     * 
     * @param skin
     *            The <code>Skin</code> for rendering the widget.
     */
    public void setSkin(Skin skin) {
        if (this.skin != null) {
            this.skin.detach(this);
        }

        this.skin = skin;
        // A null skin fails here. The old skin is detached first so that it no longer refers to
        // this widget.
        this.skin.attach(this);

        // An observer is only added when the new skin has no painter. The constructor adds one in
        // all cases.
        if (this.skin.getPainter() == null) {
            this.skin.addObserver(new SkinObserver(this));
        }

        // A new skin can change the minimum size, so this widget and its ancestors are marked
        // dirty.
        setDirty(true);
        registerAnimation();
    }

    /**
     * Asks the window to focus the widget.
     */
    public void requestFocus() {
        Window window;
        if ((window = getWindow()) != null) {
            window.setFocus(this);
        }
    }

    public String toString() {
        String name = getClass().getName();
        // The package prefix is stripped. A name without a dot is kept whole, because lastIndexOf
        // returns -1.
        String s = name.substring(name.lastIndexOf('.') + 1);
        return new StringBuffer().append(s).append("[").append(paramString()).append("]").toString();
    }

    /**
     * Returns the position and size of the widget as a string.
     */
    protected String paramString() {
        return new StringBuffer().append("x=").append(bounds.getX()).append(" y=").append(bounds.getY())
                .append(" width=").append(getWidth()).append(" height=").append(getHeight()).toString();
    }

    /**
     * Returns <b>true</b> if the widget is being dragged.
     */
    final boolean isTracking() {
        return tracking;
    }

    /**
     * Called when the style has changed.
     * 
     * @param name
     *            The name of the property.
     */
    public final void onStyleChanged(String name) {
        // && binds tighter than ||. So "font" only triggers a relayout when the widget is not yet
        // dirty, while "margin" and "padding" always trigger one.
        if (!dirty && name.equals("font") || name.equals("margin")
                || name.equals("padding")) {
            setDirty(true);
            if (parent != null) {
                parent.revalidate();
            }
        }
    }

    /**
     * Called when the widget is attached to container.
     */
    void attach() {
        // Attaching is done once until detach is called. Registering for animation updates needs a
        // window, because getWindow() is dereferenced here.
        if (!attached) {
            attached = true;
            if (isDragEnabled() && isResizable()) {
                getWindow().addDisplayable(this);
            }

            // Attach widgets to metrics.
            Toolkit.getInstance().getMetrics().addWidget(this);
            registerAnimation();
            onAttached();
        }
    }

    /**
     * Detaches a widget from the container.
     */
    void detach() {
        if (attached) {
            attached = false;
            setInvalidRect(null);
        }
    }

    /**
     * Called when the widget is attached.
     */
    protected void onAttached() {
    }

    /**
     * Updates the animation of the widget.
     * 
     * @return <b>true</b> if the widget has to be painted again.
     */
    public boolean updateAnimation() {
        Pane pane = skin.getPane();
        final boolean isCurrent = pane != null && pane.isActive() && pane.updateAnimation();

        // Scroll a child into view.
        if (scrollAnimator != null && scrollEndY != -1 && scrollEndY != posY) {
            posY = scrollAnimator.getValue();
            if (scrollEndY == posY) {
                scrollEndY = -1;
            }
            return true;
        }

        // Continue scrolling after a drag.
        if (null != scrollTween && !scrollTween.isFinished()) {
            int x = scrollTween.getValue();
            if (isHeightResizable()) {
                // Unlike dragging, the bounds here include min size minus size. Values outside
                // them are skipped, but the tween keeps running until it finishes.
                if (x >= 0 && x <= getMinHeight() - getHeight()) {
                    posY = x;
                    return true;
                }
            } else if (x >= 0 && x <= getMinWidth() - getWidth()) {
                posX = x;
                return true;
            }
        }

        // If the pane is a scroller, update the rectangle which holds the dirty region of the scroller.
        if (isCurrent && pane instanceof Scroller) {
            Rect r;
            if ((r = (((Scroller) pane).getScrollRect())) != null) {
                // The scroll rectangle is moved to the widget's absolute x, and its y is shifted
                // by the widget's absolute y before it becomes the dirty region. A null rectangle
                // clears the region.
                r.setX(getAbsoluteX());
                r.setY(getAbsoluteY() + r.getY());
            }
            setInvalidRect(r);
        }
        return isCurrent;
    }

    /**
     * Returns True if the widget is in attached state.
     * 
     * @return True if in attached state otherwise False.
     */
    protected final boolean isAttached() {
        return attached;
    }

    /**
     * Makes the widget the clipping root for its children.
     * 
     * @param hide
     *            Not used.
     */
    final void hideContents(boolean hide) {
        contentsHidden = true;
    }

    /**
     * Relocates the view port to display the given widget.
     * 
     * @param rect
     *            The <code>Rect</code> of the widget to which to scroll.
     * @param child
     *            The <code>Widget</code> the rectangle belongs to.
     */
    protected final void scrollToVisible(Rect rect, Widget child) {
        // Return if the widget is not scrollable.
        if (!isResizable()) {
            return;
        }

        int y = posY;

        // The visible area is the widget's size minus the skin insets, measured in content
        // coordinates starting at the current scroll offset.
        int width = getWidth() - skin.getInset(1)
                - skin.getInset(3);
        int height = getHeight() - skin.getInset(0)
                - skin.getInset(2);

        Rect view = new Rect(posX, posY, width, height);

        int rectX = rect.getX();
        int rectY = rect.getY();

        Widget w = null;

        if (child != null) {
            w = child.parent;
        }

        // Translate the rect up to this component.
        if (w != this) {
            // The child's rectangle is moved into this widget's coordinates by adding each
            // ancestor's position. If the chain ends without reaching this widget, the
            // untranslated rectangle is used instead.
            while (w != this) {
                if (w == null) {
                    rectX = rect.getX();
                    rectY = rect.getY();
                    break;
                }

                rectX += w.getBoundsX();
                rectY += w.getBoundsY();
                w = w.getParent();
            }

            if (view.containsRect(rectX, rectY, rect.getSize().getWidth(),
                                rect.getSize().getHeight())) {
                return;
            }
        } else {
            // Check if the rectangle is contained in the current view of the container.
            if (view.contains(rect)) {
                return;
            }
        }

        if (isWidthResizable()) {
            // Check x axis first.
            if (posX > rectX) {
                setPosX(rectX);
            }
            // The view scrolls by the smallest amount that shows the rectangle's far edge, or else
            // its near edge. For example, an offset of 0, a view height of 100 and a rectangle at
            // 150 with height 30 give a new offset of 0 + 180 - 100 = 80.
            if (posX + width < rectX + rect.getSize().getWidth()) {
                setPosX(posX + ((rectX + rect.getSize().getWidth()) - (posX + width)));
            } else if (posX > rectX) {
                setPosX(rectX);
            }
        }
        if (isHeightResizable()) {
            // Check y axis next.
            if (posY > rectY) {
                y = rectY;
            }
            if (posY + height < rectY + rect.getSize().getHeight()) {
                y = posY + ((rectY + rect.getSize().getHeight()) - (posY + height));
            } else if (posY > rectY) {
                y = rectY;
            }
            // With drag enabled, the offset is animated from the current value to the target
            // through scrollAnimator, which updateAnimation applies. Otherwise it is set at once.
            if (isDragEnabled()) {
                scrollStartY = posY;
                scrollEndY = y;
                scrollAnimator = Animator.create(scrollStartY, scrollEndY, getLayer());
                scrollAnimator.start();
            } else {
                setPosY(y);
            }
        }
        invalidate();
    }

    private boolean hasBorder() {
        return skin.getBorder() != null;
    }

    void onNameChanged(String name) {}
}
