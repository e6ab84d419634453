/*
 * Shows the handwriting settings from an XML preference layout and keeps their summaries in line
 * with the stored values. onCreate looks up the preferences, registers the activity as a listener
 * on the screen's shared preferences and fills the wait time and pen width summaries.
 * onSharedPreferenceChanged repeats that formatting when those keys change and passes a new pen
 * color to the ColorPickerDialog preference.
 */
package com.belmero.gptv.keyboard.preference;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.iqlog;

import preference.widget.ColorPickerDialog;
import preference.widget.LicenseRegistryDialog;
import preference.widget.ListPreferenceMultiSelect;

public class HandWritingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Tag for the activity's log lines.
	 */
	private static final String TAG = HandWritingActivity.class.getSimpleName();
	private LicenseRegistryDialog license_registry;
	private PreferenceScreen preferencescreen_root;
	private PreferenceCategory handwriting_category;
	private DialogPreference wait_time, pen_width;
	private ColorPickerDialog pen_color;
	private ListPreferenceMultiSelect pen_input_options;
	private Preference license_inapp, rarely_used_word, hong_kong_character, tc_words, sc_words;
	private final int REQUEST_CODE_INAPP = 10001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.layout.com_iqt_belmero_handwriting_preference);

		preferencescreen_root = (PreferenceScreen) super.findPreference(getString(R.string.iqqi_setting_handwriting_key_root));
		handwriting_category = (PreferenceCategory) super.findPreference(getString(R.string.iqqi_setting_handwriting_key_category));

		wait_time = (DialogPreference) super.findPreference(getString(R.string.iqqi_setting_handwriting_key_wait_time));
		SharedPreferences sp = getPreferenceScreen().getSharedPreferences();
		// Registering here lets later edits to any key reach onSharedPreferenceChanged.
		sp.registerOnSharedPreferenceChangeListener(this);
		// Wait time is stored in milliseconds, default 700, and shown in seconds with one decimal;
		// 700 becomes "0.7" followed by the unit string.
		int timer = sp.getInt(getString(R.string.iqqi_setting_handwriting_key_wait_time), 700);
		wait_time.setSummary(String.format("%.1f %s", (double) timer / 1000,
				getString(R.string.iqqi_setting_handwriting_summary_wait_time)));

		pen_width = (DialogPreference) super.findPreference(getString(R.string.iqqi_setting_handwriting_key_pen_width));
		// Pen width defaults to 4 and is shown as a plain integer.
		int width = sp.getInt(getString(R.string.iqqi_setting_handwriting_key_pen_width), 4);
		pen_width.setSummary(String.format("%d", width));

		pen_color = (ColorPickerDialog) super.findPreference(getString(R.string.iqqi_setting_handwriting_key_pen_color));

		tc_words = super.findPreference(getString(R.string.iqqi_setting_handwriting_key_tc_word));

		rarely_used_word = super.findPreference(getString(R.string.iqqi_setting_handwriting_key_rarely_word));

		hong_kong_character = super.findPreference(getString(R.string.iqqi_setting_handwriting_key_hong_kong_word));

		sc_words = super.findPreference(getString(R.string.iqqi_setting_handwriting_key_sc_word));

	}

	/**
	 * Keys are matched against the same resource strings and defaults as onCreate, so summaries
	 * look the same as on first load; a pen color change is passed on with Color.BLUE as default,
	 * and other keys are ignored.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		iqlog.i(TAG, "HandWritingActivity PreferenceChanged() key= " + key + " " + toString() + " " + getTaskId());
		if (key.equals(getString(R.string.iqqi_setting_handwriting_key_wait_time))) {
			int timer = sharedPreferences.getInt(getString(R.string.iqqi_setting_handwriting_key_wait_time), 700);
			wait_time.setSummary(String.format("%.1f %s", (double) timer / 1000,
					getString(R.string.iqqi_setting_handwriting_summary_wait_time)));
		} else if (key.equals(getString(R.string.iqqi_setting_handwriting_key_pen_width))) {
			int width = sharedPreferences.getInt(getString(R.string.iqqi_setting_handwriting_key_pen_width), 4);
			pen_width.setSummary(String.format("%d", width));
		} else if (key.equals(getString(R.string.iqqi_setting_handwriting_key_pen_color))) {
			pen_color.ChangePenColor(sharedPreferences.getInt(
					getString(R.string.iqqi_setting_handwriting_key_pen_color),
					Color.BLUE));
		}

	}

}
