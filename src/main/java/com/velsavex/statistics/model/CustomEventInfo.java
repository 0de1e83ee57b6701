/*
 * Snapshots one custom or level event with its creation time and turns it into the JSON object
 * that is queued. The type string picks the shape: level events get level_id, status, duration and
 * module, and the others get event_key and event_value. Both shapes add the type's numeric code
 * and time.
 */
package com.velsavex.statistics.model;

import com.velsavex.statistics.config.LevelStatus;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One queued custom or level event, as posted in "datas" to ae/v2/event. */
public class CustomEventInfo {
    private final String type;
    private String name;
    private Object value;
    private int levelNum;
    private LevelStatus levelStatus;
    private long duration;
    private String module;
    /**
     * Set at construction, so the sent time is when the event was made, not when it was posted.
     */
    private final long time = System.currentTimeMillis();

    public CustomEventInfo(String name) {
        this.type = "0";
        this.name = name;
    }

    public CustomEventInfo(String name, String value) {
        this.type = "string";
        this.name = name;
        this.value = value;
    }

    public CustomEventInfo(String name, int value) {
        this.type = "int";
        this.name = name;
        // The int is stored as text, so event_value goes out as a string.
        this.value = Integer.toString(value);
    }

    public CustomEventInfo(String name, Map value) {
        this.type = "json";
        this.name = name;
        this.value = new JSONObject(value);
    }

    public CustomEventInfo(int levelNum, LevelStatus levelStatus, long duration) {
        this(levelNum, levelStatus, duration, null);
    }

    public CustomEventInfo(int levelNum, LevelStatus levelStatus, long duration, String module) {
        this.type = "eventLevel";
        this.levelNum = levelNum;
        this.levelStatus = levelStatus;
        this.duration = duration;
        this.module = module;
    }

    public JSONObject toJsonData() throws JSONException {
        JSONObject json = new JSONObject();
        if (type.equals("eventLevel")) {
            json.put("level_id", levelNum);
            json.put("status", levelStatus.key);
            // Start events carry no duration; success and fail do.
            if (levelStatus != LevelStatus.START) {
                json.put("duration", duration);
            }
            // A null module from the three-argument constructor leaves no module key, because
            // JSONObject.put with a null value removes the key.
            json.put("module", module);
        } else {
            json.put("event_key", name);
            // The name-only constructor leaves value null, so event_value is absent.
            json.put("event_value", value);
        }
        // For example, "string" gives 1 and "eventLevel" gives 6.
        json.put("event_value_type", YwStatisticsUtils.getCodeByValueType(type));
        json.put("time", time);
        return json;
    }
}
