package com.belmero.gptv.keyboard.feature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reacts to the Home and recent-apps keys (ACTION_CLOSE_SYSTEM_DIALOGS).
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
