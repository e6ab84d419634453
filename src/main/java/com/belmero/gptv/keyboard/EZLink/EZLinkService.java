/*
 * Keeps the context it was built with; each of its calls returns at once without touching state,
 * so callers may invoke them in any order or repeatedly.
 */
package com.belmero.gptv.keyboard.EZLink;

import android.content.Context;

/**
 * Connection to the EZLink remote-control service, told when the IME view shows or hides.
 */
public class EZLinkService {
	private Context mContext;

	public EZLinkService(Context context) {
		mContext = context;
	}

	public void doBindEzlinkRCCService() {
	}

	public void doUnBindEzlinkRCCService() {
	}

	public void setImeViewShown(boolean shown) {
	}

	public void clearIMEVideoEncode() {
	}
}
