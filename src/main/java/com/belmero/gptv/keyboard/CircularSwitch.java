package com.belmero.gptv.keyboard;

import com.belmero.gptv.keyboard.preference.SettingProvider;

/**
 * Moves the IME to the next enabled one (next) or between the toggle pair (toggle).
 */
public class CircularSwitch {
	private static SettingProvider mSettingProvider;

	public static void Initial(SettingProvider settingProvider) {
		mSettingProvider = settingProvider;
	}

	public static void next(String currentIMEID) {
	}

	public static void toggle(String currentIMEID) {
	}
}
