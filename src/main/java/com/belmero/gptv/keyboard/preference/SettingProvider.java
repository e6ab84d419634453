/*
 * Answers setting queries for the keyboard and the settings screens by building a map of every
 * setting as text. The build defaults go in first, and every value stored in the default
 * preferences is put over them. Each getter reads one key from a freshly built map and parses it,
 * so a stored value always wins and an unset one falls back to its default. Default keyboard and
 * candidate heights follow the screen's size class and orientation.
 */
package com.belmero.gptv.keyboard.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's settings: the default preferences under the keys IMEServiceCommonConfig reads, the
 * IQQIConfig.Settings defaults for those never stored.
 */
public class SettingProvider {
	/**
	 * One instance for the whole process; it keeps the application context, so no activity is
	 * held.
	 */
	private static SettingProvider mInstance;

	private Context mContext;

	private SettingProvider(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * Synchronized so that two first calls cannot create two instances; the contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized SettingProvider getInstance(Context context) {
		if (mInstance == null)
			mInstance = new SettingProvider(context);
		return mInstance;
	}

	/**
	 * Every setting, its value as text.
	 */
	public HashMap<String, String> getHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		Object[] defaults = { R.string.iqqi_setting_autospace_key, Settings.AUTO_SPACE_DEFAULT,
				R.string.iqqi_setting_autocaps_key, Settings.AUTOCAPS_ON_FIRST_LETTER_DEFAULT,
				R.string.iqqi_setting_skin_key_effect, Settings.SKIN_DEFAULT,
				R.string.iqqi_setting_keysound_key_effect, Settings.KEYSOUND_DEFAULT,
				R.string.iqqi_setting_keyvibrate_key, Settings.KEYVIBRATE_DEFAULT,
				R.string.iqqi_setting_keypreview_key, Settings.KEYPREVIEW_DEFAULT,
				R.string.iqqi_setting_composing_mode_key, Settings.COMPOSING_BUFFER_MODE_DEFAULT,
				R.string.iqqi_setting_2d_candidate_key, Settings.SHOW_2D_CANDIDATE_TEXT_DEFAULT,
				R.string.iqqi_setting_slid_move_key, Settings.KEYBOARD_SLID_DEFAULT,
				R.string.iqqi_setting_slid_switch_key, Settings.ZHUYIN_KEYBOARD_WITH_CHAR_DEFAULT,
				R.string.iqqi_setting_popupwindow_key_domain_at, Settings.DOMAIN_NAME_DEFAULT,
				R.string.iqqi_setting_popupwindow_key_domain_dot, Settings.DOMAIN_NAME_DEFAULT,
				R.string.iqqi_setting_popupwindow_key_hotphrase, Settings.CLOUD_HOTPHRASE_DEFAULT,
				R.string.iqqi_setting_text_shadow_key, Settings.SHOW_TEXT_SHADOW_DEFAULT,
				R.string.iqqi_setting_idiom_key, Settings.IDIOM_PREDICTION_DEFAULT,
				R.string.iqqi_setting_keyboard_height_key_portrait, getKeyboardHeightDefaultPortrait(),
				R.string.iqqi_setting_keyboard_height_key_landscape, getKeyboardHeightDefaultLandscape() };
		// The candidate height default is added only when the build sizes the candidate bar by the
		// keyboard.
		if (IQQIConfig.Functions.SUPPORT_CANDIDATAVIEW_HEIGHT_BY_KEYBOARD)
			map.put(mContext.getString(R.string.iqqi_setting_keyboard_candidate_key), String.valueOf(getCandidateHeightDefault()));
		// The array alternates resource key and default value, so it must have an even length and
		// an Integer at each even index.
		for (int i = 0; i < defaults.length; i += 2) {
			map.put(mContext.getString((Integer) defaults[i]), String.valueOf(defaults[i + 1]));
		}
		// Stored values are put last so they replace the defaults; stored booleans and numbers
		// become text such as "true" or "40".
		for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(mContext).getAll().entrySet()) {
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return map;
	}

	public static String getAdLocusID(String packageName) {
		return "";
	}

	/** The chosen skin's name, as the skin chooser lists it. */
	public String getSkinTitle() {
		// The stored skin number is parsed from text and turned back into its SkinStyle constant's
		// name.
		return CommonConfig.SkinStyle.valueOf(Integer.parseInt(get(R.string.iqqi_setting_skin_key_effect))).name();
	}

	/** The chosen key style, its index in ListPreferenceItem.getSkinKeyItemValue(). */
	public String getSkinKeyTitle() {
		return String.valueOf(new ListPreferenceItem(mContext).getCurrentSkinKeyValue());
	}

	/** No entry stores the candidate word size: its default. */
	public String getCandidateWordScale() {
		return Settings.CANDIDATAVIEW_WORD_SIZE_DEFAULT;
	}

	/** No entry stores the key text size: its default. */
	public String getKeyTextSizeScale() {
		return Settings.KEY_TEXTSIZE_DEFAULT;
	}

	/** The chosen key sound's name, the first (mute) when the stored sound is none of the list. */
	public String getKeySoundTitle() {
		ListPreferenceItem item = new ListPreferenceItem(mContext);
		// The stored raw sound is parsed from text and looked up in the sound list, so a sound
		// that is no longer in the list shows the mute name.
		return item.getKeySoundName()[item.getKeySoundIndex(Integer.parseInt(get(R.string.iqqi_setting_keysound_key_effect)))];
	}

	private String get(int key) {
		// Every call rebuilds the map from all preferences. A key with neither a default nor a
		// stored value gives null, which the boolean getters read as false.
		return getHashMap().get(mContext.getString(key));
	}

	public String getComposingBufferMode() {
		return get(R.string.iqqi_setting_composing_mode_key);
	}

	public boolean is2DCandidateListEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_2d_candidate_key));
	}

	public boolean isKeyVibrateEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_keyvibrate_key));
	}

	public boolean isKeyPreviewEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_keypreview_key));
	}

	public boolean isZhuyinOutputEnEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_slid_switch_key));
	}

	public boolean isDomainAtEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_popupwindow_key_domain_at));
	}

	public boolean isDomainDotEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_popupwindow_key_domain_dot));
	}

	public boolean isHotPhraseListEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_popupwindow_key_hotphrase));
	}

	public boolean isTextShadowEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_text_shadow_key));
	}

	public boolean isAutoCapsOnFirstLetter() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_autocaps_key));
	}

	public boolean isAutoSpaceEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_autospace_key));
	}

	public boolean isCursorSlidEnabled() {
		return Boolean.parseBoolean(get(R.string.iqqi_setting_slid_move_key));
	}

	/** The key text colour chosen on the text-colour screen, the skin's until one is chosen. */
	public int getNormalTextColor() {
		// Read as an int straight from the preferences, since the text map holds no colours.
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(mContext.getString(R.string.iqqi_setting_text_color_key_normal), SkinResource.getTextColorNormal());
	}

	/** The function key text colour chosen on the text-colour screen, the skin's until one is chosen. */
	public int getFunctionTextColor() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(mContext.getString(R.string.iqqi_setting_text_color_key_function), SkinResource.getTextColorFunc());
	}

	public int getKeyboardHeightDefaultPortrait() {
		// The cast drops any fraction of the percentage.
		return (int) byScreenSize(IQQIConfig.Version.KEYBOARD_HEIGHT_SMALL_PORTRAIT, IQQIConfig.Version.KEYBOARD_HEIGHT_NORMAL_PORTRAIT,
				IQQIConfig.Version.KEYBOARD_HEIGHT_LARGE_PORTRAIT, IQQIConfig.Version.KEYBOARD_HEIGHT_XLARGE_PORTRAIT,
				IQQIConfig.Version.KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT);
	}

	public int getKeyboardHeightDefaultLandscape() {
		return (int) byScreenSize(IQQIConfig.Version.KEYBOARD_HEIGHT_SMALL_LANDSCAPE, IQQIConfig.Version.KEYBOARD_HEIGHT_NORMAL_LANDSCAPE,
				IQQIConfig.Version.KEYBOARD_HEIGHT_LARGE_LANDSCAPE, IQQIConfig.Version.KEYBOARD_HEIGHT_XLARGE_LANDSCAPE,
				IQQIConfig.Version.KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE);
	}

	/**
	 * The candidate bar's height in pixels when none is stored, by the keyboard: the screen size's
	 * ratio of a key row, the default height shared by the QWERTY keyboard's four rows and the bar.
	 */
	public int getCandidateHeightDefault() {
		boolean portrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// Small and undefined screen sizes take the normal ratio.
		double ratio = portrait ? byScreenSize(IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT, IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT,
				IQQIConfig.Version.LARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT, IQQIConfig.Version.XLARGE_CANDIDATE_VIEW__HEIGHT_PORTRAIT, IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_PORTRAIT)
				: byScreenSize(IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE, IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE,
				IQQIConfig.Version.LARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE, IQQIConfig.Version.XLARGE_CANDIDATE_VIEW__HEIGHT_LANDSCAPE, IQQIConfig.Version.NORMAL_CANDIDATE_VIEW__HEIGHT_LANDSCAPE);
		int percent = portrait ? getKeyboardHeightDefaultPortrait() : getKeyboardHeightDefaultLandscape();
		// The keyboard height in pixels is split into four rows plus a bar that is ratio times a
		// row. For example, with ratio 1 and 40 percent of 1000 pixels, the keyboard is 400
		// pixels, and 400 / 5 gives 80 pixels.
		return (int) (ratio * percent * mContext.getResources().getDisplayMetrics().heightPixels / 100 / (4 + ratio));
	}

	/** The default for this screen's size class: the keyboard height in percent, the candidate ratio. */
	private double byScreenSize(double small, double normal, double large, double xlarge, double undefined) {
		// Only the size bits of screenLayout are compared; any size outside the four known classes
		// takes the undefined value.
		switch (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: return small;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: return normal;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: return large;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: return xlarge;
		default: return undefined;
		}
	}
}
