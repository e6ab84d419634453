/*
 * Implemented once per channel. AgentService calls init on every channel before it asks
 * MetaConfig's isSend, and passes each saveConfig its own section of the server's answer.
 */
package com.bralerix.datacollect.config;

import android.content.Context;

import org.json.JSONObject;

/**
 * One upload channel's server-set configuration: whether it may send, the network it needs, and
 * its restore from and save to the local preferences.
 */
public interface Config {
	boolean isSend(Context ctx);

	void saveConfig(Context ctx, JSONObject conf);

	void init(Context ctx);

	int getNetConfig();
}
