// Stand-in for the Facebook Audience Network ads SDK (an ad service, not rebuilt): it loads no ad.
package com.facebook.ads;

public interface AdListener {

	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
