// Stand-in for the Facebook Audience Network ads SDK (an ad service, not rebuilt): it loads no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * A native ad for one placement. loadAd() never fills: it reports AdError.NO_FILL to the
 * listener, so the ad's texts and icon stay null.
 */
public class NativeAd implements Ad {

	/** An ad image (icon or cover); none exists without a loaded ad. */
	public static class Image {
	}

	private AdListener mAdListener;

	public NativeAd(Context context, String placementId) {
	}

	public void setAdListener(AdListener adListener) {
		mAdListener = adListener;
	}

	/**
	 * Fails at once with NO_FILL inside this call; the SDK loads in the background and may report
	 * onAdLoaded.
	 */
	public void loadAd() {
		if (mAdListener != null) {
			mAdListener.onError(this, AdError.NO_FILL);
		}
	}

	public String getAdTitle() {
		return null;
	}

	public String getAdCallToAction() {
		return null;
	}

	public String getAdBody() {
		return null;
	}

	public String getAdSocialContext() {
		return null;
	}

	public Image getAdIcon() {
		return null;
	}

	/** Shows nothing when there is no image. */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
	}

	public void registerViewForInteraction(View view) {
	}
}
