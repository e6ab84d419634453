package com.belmero.gptv.keyboard.feature;

import android.content.Context;

/**
 * Prepares the IME's popup windows.
 */
public class PopupWindowInitial {

	public static void initial(Context context) {
	}
}
