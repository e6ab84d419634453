/*
 * Taps the candidate bar's function buttons on a running harness and checks the panel, screen,
 * dialog or keyboard that each one brings up. It also covers D-pad focus, word colours, the
 * language bar and the bar's height. Buttons are found by their label text with a breadth-first
 * walk of the bar's view tree, so relabelling a string resource changes which view a test finds.
 * The field initializer builds a harness for each test. Tests that change static config build
 * another harness after the change and undo it in finally. @After closes every feature panel so no
 * open panel carries over.
 */
package com.belmero.gptv.keyboard.IMEView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.SettingActivity;
import com.belmero.gptv.keyboard.feature.symbols.RealTabHostShadow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

import preference.widget.IQQIHorizontalScrollView;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** The candidate bar's function buttons on the running keyboard: each opens its panel, screen or dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class })
public class CandidateBarTest
{
	// Built anew for each test, because JUnit creates a new instance for every test method.
	private ImeHarness ime = new ImeHarness();

	@After
	public void closePanels()
	{
		IMEFeatureSwitcher.closeAllFeature();
		IMEFeatureSwitcher.clearMultiSymbol();
	}

	private static View button(int word)
	{
		// Resolves the string resource and then matches the button by that text.
		return button(RuntimeEnvironment.getApplication().getString(word));
	}

	/** The bar's button with this word, shown or not. */
	private static View button(String word)
	{
		// The walk is breadth-first: each group found is appended to rows and scanned in turn, so
		// a match in an outer row wins over a deeper one. Returns null when no TextView carries
		// the word.
		ArrayList<ViewGroup> rows = new ArrayList<ViewGroup>();
		rows.add(IMEServiceInfo.getCandidateViewContainer());
		for (int r = 0; r < rows.size(); r++)
		{
			for (int i = 0; i < rows.get(r).getChildCount(); i++)
			{
				View child = rows.get(r).getChildAt(i);
				if (child instanceof ViewGroup)
					rows.add((ViewGroup) child);
				else if (child instanceof TextView && ((TextView) child).getText().toString().equals(word))
					return child;
			}
		}
		return null;
	}

	/** Taps the function button with this word, which must be on screen. */
	private static void tap(int word)
	{
		// Looks the button up once to check that it is shown and again to click it. idle() then
		// runs the posted work on the main looper.
		assertTrue(button(word).isShown());
		button(word).performClick();
		ImeHarness.idle();
	}

	// Each key must be consumed by the service, otherwise the assertion fails.
	private void dpad(int... keys)
	{
		for (int key : keys)
			assertTrue(ime.service.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
	}

	@Test
	public void theSettingsButtonStartsTheSettingsScreen()
	{
		tap(R.string.iqqi_candidate_id_setting);
		// The settings button must launch SettingActivity as the next started activity.
		assertEquals(SettingActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEditButtonShowsTheToolboxKeyboard()
	{
		tap(R.string.iqqi_candidate_id_clipboard);
		ArrayList<CharSequence> labels = new ArrayList<CharSequence>();
		for (Keyboard.Key key : ime.keyboardView().getKeyboard().getKeys())
			labels.add(key.label);
		// The toolbox layout is recognised by its "Cut" key. The list of labels serves as the
		// failure message.
		assertTrue(labels.toString(), labels.contains("Cut"));
	}

	@Test
	public void thePhrasesButtonOpensThePhrasePanelAndClosesIt()
	{
		tap(R.string.iqqi_candidate_id_phrase);
		assertTrue(IMEFeatureSwitcher.getEssayController().isShow());
		// A second tap closes the panel, clears the essay controller and brings the keyboard back.
		tap(R.string.iqqi_candidate_id_phrase);
		assertNull(IMEFeatureSwitcher.getEssayController());
		assertTrue(ime.keyboardView().isShown());
	}

	@Test
	public void theVoiceButtonOpensTheVoicePanel()
	{
		tap(R.string.iqqi_candidate_id_mic);
		// The voice button shows a dialog and makes the voice status view inside the keyboard
		// container visible.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(IMEServiceInfo.getKeyboardViewContainer().findViewById(R.id.iqqi_voice_status).isShown());
	}

	@Test
	public void theSymbolsButtonOpensTheSymbolsPanel()
	{
		tap(R.string.iqqi_candidate_id_symbol);
		assertTrue(IMEFeatureSwitcher.isSymbolShow());
	}

	@Test
	public void theSkinButtonOpensTheSkinChooser()
	{
		tap(R.string.iqqi_candidate_id_skin);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theAssistantButtonOpensTheAssistantPanel()
	{
		// The assistant host setting is filled in before the tap. The test checks only that the
		// assistant panel is open.
		PreferenceManager.getDefaultSharedPreferences(ime.service).edit()
				.putString(ime.service.getString(R.string.iqqi_assistant_key_host), "http://localhost:9/").commit();
		tap(R.string.iqqi_candidate_id_hackathon);
		assertTrue(IMEFeatureSwitcher.isAssistant());
	}

	@Test
	public void theKeyboardButtonAsksTheServiceForTheImePicker()
	{
		// Clicked without tap() so that the queued message 1 can be seen before idle() handles it.
		button(R.string.iqqi_candidate_id_ime_switch).performClick();
		assertTrue(IMEServiceInfo.getHandler().hasMessages(1));
		ImeHarness.idle();
	}

	@Test
	public void withTheLanguageBarTheKeyboardButtonShowsTheLanguagesAndATabSwitchesToItsLanguage()
	{
		// The language bar and the two-entry IME_LIST take effect only on a harness built after
		// they are set, hence the new harness. The finally block restores both values and the
		// index.
		IQQIConfig.Functions.SUPPORT_CANDIDATE_LANGUAGE_BAR = true;
		IQQIConfig.Version.IME_LIST = new String[] { "En", "ZhuYin" };
		try
		{
			ime = new ImeHarness();
			tap(R.string.iqqi_candidate_id_ime_switch);
			// Tapping the ZhuYin tab switches the keyboard and hides the language row again.
			button("ZhuYin").performClick();
			assertEquals("ㄅ", ime.keyboardView().getKeyboard().getKeys().get(0).label);
			assertFalse(button("ZhuYin").isShown());
		}
		finally
		{
			IQQIConfig.Functions.SUPPORT_CANDIDATE_LANGUAGE_BAR = false;
			IQQIConfig.Version.IME_LIST = new String[] { "En" };
			IMEController.setCurrentIMEIndex(0);
		}
	}

	@Test
	public void wordsTakeTheHousingsPlaceItsButtonOpensItAndNewWordsCloseIt()
	{
		// Typed letters fill the bar with candidate words, which hide the function buttons. The
		// housing button brings the buttons back and hides the words, and the next key press
		// reverses that.
		ime.press("h");
		assertFalse(button(R.string.iqqi_candidate_id_setting).isShown());
		tap(R.string.iqqi_candidate_id_housing);
		assertTrue(button(R.string.iqqi_candidate_id_setting).isShown());
		assertFalse(IMEServiceInfo.getCandidateView().isShown());
		ime.press("e");
		assertFalse(button(R.string.iqqi_candidate_id_setting).isShown());
		assertTrue(IMEServiceInfo.getCandidateView().isShown());
	}

	@Test
	public void theDpadGoesUpFromThePhrasePanelOntoTheButtonsAlongThemAndPressesOne()
	{
		tap(R.string.iqqi_candidate_id_phrase);
		((ClipboardManager) ime.service.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "a phrase"));
		tap(R.string.iqqi_candidate_id_phrase);
		// UP moves focus onto the bar's buttons and each RIGHT moves it one button along, so two
		// RIGHTs select the symbols button. DOWN leaves the bar and clears the selection.
		dpad(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(button(R.string.iqqi_candidate_id_symbol).isSelected());
		dpad(KeyEvent.KEYCODE_DPAD_DOWN);
		assertFalse(button(R.string.iqqi_candidate_id_symbol).isSelected());
		// Three RIGHTs and one LEFT land on the same button again, and CENTER presses it, which
		// opens the symbols panel.
		dpad(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(IMEFeatureSwitcher.isSymbolShow());
	}

	/** The colour of each candidate word on the bar. */
	private static ArrayList<Integer> wordColours()
	{
		ArrayList<Integer> colours = new ArrayList<Integer>();
		// The strip of words is the first child of the candidate view, and each of its items is a
		// TextView.
		IQQIHorizontalScrollView words = (IQQIHorizontalScrollView) IMEServiceInfo.getCandidateView().getChildAt(0);
		for (int i = 0; i < words.getItemCount(); i++)
			colours.add(((TextView) words.getItem(i)).getCurrentTextColor());
		return colours;
	}

	@Test
	public void theFirstWordOfAStripWiderThanTheBarIsFound()
	{
		ime.press("h", "e", "l");
		IQQIHorizontalScrollView words = (IQQIHorizontalScrollView) IMEServiceInfo.getCandidateView().getChildAt(0);
		// Measures the strip at three times the width of the first word so that the six candidates
		// overflow it. At scroll 0 the first visible item must be index 0.
		words.measure(View.MeasureSpec.makeMeasureSpec(words.getItem(0).getWidth() * 3, View.MeasureSpec.EXACTLY), 0);
		words.layout(0, 0, words.getMeasuredWidth(), words.getMeasuredHeight());
		words.scrollTo(0, 0);
		assertEquals(6, words.getItemCount());
		assertEquals(0, words.getFristItemIndex());
	}

	@Test
	public void aSkinChosenOnTheBarRecoloursTheCandidateWords()
	{
		ime.press("h", "e");
		// Before any skin change, every candidate is drawn in opaque white, 0xFFFFFFFF.
		assertEquals(Collections.nCopies(ime.candidates().size(), 0xFFFFFFFF), wordColours());
		// The housing button is tapped first because candidate words hide the function buttons.
		tap(R.string.iqqi_candidate_id_housing);
		tap(R.string.iqqi_candidate_id_skin);
		// Positions in the chooser list follow the SkinStyle ordinals, so clicking the ordinal of
		// IOS_BLUE selects that skin.
		int iosBlue = CommonConfig.SkinStyle.IOS_BLUE.ordinal();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, iosBlue, iosBlue);
		ImeHarness.idle();
		// A new key press rebuilds the candidates, which now take the skin's text colour,
		// 0xFF0D47A1.
		ime.press("l");
		assertEquals(Collections.nCopies(ime.candidates().size(), 0xFF0D47A1), wordColours());
	}

	@Test
	public void theButtonsTakeTheFunctionKeyColourOfTheSettings()
	{
		// The colour is written before a new harness is built, because the buttons take it when
		// the bar is created.
		ImeHarness.setting(R.string.iqqi_setting_text_color_key_function, 0xFF00C853);
		ime = new ImeHarness();
		assertEquals(0xFF00C853, ((TextView) button(R.string.iqqi_candidate_id_setting)).getCurrentTextColor());
	}

	@Test
	public void aFeatureSwitchedOffHasNoButtonAndTheStoredHeightSizesTheBar()
	{
		// With SUPPORT_HACKATHON off the bar never creates that button, so the lookup returns null
		// rather than a hidden view.
		IQQIConfig.Functions.SUPPORT_HACKATHON = false;
		ImeHarness.setting(R.string.iqqi_setting_keyboard_candidate_key, "60");
		try
		{
			ime = new ImeHarness();
			assertNull(button(R.string.iqqi_candidate_id_hackathon));
			View bar = IMEServiceInfo.getCandidateViewContainer();
			bar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
			// With "60" stored as the candidate height, the bar measures 66 pixels tall at an
			// exact width of 480.
			assertEquals(66, bar.getMeasuredHeight());
		}
		finally
		{
			IQQIConfig.Functions.SUPPORT_HACKATHON = true;
			// CANDIDATE_HEIGHT is zeroed so that later harnesses do not inherit the stored height.
			CommonConfig.CANDIDATE_HEIGHT = 0;
		}
	}
}
