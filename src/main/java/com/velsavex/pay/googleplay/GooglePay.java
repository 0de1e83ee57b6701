/*
 * IPay implementation whose only active method is purchaseIntentReq: it reads pid and pay_type
 * from the request JSON and starts a BillingClient purchase. The result callback reports success,
 * as a JSON of pid, pay_type and order_id, or failure, as the billing message, to the
 * IPayListeners passed to init. For remove_ad purchases the same outcome also goes to the client
 * remove-ad callback. init must run before any purchase, since every outcome uses payListeners;
 * setConfig and the lifecycle hooks do nothing.
 */
package com.velsavex.pay.googleplay;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.android.billingclient.api.BillingClient;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.PayConfig;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IPay;
import com.velsavex.sdk.IPayListeners;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay implements IPay {

    private Context _app = null;
    private IPayListeners payListeners = null;

    @Override
    public void setConfig(PayConfig config) {
    }

    @Override
    public void init(Context app, IPayListeners listeners) {
        _app = app;
        payListeners = listeners;
    }

    @Override
    public void purchaseIntentReq(String json) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "GooglePay purchaseIntentReq:" + json);
        final String pid;
        final String payType;
        try {
            JSONObject info = new JSONObject(json);
            // optString yields "" for a missing key, so only unparseable JSON fails here; an empty
            // pid still reaches BillingClient.
            pid = info.optString("pid");
            payType = info.optString("pay_type");
        } catch (JSONException e) {
            // Parse failures reach only payListeners, never the remove-ad callback.
            payListeners.doFail("invalid purchase info");
            return;
        }
        BillingClient.purchase(pid, new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(int responseCode, String message, String orderId) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "GooglePay result pid=" + pid + " code=" + responseCode + " msg=" + message);
                // only the client's remove-ads purchase drives the remove-ads dialogs
                JNIHelper.RemoveAdCallback removeAdCallback = "remove_ad".equals(payType) ? JNIHelper.clientRemoveAdCallback : null;
                // Any code other than OK is treated as failure.
                if (responseCode == BillingClient.OK) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("pid", pid);
                        result.put("pay_type", payType);
                        result.put("order_id", orderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    payListeners.doComplete(result.toString());
                    // Receives the same JSON string, after payListeners.
                    if (removeAdCallback != null) removeAdCallback.onSuccess(result.toString());
                } else {
                    payListeners.doFail(message);
                    if (removeAdCallback != null) removeAdCallback.onFail(message);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void doAttachBaseContext(Context context) {
    }

    @Override
    public void doApplication(Context context) {
    }

    @Override
    public void doOnConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void doOnTrimMemory() {
    }

    @Override
    public void doOnLowMemory() {
    }

    @Override
    public void doOnTerminate() {
    }
}
