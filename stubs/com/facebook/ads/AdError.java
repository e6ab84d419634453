// Stand-in for the Facebook Audience Network ads SDK (an ad service, not rebuilt): it loads no ad.
package com.facebook.ads;

/** The reason a load failed; the stand-in only ever reports NO_FILL. */
public class AdError {

	/**
	 * Unlike the SDK's AdError, it carries no error code or message.
	 */
	public static final AdError NO_FILL = new AdError();
}
