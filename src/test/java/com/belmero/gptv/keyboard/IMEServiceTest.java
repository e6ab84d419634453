/*
 * Exercises the service declared in the manifest through ImeHarness: its registration, key
 * feedback, the expiry lock, the hide-window restart timer and two handler messages. Static
 * IQQIConfig and CommonConfig values that a test changes are reset in finally blocks, because they
 * persist across tests in the same process. Several checks read private or static fields through
 * ReflectionHelpers, so renaming those fields breaks these tests.
 */
package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.KeySound;

@RunWith(RobolectricTestRunner.class)
public class IMEServiceTest
{
	@Test
	public void theManifestsInputMethodShowsTheEnglishKeyboardAndCandidateBarOnATextField() throws Exception
	{
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The first service that answers the input method action must be IMEService, and its
		// metadata must name SettingActivity as its settings screen.
		List<ResolveInfo> ims = pm.queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
		assertEquals(IMEService.class.getName(), ims.get(0).serviceInfo.name);
		assertEquals(SettingActivity.class.getName(), new InputMethodInfo(RuntimeEnvironment.getApplication(), ims.get(0)).getSettingsActivity());

		// A default harness shows the English keyboard, with "q" as its first key, and the
		// candidate bar.
		ImeHarness ime = new ImeHarness();
		assertTrue(ime.keyboardView().isShown());
		assertEquals("q", ime.keyboardView().getKeyboard().getKeys().get(0).label);
		assertTrue(IMEServiceInfo.getCandidateViewContainer().isShown());
		assertEquals("En", IMECommonOperator.getKeyboardIMEID());
	}

	@Test
	public void keysClickAndVibrateAsTheSettingsSay()
	{
		// Both settings are written before the harness is built, so the service reads them when it
		// starts. "7" is the resource the SoundPool is then checked for, and 20 ms is the expected
		// vibration.
		ImeHarness.setting(R.string.iqqi_setting_keyvibrate_key, true);
		ImeHarness.setting(R.string.iqqi_setting_keysound_key_effect, "7");
		ImeHarness ime = new ImeHarness().press("a");
		assertEquals(20, shadowOf((Vibrator) ime.service.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getStaticField(KeySound.class, "mSoundPool")).wasResourcePlayed(7));
	}

	@Test
	public void anExpiredProductOnAnotherDeviceModelLocksTheKeys()
	{
		IQQIConfig.Version.DEVICE_MODEL_CHECK = true;
		try
		{
			// With the model check on but the available date still in the future, typing still
			// commits text.
			assertEquals("a", new ImeHarness().press("a").text());
			// A date in the past locks the keys, so a fresh harness commits nothing.
			IQQIConfig.Version.AVAILABLE_DATE = "20000101";
			assertEquals("", new ImeHarness().press("a").text());
		}
		finally
		{
			IQQIConfig.Version.DEVICE_MODEL_CHECK = false;
			IQQIConfig.Version.AVAILABLE_DATE = "30001231";
			// Set back to true so that later harnesses accept keys again.
			CommonConfig.KEYBOARD_LISTENER_ENABLE = true;
		}
	}

	@Test
	public void hidingTheKeyboardArmsTheRestartTimerAndShowingItDisarmsIt()
	{
		ImeHarness ime = new ImeHarness();
		// Hiding the window posts mHideWindowTask on mHideWindowhandler. Starting the input view
		// again removes that task.
		ime.service.hideWindow();
		assertTrue(IMECommonOperator.mHideWindowhandler.hasCallbacks(IMECommonOperator.mHideWindowTask));
		ime.service.onStartInputView(ime.info, true);
		assertFalse(IMECommonOperator.mHideWindowhandler.hasCallbacks(IMECommonOperator.mHideWindowTask));
	}

	@Test
	public void handlerMessageEightOpensTheSystemsInputMethodSettings()
	{
		new ImeHarness();
		// Message 8 must start the system input method settings with FLAG_ACTIVITY_NEW_TASK.
		// Android requires this flag when an activity is started from a non-activity context such
		// as a service.
		IMEServiceInfo.getHandler().sendEmptyMessage(8);
		ImeHarness.idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.getAction());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** Message 9 without Google's voice typing tells there is none; with it enabled, switches to it. */
	@Test
	public void handlerMessageNineSwitchesToGoogleVoiceTypingWhenItIsEnabled() throws Exception
	{
		ImeHarness ime = new ImeHarness();
		// No voice input method is enabled yet, so the service shows a dialog instead of
		// switching.
		IMEServiceInfo.getHandler().sendEmptyMessage(9);
		ImeHarness.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		InputMethodInfo voice = new InputMethodInfo("com.google.android.googlequicksearchbox", "Voice", "Voice", null);
		// Enabling the voice method in the shadow manager makes the second message switch to it.
		shadowOf((InputMethodManager) ime.service.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Arrays.asList(voice));
		final List<String> switched = new ArrayList<String>();
		Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
		// The switch goes through the hidden privileged-operations interface. This proxy records
		// the id it is asked for and completes the future passed last, so the call returns.
		Object recorder = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[] { ops }, (proxy, method, args) -> {
			switched.add((String) args[0]);
			((CompletableFuture<?>) args[args.length - 1]).complete(null);
			return null;
		});
		// Installs the recorder through the set method of the service's mPrivOps holder.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime.service, "mPrivOps"), "set", ReflectionHelpers.ClassParameter.from(ops, recorder));
		IMEServiceInfo.getHandler().sendEmptyMessage(9);
		ImeHarness.idle();
		assertEquals(Arrays.asList(voice.getId()), switched);
	}
}
