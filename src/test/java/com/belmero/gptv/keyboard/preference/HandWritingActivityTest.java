/*
 * Walks from the main settings screen to the handwriting screen and edits two entries. The
 * handwriting entry's click must start HandWritingActivity, which is then built from the captured
 * intent. A wait time typed as text must be stored as an int, with the summary refreshed.
 * Accepting the pen colour dialog unchanged must store an int as well. open() taps a preference's
 * list row and ok() presses the positive button of the newest dialog and idles the main looper.
 */
package com.belmero.gptv.keyboard.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import com.belmero.gptv.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HandWritingActivityTest
{
	@Test
	public void editsStoreIntsAndRefreshTheScreen()
	{
		SettingActivity settings = Robolectric.buildActivity(com.belmero.gptv.keyboard.SettingActivity.class).setup().get();
		// Tapping the entry only records the intent; the next line reads that intent back.
		open(settings, settings.findPreference(settings.getString(R.string.iqqi_setting_handwriting_key)));
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(HandWritingActivity.class.getName(), opened.getComponent().getClassName());
		HandWritingActivity activity = Robolectric.buildActivity(HandWritingActivity.class, opened).setup().get();
		SharedPreferences sp = activity.getPreferenceScreen().getSharedPreferences();
		EditTextPreference wait = (EditTextPreference) activity.findPreference(activity.getString(R.string.iqqi_setting_handwriting_key_wait_time));
		// open returns the preference, so its edit field can be filled in the same statement.
		open(activity, wait).getEditText().setText("1200");
		ok();
		assertEquals(1200, sp.getInt(activity.getString(R.string.iqqi_setting_handwriting_key_wait_time), 0));
		// The stored int 1200 is shown in seconds: 1200 / 1000 = 1.2.
		assertEquals("1.2 seconds", wait.getSummary());

		open(activity, activity.findPreference(activity.getString(R.string.iqqi_setting_handwriting_key_pen_color)));
		// The dialog is accepted untouched; what it stores is its initial colour.
		ok();
		assertEquals(0xFF0000FF, sp.getInt(activity.getString(R.string.iqqi_setting_handwriting_key_pen_color), 0));
	}

	/**
	 * Clicks every list row whose adapter item is this same preference object; if none matches,
	 * nothing is clicked. Returns the preference for chaining.
	 */
	private <T extends Preference> T open(PreferenceActivity activity, T preference)
	{
		ListView list = activity.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) == preference)
				shadowOf(list).performItemClick(i);
		return preference;
	}

	private void ok()
	{
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the preference change listeners run before the stored values are read.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
