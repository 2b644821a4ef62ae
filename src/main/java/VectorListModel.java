/*
 * Wraps the caller's Vector by reference, so changes made through either side are seen by both,
 * and keeps one selected index, where -1 means none.
 */
import java.util.Vector;

/**
 * A list model over a Vector. The first item added is selected; removing the selected item
 * selects its neighbour.
 */
public final class VectorListModel implements ListModel {
    private final Vector items;
    private int selectedIndex;

    public VectorListModel(Vector items) {
        this.items = items;
        selectedIndex = items.isEmpty() ? -1 : 0;
    }

    public int getSize() {
        return items.size();
    }

    public Object getItemAt(int index) {
        return items.elementAt(index);
    }

    public void addItem(Object item) {
        items.addElement(item);
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    public void removeItem(int index) {
        if (index < 0) {
            return;
        }
        items.removeElementAt(index);
        // This clamps the selection to the new last index. With three items and selection 2,
        // removing index 0 gives min(2, 1) = 1. Removing the only item leaves -1.
        selectedIndex = Math.min(selectedIndex, items.size() - 1);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }
}
