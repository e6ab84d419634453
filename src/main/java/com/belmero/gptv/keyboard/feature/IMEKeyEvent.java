package com.belmero.gptv.keyboard.feature;

import android.view.KeyEvent;

import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

/**
 * Hardware key handling for the IME; true means the key was consumed.
 */
public class IMEKeyEvent {

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		// A key that the current IME maps itself (Cangjie's radicals) is typed on it.
		String imeId = IMECommonOperator.getKeyboardIMEID();
		IMECommonOperator.setKeycodeTrans(false);
		int code = IMEInterface.keyTransfer_QWERTY(imeId, keyCode, event);
		if (IMECommonOperator.isKeycodeTrans()) {
			IMEInterface.onKey(imeId, code, new int[] { code });
			return true;
		}
		return false;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
