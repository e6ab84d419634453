/*
 * doOnMetaEx builds the meta record and restores every channel config, then stops unless
 * MetaConfig allows sending. Otherwise it adds the custom bundle, posts the record, hands each
 * section of the answer to its channel, and stamps the report date. Any exception on the way,
 * whether a network error, a status other than 200 or an answer that is not JSON, is logged and
 * counted as a failure of the day instead. Configs are restored before isSend so that the check
 * sees the saved state.
 */
package com.bralerix.datacollect.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.bralerix.datacollect.config.EventConfig;
import com.bralerix.datacollect.config.FeatureConfig;
import com.bralerix.datacollect.config.MetaConfig;
import com.bralerix.datacollect.config.WordConfig;
import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.ClientMetaDataCreator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import iqt.iqqi.inputmethod.Resource.UserLog;

/**
 * Sends the meta record (client and device data plus the caller's custom bundle) to the report
 * server at AgentConstants.SERVER_URL, and saves the upload configs it answers with. The report
 * date ("Input_Report_Date" / "Service_Report_Date") or, on failure, "Today_Fail_Times"
 * ("yyyyMMdd HH:mm count") goes to the default preferences, where IMEService reads them.
 */
public class AgentService {
	private static final String TAG = "AgentService";

	public void doOnMetaEx(Context ctx, Bundle custom, boolean isInput) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		try {
			// Also fills AgentData's version and device fields as a side effect.
			JSONObject meta = ClientMetaDataCreator.create(ctx);
			initConfigs(ctx);
			if (!MetaConfig.getInstance().isSend(ctx)) {
				// Not sending counts as neither success nor failure, so no report date and no fail
				// count is written.
				return;
			}
			JSONObject customJson = new JSONObject();
			if (custom != null) {
				for (String key : custom.keySet()) {
					// Every bundle value is sent as its string form; a null value becomes the text
					// "null".
					customJson.put(key, String.valueOf(custom.get(key)));
				}
			}
			meta.put("custom", customJson);
			// Configs are saved only after a 200 reply whose body parses as a JSON object; an
			// empty body throws and is counted as a failure.
			saveConfigs(ctx, new JSONObject(post(meta.toString())));
			// commit writes synchronously, and isInput chooses which of the two date keys is
			// stamped.
			settings.edit().putString(isInput ? "Input_Report_Date" : "Service_Report_Date", UserLog.getDate()).commit();
			if (AgentConstants.debugMode) CommonUtil.printLog(TAG, "meta sent: " + meta);
		} catch (Exception e) {
			CommonUtil.printErrorLog(TAG, "doOnMetaEx: " + e);
			String now = UserLog.getDate();
			// An empty or malformed stored value splits into fewer than three parts, so the count
			// starts again at 1.
			String[] last = settings.getString("Today_Fail_Times", "").split(" ");
			// The stored value is the date, the time and the count. The count goes up only when
			// the stored day matches the first 8 characters of now: a stored count of 2 on the
			// same day gives 3, while any other day gives 1.
			int times = (last.length >= 3 && last[0].equals(now.substring(0, 8))) ? Integer.valueOf(last[2]) + 1 : 1;
			settings.edit().putString("Today_Fail_Times", now + " " + times).commit();
		}
	}

	/** Restores each channel's config from "META_INFO", the features also from the sampling asset. */
	private static void initConfigs(Context ctx) {
		EventConfig.getInstance().init(ctx);
		MetaConfig.getInstance().init(ctx);
		// Must follow MetaConfig.init so that the interval comes from the restored meta config.
		ClientMetaDataCreator.updateInterval(MetaConfig.getInstance().meta_interval);
		WordConfig.getInstance().init(ctx);
		FeatureConfig.getInstance().init(ctx);
	}

	private static void saveConfigs(Context ctx, JSONObject configs) throws Exception {
		// A section missing from the answer leaves that channel's config as it was.
		if (configs.has("meta")) MetaConfig.getInstance().saveConfig(ctx, configs.getJSONObject("meta"));
		if (configs.has("event")) EventConfig.getInstance().saveConfig(ctx, configs.getJSONObject("event"));
		if (configs.has("word")) WordConfig.getInstance().saveConfig(ctx, configs.getJSONObject("word"));
		if (configs.has("feature")) FeatureConfig.getInstance().saveConfig(ctx, configs.getJSONObject("feature"));
	}

	private static String post(String body) throws Exception {
		// A new connection is opened for each post, and finally always disconnects it.
		HttpURLConnection conn = (HttpURLConnection) new URL(AgentConstants.SERVER_URL).openConnection();
		try {
			// Allows 15 seconds to connect and 15 to read; a timeout throws and is counted as a
			// failure.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
			// Any status other than 200 throws with the code in the message, which doOnMetaEx
			// logs.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buf = new byte[4096];
				// The bytes are collected first and decoded as UTF-8 only at the end, so a
				// multi-byte character split across two reads stays intact.
				for (int n; (n = in.read(buf)) > 0; ) {
					answer.write(buf, 0, n);
				}
			}
			return answer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
