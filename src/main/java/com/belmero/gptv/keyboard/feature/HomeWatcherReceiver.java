/*
 * On a close-system-dialogs broadcast, closes the IME's resource dialog and every popup window,
 * but only for the home and recent-apps reasons.
 */
package com.belmero.gptv.keyboard.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.PopupWindow.PopupWindowController;

/**
 * Reacts to the Home and recent-apps keys (ACTION_CLOSE_SYSTEM_DIALOGS): the IME's dialogs and
 * popups close with the app that goes.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		// The literal is compared first, so a broadcast with no reason extra gives null and is
		// ignored without an exception.
		if ("homekey".equals(reason) || "recentapps".equals(reason)) {
			IMECommonOperator.closeResourceDialog();
			PopupWindowController.clearPopupWindow();
		}
	}
}
