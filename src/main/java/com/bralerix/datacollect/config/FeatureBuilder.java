/*
 * Queries whether a feature is open, its value, per-event feature ids, and all ids.
 */
package com.bralerix.datacollect.config;

import java.util.Set;

/**用于在应用中获取指定特征和其数值
 *
 */
public interface FeatureBuilder {

    boolean isFeatureOpen(String targetFeature);
    Set<String> getFeaturesOfEvent(String oid);
    String getFeatureValue(String targetFeature);
    Set<String> getAllFeatures();
}
