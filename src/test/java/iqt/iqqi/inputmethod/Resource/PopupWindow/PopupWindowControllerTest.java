/*
 * Presses keys of the running keyboard with real touch events on its KeyboardView and reads back
 * the latest popup window Robolectric recorded. touch presses a key at its centre, idles the
 * looper for the hold time and then lifts it. A negative time leaves the key down, so a popup that
 * is still open can be inspected. Popups are cleared after each test so latest() never returns one
 * from an earlier test.
 */
package iqt.iqqi.inputmethod.Resource.PopupWindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.feature.account.AccountMemoryData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.TimeUnit;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

/** The popups of the running keyboard: key preview, popup keyboard, domain names, composing text. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowControllerTest
{
	@After
	public void closePopups()
	{
		// The looper is idled after clearing so that dismissals or delayed shows queued on the
		// main thread run before the next test.
		PopupWindowController.clearPopupWindow();
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	/** Touches the key with this label at its centre, holds it for ms and lifts it unless ms < 0. */
	static Keyboard.Key touch(KeyboardView view, String label, long ms)
	{
		// Keys are matched by label text. String.valueOf turns a missing label into "null", so
		// such keys never match a real label.
		for (Keyboard.Key key : view.getKeyboard().getKeys())
		{
			if (label.equals(String.valueOf(key.label)))
			{
				long t = SystemClock.uptimeMillis();
				view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0));
				// The absolute value means a held key (ms < 0) still idles that long, which gives
				// long-press and preview timers time to fire.
				ShadowLooper.idleMainLooper(Math.abs(ms), TimeUnit.MILLISECONDS);
				if (ms >= 0)
					view.onTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 0));
				// ImeHarness.idle lets the service finish handling the key before the caller reads
				// the field.
				ImeHarness.idle();
				return key;
			}
		}
		// An unknown label fails the test at once instead of silently pressing nothing.
		throw new IllegalArgumentException(label);
	}

	private static void type(ImeHarness ime, String... labels)
	{
		// A 10 ms hold counts as a plain tap.
		for (String label : labels)
			touch(ime.keyboardView(), label, 10);
	}

	static PopupWindow latest()
	{
		// Returns null when the app has not shown any popup.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void selectionChanged(ImeHarness ime)
	{
		int end = ime.field.getSelectionEnd();
		// Old and new selection are both the current end, and the composing span is -1, -1. The
		// tests call this after typing @ or . so that the service sees the new cursor before a
		// popup is looked for.
		ime.service.onUpdateSelection(end, end, end, end, -1, -1);
	}

	@Test
	public void aHeldKeyShowsItsPreviewAboveItUntilItIsLifted()
	{
		ImeHarness ime = new ImeHarness();
		// Held for 100 ms and not lifted, so the preview is still up.
		Keyboard.Key key = touch(ime.keyboardView(), "e", -100);
		PopupWindow preview = latest();
		assertTrue(preview.isShowing());
		TextView text = (TextView) preview.getContentView();
		assertEquals("e", text.getText().toString());
		// The preview text is drawn fully opaque.
		assertEquals(0xFF, Color.alpha(text.getCurrentTextColor()));
		int[] location = new int[2];
		ime.keyboardView().getLocationInWindow(location);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) preview.getContentView().getRootView().getLayoutParams();
		// The preview's bottom edge, its y plus its height, lines up with the key's top in window
		// coordinates.
		assertEquals(location[1] + key.y, lp.y + preview.getHeight());

		long t = SystemClock.uptimeMillis();
		ime.keyboardView().onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2, 0));
		// 400 ms on the looper gives the preview time to close after the lift, and the lifted key
		// has typed its letter.
		ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
		assertFalse(preview.isShowing());
		assertEquals("e", ime.text());
	}

	@Test
	public void theKeyPreviewSettingTurnsPreviewsOff()
	{
		ImeHarness.setting(R.string.iqqi_setting_keypreview_key, false);
		ImeHarness ime = new ImeHarness();
		touch(ime.keyboardView(), "e", -100);
		// With previews off no popup is shown at all, so latest() stays null.
		assertNull(latest());
	}

	@Test
	public void aLongPressOpensThePopupKeyboardWhoseKeysTypeAndBackClosesIt()
	{
		ImeHarness ime = new ImeHarness();
		ime.press("h", "i");
		// A 1000 ms hold is a long press: the popup keyboard opens and the period itself is not
		// typed.
		touch(ime.keyboardView(), ".", 1000);
		PopupWindow popup = latest();
		assertTrue(popup.isShowing());
		assertEquals("hi", ime.text());

		KeyboardView mini = (KeyboardView) popup.getContentView().findViewById(R.id.iqqi_popupkeyboardview_view);
		// The mini keyboard's first key is "!", and touching its "?" types into the same field.
		assertEquals("!", mini.getKeyboard().getKeys().get(0).label);
		touch(mini, "?", 10);
		assertEquals("hi?", ime.text());

		// The service consumes Back (returns true), and that closes the popup keyboard.
		assertTrue(ime.service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(popup.isShowing());
	}

	@Test
	public void anAtInAnEmailFieldOffersTheRememberedDomainFirstAndTheDpadPicksOne()
	{
		// Makes every AsyncTask run synchronously on the calling thread, so background work
		// started during the test finishes within the call that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImeHarness ime = new ImeHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		new AccountMemoryData(ime.service).storeAccount("jo@mail.example");
		// ?123 switches to the layout that has the @ key.
		type(ime, "j", "o", "?123", "@");
		selectionChanged(ime);
		PopupWindow popup = latest();
		assertTrue(popup.isShowing());
		LinearLayout choices = (LinearLayout) popup.getContentView().findViewById(R.id.iqqi_popupwindow_defaultdomain_root);
		// The remembered account's domain comes first, ahead of the built-in default domains.
		assertEquals("mail.example", ((TextView) choices.getChildAt(0)).getText().toString());
		assertEquals("gmail.com", ((TextView) choices.getChildAt(1)).getText().toString());

		// Two DPAD_RIGHT presses and then ENTER choose the second domain. The service consumes
		// each key, inserts the domain after the @ and closes the popup.
		for (int keyCode : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_ENTER })
			assertTrue(ime.service.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		assertEquals("jo@gmail.com", ime.text());
		assertFalse(popup.isShowing());

		// A dot typed after a plain word with no @ in it brings up no domain popup.
		type(ime, "ABC", "space", "a", "?123", ".");
		selectionChanged(ime);
		assertFalse(IMECommonOperator.isResourcePopupWindowShowing());
		type(ime, "ABC", "a", "?123", "@", "ABC", "b", "?123", ".");
		selectionChanged(ime);
		PopupWindow dot = latest();
		choices = (LinearLayout) dot.getContentView().findViewById(R.id.iqqi_popupwindow_defaultdomain_root);
		choices.getChildAt(0).performClick();
		assertEquals("jo@gmail.com a.a@b.com", ime.text());
	}

	@Test
	public void theComposingModeOneShowsTheComposingTextInAPopupUntilItIsCommitted()
	{
		// Composing mode "1" keeps the composing letters out of the field and shows them in a
		// popup instead.
		ImeHarness.setting(R.string.iqqi_setting_composing_mode_key, "1");
		ImeHarness ime = new ImeHarness().press("h", "e", "l");
		PopupWindow popup = latest();
		assertTrue(popup.isShowing());
		assertEquals("hel", ((TextView) popup.getContentView()).getText().toString());
		assertEquals("", ime.text());
		ime.press("space");
		// Space commits the popup's text plus a space into the field and dismisses the popup.
		assertEquals("hel ", ime.text());
		assertFalse(popup.isShowing());
	}
}
