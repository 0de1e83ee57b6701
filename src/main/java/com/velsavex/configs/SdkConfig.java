/*
 * Gson fills the fields by matching JSON key names; each list holds the pay, push, statistics or
 * share plug-in entries.
 */
package com.velsavex.configs;

import java.util.List;

// Gson model of the merged Configs.json
public class SdkConfig {
    public String adName;
    public String channel;
    public String engineType;
    public String yw_app_id;
    public String version;
    public String ad_class_path;
    public List<PayConfig> payConfig;
    public List<PushConfig> pushConfig;
    public List<StatisticsConfig> statisticsConfig;
    public List<ShareConfig> shareConfig;
}
