// Stand-in for AppLovin MAX's banner view MaxAdView: a loaded banner is displayed at once (no auto refresh).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setCustomData(String customData) {
        Log.d("AppLovinStandIn", "banner " + adUnitId + " customData=" + customData);
    }

    /**
     * Only logged in this stub; MAX applies custom data and extra parameters to the banner.
     */
    public void setExtraParameter(String key, String value) {
        Log.d("AppLovinStandIn", "banner " + adUnitId + " " + key + "=" + value);
    }

    public void stopAutoRefresh() {
        Log.d("AppLovinStandIn", "banner " + adUnitId + " stopAutoRefresh (the stand-in never refreshes)");
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Loads only once, unlike MAX banners, which refresh by themselves; display and revenue follow
     * each load at once.
     */
    public void loadAd() {
        AppLovinStandIn.load(adUnitId, MaxAdFormat.BANNER, new AppLovinStandIn.Answer() {
            public void loaded(final MaxAd ad) {
                listener.onAdLoaded(ad);
                AppLovinStandIn.post(() -> {
                    AppLovinStandIn.display(ad, null);
                    listener.onAdDisplayed(ad);
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                });
            }

            public void failed(MaxError error) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }
}
