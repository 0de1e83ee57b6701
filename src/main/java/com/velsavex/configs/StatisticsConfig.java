package com.velsavex.configs;

public class StatisticsConfig {
    public String name;
    public String path;
    // the plug-in's key (Tenjin API key)
    public String id;
}
