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
import android.view.inputmethod.InputMethodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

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
		List<ResolveInfo> ims = pm.queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA);
		assertEquals(IMEService.class.getName(), ims.get(0).serviceInfo.name);
		assertEquals(SettingActivity.class.getName(), new InputMethodInfo(RuntimeEnvironment.getApplication(), ims.get(0)).getSettingsActivity());

		ImeHarness ime = new ImeHarness();
		assertTrue(ime.keyboardView().isShown());
		assertEquals("q", ime.keyboardView().getKeyboard().getKeys().get(0).label);
		assertTrue(IMEServiceInfo.getCandidateViewContainer().isShown());
		assertEquals("En", IMECommonOperator.getKeyboardIMEID());
	}

	@Test
	public void keysClickAndVibrateAsTheSettingsSay()
	{
		ImeHarness.setting(R.string.iqqi_setting_keyvibrate_key, true);
		ImeHarness.setting(R.string.iqqi_setting_keysound_key_effect, "7");
		ImeHarness ime = new ImeHarness().press("a");
		assertTrue(shadowOf((Vibrator) ime.service.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertTrue(shadowOf((SoundPool) ReflectionHelpers.getStaticField(KeySound.class, "mSoundPool")).wasResourcePlayed(7));
	}

	@Test
	public void anExpiredProductOnAnotherDeviceModelLocksTheKeys()
	{
		IQQIConfig.Version.DEVICE_MODEL_CHECK = true;
		try
		{
			assertEquals("a", new ImeHarness().press("a").text());
			IQQIConfig.Version.AVAILABLE_DATE = "20000101";
			assertEquals("", new ImeHarness().press("a").text());
		}
		finally
		{
			IQQIConfig.Version.DEVICE_MODEL_CHECK = false;
			IQQIConfig.Version.AVAILABLE_DATE = "30001231";
			CommonConfig.KEYBOARD_LISTENER_ENABLE = true;
		}
	}

	@Test
	public void hidingTheKeyboardArmsTheRestartTimerAndShowingItDisarmsIt()
	{
		ImeHarness ime = new ImeHarness();
		ime.service.hideWindow();
		assertTrue(IMECommonOperator.mHideWindowhandler.hasCallbacks(IMECommonOperator.mHideWindowTask));
		ime.service.onStartInputView(ime.info, true);
		assertFalse(IMECommonOperator.mHideWindowhandler.hasCallbacks(IMECommonOperator.mHideWindowTask));
	}
}
