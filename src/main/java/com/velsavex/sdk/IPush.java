/*
 * Push plug-in contract: config, init with the login listeners, and the two Application-stage
 * hooks.
 */
package com.velsavex.sdk;

import android.content.Context;

import com.velsavex.configs.PushConfig;

public interface IPush {
    void setConfig(PushConfig config);

    void init(Context context, ILoginListeners loginListeners);

    void doAttachBaseContext(Context context);

    void doApplication(Context context);
}
