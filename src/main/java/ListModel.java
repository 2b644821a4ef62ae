/**
 * The items of a list and which one is selected.
 */
public interface ListModel {
    int getSize();

    Object getItemAt(int index);

    void addItem(Object item);

    void removeItem(int index);

    /**
     * @return the index of the selected item, or -1 when the list is empty.
     */
    int getSelectedIndex();

    void setSelectedIndex(int index);
}
