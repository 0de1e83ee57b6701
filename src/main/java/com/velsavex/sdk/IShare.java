/*
 * Share plug-in contract: init with login and share listeners, plus Application-stage hooks.
 */
package com.velsavex.sdk;

import android.content.Context;

public interface IShare {
    void init(Context context, ILoginListeners loginListeners, IShareListeners shareListeners);

    void doAttachBaseContext(Context context);

    void doApplication(Context context);
}
