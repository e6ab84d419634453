package com.belmero.gptv.keyboard.feature;

/**
 * Where each IME's dictionary files are: bundled in the resource path (1) or downloaded to the
 * external path (2).
 */
public class IMEDictionary {

	public static boolean isRomVersion() {
		return false;
	}

	public static int isDictionaryExist(String imeId) {
		return 0;
	}

	public static String[] getDictionarys(String imeId) {
		return new String[0];
	}

	public static String getResourcePath() {
		return "";
	}

	public static String getExternalPath() {
		return "";
	}

	public static String[] getChineseLibs() {
		return new String[0];
	}
}
