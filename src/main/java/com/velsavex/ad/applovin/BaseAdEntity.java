/*
 * Contract of the ad wrappers: initAd binds owner, unit id, index and container; the rest load,
 * preload, show (optionally sized) and hide.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.widget.RelativeLayout;

public interface BaseAdEntity {
    void initAd(ApplovinAd applovinAd, Activity mActivity, String adId, int index, RelativeLayout rootContainer);

    void loadAd();

    void preLoadAd();

    void showAd();

    void hideAd();

    void showAd(int width, int height);
}
