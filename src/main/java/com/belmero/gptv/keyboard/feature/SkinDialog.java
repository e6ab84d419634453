package com.belmero.gptv.keyboard.feature;

import android.content.Context;

/**
 * The skin chooser dialog.
 */
public class SkinDialog {

	public static Context getSkinDialogContext() {
		return null;
	}
}
