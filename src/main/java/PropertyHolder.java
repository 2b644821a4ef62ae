public interface PropertyHolder {
  public abstract Object get(int index);
  public abstract int size();
  public abstract void set(int index, Object obj);
  public abstract void insert(int index, PropertyInfo info);

}
