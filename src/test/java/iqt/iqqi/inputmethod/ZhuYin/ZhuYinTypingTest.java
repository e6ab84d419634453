/*
 * Tests Zhuyin typing end to end. On-screen and hardware keys build syllables, and the field shows
 * the engine's predicted sentence in simplified characters while the candidates offer its
 * traditional forms. The tests then change that sentence with space, candidate taps, backspace,
 * the insert-code key and the twelve-key panel. Because these statics outlive a single test, every
 * one a test may change is put back afterwards: the IME list, layout, fast English mode, current
 * IME and hardware keyboard.
 */
package iqt.iqqi.inputmethod.ZhuYin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** Zhuyin typing on the keyboard the service starts with when "ZhuYin" leads the IME list. */
@RunWith(RobolectricTestRunner.class)
public class ZhuYinTypingTest
{
	@Before
	public void zhuyinFirst()
	{
		IQQIConfig.Version.IME_LIST = new String[] { "ZhuYin", "En" };
	}

	@After
	public void restore()
	{
		// Reset in @After, so a test that fails halfway still leaves the defaults for the tests
		// that follow.
		IQQIConfig.Version.IME_LIST = new String[] { "En" };
		IQQIConfig.Settings.ZHUYIN_KEYBOARD_WITH_CHAR = true;
		KeyboardFramwork.BaseKbdLayoutStyle.setKbdLayout(0);
		IMECommonOperator.setFastEnMode(false);
		IMEController.setCurrentIMEIndex(0);
		ImeHarness.buyHardKeyboard(false);
	}

	/** Presses the key of each symbol of the Zhuyin text. */
	private static ImeHarness type(ImeHarness ime, String zhuyin)
	{
		// Each symbol is pressed by its own key label, so the text may hold only symbols that have
		// keys, tone marks included.
		for (char symbol : zhuyin.toCharArray())
			ime.press(String.valueOf(symbol));
		return ime;
	}

	private static Keyboard.Key key(ImeHarness ime, int code)
	{
		// Keys are matched by their first code only; the result is null when the current layout
		// has no such key.
		for (Keyboard.Key key : ime.keyboardView().getKeyboard().getKeys())
			if (key.codes[0] == code)
				return key;
		return null;
	}

	@Test
	public void syllablesShowThePredictedSentenceInSimplifiedWithCandidatesAndSpaceCommitsIt()
	{
		ImeHarness ime = type(new ImeHarness(), "ㄋㄧˇㄇㄣ˙");
		// Two syllables give a sentence shown simplified in the field, while the first candidate
		// is its traditional form.
		assertEquals("你们", ime.text());
		assertEquals(Arrays.asList("你們", "你", "妳"), ime.candidates());
		ime.press("space");
		assertEquals("你们", ime.text());
		// Space commits the sentence as shown and clears the candidates.
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void aTappedCandidateCommitsItsSyllablesAndTheRestStaysComposing()
	{
		// pick(0) commits the first candidate, which covers the first two syllables. The third
		// syllable stays composing with its own single candidate.
		ImeHarness ime = type(new ImeHarness(), "ㄋㄧˇㄏㄠˇㄇㄚ˙").pick(0);
		assertEquals("你好吗", ime.text());
		assertEquals(Arrays.asList("嗎"), ime.candidates());
		ime.press("space");
		assertEquals("你好吗", ime.text());
	}

	@Test
	public void afterABackspaceTheSentenceStaysSimplifiedThenTheFieldLosesCharacters()
	{
		// The trailing ㄇ starts a third syllable. del removes it, and the remaining sentence is
		// still shown in simplified form.
		ImeHarness ime = type(new ImeHarness(), "ㄋㄧˇㄇㄣ˙ㄇ").press("del");
		assertEquals("你们", ime.text());
		ime.press("，");
		assertEquals("你们，", ime.text());
		// Once "，" has been committed, del deletes from the field itself.
		ime.press("del");
		assertEquals("你们", ime.text());
	}

	@Test
	public void insertCodeModeTakesASyllableUntilItsToneAndCancelsIt()
	{
		// -777 turns insert-code mode on: the syllable being keyed shows after the ← mark in the
		// field, and the key stays lit.
		ImeHarness ime = type(new ImeHarness(), "ㄋㄧˇㄏㄠˇ").press("-777", "ㄇ", "ㄚ");
		assertEquals("你好←ㄇㄚ", ime.text());
		assertTrue(key(ime, -777).on);
		ime.press("del");
		assertEquals("你好←ㄇ", ime.text());
		// Pressing -777 again drops the pending syllable and turns the key off.
		ime.press("-777");
		assertEquals("你好", ime.text());
		assertFalse(key(ime, -777).on);
		// When space completes the syllable, it is inserted as 妈 and the mode ends by itself. A
		// second space then commits everything and clears the candidates.
		ime.press("-777", "ㄇ", "ㄚ", "space");
		assertEquals("你好妈", ime.text());
		assertFalse(key(ime, -777).on);
		ime.press("space");
		assertEquals("你好妈", ime.text());
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void theTwelveKeyPanelMultiTapsSymbolsAndItsFirstToneKey()
	{
		// -557 brings up the twelve-key panel. The long interval keeps repeated taps of a key
		// cycling.
		ImeHarness ime = new ImeHarness().press("-557");
		ZhuYin.get12KEY().MultiType_Interval(60000);
		// Three taps of the first key reach ㄇ, one tap of the next key gives ㄚ, ˉ sets the first
		// tone, and space commits 妈 followed by a space.
		ime.press("ㄅㄆㄇㄈ", "ㄅㄆㄇㄈ", "ㄅㄆㄇㄈ", "ㄚㄛㄜㄝ", "ˉ", "space");
		assertEquals("妈 ", ime.text());
		// After -557 again, a single ㄅ press gives ㄅ alone, with no multi-tap.
		ime.press("-557", "ㄅ");
		assertEquals("妈 ㄅ", ime.text());
	}

	@Test
	public void theMinusAndSettingsKeysAndTheInsertCodeHelpGoThroughTheServiceHandler()
	{
		// -999 commits the pending 你 and adds a minus.
		ImeHarness ime = type(new ImeHarness(), "ㄋㄧˇ").press("-999");
		assertEquals("你-", ime.text());
		// -888 starts SettingActivity, which is read back as the next activity started.
		ime.press("-888");
		assertEquals(SettingActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Message 2 on the service handler shows an alert dialog titled with the insert-code
		// instruction title.
		IMEServiceInfo.getHandler().sendEmptyMessage(2);
		ImeHarness.idle();
		assertEquals(ime.service.getString(R.string.iqqi_icm_instruction_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	/** Down and up of each key as Android delivers a hardware keyboard's keys to the service. */
	private static ImeHarness keys(ImeHarness ime, int... keyCodes)
	{
		for (int keyCode : keyCodes)
		{
			ime.service.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			ime.service.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		}
		// One idle after all the keys lets queued handler work run before the caller reads the
		// field.
		ImeHarness.idle();
		return ime;
	}

	@Test
	public void hardwareKeysTypeTheZhuyinOfThePcLayoutAndDeleteAWholeSyllable()
	{
		// Set before the harness is built, so the service starts with a hardware keyboard present.
		ImeHarness.buyHardKeyboard(true);
		// On the PC Zhuyin layout, S, U and 3 key one syllable and C, L and 3 key another.
		ImeHarness ime = keys(new ImeHarness(), KeyEvent.KEYCODE_S, KeyEvent.KEYCODE_U, KeyEvent.KEYCODE_3,
				KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_3);
		assertEquals("你好", ime.text());
		assertTrue(ime.candidates().contains("你好"));
		// A hardware delete removes the whole last syllable, not just its tone.
		keys(ime, KeyEvent.KEYCODE_DEL);
		assertEquals("你", ime.text());
		keys(ime, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_3, KeyEvent.KEYCODE_SPACE);
		assertEquals("你好", ime.text());
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void theLettersSettingOffKeepsFastEnglishModeFromTypingTheKeysLetter()
	{
		// Written under the raw preference key before the service starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("iqqi_setting_slid_switch_key", false).commit();
		ImeHarness ime = new ImeHarness();
		IMECommonOperator.setFastEnMode(true);
		ime.press("ㄅ");
		// With that setting off, fast English mode types nothing at all for the ㄅ key.
		assertEquals("", ime.text());
	}
}
