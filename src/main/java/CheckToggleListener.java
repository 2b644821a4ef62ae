/**
 * Flips the wrapped choice box's selection on any command event, then fires that box's action.
 */
final class CheckToggleListener implements EventListener {
  private final ChoiceBox checkBox;

  CheckToggleListener(ChoiceBox cb) {
      checkBox = cb;
  }

  public final void onCommand(EventMessage c) {
      checkBox.setSelected(!checkBox.isSelected());
      checkBox.fireAction();
  }
}
