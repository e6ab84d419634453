package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/**
 * Stand-in for the analytics service: events are logged locally and sent nowhere.
 */
public class IQQIGoogleAnalytics implements IQQIGoogleAnalyticsFramework {

	private static final String TAG = "===IQQIGoogleAnalytics";

	@Override
	public void sendGoogleAnalytics(Context context, String screen, String category, String label) {
		iqlog.i(TAG, screen + " " + category + " " + label);
	}
}
