/*
 * Ad lifecycle stages; each key is sent as "ad_status" and forms part of ad event keys.
 */
package com.velsavex.statistics.config;

public enum AdStatus {
    AD_ID_REQUEST(1), AD_ID_REQUEST_SUCCESS(2), AD_ID_REQUEST_FAIL(3),
    REQUEST(4), REQUEST_SUCCESS(5), REQUEST_FAIL(6),
    SHOW_SUCCESS(7), SHOW_FAIL(8), CLICK(9), REWARD_SUCCESS(10), REWARD_FAIL(11);

    public final int key;

    AdStatus(int key) {
        this.key = key;
    }
}
