/*
 * Configures every key preview popup through static PreviewPopupWindow setters, so the settings
 * apply to previews shown after this runs.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;
import android.graphics.Typeface;

import iqt.iqqi.inputmethod.Resource.PopupWindow.PreviewPopupWindow;

/**
 * Prepares the IME's popup windows: key previews as wide as their text (at least the key) and 70
 * dp high before the preview's own scaling, in the default typeface. The skin sets their colours.
 */
public class PopupWindowInitial {

	public static void initial(Context context) {
		PreviewPopupWindow.setPreviewTypeface(Typeface.DEFAULT);
		PreviewPopupWindow.setPreviewSize(-1, 70);
	}
}
