/*
 * Checks that a colour picked on the key text colour screen reaches the running keyboard. It
 * starts the keyboard through ImeHarness, touches the hue strip of CustomTextColorActivity and
 * reads the label colour back from the keyboard view. It then builds a long-press PopupKeyboard
 * for the first key and reads the text colour of the popup's keyboard view through reflection. The
 * harness must exist before the touch, so there is a keyboard view to recolour.
 */
package com.belmero.gptv.keyboard.preference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.belmero.gptv.keyboard.IMEView.SkinTest;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupKeyboard;

/** The key text colour screen over the running keyboard. */
@RunWith(RobolectricTestRunner.class)
public class CustomTextColorActivityTest
{
	@Test
	public void aColourPickedOnTheScreenColoursTheKeyLabelsAndTheLongPressKeyboard()
	{
		ImeHarness ime = new ImeHarness();
		// setup() runs the activity through create, start and resume so its picker views exist.
		CustomTextColorActivity screen = Robolectric.buildActivity(CustomTextColorActivity.class).setup().get();
		LinearLayout pickers = (LinearLayout) screen.findViewById(R.id.com_iqt_belmero_text_color_pick_root);
		// The left end of the hue strip, inside its padding, is red.
		pickers.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		ImeHarness.idle();
		// Idling first lets the colour change posted by the touch reach the keyboard view.
		assertEquals(0xFFFF0000, SkinTest.labelColor(ime.keyboardView()));

		Keyboard.Key key = ime.keyboardView().getKeyboard().getKeys().get(0);
		// Giving the key a popup layout and popup characters makes PopupKeyboard build its popup
		// window.
		key.popupResId = R.xml.en_kbd_qwerty;
		key.popupCharacters = "ab";
		// The popup window is private to PopupKeyboard and is read through reflection.
		PopupWindow popup = ReflectionHelpers.getField(new PopupKeyboard(ime.service, ime.keyboardView(), key), "mPopupKeyboard");
		KeyboardView popupKeys = (KeyboardView) popup.getContentView().findViewById(iqt.iqqi.inputmethod.Resource.R.id.iqqi_popupkeyboardview_view);
		assertEquals(0xFFFF0000, (int) ReflectionHelpers.getField(popupKeys, "mKeyTextColor"));
		// Closed as the keyboard closes it, keys work again 200 ms later.
		IMECommonOperator.closeResourceDialog();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}
}
