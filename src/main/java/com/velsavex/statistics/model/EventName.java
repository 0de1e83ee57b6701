/*
 * Each queue entry records which overload created it: the constructor sets a type string, one of
 * those YwStatisticsUtils codes, and fills only that shape's fields, leaving the rest null or 0.
 * Readers must check getType before choosing a getter; for example, getValue is null for an int
 * entry and getIntValue is 0 for a string entry.
 */
package com.velsavex.statistics.model;

import com.velsavex.statistics.config.AdStatus;
import com.velsavex.statistics.config.AdType;
import com.velsavex.statistics.config.LevelStatus;

import java.util.Map;

/** One entry of the request queue. */
public class EventName {
    private final String type;
    private String name;
    private String value;
    private int intValue;
    /**
     * Held by reference, so later changes the caller makes to the map show here.
     */
    private Map objValue;
    private AdType adType;
    private AdStatus adStatus;
    private AdEventParameter adEventParameter;
    private int levelNum;
    private LevelStatus levelStatus;

    public EventName(String name) {
        // "0" marks a name-only event.
        this.type = "0";
        this.name = name;
    }

    public EventName(String name, String value) {
        this.type = "string";
        this.name = name;
        this.value = value;
    }

    public EventName(String name, int value) {
        this.type = "int";
        this.name = name;
        this.intValue = value;
    }

    public EventName(String name, Map value) {
        this.type = "json";
        this.name = name;
        this.objValue = value;
    }

    public EventName(AdType adType, AdStatus adStatus) {
        this.type = "eventAd";
        this.adType = adType;
        this.adStatus = adStatus;
    }

    /**
     * The type differs from the two-argument ad entry, so getType shows whether a parameter is
     * present.
     */
    public EventName(AdType adType, AdStatus adStatus, AdEventParameter parameter) {
        this.type = "eventAdWithObjValue";
        this.adType = adType;
        this.adStatus = adStatus;
        this.adEventParameter = parameter;
    }

    public EventName(int levelNum, LevelStatus levelStatus) {
        this.type = "eventLevel";
        this.levelNum = levelNum;
        this.levelStatus = levelStatus;
    }

    /**
     * Duration is not kept, so the entry matches one made by the two-argument constructor.
     */
    public EventName(int levelNum, LevelStatus levelStatus, long duration) {
        this(levelNum, levelStatus);
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getIntValue() {
        return intValue;
    }

    public Map getObjValue() {
        return objValue;
    }

    public AdType getAdType() {
        return adType;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    public AdEventParameter getAdEventParameter() {
        return adEventParameter;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public LevelStatus getLevelStatus() {
        return levelStatus;
    }
}
