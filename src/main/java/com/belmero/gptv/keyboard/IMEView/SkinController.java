package com.belmero.gptv.keyboard.IMEView;

import android.content.Context;
import android.view.View;

/**
 * Applies the current skin to the keyboard, candidate (part 1) and handwriting (part 2) views.
 */
public class SkinController {
	private static Context mContext;

	public SkinController(Context context) {
		mContext = context;
	}

	public static void refreshSoftKeyboardSkin() {
	}

	public static void setSkinBackground(View view, int part) {
	}
}
