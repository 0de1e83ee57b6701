/*
 * Config entry for a share plug-in: numeric id, name and path.
 */
package com.velsavex.configs;

public class ShareConfig {
    public int id;
    public String name;
    public String path;
}
