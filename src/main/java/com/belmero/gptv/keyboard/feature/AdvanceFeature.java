package com.belmero.gptv.keyboard.feature;

import android.content.Context;

import preference.widget.LicenseRegistry;

/**
 * The paid features (hard keyboard, custom background, handwriting) that the licence record or a
 * purchase unlocks, with their expiry.
 */
public class AdvanceFeature {
	private Context mContext;

	public AdvanceFeature(Context context) {
		mContext = context;
	}

	public void openPurchaseFunction() {
	}

	public void updateFeatureOption(String featureOption) {
	}

	public boolean hasRegistryRecord(LicenseRegistry.RegField field) {
		return false;
	}

	public boolean isExpiredOneWeek() {
		return false;
	}

	public boolean isHardKeyboardEnable() {
		return false;
	}

	public boolean isCustomBackgroundEnable() {
		return false;
	}

	public boolean isHandwritingEnable() {
		return false;
	}
}
