/**
 * Sizes and places the children of a container.
 */
public interface Layout {
    Dimension minSize(Container c);

    void layout(Container c);
}
