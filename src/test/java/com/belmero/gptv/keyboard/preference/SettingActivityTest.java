package com.belmero.gptv.keyboard.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belmero.gptv.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
	private SettingActivity activity;
	private SharedPreferences sp;

	private void start()
	{
		activity = Robolectric.buildActivity(com.belmero.gptv.keyboard.SettingActivity.class).setup().get();
		sp = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	/** Taps the entry stored under the key, as a person would. */
	private void tap(int key)
	{
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == activity.findPreference(activity.getString(key)))
				shadowOf(list).performItemClick(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTheSettingsAndStoresAChange()
	{
		start();
		assertEquals(20, activity.getListView().getAdapter().getCount());
		tap(R.string.iqqi_setting_autospace_key);
		assertTrue(sp.getBoolean(activity.getString(R.string.iqqi_setting_autospace_key), false));
	}

	@Test
	public void anEntryWhoseFeatureIsOffIsLeftOut()
	{
		IQQIConfig.Settings.SUPPORT_KEYSOUND = false;
		try {
			start();
			assertNull(activity.findPreference(activity.getString(R.string.iqqi_setting_keysound_key_effect)));
		} finally {
			IQQIConfig.Settings.SUPPORT_KEYSOUND = true;
		}
	}

	@Test
	public void keyboardHeightDialogStoresBothHeights()
	{
		start();
		tap(R.string.iqqi_setting_keyboard_height_key_portrait);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.string.iqqi_setting_keyboard_height_portrait)).setProgress(10);
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("40", sp.getString(activity.getString(R.string.iqqi_setting_keyboard_height_key_portrait), null));
		assertEquals("60", sp.getString(activity.getString(R.string.iqqi_setting_keyboard_height_key_landscape), null));
	}

	@Test
	public void keySoundDialogOpensAndStoresTheSound()
	{
		start();
		tap(R.string.iqqi_setting_keysound_key_effect);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = (ListView) dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_listview);
		list.getAdapter().getView(2, null, list).performClick();
		assertEquals(String.valueOf(R.raw.iqqi_keysound_default), sp.getString(activity.getString(R.string.iqqi_setting_keysound_key_effect), null));
		assertTrue(activity.findPreference(activity.getString(R.string.iqqi_setting_keysound_key_effect)).getSummary().toString().startsWith("Default"));
	}
}
