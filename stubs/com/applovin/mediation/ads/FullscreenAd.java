// Shared part of the AppLovin MAX stand-in's interstitial and rewarded ads (not in the real SDK): load, ready state, show sequence.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

abstract class FullscreenAd {
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        AppLovinStandIn.load(adUnitId, format, new AppLovinStandIn.Answer() {
            public void loaded(MaxAd ad) {
                loadedAd = ad;
                listener.onAdLoaded(ad);
            }

            public void failed(MaxError error) {
                listener.onAdLoadFailed(adUnitId, error);
            }
        });
    }

    /**
     * customData is ignored here, while MAX passes it on; onAdHidden follows the display in the
     * same main-looper task, whereas MAX waits for the user to close the ad.
     */
    public void showAd(final String placement, String customData) {
        final MaxAd ad = loadedAd;
        loadedAd = null;
        if (ad == null) {
            AppLovinStandIn.post(() -> listener.onAdDisplayFailed(null, AppLovinStandIn.error(-1, "ad not ready: " + adUnitId)));
            return;
        }
        AppLovinStandIn.post(() -> {
            AppLovinStandIn.display(ad, placement);
            listener.onAdDisplayed(ad);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(ad);
            }
            played(ad);
            listener.onAdHidden(ad);
        });
    }

    // what happens between display and close; the rewarded ad plays its video and rewards here
    void played(MaxAd ad) {
    }
}
