// Stand-in for AppLovin MAX's MaxNativeAdLoader: fills a native ad view; the impression (revenue) follows the load.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Activity activity;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    /**
     * Only logged in this stub; MAX passes custom data on with the ad.
     */
    public void setCustomData(String customData) {
        Log.d("AppLovinStandIn", "native " + adUnitId + " customData=" + customData);
    }

    public void setNativeAdListener(MaxNativeAdListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        loadAd(new MaxNativeAdView(activity));
    }

    public void loadAd(final MaxNativeAdView view) {
        AppLovinStandIn.load(adUnitId, MaxAdFormat.NATIVE, new AppLovinStandIn.Answer() {
            public void loaded(final MaxAd ad) {
                view.render(ad);
                nativeAdListener.onNativeAdLoaded(view, ad);
                AppLovinStandIn.post(() -> {
                    AppLovinStandIn.display(ad, null);
                    if (revenueListener != null) {
                        revenueListener.onAdRevenuePaid(ad);
                    }
                });
            }

            public void failed(MaxError error) {
                nativeAdListener.onNativeAdLoadFailed(adUnitId, error);
            }
        });
    }

    /**
     * This stub holds and frees nothing, while MAX releases the native ad's resources here.
     */
    public void destroy(MaxAd ad) {
        // nothing is held for a stand-in ad
    }
}
