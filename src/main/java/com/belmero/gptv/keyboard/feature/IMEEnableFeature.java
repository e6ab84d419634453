package com.belmero.gptv.keyboard.feature;

import android.content.Context;

/**
 * Which IMEs the user has enabled, and the toggle pair among them.
 */
public class IMEEnableFeature {

	public static void init(Context context) {
	}

	public static void checkIQQILibs() {
	}

	public static void setToggleSelectedID() {
	}

	public static int getToggleNextSelectionID(String imeId) {
		return 0;
	}

	public static String getIMEIDByLanguageID(int languageId) {
		return "";
	}

	public static int getIMEIndexByIMEID(String imeId) {
		return -1;
	}
}
