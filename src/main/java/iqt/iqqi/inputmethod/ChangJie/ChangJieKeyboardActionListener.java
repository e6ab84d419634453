package iqt.iqqi.inputmethod.ChangJie;

import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

public class ChangJieKeyboardActionListener extends BaseKeyboardActionListener {

	public ChangJieKeyboardActionListener() {
		super();
	}

	/** Template Method **/
	@Override
	protected void updateShiftKeyState(EditorInfo attr) {
		IMECommonOperator.updateShiftKeyState(mService.getCurrentInputEditorInfo());
	}

	@Override
	protected void switchInputMethod() {
		mService.switchInputMethod("IQ://circularswitch/ChangJie");
	}

	@Override
	protected String getCurrentImeID() {
		return ChangJie.getIMEID();
	}

	@Override
	protected int getCurrentIMENumber() {
		return ChangJie.getIMENumber();
	}

	@Override
	protected BaseKeyboardSwitcher getKeyboardSwitcher() {
		return ChangJie.getKeyboardSwitcher();
	}
}
