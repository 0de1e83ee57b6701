/*
 * Single callback that hands over a name and a phone string.
 */
package com.velsavex.sdk;

public interface RealNameAuthListenersInfterface {
    void doPost(String name, String phone);
}
