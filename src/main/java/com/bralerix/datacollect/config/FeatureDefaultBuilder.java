/*
 * Builds feature definitions from properties whose keys start with "featuredef.", the app key and
 * a dot, grouping entries by feature id into FeatureDefaultComponent objects. loadLocalConfig
 * reads them from a file under the app's external files directory and load reads the bundled
 * asset; FeatureConfig calls load only when loadLocalConfig returns false. After parsing, each
 * component gets device and app values, illegal ones are dropped, and legal ones are indexed by
 * event and by trace flag. Queries check expiration through isFeatureOpen, which evicts expired
 * features from the component map.
 */
package com.bralerix.datacollect.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.sdk.object.AgentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FeatureDefaultBuilder implements FeatureBuilder{

    public static final String FEATURE_DEF_REQ_PREFIX = "featuredef.";

    /**
     * Keys must start with this lowercased prefix to be read.
     */
    String feature_def_req_prefix_appkey = null;
    int feature_def_req_prefix_length = 0;
    /**
     * Feature id to its component; entries leave when illegal at load or expired at query time.
     */
    Map<String, FeatureDefaultComponent> defaultComponentMap = null;
    /**
     * Event id to attached feature ids; ids are never removed here, so every lookup rechecks
     * isFeatureOpen.
     */
    Map<String, Set<String>> eventsOfFeatures= null;
    /**
     * Ids of legal features whose wordTrace flag is set.
     */
    Set<String> wordTraceFeatures = null;

    public FeatureDefaultBuilder(){
        // APP_KEY is read once here, so it must be set before FeatureConfig is first created. Keys
        // are lowercased before matching, and so is this prefix.
        feature_def_req_prefix_appkey = (FEATURE_DEF_REQ_PREFIX + AgentData.APP_KEY + ".").toLowerCase();
        feature_def_req_prefix_length = feature_def_req_prefix_appkey.length();
        defaultComponentMap = new HashMap<String,FeatureDefaultComponent> ();
        eventsOfFeatures = new HashMap<String,Set<String>> ();
        wordTraceFeatures = new HashSet<String>();
    }

    public boolean loadLocalConfig(Context ctx) {
        boolean loadLocal = false;
        boolean can = false;
        // A read is tried when storage is mounted, or when it reports itself removable even if
        // unmounted; the existence check below still guards the read.
        String state = Environment.getExternalStorageState();
        if(Environment.MEDIA_MOUNTED.equals(state)){
            can = true;
        }else{
            try{
                if(Environment.isExternalStorageRemovable()){
                    can = true;
                }
            }catch(Exception e){
            }
        }

        if(can){
            InputStream is = null;
            try{
                File configFile = new File(ctx.getExternalFilesDir("")+"/koala",EventConfig.EVENT_SAMPLING_FILE);
                if(!configFile.exists()) {
                    // An absent file returns false, so the caller falls back to the bundled asset.
                    return loadLocal;
                }

                is = new FileInputStream(configFile);
                readProperties(ctx,is);
                // Set only after readProperties returns normally; any exception leaves the result
                // false.
                loadLocal = true;
                CommonUtil.printLog("FeatureConfig init from local file.", "succeeds.");
            }catch(Exception e){
                if(AgentConstants.debugMode)
                    CommonUtil.printLog("FeatureConfig init from local sdcard file failed.",e.getMessage());
            }finally{
                if(is!=null){
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return loadLocal;
    }

    public void load(Context ctx) {
        InputStream is = null;
        try {
            AssetManager asm = ctx.getAssets();
            if(asm != null){
                is = asm.open(EventConfig.EVENT_SAMPLING_FILE);
                readProperties(ctx,is);
            }
            if(is == null){
                return;
            }
        }catch(Exception e){
            if(AgentConstants.debugMode)
                CommonUtil.printLog("FeatureConfig init from default file failed.",e.getMessage());
        }finally{
            if(is!=null){
                try {
                    is.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Parses entries into components, then indexes them; results are added to the existing maps
     * rather than replacing them.
     */
    public void readProperties(Context ctx, InputStream is) throws IOException {
        Properties temp = new Properties();
        temp.load(is);
        Set<Map.Entry<Object,Object>> set = temp.entrySet();
        for(Map.Entry<Object,Object> entry:set){
            // Keys and values are lowercased, so prefix matching ignores case and stored values
            // are lowercase.
            String k = entry.getKey().toString().toLowerCase();
            String v = entry.getValue().toString().toLowerCase();
            if(k.startsWith(feature_def_req_prefix_appkey)
                    && v.length()>0){
                // With app key "abc", "featuredef.abc.f1.events" becomes "f1.events", giving
                // feature id "f1" and attribute "events"; everything after the first dot, dots
                // included, is the attribute name.
                k = k.substring(feature_def_req_prefix_length);
                int index = k.indexOf(".");
                // index > 0 rejects keys with no dot or an empty feature id; entries with empty
                // values were already skipped above.
                if(index>0){
                    String fid = k.substring(0,index);
                    String fname = k.substring(index+1);

                    if(!defaultComponentMap.containsKey(fid)){
                        defaultComponentMap.put(fid, new FeatureDefaultComponent(fid));
                    }
                    defaultComponentMap.get(fid).addRefAttr(fname,v.toLowerCase());
                }
            }

        }
        // Illegal ids are collected and removed after the loop, because removing from the map
        // while iterating its values would throw ConcurrentModificationException.
        List<String> delFIDS = new ArrayList<String> ();
        for(FeatureDefaultComponent defaultComponent : defaultComponentMap.values()){
            // Every component in the map, including any from an earlier read, receives these
            // device and app values before its legality check.
            defaultComponent.addAttrs(AgentData.DEVICE_UID,CommonUtil.getNation(ctx),CommonUtil.getLanguage()
            ,CommonUtil.getOsVersion(ctx),CommonUtil.getManufacturerName(),AgentData.APP_VERSION
            ,AgentData.FIRST_INSTALL_APP_VERSION);
            if(!defaultComponent.ifLegal()){
                delFIDS.add(defaultComponent.getFeature_id());
                continue;
            }else{
                defaultComponent.verifyValue();
                // Builds the event-to-feature index that getFeaturesOfEvent reads.
                for(String e : defaultComponent.getEvents()){
                    if(!eventsOfFeatures.containsKey(e)){
                        eventsOfFeatures.put(e,new HashSet<String>());
                    }
                    eventsOfFeatures.get(e).add(defaultComponent.getFeature_id());
                }

                if(defaultComponent.wordTrace)
                    wordTraceFeatures.add(defaultComponent.getFeature_id());

                if(AgentConstants.debugMode)
                    CommonUtil.printLog("LOAD LEGAL FeatureDefault",defaultComponent.toString());
            }
        }
        for(String delfid : delFIDS){
            defaultComponentMap.remove(delfid);
        }
    }

    /**
     * Synchronized because a failed expiration check removes the entry; an unknown or already
     * evicted id gives false.
     */
    public synchronized boolean isFeatureOpen(String targetFeatureID) {
        FeatureDefaultComponent featureDefaultComponent = defaultComponentMap.get(targetFeatureID);
        if(featureDefaultComponent!=null){
            boolean isOpen = featureDefaultComponent.ifExpirationLegal();
            if(isOpen){
                return true;
            }else {
                // After eviction, later calls return false at once without rechecking expiration.
                defaultComponentMap.remove(targetFeatureID);
            }
        }
        return false;
    }

    public Set<String> getFeaturesOfEvent(String eventID) {
        // Gives null when no feature is attached to the event, but an empty set when attached
        // features are all closed.
        Set<String> features = eventsOfFeatures.get(eventID);
        Set<String> return_features = null;
        if(features != null){
            return_features = new HashSet<String>();
            FeatureDefaultComponent component = null;
            for(String feature : features){
                if(isFeatureOpen(feature)){
                    component = defaultComponentMap.get(feature);
                    // A null value yields "f1:", value "on" yields "f1:on".
                    return_features.add(component.getValue()==null?
                            feature+":":
                            feature+":"+component.getValue());
                }
            }
        }
        return return_features;
    }

    public Set<String> getAllFeatures(){
        // Returns the map's live key view, so it tracks later evictions and may include expired
        // features not yet checked.
        return defaultComponentMap.keySet();
    }

    public Set<String> getFeaturesOfTrace() {
        Set<String> return_features = null;
        // Unlike getFeaturesOfEvent, an open feature with a null value is added as its bare id,
        // and an all-closed result becomes null.
        if(wordTraceFeatures.size() != 0){
            return_features = new HashSet<String>();
            for(String feature : wordTraceFeatures){
                if(isFeatureOpen(feature)){
                    FeatureDefaultComponent component = defaultComponentMap.get(feature);
                    if(component.getValue()!=null){
                        feature=feature+":"+component.getValue();
                    }
                    return_features.add(feature);
                }
            }
            if(return_features.size()==0)
                return_features = null;
        }
        return return_features;
    }

    public String getFeatureValue(String targetFeatureID) {
        // isFeatureOpen may evict an expired feature here, so later calls for it also return null.
        if(isFeatureOpen(targetFeatureID)){
            FeatureDefaultComponent component = defaultComponentMap.get(targetFeatureID);
            return component.getValue();
        }else{
            return null;
        }
    }
}
