/**
 * A text area whose first select-key press, click or pointer press clears the starting text once,
 * before the superclass handles that input; later input passes through untouched.
 */
public final class PlaceholderTextBox extends TextArea {
	private boolean firstTouch = true;
	
	public PlaceholderTextBox(int style, int length) {
		super(style, length);
	}


	public final void handleKeyPressed(int keyCode) {
		// -5: select key code
		if(keyCode == -5 && firstTouch) {
			this.setText("");
			firstTouch = false;
		}

		super.handleKeyPressed(keyCode);
	}

	public final void click() {
		if(firstTouch) {
			this.setText("");
			firstTouch = false;
		}
		
		super.click();
	}

	public final void handlePointerPressed(int x, int y) {
		if(firstTouch) {
			this.setText("");
			firstTouch = false;
		}
		
		super.handlePointerPressed(x, y);
				
	}
}
