/*
 * Adds device, OS, locale and screen fields to a request's parameter map. All fields except
 * device_id are read fresh on each call, so a locale change shows in the next request.
 */
package com.velsavex.statistics.params;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.velsavex.statistics.params.base.ParamProvider;
import com.velsavex.statistics.store.SharedPrefsStore;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/** Device fields; "device_id" is the ANDROID_ID, or a random id kept in the store when there is none. */
public class AndroidBasicParams implements ParamProvider {
    private final Context context;

    public AndroidBasicParams(Context context) {
        this.context = context;
    }

    @Override
    public void apply(Map<String, Object> params) {
        params.put("device_id", deviceId(context));
        params.put("os", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        // api_level is sent as a number and os_version as text.
        params.put("api_level", Build.VERSION.SDK_INT);
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("language", Locale.getDefault().getLanguage());
        params.put("country", Locale.getDefault().getCountry());
        params.put("timezone", TimeZone.getDefault().getID());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put("screen_width", metrics.widthPixels);
        params.put("screen_height", metrics.heightPixels);
    }

    /**
     * Synchronized on the class, so two threads without an ANDROID_ID cannot each create and store
     * a different random id.
     */
    private static synchronized String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the stored id.
        if (!YwStatisticsUtils.isNullOrEmpty(id)) {
            return id;
        }
        // Opens the same "yw_statistics" preferences file that SharedPrefsStore uses.
        SharedPrefsStore store = new SharedPrefsStore(context);
        id = store.getString("yzDeviceId", null);
        // The random id is created once and then reused on later launches for as long as the app's
        // data remains.
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.putString("yzDeviceId", id);
        }
        return id;
    }
}
