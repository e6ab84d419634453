/*
 * Sends info-level log lines through a static switch that starts from the config value and can be
 * flipped at run time.
 */
package iqt.iqqi.inputmethod.Resource;

import android.util.Log;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;

/**
 * Log wrapper. Messages go to android.util.Log at info level while logging is on
 * (Functions.SHOW_IQQI_LOG at start, then whatever setShowLog sets).
 */
public class iqlog {

	private static boolean mShowLog = IQQIConfig.Functions.SHOW_IQQI_LOG;

	public static void setShowLog(boolean show) {
		mShowLog = show;
	}

	public static void i(String tag, String msg) {
		if (mShowLog) {
			// String.valueOf logs a null message as "null".
			Log.i(tag, String.valueOf(msg));
		}
	}
}
