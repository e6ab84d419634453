package com.belmero.gptv.keyboard.preference;

import android.content.Context;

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

	public int[] getSkinKeyItemValue() {
		return new int[0];
	}

	public int getCurrentSkinKeyValue() {
		return 0;
	}
}
