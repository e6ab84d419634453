/*
 * Keeps one shared watcher that, each time it is given a positive delay until the next report,
 * cancels any pending timer and arms a new one-shot Timer to run reportActive after that delay, so
 * at most one task is queued at a time. deinitWatcher tears that timer down, while initWatcher
 * only logs in debug mode.
 */
package com.bralerix.datacollect.service.watcher;

import android.util.Log;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.service.BgActiveService;
import com.bralerix.datacollect.service.INextReportDataCallback;

import java.util.Timer;
import java.util.TimerTask;

public class BgActiveServiceBaseWatcher implements BgActiveService.BgServiceWatcher {
	
	private static BgActiveServiceBaseWatcher mInstance;
	
	private Timer mReportActiveTimer = null;
	private TimerTask mCallReportActiveTask = null;
	
	static {
		mInstance = new BgActiveServiceBaseWatcher();
	}
	
	private BgActiveServiceBaseWatcher() {
		
	}
	
	private class NextReportDataCallback implements INextReportDataCallback {
		
		@Override
		public void notifyNextReportTime(long delayMillis) {
		    // Zero or negative delays are ignored and leave any task already scheduled in place.
		    if (delayMillis > 0) {
	            resetTimer(delayMillis);
		    }
		}
	}
	
	public static BgActiveServiceBaseWatcher getInstance() {
		return mInstance;
	}
	
	@Override
	public void initWatcher(final BgActiveService bgActiveService) {
		if (AgentConstants.debugMode) {
			Log.d("Gimbal", "initWatcher");
		}
	}
	
	@Override
	public void deinitWatcher() {
		clearTimer();
	}
	
	private void reportActive() {
	}
	
	private void resetTimer(long delayMillis) {
		// Each Timer owns its own background thread, so the old timer is stopped before a new one
		// is created.
		clearTimer();
		
		mReportActiveTimer = new Timer();
		mCallReportActiveTask = new TimerTask() {
			@Override
			public void run() {
				reportActive();
			}
		};
		
		try {
			mReportActiveTimer.schedule(mCallReportActiveTask, delayMillis);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	private void clearTimer() {
		if (mCallReportActiveTask != null) {
			mCallReportActiveTask.cancel();
			mCallReportActiveTask = null;
		}

		if (mReportActiveTimer != null) {
			// purge drops the cancelled task from the queue before cancel ends the timer thread.
			mReportActiveTimer.purge();
			mReportActiveTimer.cancel();
			mReportActiveTimer = null;
		}
	}
}
