/*
 * Loads a Zhuyin layout XML and keeps the insert-code key's lit state in step with ZhuYin's
 * insert-code mode.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeConfig.OnKeyFunctionCode;

public class ZhuYinKeyboard extends KeyboardFramwork {

	public ZhuYinKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
	}

	public ZhuYinKeyboard(Context context, int xmlLayoutResId, int modeId) {
		super(context, xmlLayoutResId, modeId);
	}

	/** The insert-code key (-777) is drawn on while insert-code mode is active. */
	public void toggleInsertCodeKeyIcon() {
		for (Keyboard.Key key : getKeys()) {
			// Keys without codes are skipped before codes[0] is read. Every matching key mirrors
			// the engine's mode state.
			if (key.codes.length > 0 && key.codes[0] == OnKeyFunctionCode.FUNC_INSERT_CODE) {
				key.on = ZhuYin.getICM().IsInsertCodeMode();
			}
		}
	}
}
