/*
 * Config entry pairing a push plug-in's name with its path.
 */
package com.velsavex.configs;

public class PushConfig {
    public String name;
    public String path;
}
