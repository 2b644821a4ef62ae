/**
 * Indexed access to an object's properties: the count, get, set, and per-index details filled into
 * a caller-supplied info object.
 */
public interface PropertyHolder {
  public abstract Object getProperty(int index);
  public abstract int getPropertyCount();
  public abstract void setProperty(int index, Object obj);
  public abstract void getPropertyInfo(int index, PropertyInfo info);

}
