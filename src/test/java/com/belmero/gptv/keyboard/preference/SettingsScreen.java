/*
 * Runs as a Robolectric test to print the settings screen: each entry's title, key, stored value
 * and summary. Given the setting property, it stores the value through the entry's own preference
 * type. It then compares what a fresh keyboard types and which config fields differ before and
 * after the change. type() starts a new ImeHarness on each call, so it sees what the keyboard
 * takes on its next input start. config() reads the public static fields of the two config classes
 * for that comparison.
 */
package com.belmero.gptv.keyboard.preference;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The README's settings command (not part of the suite): starts the settings screen, prints its
 * entries and, given -Dsetting=KEY -Dvalue=VALUE, changes that entry and shows what the keyboard
 * takes on its next input start.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreen
{
	@Test
	public void show() throws Exception
	{
		SettingActivity activity = Robolectric.buildActivity(com.belmero.gptv.keyboard.SettingActivity.class).setup().get();
		ListAdapter list = activity.getListView().getAdapter();
		for (int i = 0; i < list.getCount(); i++) {
			Preference p = (Preference) list.getItem(i);
			// Values come from the default shared preferences by key; entries with nothing stored
			// print no value.
			Object value = PreferenceManager.getDefaultSharedPreferences(activity).getAll().get(p.getKey());
			System.out.println(p.getTitle() + "  [" + p.getKey() + "]" + (value != null ? " = " + value : "") + (p.getSummary() != null ? "  (" + p.getSummary() + ")" : ""));
		}
		String key = System.getProperty("setting"), value = System.getProperty("value");
		// Without -Dsetting only the listing is printed.
		if (key == null)
			return;
		System.out.println("keyboard before: " + type());
		Map<String, Object> before = config();
		Preference p = activity.findPreference(key);
		// A checkbox takes true only for "true" in any case. A list entry takes the value as
		// given. Any other entry is stored as a string, whatever type it normally holds.
		if (p instanceof CheckBoxPreference)
			((CheckBoxPreference) p).setChecked(Boolean.parseBoolean(value));
		else if (p instanceof ListPreference)
			((ListPreference) p).setValue(value);
		else
			PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, value).commit();
		System.out.println("stored " + key + " = " + PreferenceManager.getDefaultSharedPreferences(activity).getAll().get(key));
		System.out.println("keyboard after:  " + type());
		// Fields are compared by their string form, so equal values that are different objects are
		// not reported.
		for (Map.Entry<String, Object> entry : config().entrySet())
			if (!String.valueOf(entry.getValue()).equals(String.valueOf(before.get(entry.getKey()))))
				System.out.println("keyboard took " + entry.getKey() + ": " + before.get(entry.getKey()) + " -> " + entry.getValue());
	}

	/** Starts the keyboard on a new text field, types "hel" and taps the first candidate. */
	private static String type()
	{
		ImeHarness ime = new ImeHarness().press("h", "e", "l");
		// text() is read before the pick to show the composing text. candidates().get(0) throws if
		// "hel" offers no candidates.
		return "typed hel: \"" + ime.text() + "\", tapped " + ime.candidates().get(0) + ": \"" + ime.pick(0).text() + "\"";
	}

	private static Map<String, Object> config() throws Exception
	{
		Map<String, Object> values = new HashMap<String, Object>();
		// Fields typed HashMap are left out; final fields are included and simply never differ.
		for (Class<?> config : new Class<?>[] { IQQIConfig.Settings.class, CommonConfig.class })
			for (Field field : config.getFields())
				if (field.getType() != HashMap.class)
					values.put(field.getName(), field.get(null));
		return values;
	}
}
