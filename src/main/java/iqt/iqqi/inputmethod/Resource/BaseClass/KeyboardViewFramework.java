/*
 * Adds to the platform KeyboardView one step used when the view returns: clearing every key's
 * pressed state and redrawing the keys. Everything else comes from the concrete subclasses.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * Base for keyboard views; the concrete view draws the skin and handles long presses.
 */
public abstract class KeyboardViewFramework extends KeyboardView {

	public KeyboardViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardViewFramework(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Releases every key drawn as pressed, so none stays highlighted when the view comes back. */
	public void cleanPressedKeyState() {
		Keyboard keyboard = getKeyboard();
		if (keyboard == null)
			return;
		for (Keyboard.Key key : keyboard.getKeys()) {
			// pressed is the flag KeyboardView draws as highlighted; invalidateAllKeys then
			// repaints every key.
			key.pressed = false;
		}
		invalidateAllKeys();
	}
}
