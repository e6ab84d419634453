/*
 * Callers hand each event to whatever implementation they hold; how it is sent is up to that
 * class.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;

/** Sends one usage event: the screen, the event's category and its label. */
public interface IQQIGoogleAnalyticsFramework {
	void sendGoogleAnalytics(Context context, String screen, String category, String label);
}
