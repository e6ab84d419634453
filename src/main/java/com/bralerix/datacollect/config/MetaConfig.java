/*
 * Singleton holding the meta-data switch, upload interval in milliseconds and network setting.
 * init loads them from the "META_INFO" preferences, and saveConfig reads them from server JSON,
 * stores them and passes the new interval to ClientMetaDataCreator. getNetConfig reports the "net"
 * entry of meta_env, defaulting to 0.
 */
package com.bralerix.datacollect.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.ClientMetaDataCreator;

import org.json.JSONException;
import org.json.JSONObject;

public class MetaConfig implements Config{
	private static MetaConfig meta = new MetaConfig();

	public boolean meta_switch = true;
	public  int meta_interval = 43200000;		// 12 hours
	public JSONObject meta_env = new JSONObject();


	public static MetaConfig getInstance() {
		return meta;
	}

	private MetaConfig(){
		try {
			meta_env.put("net", 0);
		} catch (JSONException ignore) {

		}
	}

	@Override
	public boolean isSend(Context context) {
		return this.meta_switch;
	}


	@Override
	public void saveConfig(Context context, JSONObject conf) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			// A missing "switch" throws before any field changes; an "interval" in seconds becomes
			// milliseconds, so 3600 gives 3600000.
			this.meta_switch = conf.getInt("switch") == 1;
			editor.putBoolean("meta_switch", this.meta_switch);
			// With the switch off, interval and environment keep their earlier values in memory
			// and in preferences.
			if (meta_switch) {
				this.meta_interval = conf.getInt("interval") * 1000;
				ClientMetaDataCreator.updateInterval(meta_interval);
				editor.putInt("meta_interval", meta_interval);

				this.meta_env = conf.getJSONObject("env");
				int net = meta_env.getInt("net");

				editor.putInt("meta_env_net", net);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Applies whatever was put before an exception, for example just the switch.
		editor.apply();
	}

	@Override
	public void init(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
		// Current field values are the defaults, so settings survive when a key was never stored.
		// init does not push the interval to ClientMetaDataCreator.
		this.meta_switch = sharedPreferences.getBoolean("meta_switch", this.meta_switch);
		this.meta_interval = sharedPreferences.getInt("meta_interval", this.meta_interval);
		try {
			int net = sharedPreferences.getInt("meta_env_net", 0);
			this.meta_env = new JSONObject()
					.put("net", net);
		} catch (JSONException e) {
			if (AgentConstants.debugMode) {
				CommonUtil.printErrorLog("FATAL EXCEPIOTN MetaConfig", e.getMessage());
			}
		}

	}

	@Override
	public int getNetConfig() {
		int net;
		try {
			// getInstance returns this same singleton, so both reads use one object.
			net = meta_env == null ? 0 : MetaConfig.getInstance().meta_env.getInt("net");
		} catch (JSONException e) {
			net = 0;
			e.printStackTrace();
		}
		return net;
	}
}
