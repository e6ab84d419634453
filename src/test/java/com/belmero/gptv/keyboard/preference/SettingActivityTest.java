/*
 * Drives the main settings screen and checks each change through a fresh ImeHarness keyboard,
 * which reads the settings when its input starts. The public non-final static fields of
 * IQQIConfig.Settings and CommonConfig are snapshotted before each test and written back after it,
 * because the keyboard and the screen store settings there. start() resets the SettingProvider
 * singleton before building the activity. tap() clicks an entry by its key string and returns the
 * newest dialog. Other static flags a test changes, such as RegisterItems.ENABLE_AD_AdMob, are not
 * covered by the snapshot and are put back by that test itself.
 */
package com.belmero.gptv.keyboard.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import com.belmero.gptv.keyboard.IMEView.SkinResource;
import com.belmero.gptv.keyboard.IMEView.SkinTest;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;

import preference.widget.AdmobView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest
{
	/**
	 * Kept so the leaving-the-screen test can drive pause and stop.
	 */
	private ActivityController<com.belmero.gptv.keyboard.SettingActivity> screen;
	private SettingActivity activity;
	private final Map<Field, Object> saved = new HashMap<Field, Object>();

	/** The settings the keyboard takes are process-wide: each test puts them back. */
	@Before
	public void save() throws Exception
	{
		// Final fields are skipped: they cannot be set back, and they never change.
		for (Class<?> config : new Class<?>[] { IQQIConfig.Settings.class, CommonConfig.class })
			for (Field field : config.getFields())
				if (!Modifier.isFinal(field.getModifiers()))
					saved.put(field, field.get(null));
	}

	@After
	public void restore() throws Exception
	{
		// Writes every snapshotted value back, including fields this test did not touch.
		for (Map.Entry<Field, Object> entry : saved.entrySet())
			entry.getKey().set(null, entry.getValue());
	}

	private void start()
	{
		// The provider is a process-wide singleton: a new test's application needs a new one.
		ReflectionHelpers.setStaticField(SettingProvider.class, "mInstance", null);
		screen = Robolectric.buildActivity(com.belmero.gptv.keyboard.SettingActivity.class).setup();
		activity = screen.get();
	}

	/** Taps the entry stored under the key, as a person would, and returns the dialog it opens. */
	public static Dialog tap(PreferenceActivity activity, int key)
	{
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == activity.findPreference(activity.getString(key)))
				shadowOf(list).performItemClick(i);
		// Idling lets the dialog or activity the click posted appear.
		ImeHarness.idle();
		// Returns the newest dialog even when the tap opened none, which can be one from an
		// earlier tap.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listsTheSettingsAndTheKeyboardTakesAChangedAutoSpaceOnItsNextInput()
	{
		start();
		// The number of entries with the default feature flags; turning a feature off removes its
		// entry.
		assertEquals(23, activity.getListView().getAdapter().getCount());
		// Each new ImeHarness starts fresh input and reads the current settings. After "hel",
		// candidate 1 is "hello", committed without a space until the auto-space entry is tapped.
		assertEquals("hello", new ImeHarness().press("h", "e", "l").pick(1).text());
		// The stored defaults are the keyboard's own: Chinese output stays Simplified.
		assertTrue(IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT);
		tap(activity, R.string.iqqi_setting_autospace_key);
		assertEquals("hello ", new ImeHarness().press("h", "e", "l").pick(1).text());
	}

	@Test
	public void theFixedComposingModeKeepsTheComposingTextOutOfTheField()
	{
		start();
		AlertDialog dialog = (AlertDialog) tap(activity, R.string.iqqi_setting_composing_mode_key);
		// Item 1 of the composing mode list is the fixed mode; afterwards typed letters stay out
		// of the field.
		shadowOf(dialog.getListView()).performItemClick(1);
		ImeHarness.idle();
		assertEquals("", new ImeHarness().press("h", "e", "l").text());
	}

	@Test
	public void anEntryWhoseFeatureIsOffIsLeftOut()
	{
		// Must be set before start(), because the screen decides which entries to add when it is
		// built; @After restores the flag.
		IQQIConfig.Settings.SUPPORT_KEYSOUND = false;
		start();
		assertNull(activity.findPreference(activity.getString(R.string.iqqi_setting_keysound_key_effect)));
	}

	@Test
	public void theKeyboardHeightDialogStoresTheHeightTheKeyboardTakes()
	{
		start();
		Dialog dialog = tap(activity, R.string.iqqi_setting_keyboard_height_key_portrait);
		((SeekBar) dialog.findViewById(R.string.iqqi_setting_keyboard_height_portrait)).setProgress(10);
		dialog.dismiss();
		ImeHarness ime = new ImeHarness();
		// Progress 10 is expected to give 40% of the screen height minus the candidate bar; for
		// example, a height of 800 pixels gives 320 minus CANDIDATE_HEIGHT.
		assertEquals((int) (0.4 * activity.getResources().getDisplayMetrics().heightPixels) - CommonConfig.CANDIDATE_HEIGHT, ime.keyboardView().getMeasuredHeight());
	}

	@Test
	public void theKeySoundDialogStoresTheSoundTheKeysPlay()
	{
		start();
		Dialog dialog = tap(activity, R.string.iqqi_setting_keysound_key_effect);
		ListView list = (ListView) dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_listview);
		// Row 2 of the sound list is the sound whose summary starts with "Default".
		list.getAdapter().getView(2, null, list).performClick();
		assertTrue(activity.findPreference(activity.getString(R.string.iqqi_setting_keysound_key_effect)).getSummary().toString().startsWith("Default"));
		new ImeHarness().press("a");
		// The key press must have played that sound through KeySound's static SoundPool.
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getStaticField(KeySound.class, "mSoundPool")).wasResourcePlayed(R.raw.iqqi_keysound_default));
	}

	@Test
	public void theKeySoundDialogKeepsAVolumeSetWithTheArrowKeysThroughEnterAndMute()
	{
		start();
		IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME = 0.5f;
		Dialog dialog = tap(activity, R.string.iqqi_setting_keysound_key_effect);
		ListView list = (ListView) dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_listview);
		list.getAdapter().getView(2, null, list).performClick();
		SeekBar volume = (SeekBar) dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_seekBar);
		volume.requestFocus();
		// Each left arrow lowers the volume by 0.01 from 0.5 (0.5 - 2 × 0.01 = 0.48); Enter keeps
		// the value.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_ENTER })
			dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_leave).performClick();
		assertEquals(0.48f, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, 0.001f);
		// Mute and OK keep that volume for the next sound picked.
		dialog = tap(activity, R.string.iqqi_setting_keysound_key_effect);
		list = (ListView) dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_listview);
		// Row 0 mutes; leaving after it must not overwrite the kept 0.48.
		list.getAdapter().getView(0, null, list).performClick();
		dialog.findViewById(R.id.com_iqt_belmero_dialog_keysound_leave).performClick();
		assertEquals(0.48f, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, 0.001f);
	}

	@Test
	public void theLanguageAndKeyTextColourEntriesOpenTheirScreens()
	{
		// Without this flag the key text colour entry is not added to the screen.
		IQQIConfig.Settings.SUPPORT_KEY_TEXT_COLOR = true;
		start();
		tap(activity, R.string.iqqi_setting_language_key);
		assertEquals(IMELanguageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		tap(activity, R.string.iqqi_setting_text_color_key_normal);
		assertEquals(CustomTextColorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theAdMobRowShowsTheAdUntilALicenceTurnsAdsOff()
	{
		start();
		ListView list = activity.getListView();
		// The last list row is the AdMob entry; its last child must be exactly View, not a
		// subclass.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertTrue(activity.findPreference(activity.getString(R.string.iqqi_setting_admob_key)) instanceof AdmobView);
		assertEquals(View.class, row.getChildAt(row.getChildCount() - 1).getClass());
		// RegisterItems is not in the @Before snapshot, so the finally block restores the flag.
		RegisterItems.ENABLE_AD_AdMob = false;
		try
		{
			start();
			assertNull(activity.findPreference(activity.getString(R.string.iqqi_setting_admob_key)));
		}
		finally
		{
			RegisterItems.ENABLE_AD_AdMob = true;
		}
	}

	/** Picks a skin in the chooser the screen's skin entry opens. */
	private void pickSkin(CommonConfig.SkinStyle skin)
	{
		((AlertDialog) tap(activity, R.string.iqqi_setting_skin_key_effect)).getListView().performItemClick(null, skin.ordinal(), skin.ordinal());
		ImeHarness.idle();
	}

	@Test
	public void aSkinPickedWithNoKeyboardRunningIsTheNextKeyboardsSkin()
	{
		// What a new process starts with: no keyboard service.
		ReflectionHelpers.setStaticField(IMEServiceInfo.class, "mHandler", null);
		ReflectionHelpers.setStaticField(SkinResource.class, "mContext", null);
		start();
		pickSkin(CommonConfig.SkinStyle.IOS_BLUE);
		assertEquals(0xFF0D47A1, SkinTest.labelColor(new ImeHarness().keyboardView()));
	}

	@Test
	public void leavingTheScreenReportsTheChosenSkinAndKeySound()
	{
		// A keyboard is started so the screen has a running service when it reports its choices.
		new ImeHarness();
		start();
		pickSkin(CommonConfig.SkinStyle.IOS_BLUE);
		ListView sounds = (ListView) tap(activity, R.string.iqqi_setting_keysound_key_effect).findViewById(R.id.com_iqt_belmero_dialog_keysound_listview);
		sounds.getAdapter().getView(2, null, sounds).performClick();
		// Pause and stop make the screen log its report lines under the analytics tag read below.
		screen.pause().stop();
		ArrayList<String> reports = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("===IQQIGoogleAnalytics"))
			reports.add(item.msg);
		assertTrue(reports.toString(), reports.contains(activity.getPackageName() + ".SettingActivity 鍵盤樣式 IOS_BLUE"));
		assertTrue(reports.toString(), reports.contains(activity.getPackageName() + ".SettingActivity 鍵盤音效 Default"));
	}

	/**
	 * Answers every query with one row holding one name. MatrixCursor requires the projection to
	 * have exactly one column for that row; the other operations change nothing.
	 */
	public static class Contacts extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Qorvath Ilse" });
			return cursor;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}

	@Test
	public void importedContactNamesAreOfferedWhileTyping()
	{
		// Registered under the contacts authority so the import entry's query reaches this
		// provider.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		start();
		tap(activity, R.string.iqqi_setting_contact_import_key);
		// The first word of the imported name is offered as the first candidate after typing its
		// first three letters.
		assertEquals("Qorvath", new ImeHarness().press("q", "o", "r").candidates().get(0));
	}
}
