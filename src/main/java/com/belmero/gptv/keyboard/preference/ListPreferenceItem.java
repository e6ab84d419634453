/*
 * Gives the settings screens the key sound names and their raw sounds, matched by index, plus the
 * key background choices. It also maps a stored or current value back to its index in these lists.
 */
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

	/** The key sound names; index 0 is mute. */
	public String[] getKeySoundName() {
		return mContext.getResources().getStringArray(R.array.iqqi_setting_keysound_list_name);
	}

	/** The raw sound of each name in getKeySoundName(); 0 (mute) plays nothing. */
	public int[] getKeySoundResource() {
		// Must keep the same order and length as the name array. Slot 0 holds 0, so a stored mute
		// value maps back to index 0.
		return new int[] {0, R.raw.iqqi_keysound_bubble, R.raw.iqqi_keysound_default, R.raw.iqqi_keysound_drop1,
				R.raw.iqqi_keysound_drop2, R.raw.iqqi_keysound_extra_cash, R.raw.iqqi_keysound_firework,
				R.raw.iqqi_keysound_heartbeat, R.raw.iqqi_keysound_interstellar, R.raw.iqqi_keysound_jump,
				R.raw.iqqi_keysound_kiss, R.raw.iqqi_keysound_physical, R.raw.iqqi_keysound_telegraph,
				R.raw.iqqi_keysound_writer};
	}

	/** The index of the sound the keyboard plays now, 0 (mute) when it is none of the list. */
	public int getCurrentKeySoundIndex() {
		return getKeySoundIndex(IQQIConfig.Settings.KEYBOARD_SOUND_VALUE);
	}

	/** The index of this raw sound in getKeySoundResource(), 0 (mute) when it is none of the list. */
	public int getKeySoundIndex(int sound) {
		// A new array is built on every call, and the search runs linearly over its 14 entries.
		int[] sounds = getKeySoundResource();
		for (int i = 0; i < sounds.length; i++) {
			if (sounds[i] == sound)
				return i;
		}
		return 0;
	}

	/** The key backgrounds a picture or colour skin can take. */
	public int[] getSkinKeyItemValue() {
		return new int[] {R.xml.iqqi_key_background_transparent_shadow, R.xml.iqqi_key_background_transparent_gray,
				R.xml.iqqi_key_background_transparent_white, R.xml.iqqi_key_background_transparent_oval};
	}

	/** The index of the chosen key background in getSkinKeyItemValue(), the first when none is chosen. */
	public int getCurrentSkinKeyValue() {
		// The preference stores the index as text, so a non-numeric stored value makes parseInt
		// throw.
		return Integer.parseInt(android.preference.PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString(mContext.getString(R.string.iqqi_setting_skinkey_key_effect), "0"));
	}
}
