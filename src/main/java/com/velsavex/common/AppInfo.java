/*
 * Plain holder of an app's version and name strings.
 */
package com.velsavex.common;

public class AppInfo {
    public String version;
    public String name;
}
