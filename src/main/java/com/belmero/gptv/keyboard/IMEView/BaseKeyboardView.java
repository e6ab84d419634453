package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.util.AttributeSet;

import com.belmero.gptv.keyboard.IMEInterface;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

/**
 * The soft keyboard view, with the key pressed by D-pad navigation. Key previews are the popup
 * controller's, so the view's own preview is off.
 */
public class BaseKeyboardView extends KeyboardViewFramework {

	private int mPressedKey = -1;

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPreviewEnabled(false);
	}

	/** The keyboard's IME may handle a long press first (Cangjie types the Latin letter of a radical). */
	@Override
	protected boolean onLongPress(Keyboard.Key popupKey) {
		return IMEInterface.onLongPress(IMECommonOperator.getKeyboardIMEID(), popupKey) || super.onLongPress(popupKey);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		IMECommonOperator.setKeyboardViewHeight(h);
	}

	/** Marks the key at index as the D-pad's pressed key; an index off the keyboard clears it. */
	public void setPressedKey(int index) {
		Keyboard keyboard = getKeyboard();
		mPressedKey = (keyboard != null && index >= 0 && index < keyboard.getKeys().size()) ? index : -1;
		invalidateAllKeys();
	}

	/** The first code of the D-pad's pressed key, 0 when none is pressed. */
	public int getPressedCode() {
		return mPressedKey < 0 || getKeyboard() == null ? 0 : getKeyboard().getKeys().get(mPressedKey).codes[0];
	}
}
