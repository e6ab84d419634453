package com.belmero.gptv.keyboard.preference;

import android.content.Context;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * The choices of the key sound and key style lists, with the current choice of each.
 */
public class ListPreferenceItem {
	private Context mContext;

	public ListPreferenceItem(Context context) {
		mContext = context;
	}

	public String[] getKeySoundName() {
		return new String[0];
	}

	public int[] getKeySoundResource() {
		return new int[0];
	}

	public int getCurrentKeySoundIndex() {
		return 0;
	}

	/** The key backgrounds a picture or colour skin can take. */
	public int[] getSkinKeyItemValue() {
		return new int[] {R.xml.iqqi_key_background_transparent_shadow, R.xml.iqqi_key_background_transparent_gray,
				R.xml.iqqi_key_background_transparent_white, R.xml.iqqi_key_background_transparent_oval};
	}

	/** The index of the chosen key background in getSkinKeyItemValue(), the first when none is chosen. */
	public int getCurrentSkinKeyValue() {
		return Integer.parseInt(android.preference.PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(mContext.getString(R.string.iqqi_setting_skinkey_key_effect), "0"));
	}
}
