// Stand-in for the Facebook Audience Network ads SDK (an ad service, not rebuilt): it loads no ad.
package com.facebook.ads;

/** An ad object, as passed back to an AdListener. */
public interface Ad {
}
