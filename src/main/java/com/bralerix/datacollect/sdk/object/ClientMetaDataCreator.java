/*
 * Reads the app version from the package manager, restores or creates the stored device id and
 * first version, and then copies them, together with locale and Build values, into a new
 * JSONObject. AgentService sets the interval from MetaConfig after the configs are restored.
 */
package com.bralerix.datacollect.sdk.object;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.bralerix.datacollect.sdk.common.CommonUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the client and device part of the meta record, and holds the meta report's period.
 */
public class ClientMetaDataCreator {
	/** Milliseconds between meta reports, as MetaConfig last set it. */
	private static int sInterval = 12 * 3600 * 1000;

	/**
	 * Takes milliseconds, as MetaConfig's meta_interval; the default of 12 hours is 43,200,000 ms.
	 */
	public static void updateInterval(int interval) {
		sInterval = interval;
	}

	/**
	 * Fills AgentData's device and version fields (the device id and the first installed version
	 * are kept in "META_INFO") and returns them as the record's client and device data.
	 */
	public static JSONObject create(Context ctx) throws JSONException {
		SharedPreferences sp = ctx.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
		try {
			AgentData.APP_VERSION = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// When the package lookup fails the version is null, and JSONObject.put with a null
			// value removes the key, so app_version is then left out of the record.
			AgentData.APP_VERSION = null;
		}
		// A new random fallback is built on every call but is kept only the first time; after that
		// the stored id is read, so the id stays the same from run to run.
		AgentData.DEVICE_UID = sp.getString("device_uid", UUID.randomUUID().toString().replace("-", ""));
		// The first stored value wins. If the version was null on the first call, putString(null)
		// removes the key, and a later call records the real version.
		AgentData.FIRST_INSTALL_APP_VERSION = sp.getString("first_app_version", AgentData.APP_VERSION);
		// apply writes to disk asynchronously; the values are already in AgentData for this call.
		sp.edit().putString("device_uid", AgentData.DEVICE_UID)
				.putString("first_app_version", AgentData.FIRST_INSTALL_APP_VERSION).apply();

		JSONObject meta = new JSONObject();
		meta.put("app_key", AgentData.APP_KEY);
		meta.put("package", ctx.getPackageName());
		meta.put("app_version", AgentData.APP_VERSION);
		meta.put("first_app_version", AgentData.FIRST_INSTALL_APP_VERSION);
		meta.put("uid", AgentData.DEVICE_UID);
		meta.put("os_version", CommonUtil.getOsVersion(ctx));
		meta.put("vendor", CommonUtil.getManufacturerName());
		meta.put("model", Build.MODEL);
		meta.put("nation", CommonUtil.getNation(ctx));
		meta.put("lang", CommonUtil.getLanguage());
		return meta;
	}
}
