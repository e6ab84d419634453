// Stand-in for the Google AdMob ad service (not rebuilt): it serves no ad, so every ad view is empty.
package preference.widget;

import android.content.Context;
import android.view.View;

import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;

public class IQQIGoogleAdmobs {

	/**
	 * The only ad type constant.
	 */
	public static final int BANNER = 0;

	/** An empty view in place of the ad of the given type. */
	public static View getAdMobView(Context context, int type, int index) {
		// Always a new empty view; type and index are not read.
		return new View(context);
	}

	/** Height of a standard 50 dp banner, in px. */
	public static int getViewHeight(Context context) {
		// The pixel value depends on IQQIFunction.convertDpToPixel and the device density.
		return (int) IQQIFunction.convertDpToPixel(50, context);
	}
}
