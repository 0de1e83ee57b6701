/*
 * Holds an ad call's id, result code, message and tag; info() builds the ad_info map, toMap adds
 * ad_id, and null strings are sent as empty.
 */
package com.velsavex.statistics.model;

import java.util.HashMap;
import java.util.Map;

public class AdEventParameter {
    private String adId;
    /**
     * Stays 0 when only the id constructor is used.
     */
    private int code;
    private String msg;
    private String tag;

    public AdEventParameter(String adId) {
        this.adId = adId;
    }

    public AdEventParameter(String adId, int code, String msg, String tag) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
        this.tag = tag;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAdId() {
        return adId;
    }

    /** The "ad_info" part: code, msg, tag. */
    Map<String, Object> info() {
        // Returns a new HashMap on each call, so callers may add to it, as toMap does.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("msg", msg == null ? "" : msg);
        map.put("tag", tag == null ? "" : tag);
        return map;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = info();
        map.put("ad_id", adId == null ? "" : adId);
        return map;
    }

    @Override
    public String toString() {
        // The map's text, which EventKey appends to ad keys.
        return toMap().toString();
    }
}
