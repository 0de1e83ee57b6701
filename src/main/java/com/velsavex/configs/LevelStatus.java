/*
 * The three outcomes a level event reports: started, succeeded, failed.
 */
package com.velsavex.configs;

public enum LevelStatus {
    START, SUCCESS, FAIL
}
