package iqt.iqqi.inputmethod.Resource.BaseClass;

import static org.junit.Assert.assertEquals;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSlideOperatorTest
{
	@Test
	public void aLetterTypedWithTheCursorMovedInsideTheWordGoesThere()
	{
		ImeHarness ime = new ImeHarness().press("h", "e", "l", "o");
		ime.service.onShowInputRequested(0, false);
		ime.field.setSelection(3);
		ime.service.onUpdateSelection(4, 4, 3, 3, 0, 4);
		ime.press("l", "space");
		assertEquals("hello ", ime.text());
	}
}
