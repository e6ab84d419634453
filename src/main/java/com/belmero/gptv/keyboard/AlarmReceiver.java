/*
 * Runs an inexact daily alarm that backs up the user dictionary to IQCloud. setAutoBackupAlarm
 * must be called on an instance built with a Context, and it schedules the broadcast. onReceive
 * then reads the guid and the stored key from the "DBService_User_Data" preferences. On a worker
 * thread it zips and encodes the UserDB folder, fills the shared IQCloudWebService backup request
 * and runs an IsNeedBackup query. The answer arrives on a main-looper Handler, which starts a
 * second thread to upload the request prepared earlier.
 */
package com.belmero.gptv.keyboard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.belmero.gptv.keyboard.IQCloud.BaseIQCloud;
import com.belmero.gptv.keyboard.IQCloud.IQCloudUserDicInfoRetrieve;
import com.belmero.gptv.keyboard.IQCloud.IQCloudWebService;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.Zip;
import iqt.iqqi.inputmethod.Resource.SHA256;
import iqt.iqqi.inputmethod.Resource.belmero;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * Schedules and receives the periodic IQCloud backup alarm (the receiver is registered in the
 * manifest): once a day it zips the user dictionary, asks the cloud whether the anonymous user's
 * ("Anonymous_Guid") backup differs from it, and then sends it sealed with the user's key.
 */
public class AlarmReceiver extends BroadcastReceiver {
	private static final String TAG = AlarmReceiver.class.getSimpleName();
	public static final String ACTION_AUTO_BACKUP = "com.belmero.gptv.keyboard.AUTO_CLOUD_BACKUP";

	/**
	 * Only the Context constructor sets this, and setAutoBackupAlarm needs it; onReceive uses the
	 * Context it is handed instead.
	 */
	private Context mContext;

	/** The receiver the manifest registers. */
	public AlarmReceiver() {
	}

	public AlarmReceiver(Context context) {
		mContext = context;
	}

	/** Sets the daily alarm that the receiver in the manifest receives. */
	public void setAutoBackupAlarm() {
		Context app = mContext.getApplicationContext();
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
		// AlarmManager replaces the earlier alarm instead of adding another. setPackage keeps the
		// broadcast inside this app.
		PendingIntent pi = PendingIntent.getBroadcast(app, 0, new Intent(ACTION_AUTO_BACKUP).setPackage(app.getPackageName()),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The first backup comes one day after scheduling and then roughly daily, and RTC_WAKEUP
		// wakes the device for it.
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pi);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		SharedPreferences user = context.getSharedPreferences("DBService_User_Data", Context.MODE_PRIVATE);
		final String guid = user.getString("Anonymous_Guid", "");
		// Without an anonymous guid nothing is zipped, queried or sent.
		if (guid.length() == 0)
			return;
		final IQCloudWebService iqservice = new IQCloudWebService(context);
		final IQCloudWebService.UserDictEnDecoder coder = iqservice.new UserDictEnDecoder();
		final String key = coder.Decoder(user.getString("Anonymous_Key", ""), belmero.IQ_GetPrivateKey())
				.getSerializedData();
		final IQCloudUserDicInfoRetrieve retrieve = new IQCloudUserDicInfoRetrieve();
		retrieve.setGuid(guid);
		retrieve.setProductName(IQQIConfig.Functions.PRODUCT_TYPE_NAME);
		retrieve.setCmdType(IQCloudWebService.UserDictCommandType.IsNeedBackup);
		// Replies are delivered on the main thread, so the upload itself runs on a new thread to
		// keep network work off it.
		retrieve.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				iqlog.i(TAG, "auto backup: result " + msg.what + " " + msg.obj);
				// A null or non-Boolean obj counts as no backup needed.
				if (msg.what == BaseIQCloud.ActionResult.IS_NEED_BACKUP.value() && Boolean.TRUE.equals(msg.obj))
					new Thread(new Runnable() {
						@Override
						public void run() {
							IQCloudWebService.UserDictBackupResponse response = iqservice
									.callBackupService("https://community.example/SocialNetworkService.ashx/json/syncreply/UserDictMobileBackup");
							iqlog.i(TAG, "auto backup: sent " + (response != null && response.Result));
						}
					}).start();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The user dictionary (the IMEs' UserDB folders) with paths under the data folder, where a
				// restore unzips it, sealed twice with the key as IQCloudRestore opens it.
				File zip = new File(context.getCacheDir(), "backup.zip");
				try {
					Zip.compress(new File(context.getFilesDir().getParent(), "UserDB"), zip);
					byte[] bytes = new byte[(int) zip.length()];
					DataInputStream in = new DataInputStream(new FileInputStream(zip));
					in.readFully(bytes);
					in.close();
					String data = coder.Encoder(Base64.encodeToString(bytes, Base64.NO_WRAP), key);
					iqservice.mUserDictMobileBackup.setUserGuid(guid);
					iqservice.mUserDictMobileBackup.setInformation(coder.Encoder(data, key));
					// The hash covers the data encoded once, not the twice-encoded Information
					// that is sent, and it is the value the IsNeedBackup query carries.
					iqservice.mUserDictMobileBackup.setInformationHash(SHA256.getHashString(data));
				} catch (Exception e) {
					iqlog.i(TAG, "auto backup: no user dictionary " + e);
					return;
				} finally {
					// The temporary zip is removed on both paths, including the early return after
					// a failed compress or read.
					zip.delete();
				}
				// The query runs only after the request fields are filled, so the handler's upload
				// thread finds them already set.
				retrieve.setInformation(iqservice.mUserDictMobileBackup.InformationHash);
				retrieve.run();
			}
		}).start();
	}
}
