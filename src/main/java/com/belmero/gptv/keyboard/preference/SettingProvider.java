package com.belmero.gptv.keyboard.preference;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's settings, read from the default preferences.
 */
public class SettingProvider {
	private static SettingProvider mInstance;

	private Context mContext;

	private SettingProvider(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized SettingProvider getInstance(Context context) {
		if (mInstance == null)
			mInstance = new SettingProvider(context);
		return mInstance;
	}

	/**
	 * Every stored setting, its value as text.
	 */
	public HashMap<String, String> getHashMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : PreferenceManager.getDefaultSharedPreferences(mContext).getAll().entrySet()) {
			map.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return map;
	}

	public static String getAdLocusID(String packageName) {
		return "";
	}

	public String getSkinTitle() {
		return "";
	}

	public String getSkinKeyTitle() {
		return "";
	}

	public String getCandidateWordScale() {
		return "";
	}

	public String getKeyTextSizeScale() {
		return "";
	}

	public String getKeySoundTitle() {
		return "";
	}

	public String getComposingBufferMode() {
		return "";
	}

	public boolean is2DCandidateListEnabled() {
		return false;
	}

	public boolean isKeyVibrateEnabled() {
		return false;
	}

	public boolean isKeyPreviewEnabled() {
		return false;
	}

	public boolean isZhuyinOutputEnEnabled() {
		return false;
	}

	public boolean isDomainAtEnabled() {
		return false;
	}

	public boolean isDomainDotEnabled() {
		return false;
	}

	public boolean isHotPhraseListEnabled() {
		return false;
	}

	public boolean isTextShadowEnabled() {
		return false;
	}

	public boolean isAutoCapsOnFirstLetter() {
		return false;
	}

	public boolean isAutoSpaceEnabled() {
		return false;
	}

	public boolean isCursorSlidEnabled() {
		return false;
	}

	/** The key text colour chosen on the text-colour screen, the skin's until one is chosen. */
	public int getNormalTextColor() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(mContext.getString(R.string.iqqi_setting_text_color_key_normal), SkinResource.getTextColorNormal());
	}

	/** The function key text colour chosen on the text-colour screen, the skin's until one is chosen. */
	public int getFunctionTextColor() {
		return PreferenceManager.getDefaultSharedPreferences(mContext)
				.getInt(mContext.getString(R.string.iqqi_setting_text_color_key_function), SkinResource.getTextColorFunc());
	}

	public int getKeyboardHeightDefaultPortrait() {
		return byScreenSize(IQQIConfig.Version.KEYBOARD_HEIGHT_SMALL_PORTRAIT, IQQIConfig.Version.KEYBOARD_HEIGHT_NORMAL_PORTRAIT,
				IQQIConfig.Version.KEYBOARD_HEIGHT_LARGE_PORTRAIT, IQQIConfig.Version.KEYBOARD_HEIGHT_XLARGE_PORTRAIT,
				IQQIConfig.Version.KEYBOARD_HEIGHT_UNDEFINED_PORTRAIT);
	}

	public int getKeyboardHeightDefaultLandscape() {
		return byScreenSize(IQQIConfig.Version.KEYBOARD_HEIGHT_SMALL_LANDSCAPE, IQQIConfig.Version.KEYBOARD_HEIGHT_NORMAL_LANDSCAPE,
				IQQIConfig.Version.KEYBOARD_HEIGHT_LARGE_LANDSCAPE, IQQIConfig.Version.KEYBOARD_HEIGHT_XLARGE_LANDSCAPE,
				IQQIConfig.Version.KEYBOARD_HEIGHT_UNDEFINED_LANDSCAPE);
	}

	/** The default keyboard height, in percent, for this screen's size class. */
	private int byScreenSize(int small, int normal, int large, int xlarge, int undefined) {
		switch (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: return small;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: return normal;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: return large;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: return xlarge;
		default: return undefined;
		}
	}
}
