/*
 * Holds the Context passed to its constructor; updateAssignListTask returns at once with no
 * effect.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.Context;

/**
 * Fetches the remote settings assigned to this project.
 */
public class ExternalProjectInfo {
	private Context mContext;

	public ExternalProjectInfo(Context context) {
		mContext = context;
	}

	public void updateAssignListTask() {
	}
}
