/*
 * Sends hardware key events straight to the service's onKeyDown and onKeyUp, checks which ones the
 * service consumes and what reaches the field. Physical typing depends on the hard-keyboard
 * purchase, which buyHardKeyboard sets before a harness starts. The After method takes the
 * purchase back so later tests begin locked.
 */
package com.belmero.gptv.keyboard.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.belmero.gptv.keyboard.ImeHarness;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** Keys of a hardware keyboard or remote reaching the running service. */
@RunWith(RobolectricTestRunner.class)
public class IMEKeyEventTest
{
	@After
	public void hardKeyboardOff()
	{
		ImeHarness.buyHardKeyboard(false);
	}

	private static ImeHarness withTheHardKeyboardBought()
	{
		ImeHarness.buyHardKeyboard(true);
		return new ImeHarness();
	}

	/** Down and up as Android delivers them to the service; true when the service took the down. */
	private static boolean key(ImeHarness ime, int keyCode, int meta)
	{
		// The events carry only the action, key code and meta state; times, repeat count and
		// device are all zero.
		boolean down = ime.service.onKeyDown(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
		ime.service.onKeyUp(keyCode, new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
		ImeHarness.idle();
		return down;
	}

	@Test
	public void physicalKeysTypeThroughTheImeOnlyWithTheHardKeyboardBought()
	{
		ImeHarness locked = new ImeHarness();
		// Without the purchase the service doesn't take the key, so nothing is typed.
		assertFalse(key(locked, KeyEvent.KEYCODE_H, 0));
		assertEquals("", locked.text());

		ImeHarness ime = withTheHardKeyboardBought();
		assertTrue(key(ime, KeyEvent.KEYCODE_SHIFT_LEFT, 0));
		// Shift meta on H gives a capital; the later keys carry no meta, so e and l stay lower
		// case.
		assertTrue(key(ime, KeyEvent.KEYCODE_H, KeyEvent.META_SHIFT_ON));
		key(ime, KeyEvent.KEYCODE_E, 0);
		key(ime, KeyEvent.KEYCODE_L, 0);
		assertEquals("Hel", ime.text());
		assertTrue(ime.candidates().contains("Hello"));
		// DEL removes the l of the word still composing and numpad enter ends the composition
		// without adding a line, leaving He; with nothing composing the next DEL isn't taken, and
		// since it goes only to the service the text stays He.
		assertTrue(key(ime, KeyEvent.KEYCODE_DEL, 0));
		assertTrue(key(ime, KeyEvent.KEYCODE_NUMPAD_ENTER, 0));
		assertEquals(0, ime.candidates().size());
		assertFalse(key(ime, KeyEvent.KEYCODE_DEL, 0));
		assertTrue(key(ime, KeyEvent.KEYCODE_NUMPAD_MULTIPLY, 0));
		assertEquals("He*", ime.text());
	}

	@Test
	public void backClosesTheOpenDialogThenThePanelInPlaceOfTheKeyboard()
	{
		ImeHarness ime = withTheHardKeyboardBought();
		// Message 6 opens the voice panel with its dialog in place of the key view.
		IMEServiceInfo.getHandler().sendEmptyMessage(6);
		ImeHarness.idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(ime.keyboardView().isShown());

		// The first back closes only the dialog; the second closes the panel, and the key view
		// returns with the input view still shown.
		assertTrue(key(ime, KeyEvent.KEYCODE_BACK, 0));
		assertFalse(dialog.isShowing());
		assertFalse(ime.keyboardView().isShown());
		assertTrue(key(ime, KeyEvent.KEYCODE_BACK, 0));
		assertTrue(ime.keyboardView().isShown());
		assertTrue(ime.service.isInputViewShown());
	}
}
