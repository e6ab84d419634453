/*
 * Decides, for each hardware key, whether the keyboard consumes it. onKeyDown runs keyDown and
 * records the consumed key in a shared static field, so that onKeyUp can consume the matching up
 * event. keyDown handles a few fixed keys first. It turns any other key into a character code,
 * through the IME's own mapping when that mapping sets the keycode-trans flag and through the
 * device's KeyCharacterMap otherwise, and feeds that code to the IME as a soft key press.
 */
package com.belmero.gptv.keyboard.feature;

import android.inputmethodservice.Keyboard;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardActionListener;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Hardware key handling for the IME; true means the key was consumed. A key that types a
 * character goes to the keyboard's IME as its soft key does, through the IME's own hardware
 * mapping (keyTransfer_QWERTY) where it has one. Delete and enter act on the composing text while
 * there is one, Back closes a feature panel that stands in place of the keyboard, and a shift key
 * marks shift as held until it is released. Any other key is left to the editor.
 */
public class IMEKeyEvent {
	private static final String TAG = IMEKeyEvent.class.getSimpleName();

	/** The key whose down was consumed, so that its up is consumed too. */
	private static int mConsumedKey = KeyEvent.KEYCODE_UNKNOWN;

	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = keyDown(keyCode, event);
		iqlog.i(TAG, "onKeyDown() keyCode= " + keyCode + " consumed= " + consumed);
		// Every down overwrites the recorded key, so an unconsumed down clears it. For example,
		// pressing A and then an unhandled key leaves KEYCODE_UNKNOWN.
		mConsumedKey = consumed ? keyCode : KeyEvent.KEYCODE_UNKNOWN;
		return consumed;
	}

	public static boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SHIFT_LEFT || keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT)
			IMECommonOperator.setShiftKeyPress(false);
		// The up is consumed only for the key of the last consumed down. KEYCODE_UNKNOWN never
		// matches, so nothing is consumed after an unconsumed down.
		return keyCode != KeyEvent.KEYCODE_UNKNOWN && keyCode == mConsumedKey;
	}

	private static boolean keyDown(int keyCode, KeyEvent event) {
		String imeId = IMECommonOperator.getKeyboardIMEID();
		boolean composing = IMECommonOperator.getComposing().length() > 0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_SHIFT_LEFT:
		case KeyEvent.KEYCODE_SHIFT_RIGHT:
			IMECommonOperator.setShiftKeyPress(true);
			return true;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_ESCAPE:
			View keyboardView = IMEServiceInfo.getKeyboardView();
			// With no keyboard view, or with the view already showing, there is no panel to close,
			// so Back goes to the editor.
			if (keyboardView == null || keyboardView.getVisibility() == View.VISIBLE)
				return false;
			IMEFeatureSwitcher.closeAllFeature();
			// Back is consumed only if closing the features brought the keyboard view back. If the
			// view is still hidden, the editor gets Back too.
			return keyboardView.getVisibility() == View.VISIBLE;
		case KeyEvent.KEYCODE_DEL:
			// Without composing text, delete and enter are left to the editor, so they act on
			// committed text.
			return composing && onKey(imeId, Keyboard.KEYCODE_DELETE);
		case KeyEvent.KEYCODE_ENTER:
			return composing && onKey(imeId, '\n');
		default:
			break;
		}
		// The flag is cleared before the call so that afterwards it tells whether
		// keyTransfer_QWERTY mapped this key itself.
		IMECommonOperator.setKeycodeTrans(false);
		int code = IMEInterface.keyTransfer_QWERTY(imeId, keyCode, event);
		if (!IMECommonOperator.isKeycodeTrans())
			code = KeyCharacterMap.load(event.getDeviceId()).get(keyCode, event.getMetaState());
		// Zero (no character) is not consumed, and neither is a dead key, which KeyCharacterMap
		// marks with the COMBINING_ACCENT bit. Both pass to the editor.
		return code > 0 && (code & KeyCharacterMap.COMBINING_ACCENT) == 0 && onKey(imeId, code);
	}

	private static boolean onKey(String imeId, int code) {
		// The listener's virtual keyboard press flag is reset before the code goes to the IME.
		if (IMEServiceInfo.getKeyboardActionListener() instanceof BaseKeyboardActionListener)
			((BaseKeyboardActionListener) IMEServiceInfo.getKeyboardActionListener()).setVirtualKeyboardPress(false);
		// The code is passed both as the primary code and as the only entry of the codes array, as
		// for a one-code soft key. The method always reports the key as consumed.
		IMEInterface.onKey(imeId, code, new int[] { code });
		return true;
	}
}
