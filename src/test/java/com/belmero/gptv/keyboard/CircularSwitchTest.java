/*
 * Drives a running keyboard through ImeHarness to check how the current input language changes: by
 * the key pressed as "-555", under the toggle setting, through the dialog opened by handler
 * message -555, and on a system locale change. Each test sets IME_LIST and other static IQQIConfig
 * flags, which persist for the whole process. The @After method therefore puts them and the
 * current IME index back. The label of the first key shows which layout is on screen: "q" for En
 * and "ㄅ" for ZhuYin.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** Switching between the input languages of the IME list on the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CircularSwitchTest
{
	@Before
	public void enAndZhuYin()
	{
		// Runs before every test, so each one starts with two languages and En at index 0. A test
		// may replace the list before it builds its harness.
		IQQIConfig.Version.IME_LIST = new String[] { "En", "ZhuYin" };
	}

	@After
	public void restore()
	{
		IQQIConfig.Version.IME_LIST = new String[] { "En" };
		IQQIConfig.Settings.SUPPORT_TOGGLE_IMEENABLE = false;
		IQQIConfig.Functions.SUPPORT_IME_MENU_SWITCH = false;
		IQQIConfig.Functions.SUPPORT_DEFAULT_SYSTEM_LANGUGAE = false;
		// A switch can leave the index at 1, and the one-entry list restored above has no entry
		// there, so the index is reset as well.
		IMEController.setCurrentIMEIndex(0);
	}

	/**
	 * Reads the label of the keyboard's first key to tell which language's layout is showing.
	 */
	private static String firstKey(ImeHarness ime)
	{
		return ime.keyboardView().getKeyboard().getKeys().get(0).label.toString();
	}

	@Test
	public void theSwitchKeyMovesEnToZhuYinToEn()
	{
		// The harness opens on En, so one press moves to ZhuYin.
		ImeHarness ime = new ImeHarness().press("-555");
		assertEquals("ㄅ", firstKey(ime));
		// The ZhuYin letter typed here stays committed after the switch back to En, as the text
		// check below shows.
		ime.press("ㄋ", "-555");
		assertEquals("q", firstKey(ime));
		assertEquals("ㄋ", ime.text());
		// A skin change asks for the same keyboard again, not the next language.
		ime.service.switchInputMethod("IQ://circularswitch/SkinChange");
		assertEquals("q", firstKey(ime));
	}

	@Test
	public void theSwitchKeySkipsAnIMEUntickedOnTheLanguageScreen()
	{
		// The ZhuYin entry is unticked before the harness is built, which leaves En as the only
		// choice. The press therefore stays on the English layout.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("iqqi_setting_language_select_key_zhuyin", false).commit();
		assertEquals("q", firstKey(new ImeHarness().press("-555")));
	}

	@Test
	public void withTheToggleSettingTheSwitchKeyGoesBackToTheIMEItCameFrom()
	{
		// With ZhuYin listed first the harness starts on ZhuYin. Under the toggle the first press
		// goes to En and the second goes back to ZhuYin, not on to Phone.
		IQQIConfig.Version.IME_LIST = new String[] { "ZhuYin", "En", "Phone" };
		IQQIConfig.Settings.SUPPORT_TOGGLE_IMEENABLE = true;
		ImeHarness ime = new ImeHarness().press("-555");
		assertEquals("q", firstKey(ime));
		assertEquals("ㄅ", firstKey(ime.press("-555")));
	}

	@Test
	public void theLanguageDialogListsTheIMEsAndSwitchesAndSwitchToEnComesBack()
	{
		IQQIConfig.Functions.SUPPORT_IME_MENU_SWITCH = true;
		ImeHarness ime = new ImeHarness();
		// With SUPPORT_IME_MENU_SWITCH on, this message opens a list dialog instead of switching
		// at once. idle() lets the main looper handle the message.
		IMEServiceInfo.getHandler().sendEmptyMessage(-555);
		ImeHarness.idle();
		assertArrayEquals(new CharSequence[] { "English", "Chinese Zhuyin(注音)" },
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// Item 1 is ZhuYin, because the dialog lists the IMEs in IME_LIST order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ImeHarness.idle();
		assertEquals("ㄅ", firstKey(ime));
		ime.service.switchInputMethod("IQ://switchtoen/");
		assertEquals("q", firstKey(ime));
		// The dialog answered that one request: the switch key cycles again.
		assertEquals("ㄅ", firstKey(ime.press("-555")));
	}

	@Test
	public void aChangedSystemLocaleMakesItsIMETheCurrentOne()
	{
		// The harness is built before the broadcast so the running service can react to it. The
		// zh-rTW qualifiers make ZhuYin, at index 1, the matching language.
		IQQIConfig.Functions.SUPPORT_DEFAULT_SYSTEM_LANGUGAE = true;
		new ImeHarness();
		RuntimeEnvironment.setQualifiers("zh-rTW");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		ImeHarness.idle();
		assertEquals(1, IMEController.getCurrentIMEIndex());
	}
}
