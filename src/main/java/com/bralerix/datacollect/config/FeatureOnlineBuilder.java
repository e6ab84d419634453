/*
 * Keeps server-supplied feature flags in two maps, feature id to value text and event name to
 * feature ids, and answers FeatureBuilder lookups from them. initOnlineFeatures builds both maps
 * in temporaries and assigns them to the fields at the end, and clearOnlineFeatures replaces both
 * with empty maps. Raw config text can be saved to a local file and read back as a JSONObject,
 * which a caller can pass into initOnlineFeatures.
 */
package com.bralerix.datacollect.config;

import android.content.Context;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.util.FileUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeatureOnlineBuilder implements FeatureBuilder {

    /**
     * Feature id to value text; "" when the feature gave no value or came only from the old id
     * list.
     */
    Map<String, String> onlineFeatures = null;

    String FEATURE_LOCAL_BAK_FILE = "feature.bak";

    //在线特征 event
    Map<String, Set<String>> eventsOfOnlineFeatures = null;

    /**
     * Top-level "list" is dropped before parsing; "value" and "events" are read inside each
     * feature object.
     */
    String listKeyJson = "list";
    String valueKeyJson = "value";
    String eventsKeyJson = "events";



    public FeatureOnlineBuilder() {
        onlineFeatures = new HashMap<>();
        eventsOfOnlineFeatures = new HashMap<>();
    }

    /**
     * For old list "a,b" and JSON {"b":{"value":3,"events":["start"]}} the result is a to "", b to
     * "3", and start to {b}.
     */
    public void initOnlineFeatures(String featureListOld, JSONObject jsonObject) {

        if (AgentConstants.debugMode) {
            CommonUtil.printLog("initOnlineFeatures",("featureListOld: " + featureListOld));
            CommonUtil.printLog("initOnlineFeatures",("jsonObject: " + jsonObject));
        }

        Map<String, String> onlineFeaturesTmp = new HashMap<>();
        Map<String, Set<String>> eventsOfOnlineFeaturesTmp = new HashMap<>();

        try {
            //对数据进行赋值
            if (featureListOld != null) {
                for (String item : featureListOld.split(",")) {
                    onlineFeaturesTmp.put(item, "");
                }
            }

            if (jsonObject == null) {
                // Returns before the swap, so a null object keeps the previous maps and ignores
                // featureListOld too.
                return;
            }

            // Removes "list" from the caller's object so it is not read as a feature; every other
            // top-level key must hold an object or a JSONException ends parsing.
            jsonObject.remove(listKeyJson);
            Iterator<String> it = jsonObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject keyObject = jsonObject.getJSONObject(key);
                if (keyObject == null) {
                    continue;
                }

                // The value is turned into text, so a number 3 becomes "3" and a missing value
                // becomes "".
                onlineFeaturesTmp.put(key, (keyObject.has(valueKeyJson) ? keyObject.get(valueKeyJson).toString() : ""));

                if (keyObject.has(eventsKeyJson)) {
                    JSONArray events = keyObject.getJSONArray(eventsKeyJson);

                    for (int i = 0; i < events.length(); i++) {
                        String e = events.get(i).toString();
                        if (!eventsOfOnlineFeaturesTmp.containsKey(e)) {
                            eventsOfOnlineFeaturesTmp.put(e, new HashSet<String>());
                        }
                        eventsOfOnlineFeaturesTmp.get(e).add(key);
                    }
                }
            }
        } catch (JSONException ignore) {
            //todo Exception没有处理
        }

        // Also runs after a JSONException, installing whatever entries were parsed before it.
        onlineFeatures = onlineFeaturesTmp;
        eventsOfOnlineFeatures = eventsOfOnlineFeaturesTmp;
    }

    public void clearOnlineFeatures() {
        // New maps are assigned rather than cleared, so a key set returned earlier by
        // getAllFeatures still shows the old entries.
        onlineFeatures = new HashMap<>();
        eventsOfOnlineFeatures = new HashMap<>();
    }


    public void saveConfToLocal(Context context, String content) {
        //将特征结果保存到本地
        FileUtil.saveObject(context, this.FEATURE_LOCAL_BAK_FILE, content);
    }

    public JSONObject getConfFromLocal(Context context) {
        // Returns null when nothing is stored or the stored text is not valid JSON.
        Object bakFeatureStr = FileUtil.getObject(context, this.FEATURE_LOCAL_BAK_FILE, String.class);

        JSONObject jsonObject = null;
        if (bakFeatureStr != null) {
            try {
                jsonObject = new JSONObject(bakFeatureStr.toString());
            } catch (JSONException ini) {
                //todo json 处理异常
            }
        }
        return jsonObject;
    }


    //FeatureBuilder 接口方法实现
    @Override
    public boolean isFeatureOpen(String targetFeatureID) {
        // A feature counts as open when listed at all, even with an empty value.
        return onlineFeatures.containsKey(targetFeatureID);
    }

    @Override
    public String getFeatureValue(String targetFeatureID) {
        return onlineFeatures.get(targetFeatureID);
    }

    @Override
    public Set<String> getFeaturesOfEvent(String event) {
        // Returns null for an unknown event, otherwise entries joined as "id:value", such as
        // "b:3".
        Set<String> features =  eventsOfOnlineFeatures.get(event);
        if (features == null) {
            return null;
        } else {
            Set<String> return_features = new HashSet<>();
            for (String feature : features) {
                String value = onlineFeatures.get(feature);
                if (value != null) {
                    return_features.add(feature + ":" + value);
                }
            }
            return return_features;
        }
    }

    @Override
    public Set<String> getAllFeatures() {
        // Returns the live key set of the current map, not a copy.
        return onlineFeatures.keySet();
    }
}
