/*
 * Wraps one interstitial chosen by type ("native", "default", else the template ad, including for
 * the initial "") and forwards show and preload to it.
 */
package com.velsavex.ad.applovin;

public class IntersitialAdEntity {
    public int index = -1;
    public boolean is_preload = true;
    public String type = "";
    public NativeIntersititialAd nativeIntersititialAd = null;
    public DefaultIntersititialAd defaultIntersitialAd = null;
    public NativeTemplateInterstitialAd nativeTemplateInterstitialAd = null;

    public IntersitialAdEntity(ApplovinAd applovinAd) {
    }

    // the one ad selected by type
    private InterstitialAdEntityV2 ad() {
        if (type.equals("native")) {
            return nativeIntersititialAd;
        } else if (type.equals("default")) {
            return defaultIntersitialAd;
        }
        return nativeTemplateInterstitialAd;
    }

    public void showAd() {
        ad().showAd();
    }

    public void preLoadAd() {
        // Preloading is skipped entirely when is_preload is false; showAd has no such check.
        if (is_preload) {
            ad().preLoadAd();
        }
    }
}
