/*
 * Each toggle lets the base class update its state first, then builds a new EnKeyboard from the
 * layout for that state; nothing is shown while no input view is set. Mode changes and leaving
 * symbols both go through toggleEnIME.
 */
package iqt.iqqi.inputmethod.En;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;

/**
 * Loads the English keyboards: QWERTY or the 12-key panel, as En's panel style says.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {

	public KeyboardSwitcher(InputMethodService service) {
		super(service);
	}

	@Override
	public void setKeyboardMode(int mode, int imeOptions) {
		super.setKeyboardMode(mode, imeOptions);
		toggleEnIME();
	}

	@Override
	public void toggleSymbols() {
		super.toggleSymbols();
		if (isSymbolKeyboard())
			showKeyboard(R.xml.iqqi_kbd_symbols);
		else
			toggleEnIME();
	}

	@Override
	public void toggleIME() {
		super.toggleIME();
		showKeyboard(R.xml.en_kbd_qwerty);
	}

	@Override
	public void toggle12Keyboard() {
		super.toggle12Keyboard();
		showKeyboard(R.xml.en_kbd_12key);
	}

	@Override
	public void toggle12KeySymbolsKBD() {
		super.toggle12KeySymbolsKBD();
		// The same call leaves 12-key symbols by showing the English 12-key board again.
		showKeyboard(is12KeySymbolsKBD() ? R.xml.iqqi_kbd_12key_symbols : R.xml.en_kbd_12key);
	}

	public void toggleTextToolbox() {
		// The toolbox replaces the board without any state change in the base class.
		showKeyboard(R.xml.iqqi_kbd_text_toolbox);
	}

	/** The keyboard of the current panel style. */
	public void toggleEnIME() {
		// Style 1 is the 12-key panel; any other value gives QWERTY.
		if (En.getPanelStyle() == 1)
			toggle12Keyboard();
		else
			toggleIME();
	}

	private void showKeyboard(int xmlLayoutResId) {
		if (mInputView != null) {
			mInputView.setKeyboard(new EnKeyboard(mService, xmlLayoutResId, mMode));
		}
	}
}
