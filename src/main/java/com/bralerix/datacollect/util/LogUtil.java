package com.bralerix.datacollect.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Check if verbose logging is enabled for the specified tag.
	 */
	public static boolean verbose(String tag) {
		// Uses the tag's configured log level. Android's default threshold is INFO, so this is
		// normally false unless the level was raised.
		return Log.isLoggable(tag, Log.VERBOSE);
	}
}
