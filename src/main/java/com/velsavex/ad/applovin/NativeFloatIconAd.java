/*
 * Loads a MAX native ad into iconContainer: showAd turns the placement JSON into layout params and
 * starts a load, and onNativeAdLoaded swaps the new ad view in. initAd must run first, because it
 * creates the loader every later call uses. A failed load asks applovinAd for the float icon at
 * the next index, so ad units are tried in turn. Each stage is reported both as a JNIHelper event
 * and a GameAnalytics design event, and paid revenue goes to
 * NativeTemplateBannerAd.reportAdRevenue.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;

import org.json.JSONObject;

// MAX native ad shown as a 50dp floating icon, placed from the game's json like the remove-ad icon
public class NativeFloatIconAd extends MaxNativeAdListener implements MaxAdRevenueListener {
    private ApplovinAd applovinAd = null;
    private Activity mActivity;
    private String id = "";
    private int _index = -1;
    private RelativeLayout iconContainer;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    private RelativeLayout.LayoutParams iconParams;

    public void initAd(ApplovinAd applovinAd, Activity mActivity, String id, int index, RelativeLayout iconContainer) {
        this.applovinAd = applovinAd;
        this.mActivity = mActivity;
        this.id = id;
        this._index = index;
        this.iconContainer = iconContainer;
        nativeAdLoader = new MaxNativeAdLoader(id, mActivity);
        // The SdkConfig channel is attached as custom data to every request from this loader.
        nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);
        nativeAdLoader.setRevenueListener(this);
        nativeAdLoader.setNativeAdListener(this);
    }

    public void showAd(String params) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeFloatIconAd showAd #id=" + id + " #index=" + _index + " #params=" + params);
        try {
            // game window coordinates scaled to the screen
            iconParams = DensityUtil.gameWindowParams(mActivity, new JSONObject(params));
        } catch (Exception e) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeFloatIconAd showAd params error:" + e.getMessage());
            // Bad placement JSON stops here, before any request or request event is sent.
            return;
        }
        JNIHelper.eventWithName("原生ICON发起请求");
        GameAnalytics.addDesignEvent("native_icon_request");
        nativeAdLoader.loadAd();
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeFloatIconAd onNativeAdLoaded #id=" + id + " #index=" + _index);
        JNIHelper.eventWithName("原生ICON请求成功");
        GameAnalytics.addDesignEvent("native_icon_request_success");
        if (nativeAd != null) {
            // The previous ad is released before the new one replaces it, so only one loaded ad is
            // held at a time.
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAd = ad;
        // Clearing first leaves exactly one icon view in the container across repeated loads.
        iconContainer.removeAllViews();
        iconContainer.addView(nativeAdView, iconParams);
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeFloatIconAd onNativeAdLoadFailed #id=" + id + " #index=" + _index + " #code=" + error.getCode() + " #msg=" + error.getMessage());
        JNIHelper.eventWithName("原生ICON请求失败");
        GameAnalytics.addDesignEvent("native_icon_request_error");
        // For example, a failure at index 0 asks for index 1.
        applovinAd.showNativeFloatIcon(_index + 1);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeFloatIconAd onNativeAdClicked #id=" + id + " #index=" + _index);
        JNIHelper.eventWithName("原生ICON点击");
        GameAnalytics.addDesignEvent("native_icon_click_success");
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        JNIHelper.eventWithName("原生ICON展示成功");
        GameAnalytics.addDesignEvent("native_icon_show_success");
        // Revenue is tagged "native_icon" to tell it apart from other formats.
        NativeTemplateBannerAd.reportAdRevenue(applovinAd, mActivity, ad, "native_icon");
    }
}
