/*
 * Builds the text keys that tell queued events apart: "coins" with 5 gives coins#5, and the String
 * "5" gives the same key. Ad keys start with ad#type#status, and level keys start with
 * level#number#status.
 */
package com.velsavex.statistics.model;

import com.velsavex.statistics.config.AdStatus;
import com.velsavex.statistics.config.AdType;
import com.velsavex.statistics.config.LevelStatus;

import java.util.Map;

/** De-duplication keys of the request queue. */
public class EventKey {
    public static String getEventKey(String name) {
        return name;
    }

    public static String getEventKey(String name, String value) {
        return name + "#" + value;
    }

    public static String getEventKey(String name, int value) {
        return name + "#" + value;
    }

    public static String getEventKey(String name, Map value) {
        return name + "#" + value;
    }

    public static String getEventKey(AdType adType, AdStatus adStatus) {
        return "ad#" + adType.key + "#" + adStatus.key;
    }

    public static String getEventKey(AdType adType, AdStatus adStatus, AdEventParameter parameter) {
        // Appends the parameter's map text, so ads that differ only in id, code, msg or tag get
        // different keys.
        return getEventKey(adType, adStatus) + "#" + parameter;
    }

    public static String getEventKey(int levelNum, LevelStatus levelStatus) {
        return "level#" + levelNum + "#" + levelStatus.key;
    }

    public static String getEventKey(int levelNum, LevelStatus levelStatus, long duration) {
        // Duration joins the key, so the same level with different durations gives separate keys.
        return getEventKey(levelNum, levelStatus) + "#" + duration;
    }
}
