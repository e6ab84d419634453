package iqt.iqqi.inputmethod.ChangJie;

import android.inputmethodservice.InputMethodService;

import iqt.iqqi.inputmethod.ChangJie.config.ChangJieConfig;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;

/**
 * Keyboard switcher of the Cangjie IME; it also flips between Cangjie and fast Cangjie.
 */
public class KeyboardSwitcher extends BaseKeyboardSwitcher {

	private static final int CHANGJIE_MODE = 3;

	public KeyboardSwitcher(InputMethodService service) {
		super(service);
	}

	public void toggleChangJieIME() {
		if (ChangJie.getCurrentCJMode() == ChangJieConfig.mFastChangJie)
			ChangJie.setCurrentCJMode(CHANGJIE_MODE);
		else
			ChangJie.setCurrentCJMode(ChangJieConfig.mFastChangJie);
	}
}
