package com.belmero.gptv.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.inputmethod.InputMethodInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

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
	}
}
