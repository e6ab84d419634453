/*
 * Static device lookups: a Build field read by reflection, the screen's short edge from display
 * metrics, the default display, and the status bar height from system resources.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceParams {

	/** True when the android.os.Build field of that name holds the given value. */
	public static boolean isDeviceModel(String buildFieldName, String value) {
		try {
			// getField finds only public fields, and get(null) reads them as statics, so an
			// unknown or non-static name throws and the catch turns it into false.
			Object field = Build.class.getField(buildFieldName).get(null);
			return field != null && field.toString().equals(value);
		} catch (Exception e) {
			return false;
		}
	}

	/** The shorter side of the screen, in pixels. */
	public static int getScreenShortEdge(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Taking the minimum gives the same value in either orientation: 1080x1920 and 1920x1080
		// both give 1080.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public static Display getDefaultDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** The height of the system status bar in pixels, or 0 if the system has none. */
	public static int getAndroidToolBarHeight() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimen is not defined, hence the 0 fallback.
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}
}
