// Stand-in for the Facebook Audience Network ads SDK (an ad service, not rebuilt): it loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The cover image of a native ad. With no ad loaded there is nothing to draw. */
public class MediaView extends View {

	public MediaView(Context context) {
		super(context);
	}

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores the ad; the SDK's MediaView displays its media.
	 */
	public void setNativeAd(NativeAd nativeAd) {
	}
}
