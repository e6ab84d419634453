/*
 * Singleton for word-data settings: switch, upload interval, line counts, a size threshold,
 * network setting and a set of content names. It follows MetaConfig's pattern and shares its
 * "META_INFO" preferences file, with word_ key prefixes keeping the entries apart. isSend also
 * requires the day's word data total to stay below the threshold. The content set is stored as one
 * comma-joined string, and setTraceStatus rebuilds it in memory only.
 */
package com.bralerix.datacollect.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WordConfig implements Config{
	private static WordConfig word = new WordConfig();

	public boolean word_switch = true;
	public int word_interval = 21600000;				//6hr
	public int word_lines = 10;
	public int word_mem_lines = 100;

	/**
	 * Compared against AgentData.dayworddatatotal in isSend; this default is 204800.
	 */
	public int word_size_threshold = 200 * 1024;

	public JSONObject word_env = new JSONObject();

	public Set<String> word_content = new HashSet<>();

	public static WordConfig getInstance() {
		return word;
	}

	private WordConfig(){
		try {
			this.word_env.put("net", 1);
			this.word_content.add("word");
		} catch (JSONException ignore) {

		}
	}

	@Override
	public boolean isSend(Context context) {
		// With threshold 204800, a total of 204799 sends and 204800 does not.
		return this.word_switch && (AgentData.dayworddatatotal < this.word_size_threshold);
	}

	@Override
	public void saveConfig(Context context, JSONObject conf) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		try {
			this.word_switch = conf.getInt("switch") == 1;
			editor.putBoolean("word_switch", this.word_switch);
			if (word_switch) {
				// Seconds from the server become milliseconds, while size_threshold below is
				// stored unscaled.
				this.word_interval = conf.getInt("interval") * 1000;
				editor.putInt("word_interval", this.word_interval);

				this.word_lines = conf.getInt("lines");
				editor.putInt("word_lines", this.word_lines);

				this.word_mem_lines = conf.getInt("mem_lines");
				editor.putInt("word_mem_lines", this.word_mem_lines);

				this.word_env = conf.getJSONObject("env");
				int net = this.word_env.getInt("net");
				editor.putInt("word_env_net", net);

				this.word_size_threshold = conf.getInt("size_threshold");
				editor.putInt("word_size_threshold", this.word_size_threshold);

				JSONArray content = conf.getJSONArray("content");

				this.word_content = new HashSet<>();
				if (content == null) {
					content = new JSONArray();
				}
				int len = content.length();
				for (int i = 0; i < len; i++) {
					// Blank entries are dropped but kept ones are not trimmed: [" word", "  "]
					// yields {" word"}.
					if (!content.getString(i).trim().equals("")) {
						word_content.add(content.getString(i));
					}
				}
				// Join order follows HashSet iteration; init splits on commas, so an entry
				// containing a comma returns as two.
				String tmp = "";
				boolean first = false;
				for (String word_content_item : this.word_content) {
					if (!first) {
						first = true;
						tmp = word_content_item;
					} else {
						tmp += ("," + word_content_item);
					}
				}
				editor.putString("word_content", tmp);


			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		editor.apply();
	}

	@Override
	public void init(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("META_INFO", Context.MODE_PRIVATE);
		this.word_switch = sharedPreferences.getBoolean("word_switch", this.word_switch);
		// When the stored switch is off, the other fields keep their constructor defaults.
		if (this.word_switch) {
			this.word_interval = sharedPreferences.getInt("word_interval", this.word_interval);
			this.word_lines = sharedPreferences.getInt("word_lines", this.word_lines);
			this.word_mem_lines = sharedPreferences.getInt("word_mem_lines", this.word_mem_lines);
			try {
				int net = sharedPreferences.getInt("word_env_net", 1);
				this.word_env = new JSONObject()
						.put("net", net);
			} catch (JSONException e) {
				if (AgentConstants.debugMode) {
					CommonUtil.printErrorLog("FATAL EXCEPIOTN WordConfig", e.getMessage());
				}
			}

			this.word_size_threshold = sharedPreferences.getInt("word_size_threshold", this.word_size_threshold);

			// The default "word" matches the constructor's set; an empty stored string splits to
			// one "" entry, which is skipped, giving an empty set.
			String content_str = sharedPreferences.getString("word_content", "word");
			String[] tmpStrings = content_str.trim().split(",");

			this.word_content = new HashSet<>();
			for(String tmpString: tmpStrings) {
				if (!tmpString.equals("")) {
					this.word_content.add(tmpString);
				}
			}
		}

	}

	@Override
	public int getNetConfig() {
		int net;
		try {
			// A JSON error yields 1, unlike MetaConfig's 0, while a null environment still yields
			// 0.
			net = this.word_env == null ? 0 : WordConfig.getInstance().word_env.getInt("net");
		} catch (JSONException e) {
			net = 1;
			e.printStackTrace();
		}
		return net;
	}

	public boolean getTraceStatus() {
		return this.word_content.contains(ConfigConstants.word_content_trace);
	}

	public void setTraceStatus(boolean status) {
		// Replaces the whole set, dropping any content names other than word and trace, and
		// nothing is written to preferences.
		Set<String> wordContentTmp = new HashSet<>();
		wordContentTmp.add(ConfigConstants.word_content_word);
		if (status) {
			wordContentTmp.add(ConfigConstants.word_content_trace);
		}
		this.word_content = wordContentTmp;
	}


}
