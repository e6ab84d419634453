package com.belmero.gptv.keyboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belmero.gptv.keyboard.IQCloud.IQCloudUserDicInfoRetrieve;
import com.belmero.gptv.keyboard.IQCloud.IQCloudWebService;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.iqlog;

/**
 * Schedules and receives the periodic IQCloud backup alarm: once a day it asks the cloud whether
 * the anonymous user's ("Anonymous_Guid") dictionary needs a backup.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	public static final String ACTION_AUTO_BACKUP = "com.belmero.gptv.keyboard.AUTO_CLOUD_BACKUP";

	private Context mContext;

	public AlarmReceiver(Context context) {
		mContext = context;
	}

	/** Registers this receiver and sets the daily alarm that it receives. */
	public void setAutoBackupAlarm() {
		Context app = mContext.getApplicationContext();
		app.registerReceiver(this, new IntentFilter(ACTION_AUTO_BACKUP));
		PendingIntent pi = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_AUTO_BACKUP).setPackage(app.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String guid = context.getSharedPreferences("DBService_User_Data", 0).getString("Anonymous_Guid", "");
		if (guid.length() == 0)
			return;
		IQCloudUserDicInfoRetrieve retrieve = new IQCloudUserDicInfoRetrieve();
		retrieve.setGuid(guid);
		retrieve.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
		retrieve.setCmdType(IQCloudWebService.UserDictCommandType.IsNeedBackup);
		retrieve.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				iqlog.i(TAG, "auto backup: result " + msg.what + " " + msg.obj);
			}
		});
		new Thread(retrieve).start();
	}
}
