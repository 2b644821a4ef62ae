/**
 * Action whose handler ignores the incoming message and calls the owning controller's reset.
 */
final class ResetAction extends Action {
  private final Controller owner;

  ResetAction(Controller owner, String label) {
    super(label);
    this.owner = owner;
  }

  public final void handleEvent(EventMessage message) {
    this.owner.reset();
  }
}
