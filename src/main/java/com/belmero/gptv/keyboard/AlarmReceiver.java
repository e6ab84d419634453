package com.belmero.gptv.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules and receives the periodic IQCloud backup alarm.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private Context mContext;

	public AlarmReceiver(Context context) {
		mContext = context;
	}

	public void setAutoBackupAlarm() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
