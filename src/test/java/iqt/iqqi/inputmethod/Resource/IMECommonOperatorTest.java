/*
 * Checks state kept by IMECommonOperator and the candidate bar after typing. It checks the length
 * of the last committed word, whether space committed it or the cursor leaving it did. It also
 * checks which position in setSuggestions' boolean arguments makes the first candidate bold.
 */
package iqt.iqqi.inputmethod.Resource;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.widget.TextView;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseSlideOperator;
import preference.widget.IQQIHorizontalScrollView;

@RunWith(RobolectricTestRunner.class)
public class IMECommonOperatorTest
{
	@Test
	public void aCommittedWordKeepsItsLength()
	{
		new ImeHarness().press("h", "e", "l", "l", "o", "space");
		// Five letters of "hello"; the committing space is not counted.
		assertEquals(5, IMECommonOperator.getCommittedLength());
	}

	@Test
	public void aWordCommittedWhenTheCursorLeavesItKeepsItsLength()
	{
		ImeHarness ime = new ImeHarness().press("h", "e", "l");
		ime.service.onShowInputRequested(0, false);
		// The selection jumps from 3 to 5 while the composing span is 0 to 3, outside the word,
		// and this commits "hel" as it stands.
		ime.service.onUpdateSelection(3, 3, 5, 5, 0, 3);
		assertEquals("hel", ime.text());
		assertEquals(3, IMECommonOperator.getCommittedLength());
		// With nothing composing any more, the composing cursor is back at 0.
		assertEquals(0, BaseSlideOperator.getComposingCursorPosition());
	}

	@Test
	public void theCandidateBarReadsTheFlagsInTheOrderTheyArePassed()
	{
		new ImeHarness();
		// The flags are false, true, false. The first candidate is expected in bold, which ties
		// the bold style to the second flag.
		IMEServiceInfo.getCandidateView().setSuggestions(Arrays.<CharSequence>asList("hello", "help"), false, true, false);
		TextView first = (TextView) ((IQQIHorizontalScrollView) IMEServiceInfo.getCandidateView().getChildAt(0)).getItem(0);
		assertEquals(Typeface.BOLD, first.getTypeface().getStyle());
	}
}
