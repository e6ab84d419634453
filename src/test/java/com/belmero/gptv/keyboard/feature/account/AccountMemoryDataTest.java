/*
 * Types an address into an email field and checks that AccountMemoryData has stored it once the
 * input finishes.
 */
package com.belmero.gptv.keyboard.feature.account;

import static org.junit.Assert.assertArrayEquals;

import android.text.InputType;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;


@RunWith(RobolectricTestRunner.class)
public class AccountMemoryDataTest
{
	@Test
	public void anEmailTypedInAFieldIsRememberedWhenTheInputFinishes()
	{
		// AsyncTasks run inline on the calling thread, so the save triggered by onFinishInput is
		// done before the query.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		// ?123 and ABC switch between the symbol and letter layouts to reach @ and the dot.
		ime.press("j", "o", "?123", "@", "ABC", "a", "b", "?123", ".", "ABC", "c", "d");
		int end = ime.field.getSelectionEnd();
		// Reports the cursor moving from one before the end to the end, with a composing span over
		// the last two characters, as the platform would after the last key.
		ime.service.onUpdateSelection(end - 1, end - 1, end, end, end - 2, end);
		ime.service.onFinishInput();
		ImeHarness.idle();
		assertArrayEquals(new String[] { "jo@ab.cd" }, new AccountMemoryData(ime.service).SQLiteData());
	}
}
