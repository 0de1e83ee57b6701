/*
 * Read-only ad event details: unit id, result code and message, each left at its default (null, 0,
 * null) when a constructor omits it; tag is always "".
 */
package com.velsavex.configs;

public class AdEventParameter {
    private String adId;
    private int code;
    private String msg;
    private String tag = "";

    public AdEventParameter(String adId) {
        this.adId = adId;
    }

    public AdEventParameter(String adId, int code, String msg) {
        this.adId = adId;
        this.code = code;
        this.msg = msg;
    }

    public AdEventParameter(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getAdId() {
        return adId;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }
}
