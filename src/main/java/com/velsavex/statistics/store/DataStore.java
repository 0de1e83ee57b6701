/*
 * Key-value storage of ints and strings, with defaults given by the caller.
 */
package com.velsavex.statistics.store;

public interface DataStore {
    int getInt(String key, int defValue);

    void putInt(String key, int value);

    String getString(String key, String defValue);

    void putString(String key, String value);
}
