// Stand-in for the MSA OAID SDK: behaves as on a device without OAID support.
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {
    // non-zero: initialisation failed, the device is not supported
    static final int DEVICE_NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        Log.d("MsaStandIn", "InitSdk: OAID not supported on this device");
        listener.OnSupport(false, null);
        return DEVICE_NOT_SUPPORTED;
    }
}
