/*
 * Picks the Zhuyin layout XML for each keyboard state and installs a freshly built ZhuYinKeyboard
 * on the input view. Each toggle lets the base class update its state first and then chooses the
 * XML from that state.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

/**
 * Loads the Zhuyin keyboards: QWERTY, or the 12-key panel when the layout style is 1.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {

	public KeyboardSwitcher(InputMethodService service) {
		super(service);
	}

	@Override
	public void setKeyboardMode(int mode, int imeOptions) {
		super.setKeyboardMode(mode, imeOptions);
		// Layout style 1 picks the 12-key panel; every other value picks QWERTY.
		if (KeyboardFramwork.BaseKbdLayoutStyle.getKbdLayout() == 1)
			toggle12Keyboard();
		else
			toggleIME();
	}

	@Override
	public void toggleSymbols() {
		super.toggleSymbols();
		// The base call has already flipped the symbol state. Leaving symbols goes back through
		// setKeyboardMode, so the layout style is checked again.
		if (isSymbolKeyboard())
			showKeyboard(R.xml.iqqi_kbd_symbols);
		else
			setKeyboardMode(mMode, mImeOptions);
	}

	@Override
	public void toggleIME() {
		super.toggleIME();
		showKeyboard(R.xml.zhuyin_kbd_qwerty);
	}

	@Override
	public void toggle12Keyboard() {
		super.toggle12Keyboard();
		showKeyboard(R.xml.zhuyin_kbd_12key);
	}

	@Override
	public void toggle12KeySymbolsKBD() {
		super.toggle12KeySymbolsKBD();
		showKeyboard(is12KeySymbolsKBD() ? R.xml.iqqi_kbd_12key_symbols : R.xml.zhuyin_kbd_12key);
	}

	/**
	 * Unlike the other toggles, this changes no base-class state.
	 */
	public void toggleTextToolbox() {
		showKeyboard(R.xml.iqqi_kbd_text_toolbox);
	}

	private void showKeyboard(int xmlLayoutResId) {
		// Does nothing until setInputView has given the switcher a view. Every call parses the XML
		// into a new keyboard built with the current mMode.
		if (mInputView != null) {
			mInputView.setKeyboard(new ZhuYinKeyboard(mService, xmlLayoutResId, mMode));
		}
	}
}
