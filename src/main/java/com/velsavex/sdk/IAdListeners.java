/*
 * Ad result callbacks keyed by type; sendEvent defaults to a debug log and subclasses may override
 * it.
 */
package com.velsavex.sdk;

import com.velsavex.common.LogUtil;

public abstract class IAdListeners {
    public abstract void doFail(String type, String err);

    public abstract void doComplete(String type);

    public void sendEvent(String name, String msg) {
        LogUtil.debug("IAdListeners", "sendEvent " + name + ": " + msg);
    }
}
