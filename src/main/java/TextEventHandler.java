/**
 * Takes the text of a command message, passes it to the owning controller, then updates the
 * current key mapping.
 */
final class TextEventHandler implements EventListener {
  private final Controller owner;

  TextEventHandler(Controller owner) {
    this.owner = owner;
  }

  public final void onCommand(EventMessage message) {
    // The cast throws ClassCastException unless the message value is a TextMessage.
    String s = ((TextMessage) message.getValue()).getText();
    this.owner.applyText(s);
    KeyMapper.getInstance().getCurrent().update();
  }
}
