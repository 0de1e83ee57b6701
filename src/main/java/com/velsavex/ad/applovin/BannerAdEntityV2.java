/*
 * Abstract base for banner ad entities. It holds the unit id, a preload flag, the last loaded
 * MaxAd and an eCPM multiplier that defaults to 1.0. Subclasses implement the init, load, preload,
 * show and hide steps.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;

public abstract class BannerAdEntityV2 {

    public BannerAdEntityV2(){}
    public String adId = "";
    public boolean openPreload = false;
    public MaxAd loadedMaxAd = null;
    public double ecpm_discount = 1.0;
    public abstract void initAd(ApplovinAd applovinAd,
                                Activity mActivity, String adId, int index,
                                RelativeLayout rootContainer);
    public abstract void loadAd();
    public abstract void preLoadAd();
    public abstract void showAdView();
    public abstract void showAd();
    public abstract void hideAd();
}
