/*
 * Drives the English keyboard through ImeHarness key presses and checks the field text and
 * candidate bar after each step. It covers composing with the engine's candidates, committing by
 * space or by a candidate tap, backspace, shift and caps, the twelve-key multi-tap panel and its
 * symbols board, password fields and domain keys. Each test builds its own harness. Settings
 * changed through ImeHarness.setting are made before the harness is built.
 */
package iqt.iqqi.inputmethod.En;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;

import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

@RunWith(RobolectricTestRunner.class)
public class EnTypingTest
{
	@Test
	public void lettersComposeWithTheEnginesCandidatesAndSpaceCommits()
	{
		// The composing letters already appear in the field while the candidate bar lists the
		// engine's words for them, in the engine's order.
		ImeHarness ime = new ImeHarness().press("h", "e", "l");
		assertEquals("hel", ime.text());
		assertEquals(Arrays.asList("help", "hello", "hell", "held", "helmet", "helpful"), ime.candidates());
		ime.press("l", "o", "space");
		assertEquals("hello ", ime.text());
		// Space commits the composing word with a trailing space, which empties the candidate
		// list.
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void aTappedCandidateIsCommittedWithASpaceAndPunctuationTakesItsPlace()
	{
		ImeHarness.setting(R.string.iqqi_setting_autospace_key, true);
		// pick(1) taps the second candidate, "hello"; with autospace on it is committed followed
		// by a space.
		ImeHarness ime = new ImeHarness().press("h", "e", "l").pick(1);
		assertEquals("hello ", ime.text());
		// The period takes the place of the trailing autospace, so "hello " becomes "hello. "
		// rather than "hello .".
		ime.press(".");
		assertEquals("hello. ", ime.text());
	}

	@Test
	public void backspaceDeletesFromTheWordThenFromTheField()
	{
		// The del removes k from the composing "ok", leaving "o". The next two presses remove o
		// and then the committed space, which leaves "hi".
		ImeHarness ime = new ImeHarness().press("h", "i", "space", "o", "k", "del");
		assertEquals("hi o", ime.text());
		ime.press("del", "del");
		assertEquals("hi", ime.text());
	}

	@Test
	public void shiftCapitalizesOneLetterAndTwoShiftsLockIt()
	{
		// One shift capitalizes only the next letter (H, then i). Two shifts in a row lock caps,
		// so both o and k come out upper case.
		ImeHarness ime = new ImeHarness().press("shift", "h", "i", "space", "shift", "shift", "o", "k");
		assertEquals("Hi OK", ime.text());
	}

	@Test
	public void sentencesStartCapitalized()
	{
		ImeHarness.setting(R.string.iqqi_setting_autocaps_key, true);
		// Both the autocaps setting and the field's cap-sentences flag are on here, so the first
		// letter and the letter after ". " are capitalized.
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		ime.press("h", "i", ".", "space", "y", "o");
		assertEquals("Hi. Yo", ime.text());
	}

	@Test
	public void theTwelveKeyPanelMultiTapsAndItsSymbolsBoard()
	{
		ImeHarness ime = new ImeHarness();
		// A 60-second multi-tap interval keeps repeated taps of one key cycling through its
		// letters instead of timing out between presses.
		En.get12KEY().MultiType_Interval(60000);
		// 123… opens the twelve-key panel. ghi twice gives h, def twice gives e and ghi once gives
		// g. 1# opens the symbols board, where two taps of 1.,?! give ".". abc and ABC add
		// nothing, and space commits: "heg. ".
		ime.press("123…", "ghi", "ghi", "def", "def", "ghi", "1#", "1.,?!", "1.,?!", "abc", "ABC", "space");
		assertEquals("heg. ", ime.text());
	}

	@Test
	public void aSymbolKeyTappedAgainOnTheTwelveKeySymbolsBoardGoesOnToItsNextSymbol()
	{
		ImeHarness ime = new ImeHarness();
		En.get12KEY().MultiType_Interval(60000);
		// Three taps of 3%&* step through 3, % and &, and only the last one stays in the field.
		ime.press("123…", "1#", "3%&*", "3%&*", "3%&*");
		assertEquals("&", ime.text());
	}

	@Test
	public void aPasswordFieldIsFlaggedAndTypedStraightInMultiTappingOnTheTwelveKeyPanel()
	{
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		En.get12KEY().MultiType_Interval(60000);
		// The qwerty a and the two abc taps (giving b) go straight into the password field with no
		// composing and no candidates.
		ime.press("a", "123…", "abc", "abc");
		assertTrue(IMECommonOperator.isPasswordField());
		assertEquals("ab", ime.text());
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void domainKeysInsertTheirText()
	{
		// Each domain key inserts its whole label, here around the g from one ghi tap.
		ImeHarness ime = new ImeHarness().press("123…", "www.", "ghi", ".com");
		assertEquals("www.g.com", ime.text());
	}
}
