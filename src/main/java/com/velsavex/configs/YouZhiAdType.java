package com.velsavex.configs;

// key: 1-based position of the matching com.velsavex.statistics.config.AdType constant
public enum YouZhiAdType {
    BANNER(1), INTERSTITIAL(2), REWARD_VIDEO(3), NATIVE_BANNER(4), NATIVE_INTERSTITIAL(5);

    public final int key;

    YouZhiAdType(int key) {
        this.key = key;
    }
}
