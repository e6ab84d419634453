/*
 * Types Cangjie radicals through ImeHarness after switching the keyboard to ChangJie. setUp puts
 * ChangJie in the IME list before the harness starts, so switching by id works. Tests press soft
 * keys by label or code, pick or long-press candidates, or send hardware key events, then check
 * the field text and candidate list. restore ends input and puts back the static state the tests
 * change: IME list, simplified output, hardware keyboard, current IME index, the Cangjie mode and
 * the fast-Cangjie flag.
 */
package iqt.iqqi.inputmethod.ChangJie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.Keycode.KeyCodeMapping;
import preference.widget.IQQIHorizontalScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChangJieTypingTest
{
	private ImeHarness ime;

	@Before
	public void start()
	{
		// Must be set before the harness starts, since the language list is read when the keyboard
		// builds its languages.
		IQQIConfig.Version.IME_LIST = new String[] { "En", "ChangJie" };
		ime = new ImeHarness();
		IMEController.switchToLanguageById("ChangJie");
		ImeHarness.idle();
	}

	@After
	public void restore()
	{
		ime.service.onFinishInput();
		IQQIConfig.Settings.CANDIDATE_TC_TO_SC_OUTPUT = true;
		IQQIConfig.Version.IME_LIST = new String[] { "En" };
		ImeHarness.buyHardKeyboard(false);
		IMEController.setCurrentIMEIndex(0);
		// Puts the private static Cangjie mode back to 3.
		ReflectionHelpers.setStaticField(ChangJie.class, "mCurrentCJMode", 3);
		KeyCodeMapping.IS_CHANGJIE_FAST = false;
	}

	@Test
	public void radicalsShowTheirCharactersAndSpaceOrAPickCommits()
	{
		// Radicals show as composing text until a candidate or space commits.
		ime.press("日", "月");
		assertEquals("日月", ime.text());
		assertEquals(Arrays.asList("明"), ime.candidates());
		// Space commits 明, the only candidate, and 木 then offers its own candidate list; pick(2)
		// is 林.
		ime.press("space", "木");
		assertEquals(Arrays.asList("木", "本", "林", "東", "杏", "森", "來", "想", "李"), ime.candidates());
		ime.pick(2);
		assertEquals("明林", ime.text());
		assertEquals(0, ime.candidates().size());
	}

	@Test
	public void theCharacterIsCommittedSimplifiedUnlessThatSettingIsOff()
	{
		ime.press("日", "土", "木", "戈", "space");
		assertEquals("时", ime.text());
		// Turning the setting off takes effect only at the next input start, which the next line
		// triggers.
		ImeHarness.setting(R.string.iqqi_setting_ct2cs_key, false);
		ime.service.onStartInput(ime.info, true);
		ime.press("日", "土", "木", "戈", "space");
		assertEquals("时時", ime.text());
	}

	@Test
	public void aPickedCharacterComesFirstForItsCodeUntilItIsLongPressedOnTheBar()
	{
		// Picking 炎 at index 1 moves it to the front for the code 火; the long press on the bar's
		// first item restores the original order.
		ime.press("火").pick(1).press("火");
		assertEquals(Arrays.asList("炎", "火", "光"), ime.candidates());
		((IQQIHorizontalScrollView) IMEServiceInfo.getCandidateView().getChildAt(0)).getItem(0).performLongClick();
		assertEquals(Arrays.asList("火", "炎", "光"), ime.candidates());
	}

	@Test
	public void theFastCangjieKeyTakesFirstAndLastRadicalsUpToTwo()
	{
		ime.press("日", "戈");
		assertEquals(0, ime.candidates().size());
		// "-300" is the fast Cangjie key's code. The key's label becomes 速成, and radicals typed
		// after it narrow to 時. The earlier 日戈 stays in the text ahead of them.
		ime.press("-300", "日", "戈", "木");
		assertTrue(KeyCodeMapping.IS_CHANGJIE_FAST);
		assertEquals("速成", ime.keyboardView().getKeyboard().getKeys().get(30).label);
		assertEquals("日戈日戈", ime.text());
		assertEquals(Arrays.asList("時"), ime.candidates());
		// Space commits the simplified 时. Pressing -300 again leaves fast mode, so all three
		// radicals show.
		ime.press("space", "-300", "日", "戈", "木");
		assertFalse(KeyCodeMapping.IS_CHANGJIE_FAST);
		assertEquals("日戈时日戈木", ime.text());
	}

	@Test
	public void aPhysicalQwertyKeyTypesItsRadicalAndAltLeavesTheKeyAlone()
	{
		ImeHarness.buyHardKeyboard(true);
		// start() runs again so the keyboard is set up with the hardware keyboard present.
		start();
		assertTrue(ime.service.onKeyDown(KeyEvent.KEYCODE_D, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_D)));
		assertEquals("木", ime.text());
		KeyEvent altA = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, 0, KeyEvent.META_ALT_ON);
		// With Alt held, keyTransfer_QWERTY returns the key code unchanged.
		assertEquals(KeyEvent.KEYCODE_A, ChangJie.keyTransfer_QWERTY(KeyEvent.KEYCODE_A, altA));
	}

	@Test
	public void aLongPressOnARadicalTypesItsLatinLetter()
	{
		Keyboard.Key key = ime.keyboardView().getKeyboard().getKeys().get(10);
		long now = SystemClock.uptimeMillis();
		// Only a down event at the key's centre is sent; holding for one second of looper time
		// makes the key's long press type its Latin letter.
		ime.keyboardView().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2, 0));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("a", ime.text());
	}
}
