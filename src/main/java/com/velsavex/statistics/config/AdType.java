/*
 * Ad formats; each key is sent as "ad_type" and forms part of event keys.
 */
package com.velsavex.statistics.config;

public enum AdType {
    BANNER(1), INTERSTITIAL(2), REWARD_VIDEO(3), NATIVE_BANNER(4), NATIVE_INTERSTITIAL(5);

    public final int key;

    AdType(int key) {
        this.key = key;
    }
}
