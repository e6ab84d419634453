/*
 * Static helpers that pick a target from IQQIConfig.Version.IME_LIST, using IMEEnableFeature for
 * enabled flags and id-index mapping, and hand its id to IMEController.switchToLanguageById.
 */
package com.belmero.gptv.keyboard;

import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * Moves the IME to the next enabled one (next) or between the toggle pair (toggle). For an id that
 * names no enabled IME, such as "SkinChange", next restarts the current IME so that it is rebuilt
 * and reapplies the skin (handler message 10).
 */
public class CircularSwitch {
	private static SettingProvider mSettingProvider;

	public static void Initial(SettingProvider settingProvider) {
		mSettingProvider = settingProvider;
	}

	/** From this IME to the next enabled one of the IME list, round to the first. */
	public static void next(String currentIMEID) {
		int index = IMEEnableFeature.getIMEIndexByIMEID(currentIMEID);
		if (index < 0) {
			IMEController.switchToLanguageById(IMEController.getCurrentIMEID());
			IMEServiceInfo.getHandler().sendEmptyMessage(10);
			return;
		}
		// i runs up to the list length, so the current IME is tried last; with four IMEs and index
		// 2 the order is 3, 0, 1, 2. If none is enabled, nothing switches.
		for (int i = 1; i <= IQQIConfig.Version.IME_LIST.length; i++) {
			int next = (index + i) % IQQIConfig.Version.IME_LIST.length;
			if (IMEEnableFeature.isIMEEnable(next)) {
				IMEController.switchToLanguageById(IMEEnableFeature.getIMEIDByLanguageID(next));
				return;
			}
		}
	}

	/** The current IME goes to its toggle partner, which it then pairs with; another IME is switched to. */
	public static void toggle(String imeID) {
		int index = IMEEnableFeature.getIMEIndexByIMEID(imeID);
		// An unknown id, or the current IME itself, means toggling: the pair is recorded first,
		// and then the current IME's partner is looked up.
		if (index < 0 || index == IMEController.getCurrentIMEIndex()) {
			IMEEnableFeature.setToggleSelectedID();
			index = IMEEnableFeature.getToggleNextSelectionID(IMEController.getCurrentIMEID());
		}
		// A negative partner index leaves the IME unchanged.
		if (index >= 0)
			IMEController.switchToLanguageById(IMEEnableFeature.getIMEIDByLanguageID(index));
	}
}
