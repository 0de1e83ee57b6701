/*
 * Runs a real-name check. The ID number and name are sent as a JSON POST through HttpConnection on
 * a new thread, with a Basic Authorization header built from the statistics app id, and the
 * listener is answered on the main thread.
 */
package com.velsavex.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.velsavex.statistics.utils.HttpConnection;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.HashMap;
import java.util.Map;

public class AdParamUtil {
    private static final String REAL_NAME_URL = "https://apps.statsvc.example/as/realname";

    public interface RequestListener {
        void onSuccess(String response);

        void onFail(int code);
    }

    // Posts the ID number and name to the real-name check off the main thread; answers {code, msg} on the main thread
    public static void realNameAuthRequest(Context context, final String idCard, final String realName, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> body = new HashMap<>();
                body.put("id_card", idCard);
                body.put("name", realName);
                Map<String, String> headers = new HashMap<>();
                // The header is "Basic " plus the app id in URL-safe Base64 without line breaks.
                // YwStatisticsUtils.appId must be set before this call, since getBytes is called
                // on it.
                headers.put("Authorization", "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                // Blocks until the answer arrives, which is why it runs off the main thread. null
                // means a non-200 status or an error.
                final String response = new HttpConnection().post(REAL_NAME_URL, body, headers);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            listener.onSuccess(response);
                        } else {
                            // Every failure, whatever its cause, reaches the listener as code -1.
                            listener.onFail(-1);
                        }
                    }
                });
            }
        }).start();
    }
}
