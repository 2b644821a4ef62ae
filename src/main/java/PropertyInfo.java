/**
 * Name and type of one property of a PropertyHolder.
 */
public class PropertyInfo {
    public static final Object TYPE_STRING = String.class;

    public String name;
    public Object type;
}
