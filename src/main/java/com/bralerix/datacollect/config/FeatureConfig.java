/*
 * Merges two feature sources behind one lazily created, synchronized singleton: an online builder
 * fed from JSON and a default builder read from a properties file. init restores online features
 * from preferences and stored JSON, then loads defaults from an external-storage file or, failing
 * that, the bundled asset. saveConfig persists and reapplies new online JSON, and the lookups
 * combine both sources.
 */
package com.bralerix.datacollect.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**用于在应用中获取指定特征和其数值
 */
public class FeatureConfig implements Config {

    public JSONObject feature_env = new JSONObject();

    private static FeatureConfig instance = null;

    private FeatureOnlineBuilder featureOnlineBuilder = null;
    private FeatureDefaultBuilder featureDefaultBuilder = null;

    private String prefFeatureOnlineIds = "feature_online_ids";

    private FeatureConfig() {
    	featureOnlineBuilder = new FeatureOnlineBuilder();
        featureDefaultBuilder = new FeatureDefaultBuilder();
    }

    public static synchronized FeatureConfig getInstance() {
        if (instance == null) {
            instance = new FeatureConfig();
        }
        return instance;
    }

    public boolean isSend(Context ctx) {
        return true;
    }

    public void saveConfig(Context ctx, JSONObject conf) {
        featureOnlineBuilder.saveConfToLocal(ctx,conf.toString());
        // The raw JSON is stored first so init can rebuild from it on a later start.
        featureOnlineBuilder.initOnlineFeatures(null,conf);
    }

    public void init(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("META_INFO",
                Context.MODE_PRIVATE);
        String featureListStrOld = sp.getString(prefFeatureOnlineIds, null);
        JSONObject jsonObject = featureOnlineBuilder.getConfFromLocal(ctx);
    	featureOnlineBuilder.initOnlineFeatures(featureListStrOld,jsonObject);

        boolean loadLocal =featureDefaultBuilder.loadLocalConfig(ctx);
        // The bundled asset is read only when no external-storage file was loaded.
        if(!loadLocal)
            featureDefaultBuilder.load(ctx);
    }

    public int getNetConfig() {
        return 0;
    }



    public boolean ifFeatureOpen(String target) {
        // A feature counts as open if either source reports it open.
        boolean result = featureDefaultBuilder.isFeatureOpen(target) || featureOnlineBuilder.isFeatureOpen(target);
        return result;
    }

    public String getFeatureValue(String target) {
        // The online value wins; the default is used only when the online builder returns null.
        String value = featureOnlineBuilder.getFeatureValue(target);
        if (value == null) {
            value = featureDefaultBuilder.getFeatureValue(target);
        }
        return value;
    }

    public void turnOffAllFeatures(Context ctx) {
        featureOnlineBuilder.clearOnlineFeatures();
        // Clears online features and stores a config with an empty list; default features stay
        // open.
        featureOnlineBuilder.saveConfToLocal(ctx,"{\"list\": \"\"} ");
    }

    //以FID:Value  的格式输出
    public Set<String> getFeaturesOfEvent(String eventID) {
        // Union of both sources, each entry "FID:value"; the result is never null, at worst empty.
        Set<String> fs = new HashSet<String>();
        Set<String> dFs = featureDefaultBuilder.getFeaturesOfEvent(eventID);
        if(dFs!=null)
            fs.addAll(dFs);
        Set<String> oFS = featureOnlineBuilder.getFeaturesOfEvent(eventID);
        if(oFS!=null)
            fs.addAll(oFS);
        return fs;
    }

    public Set<String> getFeaturesOfTrace() {
        // Trace features come only from the default source, and the result may be null.
        return featureDefaultBuilder.getFeaturesOfTrace();
    }



}
