/**
 * Carries one value with an event; callers read it raw through getValue, or through asAction when
 * it is an Action.
 */
public final class EventMessage {
  private Object value;

  public EventMessage(Object value) {
    this.value = value;
  }
 
  // The code argument is accepted but not stored.
  public EventMessage(Object value, int code) {
    this.value = value;
  }

  public final Object getValue() {
    return this.value;
  }
 
  public final Action asAction() {
    // A null value fails instanceof, so it also yields null.
    if (this.value instanceof Action) {
      return (Action) this.value;
    }
    return null;
  }
}
