/*
 * Builds the main settings screen from its XML and removes each entry whose feature the build
 * switches off. Taps on three entries do extra work. The keyboard height entry opens a seek-bar
 * dialog whose values are written when it is dismissed. The contact entry runs a contact-name
 * import at once, and the key skin entry opens the skin dialog. Results from the custom image
 * picker are passed to SkinResource.
 */
package com.belmero.gptv.keyboard.preference;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.SkinDialog;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * The main settings screen. Each entry is stored in the default preferences under the key that
 * IMEServiceCommonConfig.updateSettings reads, so the keyboard takes it on its next input start.
 */
public class SettingActivity extends PreferenceActivity {
	private static final String TAG = SettingActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.iqqi_setting_preference);

		// An entry whose feature is off is taken off the screen.
		int[] keys = {R.string.iqqi_setting_keyboard_height_key_portrait, R.string.iqqi_setting_keysound_key_effect,
				R.string.iqqi_setting_keyvibrate_key, R.string.iqqi_setting_keypreview_key,
				R.string.iqqi_setting_autospace_key, R.string.iqqi_setting_autocaps_key,
				R.string.iqqi_setting_composing_mode_key, R.string.iqqi_setting_candidate_showing_key,
				R.string.iqqi_setting_2d_candidate_key, R.string.iqqi_setting_slid_move_key,
				R.string.iqqi_setting_slid_switch_key, R.string.iqqi_setting_popupwindow_key_domain_at,
				R.string.iqqi_setting_popupwindow_key_domain_dot, R.string.iqqi_setting_popupwindow_key_hotphrase,
				R.string.iqqi_setting_text_shadow_key, R.string.iqqi_setting_idiom_key, R.string.iqqi_setting_ct2cs_key,
				R.string.iqqi_setting_handwriting_key, R.string.iqqi_setting_contact_import_key, R.string.iqqi_cloud_key,
				R.string.iqqi_setting_skin_key_effect, R.string.iqqi_setting_text_color_key_normal,
				R.string.iqqi_setting_language_key, R.string.iqqi_setting_admob_key};
		// Each flag pairs with the key at the same index, so both arrays must keep the same order
		// and length. The two domain keys share one flag, and the language entry follows
		// SUPPORT_IMEENABLE.
		boolean[] supports = {IQQIConfig.Settings.SUPPORT_KEYBOARD_HEIGHT, IQQIConfig.Settings.SUPPORT_KEYSOUND,
				IQQIConfig.Settings.SUPPORT_KEYBOARD_VIBRATE, IQQIConfig.Settings.SUPPORT_KEYBOARD_PREVIEW,
				IQQIConfig.Settings.SUPPORT_AUTO_SPACE, IQQIConfig.Settings.SUPPORT_AUTO_CAPS_ON_FIRST_LETTER,
				IQQIConfig.Settings.SUPPORT_COMPOSING_BUFFER_MODE, IQQIConfig.Settings.SUPPORT_CANDIDATE_SHOWING_SELECT,
				IQQIConfig.Settings.SUPPORT_2D_CANDIDATE_TEXT, IQQIConfig.Settings.SUPPORT_KEYBOARD_SLID,
				IQQIConfig.Settings.SUPPORT_ZHUYIN_KEYBOARD_WITH_CHAR, IQQIConfig.Settings.SUPPORT_DOMAIN_NAME,
				IQQIConfig.Settings.SUPPORT_DOMAIN_NAME, IQQIConfig.Settings.SUPPORT_CLOUD_HOTPHRASE,
				IQQIConfig.Settings.SUPPORT_TEXT_SHADOW, IQQIConfig.Settings.SUPPORT_PREDICTION,
				IQQIConfig.Settings.SUPPORT_CH_TRAD_SIMP_TOGGLE, IQQIConfig.Settings.SUPPORT_HWSETTING,
				IQQIConfig.Settings.SUPPORT_CONTACT_NAME_IMPORT, IQQIConfig.Functions.SUPPORT_CLOUDSERVICE,
				IQQIConfig.Settings.SUPPORT_KEYSKIN, IQQIConfig.Settings.SUPPORT_KEY_TEXT_COLOR, IQQIConfig.Settings.SUPPORT_IMEENABLE,
				IQQIConfig.Functions.SUPPORT_ADVERTISEMENT_ADMOB_MEDIATION && RegisterItems.ENABLE_AD_AdMob};
		// Removal works on the root screen only, so an entry nested in a sub-screen would not be
		// removed this way.
		for (int i = 0; i < keys.length; i++) {
			if (!supports[i])
				getPreferenceScreen().removePreference(findPreference(getString(keys[i])));
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		iqlog.i(TAG, "onPreferenceTreeClick() key= " + preference.getKey());
		// Keys are compared as strings from resources; the branches that open dialogs still go on
		// to the default handling below.
		if (getString(R.string.iqqi_setting_keyboard_height_key_portrait).equals(preference.getKey())) {
			showKeyboardHeight(preference.getTitle().toString());
		} else if (getString(R.string.iqqi_setting_contact_import_key).equals(preference.getKey())) {
			// The import runs on the UI thread and finishes before the click is passed on.
			new ContactNameImport(this).importName_Auto();
		} else if (getString(R.string.iqqi_setting_skin_key_effect).equals(preference.getKey())) {
			new SkinDialog(this);
		}
		// Every click is passed on, which keeps the default behaviour such as toggling check boxes
		// and opening sub-screens.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	/** The custom image skin's picture picker answers here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SkinResource.onSkinActivityResult(requestCode, resultCode, data, this);
	}

	/**
	 * Opens the height dialog at the stored heights (or the defaults) and stores both heights,
	 * in percent, when it closes.
	 */
	private void showKeyboardHeight(String title) {
		final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
		final String portraitKey = getString(R.string.iqqi_setting_keyboard_height_key_portrait);
		final String landscapeKey = getString(R.string.iqqi_setting_keyboard_height_key_landscape);
		SettingProvider setting = SettingProvider.getInstance(this);
		final KeyboardSeekbar seekbar = new KeyboardSeekbar(this, title);
		// The portrait value is loaded and saved only when the portrait slider is shown, so hiding
		// it leaves the stored portrait height untouched.
		if (!KeyboardSeekbar.hidePortraitSetting())
			seekbar.setPortraitValue(Integer.parseInt(sp.getString(portraitKey, String.valueOf(setting.getKeyboardHeightDefaultPortrait()))));
		seekbar.setLandscapeValue(Integer.parseInt(sp.getString(landscapeKey, String.valueOf(setting.getKeyboardHeightDefaultLandscape()))));
		seekbar.setContentView(seekbar.getView());
		seekbar.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				SharedPreferences.Editor editor = sp.edit();
				if (!KeyboardSeekbar.hidePortraitSetting())
					editor.putString(portraitKey, String.valueOf(seekbar.getPortraitValue()));
				// commit() writes synchronously, so the new heights are on disk as soon as the
				// dialog closes.
				editor.putString(landscapeKey, String.valueOf(seekbar.getLandscapeValue())).commit();
			}
		});
		seekbar.show();
	}
}
