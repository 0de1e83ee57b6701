/*
 * Level outcomes; each key is sent as the level event's "status".
 */
package com.velsavex.statistics.config;

public enum LevelStatus {
    START(1), SUCCESS(2), FAIL(3);

    public final int key;

    LevelStatus(int key) {
        this.key = key;
    }
}
