/*
 * Every path ends in showKeyboard, which builds a new keyboard from the layout XML and sets it
 * only when an input view is attached. The Cangjie mode itself lives in ChangJie; this switcher
 * only reads or flips it.
 */
package iqt.iqqi.inputmethod.ChangJie;

import android.inputmethodservice.InputMethodService;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;

/**
 * Loads the Cangjie keyboards: the Cangjie or the fast-Cangjie board, as the current Cangjie mode
 * says, and the symbols board; it also flips between Cangjie and fast Cangjie.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {

	/**
	 * The mode value set when leaving fast Cangjie.
	 */
	private static final int CHANGJIE_MODE = 3;

	public KeyboardSwitcher(InputMethodService service) {
		super(service);
	}

	@Override
	public void setKeyboardMode(int mode, int imeOptions) {
		super.setKeyboardMode(mode, imeOptions);
		// A mode change always ends on the board of the current Cangjie mode.
		toggleIME();
	}

	@Override
	public void toggleSymbols() {
		super.toggleSymbols();
		// Leaving symbols returns to the board of the current Cangjie mode.
		if (isSymbolKeyboard())
			showKeyboard(R.xml.iqqi_kbd_symbols);
		else
			toggleIME();
	}

	/** The board of the current mode. */
	@Override
	public void toggleIME() {
		super.toggleIME();
		showKeyboard(ChangJie.getCurrentCJMode() == ChangJieConfig.mFastChangJie ? R.xml.changjie_fast_kbd_qwerty
				: R.xml.changjie_kbd_qwerty);
	}

	public void toggleChangJieIME() {
		// Fast mode goes to mode 3 and any other mode goes to fast; the board is then redrawn at
		// once.
		if (ChangJie.getCurrentCJMode() == ChangJieConfig.mFastChangJie)
			ChangJie.setCurrentCJMode(CHANGJIE_MODE);
		else
			ChangJie.setCurrentCJMode(ChangJieConfig.mFastChangJie);
		toggleIME();
	}

	private void showKeyboard(int xmlLayoutResId) {
		if (mInputView != null)
			mInputView.setKeyboard(new KeyboardFramwork(mService, xmlLayoutResId, mMode) {
			});
	}
}
