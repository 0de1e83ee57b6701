// Control and record hooks of the AppLovin MAX stand-in (not in the real SDK), and the load/display plumbing its ad classes share.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLovinStandIn {
    private static final String TAG = "AppLovinStandIn";

    // ad unit id of every load, in order
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    // ad unit id of every display, in order
    public static final List<String> shown = Collections.synchronizedList(new ArrayList<String>());
    // set when an initializeSdk callback ran
    public static boolean initialized;

    private static final Map<String, Double> revenues = new HashMap<>();
    private static final Map<String, String> networkNames = new HashMap<>();
    private static final Map<String, MaxError> failures = new HashMap<>();
    private static int creativeCount;

    public static void setRevenue(String adUnitId, double revenue) {
        revenues.put(adUnitId, revenue);
    }

    public static void setNetworkName(String adUnitId, String networkName) {
        networkNames.put(adUnitId, networkName);
    }

    public static void setFail(String adUnitId, int code, String message) {
        failures.put(adUnitId, error(code, message));
    }

    public interface Answer {
        void loaded(MaxAd ad);

        void failed(MaxError error);
    }

    // Records the request and answers it on the main looper: the unit's failure if one is set, else a filled ad.
    public static void load(final String adUnitId, MaxAdFormat format, final Answer answer) {
        requests.add(adUnitId);
        final MaxError error = failures.get(adUnitId);
        // Every load fills unless setFail was called for this unit, whereas a MAX load can also
        // fail for lack of fill or network.
        final MaxAd ad = error == null ? new Ad(adUnitId, format) : null;
        Log.d(TAG, "loadAd " + format.getLabel() + " " + adUnitId + " -> " + (ad != null ? ad : "fail " + error.getCode()));
        post(() -> {
            if (ad != null) {
                answer.loaded(ad);
            } else {
                answer.failed(error);
            }
        });
    }

    // Records the display of a loaded ad (placement is null for banners and natives).
    public static void display(MaxAd ad, String placement) {
        ((Ad) ad).placement = placement;
        shown.add(ad.getAdUnitId());
        Log.d(TAG, "display " + ad + " placement=" + placement);
    }

    public static MaxError error(final int code, final String message) {
        return new MaxError() {
            public int getCode() {
                return code;
            }

            public String getMessage() {
                return message;
            }
        };
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final double revenue;
        private final String networkName;
        private final String creativeId;
        private String placement;

        Ad(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
            // Revenue is the setRevenue value or 0, and the network name defaults to "AppLovin";
            // in MAX both come from the network that served the ad.
            this.revenue = revenues.getOrDefault(adUnitId, 0d);
            this.networkName = networkNames.getOrDefault(adUnitId, "AppLovin");
            // Creative ids come from a running counter, such as creative-1 and creative-2.
            this.creativeId = "creative-" + (++creativeCount);
        }

        public double getRevenue() {
            return revenue;
        }

        public String getNetworkName() {
            return networkName;
        }

        public MaxAdFormat getFormat() {
            return format;
        }

        public String getAdUnitId() {
            return adUnitId;
        }

        public String getPlacement() {
            return placement;
        }

        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String toString() {
            return "MaxAd{" + format.getLabel() + " " + adUnitId + " " + networkName + " revenue=" + revenue + " " + creativeId + "}";
        }
    }
}
