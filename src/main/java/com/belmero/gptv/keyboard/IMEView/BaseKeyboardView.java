package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.util.AttributeSet;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;

/**
 * The soft keyboard view, with the key pressed by D-pad navigation.
 */
public class BaseKeyboardView extends KeyboardViewFramework {

	public BaseKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPressedKey(int index) {
	}

	public int getPressedCode() {
		return 0;
	}
}
