/*
 * Shows one tab at a time beneath a row of titles. The titles and tabs are kept in two parallel
 * vectors, and the shown tab is the container's only child. Switching tabs, whether by key or by
 * touch, goes through setSelectedIndex(), which swaps that child. doLayout() places the child
 * under the header, and paintContent() draws the titles before painting the child.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Shows one of its tabs under a row of tab titles. Left and right, or a touch on a title, switch
 * tabs. Its listeners hear of the tab that is shown or hidden.
 */
public class TabbedPane extends Container {
    private final Vector titles = new Vector();
    private final Vector tabs = new Vector();
    /**
     * Stays -1 until the first tab is added; after that it indexes both titles and tabs.
     */
    private int selectedIndex = -1;

    public TabbedPane() {
        setScrollable(false);
    }

    protected String getStyleName() {
        return "Tabs";
    }

    protected boolean isFocusable() {
        return true;
    }

    public void addTab(String title, Container tab) {
        titles.addElement(title);
        tabs.addElement(tab);
        // The first tab added becomes the shown one.
        if (selectedIndex < 0) {
            setSelectedIndex(0);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        // Returning early here keeps a repeated selection from removing and re-adding the same
        // tab.
        if (index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        // Removing all children before adding keeps the shown tab as the only child.
        removeAll();
        add("Center", (Widget) tabs.elementAt(index));
    }

    private int headerHeight() {
        return Font.getDefault().getHeight() + 4;
    }

    private int titleWidth(int i) {
        // Leaves 4 pixels on each side, matching the x + 4 used when the title is drawn.
        return Font.getDefault().stringWidth((String) titles.elementAt(i)) + 8;
    }

    public void handleKeyPressed(int keyCode) {
        int action = KeyMapper.getInstance().getGameAction(keyCode);
        // Selection stops at either end instead of wrapping around.
        if (action == Canvas.LEFT && selectedIndex > 0) {
            setSelectedIndex(selectedIndex - 1);
        } else if (action == Canvas.RIGHT && selectedIndex < tabs.size() - 1) {
            setSelectedIndex(selectedIndex + 1);
        }
    }

    public void handlePointerPressed(int x, int y) {
        int left = getAbsoluteX() + getPosX();
        // Touches below the header belong to the tab's content and are ignored here.
        if (y - getAbsoluteY() - getPosY() >= headerHeight()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            // Titles are hit-tested left to right by their running widths. With widths of 40 and
            // 50 and left starting at 0, x = 60 falls in the second title and selects index 1.
            if (x >= left && x < left + titleWidth(i)) {
                setSelectedIndex(i);
                return;
            }
            left += titleWidth(i);
        }
    }

    protected Dimension createMinSize() {
        Dimension size = super.createMinSize();
        // Adds the title row's height on top of the children's minimum height.
        size.setHeight(size.getHeight() + headerHeight());
        return size;
    }

    /**
     * The tab that is shown fills the room under the titles.
     */
    void doLayout() {
        // With font height 12 the header is 16, so a pane 100 high gives its tab 84 rows starting
        // at y 16.
        for (int i = 0; i < children.size(); i++) {
            Container tab = (Container) children.elementAt(i);
            tab.setBoundsX(0);
            tab.setBoundsY(headerHeight());
            tab.setWidth(getWidth());
            tab.setHeight(getHeight() - headerHeight());
            tab.doLayout();
        }
    }

    public void paintContent(Graphics g) {
        Skin skin = getSkin();
        int x = getBoundsX();
        int y = getBoundsY();
        g.setColor(skin.getBackground());
        // Draws a separator along the last row of the header.
        g.drawLine(x, y + headerHeight() - 1, x + getWidth(), y + headerHeight() - 1);
        for (int i = 0; i < titles.size(); i++) {
            if (i == selectedIndex) {
                g.setColor(skin.getHighlight());
                // The shown tab's title is filled with the highlight color and written in white.
                g.fillRect(x, y, titleWidth(i), headerHeight());
                g.setColor(0xFFFFFF);
            } else {
                g.setColor(skin.getForeground());
            }
            g.drawString((String) titles.elementAt(i), x + 4, y + 2);
            x += titleWidth(i);
        }
        // The child tab is painted after the header.
        super.paintContent(g);
    }
}
