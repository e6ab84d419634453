/*
 * Keeps only the Context passed to its constructor, with no other state or methods.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;

/**
 * The skins installed from outside packages.
 */
public class ExternalSkinInfo {
	private Context mContext;

	public ExternalSkinInfo(Context context) {
		mContext = context;
	}
}
