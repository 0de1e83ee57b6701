/*
 * Config entry pairing a pay plug-in's name with its path.
 */
package com.velsavex.configs;

public class PayConfig {
    public String name;
    public String path;
}
