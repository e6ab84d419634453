/*
 * Checks editing inside a composing word after the cursor has been moved. Each test types a word
 * and shows the input view. It then moves the field's selection and reports the move to the
 * service through onUpdateSelection, passing the old and new selection and the composing span, and
 * only after that presses more keys.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseSlideOperatorTest
{
	@Test
	public void aLetterTypedWithTheCursorMovedInsideTheWordGoesThere()
	{
		ImeHarness ime = new ImeHarness().press("h", "e", "l", "o");
		ime.service.onShowInputRequested(0, false);
		ime.field.setSelection(3);
		// Old selection 4, new selection 3, composing span 0 to 4: the cursor now sits between
		// "hel" and "o" inside the composing word.
		ime.service.onUpdateSelection(4, 4, 3, 3, 0, 4);
		// The l lands at the cursor, giving "hello", and space commits the whole word.
		ime.press("l", "space");
		assertEquals("hello ", ime.text());
	}

	@Test
	public void backspaceWithTheCursorMovedInsideTheWordDeletesTheLetterBeforeIt()
	{
		ImeHarness ime = new ImeHarness().press("c", "a", "x", "t");
		ime.service.onShowInputRequested(0, false);
		ime.field.setSelection(3);
		ime.service.onUpdateSelection(4, 4, 3, 3, 0, 4);
		// del removes the x before the cursor, not the t at the end.
		ime.press("del");
		assertEquals("cat", ime.text());
	}

	/** Native graphics measure the text, so the arrow keys the keyboard sends move one letter. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void afterALetterInsertedInsideTheWordTheFieldsCursorFollowsItAndSoDoesTheNextLetter()
	{
		ImeHarness ime = new ImeHarness().press("w", "r", "d");
		ime.service.onShowInputRequested(0, false);
		ime.field.setSelection(1);
		// Composing span 0 to 3 with the cursor moved from 3 to 1, between w and r.
		ime.service.onUpdateSelection(3, 3, 1, 1, 0, 3);
		ime.press("o");
		// Running the looper 150 ms lets pending main-thread work finish before the selection is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		// After o goes in at position 1 ("word"), the field's cursor is at 2, just past it.
		assertEquals(2, ime.field.getSelectionStart());
		ime.press("r");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertEquals("worrd", ime.text());
		// r goes in at 2, giving "worrd", and the cursor follows it to 3.
		assertEquals(3, ime.field.getSelectionStart());
	}
}
