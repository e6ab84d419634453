/*
 * Holds the event-upload settings as one shared instance: an on/off switch, an interval, a line
 * count, a size threshold, a network value, and sets of included and excluded event ids with
 * per-event sampling rates. saveConfig copies a JSON config into these fields and mirrors it into
 * the "META_INFO" preferences, storing id lists and "id:rate" pairs as comma-joined strings. init
 * reads those preferences back on a later start and, when no sampling rates were stored, takes
 * them from a bundled properties asset. isSend and getNetConfig then read the current fields.
 */
package com.bralerix.datacollect.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**持有事件相关的配置
 * Wrapper for event config
 */
public class EventConfig implements Config{
	/**
	 * Created eagerly when the class loads; instance field initializers run before the constructor
	 * body, so event_env already exists when the default "net" of 1 is put into it.
	 */
	private static EventConfig event = new EventConfig();

	private EventConfig() {

		try {
			event_env.put("net",1);
		} catch (JSONException e) {
		}
	}

	public static EventConfig getInstance() {
		return event;
	}
	/**
	 * These defaults hold until saveConfig or init overwrites them; a disabled switch makes both
	 * stop early, so later fields keep their previous values.
	 */
	public boolean event_switch = true; //Default
	/**
	 * 6 * 3600 * 1000 = 21,600,000 milliseconds; saveConfig receives this value in seconds.
	 */
	public int event_interval = 6*3600 * 1000;
	public int event_lines = 200;
	/**
	 * 200 * 1024 = 204,800.
	 */
	public int event_size_threshold = 200*1024;
	public JSONObject event_env = new JSONObject();

	public Set<String> event_oid_in = new HashSet<String>();
	public Set<String> event_oid_out = new HashSet<String>();
	public Map<String, Integer> event_oid_sampling = new HashMap<String, Integer>();

	/**
	 * 判断事件是否可发送
	 * @param ctx 应用context
     */
	public boolean isSend(Context ctx) {
		// Sending stops once AgentData.dayeventdatatotal reaches the threshold; a total equal to
		// it already returns false.
		return this.event_switch && AgentData.dayeventdatatotal < this.event_size_threshold;
	}

	/**
	 * 保存配置到本地,用于下次启动应用
	 * @param ctx 应用context
     * @param conf 配置
     */
	public void saveConfig(Context ctx, JSONObject conf)
	{
		SharedPreferences sp = ctx.getSharedPreferences("META_INFO",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		JSONArray oid_in;
		JSONArray oid_out;
		JSONArray oid_sampling;
		int net;
		// Each get call throws when its key is missing or mistyped; the catch at the end swallows
		// it, so fields and preference keys set before the failing key are kept and still applied,
		// while later ones keep their old values.
		try {
			this.event_switch = 1 == conf.getInt("switch");
			editor.putBoolean("event_switch",this.event_switch);
			// Any switch value other than 1 stores only the disabled flag and returns, leaving
			// interval, lines and id lists as they were.
			if (!this.event_switch) { editor.apply(); return; }
			// Seconds to milliseconds: 3600 becomes 3,600,000.
			this.event_interval = 1000 * conf.getInt("interval");
			editor.putInt("event_interval",this.event_interval);
			this.event_lines = conf.getInt("lines");
			editor.putInt("event_lines",this.event_lines);
			this.event_env = conf.getJSONObject("env");
			net = this.event_env.getInt("net");
			editor.putInt("event_env_net", net);
			this.event_size_threshold = conf.getInt("size_threshold");
			editor.putInt("event_size_threshold",this.event_size_threshold);
			if (conf.has("oid_in"))
				oid_in = conf.getJSONArray("oid_in");
			else
				oid_in = new JSONArray();
			this.event_oid_in = new HashSet<String>();
			for (int i = 0,len=oid_in.length(); i < len; i++) {
				// Blank entries are dropped; kept entries are stored untrimmed.
				if (oid_in.getString(i).trim().equals(""))
					continue;
				this.event_oid_in.add(oid_in.getString(i));
			}
			// Joins with commas and no trailing comma, e.g. {a, b} becomes "a,b" in HashSet
			// iteration order; an empty set stores "".
			String tmp = "";
			boolean first= false;
			for (String content : this.event_oid_in){
				if(!first){
					tmp = content;
					first = true;
				}else{
					tmp+="," + content;
				}
			}

			editor.putString("event_oid_in",tmp);

			if (conf.has("oid_out"))
				oid_out = conf.getJSONArray("oid_out");
			else
				oid_out = new JSONArray();
			this.event_oid_out = new HashSet<String>();
			for (int i = 0,len=oid_out.length(); i < len; i++) {
				if(oid_out.getString(i).trim().equals("")) continue;
				this.event_oid_out.add(oid_out.getString(i));
			}
			first = false;
			tmp = "";
			for (String outid : this.event_oid_out){
				if(!first){
					tmp = outid;
					first = true;
				}else{
					tmp+="," + outid;
				}
			}
			editor.putString("event_oid_out",tmp);

			if (conf.has("oid_sampling"))
				oid_sampling = conf.getJSONArray("oid_sampling");
			else
				oid_sampling = new JSONArray();
			// An absent or empty array leaves both the map and the stored string unchanged;
			// otherwise the map is replaced.
			if (oid_sampling.length()>0){
				this.event_oid_sampling = new HashMap<String, Integer>();
				tmp = "";
				for(int i =0,len=oid_sampling.length(); i<len;i++){
					if(oid_sampling.getString(i).trim().equals("")) continue;
					// Each entry must be "id:rate" with exactly one colon and an integer rate,
					// e.g. "login:10" maps login to 10; "login" or "login:x" is skipped.
					String[] sampling_pair = oid_sampling.getString(i).split(":");
					if (sampling_pair.length == 2) {
						try {
							this.event_oid_sampling.put(sampling_pair[0],Integer.parseInt(sampling_pair[1]));
							if(AgentConstants.debugMode)
								CommonUtil.printLog("ratio event",sampling_pair[0]+":"+sampling_pair[1]);
							tmp += oid_sampling.getString(i) + ",";
						}catch (NumberFormatException ignored){
						}
					}
				}
				// The string is stored only when at least one pair was valid; if all were skipped
				// the map ends empty and the earlier stored string stays.
				if(tmp.endsWith(",")) {
					editor.putString("event_oid_sampling",tmp.substring(0,tmp.length()-1));
				}

			}
		} catch (Exception e) {
		}
		editor.apply();
	}

	/**
	 * 加载本地保存的事件配置
	 * @param ctx 应用context
     */
	public void init(Context ctx)
	{
		SharedPreferences sp = ctx.getSharedPreferences("META_INFO",
				Context.MODE_PRIVATE);
		this.event_switch = sp.getBoolean("event_switch", this.event_switch);
		// A stored disabled switch ends loading here, so the remaining fields keep their defaults.
		if(!this.event_switch) return;
		this.event_interval = sp.getInt("event_interval", this.event_interval);
		this.event_lines = sp.getInt("event_lines", this.event_lines);
		try {
			String[] str_arr;
			try{
				int net = sp.getInt("event_env_net", 1);
				this.event_env = new JSONObject().put("net", net);
			}catch(JSONException e){
				e.printStackTrace();
			}
			this.event_size_threshold = sp.getInt("event_size_threshold",this.event_size_threshold);
			// Splitting "" yields one empty string, which the check below skips, so an unset
			// preference gives an empty set.
			str_arr = sp.getString("event_oid_in", "").trim().split(",");
			this.event_oid_in = new HashSet<String>();

			for (String oid : str_arr) {
				if (!oid.equals(""))
					this.event_oid_in.add(oid);
			}
			str_arr = sp.getString("event_oid_out", "").trim().split(",");
			this.event_oid_out = new HashSet<String>();

			for (String oid : str_arr) {
				if (!oid.equals(""))
					this.event_oid_out.add(oid);
			}
			str_arr = sp.getString("event_oid_sampling","").trim().split(",");
			this.event_oid_sampling = new HashMap<String, Integer>();
			for (String oidSampling : str_arr) {
				String[] sampling_pair = oidSampling.split(":");
				if (sampling_pair.length == 2) {
					try {
						this.event_oid_sampling.put(sampling_pair[0],Integer.parseInt(sampling_pair[1]));
					}catch (NumberFormatException ignored){

					}
				}
			}
			//初始化文件事件采样率
			if (this.event_oid_sampling.isEmpty()){
				// Any IOException or runtime failure from the asset read lands in the catch below,
				// leaving the map empty.
				this.event_oid_sampling = this.loadEventSampling(ctx);
			}
		} catch (Exception e) {
			if (AgentConstants.debugMode)
				CommonUtil.printErrorLog("FATAL EXCEPIOTN EventConfig", e.getMessage());
		}
	}


	/**
	 * Reads the bundled properties asset and maps every key not starting with "featuredef." to an
	 * integer rate. The version_code key must exist or toString throws, and since it passes the
	 * prefix filter its value must also parse as an integer; any non-integer value throws
	 * NumberFormatException to init.
	 */
	private Map<String,Integer> loadEventSampling(Context ctx) throws IOException {
		Map<String,Integer> eventSampling = new HashMap<String, Integer>();
		Properties temp = new Properties();
		InputStream is = ctx.getAssets().open(EVENT_SAMPLING_FILE);
		try {
			temp.load(is);
		} finally {
			is.close();
		}
		this.properties_versionCode = temp.get(EVENT_SAMPLING_FILE_VERSIONCODE).toString();
		Set<Map.Entry<Object,Object>> set = temp.entrySet();
		for(Map.Entry entry:set){
			if(!entry.getKey().toString().startsWith("featuredef.")) {
				eventSampling.put(entry.getKey().toString(), Integer.valueOf(entry.getValue().toString()));
				if (AgentConstants.debugMode)
					CommonUtil.printLog("eventSampling.", "event: " + entry.getKey().toString() + " value: " + entry.getValue().toString());
			}
		}
		if (AgentConstants.debugMode)
			CommonUtil.printLog("eventSampling init succeed.", "version Code: " + this.properties_versionCode);

		return  eventSampling;
	}

	@Override
	public int getNetConfig() {
		// Gives 0 when event_env is null and 1 when it holds no integer "net"; the private
		// constructor makes getInstance() this same object.
		int net = 1;
		try {
			net = event_env == null? 0:getInstance().event_env.getInt("net");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return net;
	}

	private static final String EVENT_SAMPLING_FILE_VERSIONCODE = "version_code";
	public static final String EVENT_SAMPLING_FILE = "koala_event_sampling.properties";
	private String properties_versionCode = null;
}
