/*
 * Pushes keyboard configuration into static fields of the IQQI library classes, which the rest of
 * the input method reads. shareConfig sets the layout style, turns on hard-keyboard and
 * direction-key support when the register items enable a hard keyboard, and then applies brand and
 * smart-TV overrides. updateSettings stores the user's settings map, then parses each recognised
 * entry into typed fields. Keys missing from the map leave the earlier values in place. Candidate
 * height is worked out before keyboard height because the keyboard height subtracts it.
 */
package com.belmero.gptv.keyboard.globalconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;

import java.util.HashMap;

import preference.widget.LicenseRegistry;

public class IMEServiceCommonConfig {
	public static void shareConfig(Context context) {
		// layout style
		KeyboardFramwork.BaseKbdLayoutStyle.TotalLayout = 2;
		KeyboardFramwork.BaseKbdLayoutStyle.KbdLayout = IQQIConfig.Version.KEYBOARD_LAYOUT_STYLE;
		KeyboardFramwork.BaseKbdLayoutStyle.setExceptionStyle(IQQIConfig.Version.KEYBOARD_12KEY_IME, IQQIConfig.Version.KEYBOARD_50KEY_IME);

		// custom
		IQQIConfig.Functions.SUPPORT_HARD_KEYBOARD = (IQQIConfig.Functions.SUPPORT_HARD_KEYBOARD || RegisterItems.ENABLE_HARDKEYBOARD);
		// Both flags are combined with OR, so this step can switch support on but never off, and
		// calling it again gives the same result.
		IQQIConfig.Functions.SUPPORT_DIRECTION_KEY = (IQQIConfig.Functions.SUPPORT_DIRECTION_KEY || RegisterItems.ENABLE_HARDKEYBOARD);
		// Runs after the flags above so the brand overrides see the final hard-keyboard state.
		customConfig();
	}

	@SuppressWarnings("unused")
	private static boolean isTestAccount(Context mContext) {
		if(mContext != null) {
			LicenseRegistry licenseRegistry = new LicenseRegistry(mContext);

			String[] localAccount = licenseRegistry.getLocalGmail();
			for(String account : localAccount) {
				if(account.equals("sample.user@mail.example"))
					return true;
			}
		}
		return false;
	}

	/**
	 * Every branch only sets flags to true, so several customizations can apply together; Hisense
	 * and smart-TV layouts both turn on first-item highlight.
	 */
	private static void customConfig() {
		// hisense
		if(IQQIConfig.Customization.SUPPORT_HISENSE) {
			IQQIConfig.Functions.FIRST_ITEM_HIGHLIGHT = true;
			IQQIConfig.Functions.SUPPORT_KEYBOARD_CUSTOME_ONLY = true;
		}

		// lenovo
		if(IQQIConfig.Customization.SUPPORT_LENOVO) {
			IQQIConfig.Functions.SUPPORT_KEYBOARD_CUSTOME_ONLY = true;
		}

		// smart tv
		if(IQQIConfig.Functions.FOR_SMART_TV_KEYBOARD_LAYOUT) {
			IQQIConfig.Functions.FIRST_ITEM_HIGHLIGHT = true;
		}
	}

	public static void updateSettings(Context context, HashMap<String, String> update_settings) {
		// Stores a reference to the caller's map, not a copy, so later changes to that map are
		// visible through USER_SETTINGS.
		IQQIConfig.Settings.USER_SETTINGS = update_settings;
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

		// Uses the current value as the default, so a missing LogRecord preference leaves logging
		// unchanged.
		IQQIConfig.Functions.SUPPORT_LOG_RECORD = settings.getBoolean("LogRecord", IQQIConfig.Functions.SUPPORT_LOG_RECORD);

		// Boolean.parseBoolean gives true only for "true" in any letter case; any other text,
		// including null, gives false.
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_autospace_key))) {
			IQQIConfig.Settings.AUTO_SPACE = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_autospace_key)));
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_autocaps_key))) {
			IQQIConfig.Settings.AUTO_CAPS_ON_FIRST_LETTER = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_autocaps_key)));
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_skin_key_effect))) {
			// Integer.parseInt throws NumberFormatException on non-numeric text, and that
			// exception leaves every setting after this one unapplied.
			IQQIConfig.Settings.KEYBOARD_SKIN_VALUE = Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_skin_key_effect)));
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keysound_key_effect))) {
			IQQIConfig.Settings.KEYBOARD_SOUND_VALUE = Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_keysound_key_effect)));
			// Volume comes from SharedPreferences rather than the map, defaults to 1, and is only
			// refreshed when the sound-effect key is present.
			IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME = settings.getFloat(context.getString(R.string.iqqi_setting_keysound_key_volume), 1);
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keyvibrate_key))) {
			IQQIConfig.Settings.KEYBOARD_VIBRATE = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_keyvibrate_key)));
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keypreview_key))) {
			IQQIConfig.Settings.KEYBOARD_PREVIEW = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_keypreview_key)));
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_candidate_showing_key))) {
			IQQIConfig.Settings.CANDIDATE_SHOWING_SELECT = Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_candidate_showing_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_composing_mode_key))) {
			IQQIConfig.Settings.COMPOSING_BUFFER_MODE = Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_composing_mode_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_ct2cs_key))) {
			IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_ct2cs_key)));
		}

		// keyboard preference is mix/separation
		if(update_settings.containsKey(context.getString(R.string.iqqi_preference_key_separetion)))
			IQQIConfig.Settings.KEYBOARD_SEPARATED = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_preference_key_separetion)));

		// candidate height
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keyboard_candidate_key))) {
			// With candidate-count selection on, the stored height is scaled up by 1.1 and
			// truncated: "100" gives 110, and "45" gives 49.5, which becomes 49.
			if(IQQIConfig.Settings.SUPPORT_CANDIDATE_SHOWING_SELECT) {
				CommonConfig.CANDIDATE_HEIGHT = (int)(Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_keyboard_candidate_key)))
				* 1.1);
			} else {
				// Without selection the stored value is used exactly as given.
				CommonConfig.CANDIDATE_HEIGHT = Integer.parseInt(update_settings.get(context.getString(R.string.iqqi_setting_keyboard_candidate_key)));
			}
		}
		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_2d_candidate_key))) {
			IQQIConfig.Settings.SHOW_2D_CANDIDATE_TEXT = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_2d_candidate_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_slid_move_key))) {
			IQQIConfig.Settings.KEYBOARD_SLID = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_slid_move_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_slid_switch_key))) {
			IQQIConfig.Settings.ZHUYIN_KEYBOARD_WITH_CHAR = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_slid_switch_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_popupwindow_key_domain_at))) {
			IQQIConfig.Settings.DOMAIN_NAME_AT = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_popupwindow_key_domain_at)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_popupwindow_key_domain_dot))) {
			IQQIConfig.Settings.DOMAIN_NAME_DOT = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_popupwindow_key_domain_dot)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_popupwindow_key_hotphrase))) {
			IQQIConfig.Settings.CLOUD_HOTPHRASE = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_popupwindow_key_hotphrase)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_text_shadow_key))) {
			IQQIConfig.Settings.TEXT_SHADOW = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_text_shadow_key)));
		}

		if(update_settings.containsKey(context.getString(R.string.iqqi_setting_idiom_key))) {
			IQQIConfig.Settings.IDIOM_PREDICTION = Boolean.parseBoolean(update_settings.get(context.getString(R.string.iqqi_setting_idiom_key)));
		}

		// keyboard height
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keyboard_height_key_portrait))) {
				// The stored value is a percentage of screen height, so "40" becomes 0.4.
				double keyboard_height = (Double.parseDouble(update_settings.get(context.getString(R.string.iqqi_setting_keyboard_height_key_portrait))) / 100);
				// The candidate strip is taken out of the share: 0.4 × 1920 px = 768, minus a
				// candidate height of 110, gives 658. CANDIDATE_HEIGHT is the value set above when
				// that key was present; otherwise it is the earlier value. Nothing clamps the
				// result, so a small percentage can give a negative height.
				CommonConfig.KEYBOARD_HEIGHT = (int)((keyboard_height * context.getResources().getDisplayMetrics().heightPixels) - CommonConfig.CANDIDATE_HEIGHT);
			}
		} else {
			if(update_settings.containsKey(context.getString(R.string.iqqi_setting_keyboard_height_key_landscape))) {
				double keyboard_height = (Double.parseDouble(update_settings.get(context.getString(R.string.iqqi_setting_keyboard_height_key_landscape))) / 100);
				// Same calculation as portrait, but heightPixels is now the landscape display
				// height.
				CommonConfig.KEYBOARD_HEIGHT = (int)((keyboard_height * context.getResources().getDisplayMetrics().heightPixels) - CommonConfig.CANDIDATE_HEIGHT);
			}
		}
	}
}
