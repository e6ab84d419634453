/*
 * Checks that hiding the keyboard window while the app's own SettingActivity is the top task
 * leaves no hide-window task queued on IMECommonOperator's handler. ActivityManager is given a
 * single running task topped by SettingActivity, and then the window is hidden. The main looper is
 * then run three minutes forward, so a delayed task would already have fired or would still be
 * pending.
 */
package iqt.iqqi.inputmethod.Resource;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HideWindowTaskTest
{
	/** An exit here ends the test run. */
	@Test
	public void theProcessStaysWhileTheAppsOwnScreenIsOnTop()
	{
		ImeHarness ime = new ImeHarness();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(ime.service, SettingActivity.class);
		// Robolectric's ActivityManager shadow reports this one task as the only running task.
		shadowOf((ActivityManager) ime.service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
		ime.service.hideWindow();
		ShadowLooper.idleMainLooper(180, TimeUnit.SECONDS);
		// The check passes both when the task was never posted and when it was removed.
		assertFalse(IMECommonOperator.mHideWindowhandler.hasCallbacks(IMECommonOperator.mHideWindowTask));
	}
}
