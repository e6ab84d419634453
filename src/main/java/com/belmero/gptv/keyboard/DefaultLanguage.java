/*
 * Maps a locale's language and country to the IQQIConfig.Version.IME_LIST index of the default
 * keyboard.
 */
package com.belmero.gptv.keyboard;

import com.belmero.gptv.keyboard.feature.IMEEnableFeature;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

import java.util.Locale;

/**
 * Picks the IME index that matches a system locale: the first enabled IME whose id begins the
 * language's English name ("En" for English, "Japan" for Japanese), and for Chinese Zhuyin in
 * Taiwan, Cangjie in Hong Kong and Macau, Pinyin elsewhere. With none it stays the current IME.
 */
public class DefaultLanguage {

	public int getDefauleLanguageIndex(String language, String country) {
		String name = new Locale(language).getDisplayLanguage(Locale.ENGLISH);
		if (language.equals("zh"))
			name = country.equals("TW") ? "ZhuYin" : country.equals("HK") || country.equals("MO") ? "ChangJie" : "PinYin";
		for (int i = 0; i < IQQIConfig.Version.IME_LIST.length; i++) {
			// List order settles ties: the first enabled id that prefixes the name wins, and a
			// disabled IME is never chosen even on an exact match.
			if (IMEEnableFeature.isIMEEnable(i) && name.startsWith(IMEEnableFeature.getIMEIDByLanguageID(i)))
				return i;
		}
		return IMEController.getCurrentIMEIndex();
	}
}
