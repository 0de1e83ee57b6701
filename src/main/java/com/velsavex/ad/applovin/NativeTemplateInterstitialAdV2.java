/*
 * Loads a MAX native ad rendered by the SDK's template and shows it as a centered interstitial
 * with an X button, inside a container added to the root given to initAd. Loading and showing are
 * separate steps. A load, started by preLoadAd or showAd, ends in onNativeAdLoaded, which keeps
 * the ad and its view and reports success through ApplovinAd.interstitialLoadSuccess. showAdView
 * then places the kept view. adIsLoaded links the two steps: it is set on load and cleared on
 * show, which lets showAd reuse a preloaded ad instead of sending a new request. hideAd, called
 * from the close button or after a click, empties the container, destroys the ad and asks
 * ApplovinAd to preload again.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

// MAX native interstitial rendered by the SDK's own template, shown with a close button
public class NativeTemplateInterstitialAdV2 extends InterstitialAdEntityV2 {
    private ApplovinAd applovinAd = null;
    private Activity mActivity;
    private String id = "";
    private int _index = -1;
    /**
     * Created in initAd and added to the caller's root once. showAdView sizes and fills it, and
     * hideAd empties it.
     */
    private RelativeLayout intersitialAdContainer;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Template view from the latest successful load; showAdView adds it to the container.
     */
    private MaxNativeAdView nativeAdDataView;
    private MaxAd nativeAd;
    /**
     * True from a successful load until showAdView uses the ad. A failed load does not change it.
     */
    private boolean adIsLoaded = false;
    /**
     * Only changes the label of the load log line.
     */
    private boolean isPreLoad = false;
    /**
     * When true, a click on the ad closes it. showAdView may replace the value from the local
     * config key "interstitial_click_close".
     */
    private boolean ad_click_closeAd = true;

    @Override
    public void initAd(ApplovinAd applovinAd, Activity activity, String id, int index, RelativeLayout rootContainer) {
        this.applovinAd = applovinAd;
        this.mActivity = activity;
        this.id = id;
        this._index = index;
        intersitialAdContainer = new RelativeLayout(activity);
        rootContainer.addView(intersitialAdContainer);

        nativeAdLoader = new MaxNativeAdLoader(id, activity);
        nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);
        // The revenue callback serves as the show signal. Show events are sent here, then the
        // shared reporter in NativeTemplateBannerAd runs.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(id));
                JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_show_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_show_success);
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_all);
                GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "max", id);
                NativeTemplateBannerAd.reportAdRevenue(applovinAd, mActivity, ad, "native_template_interstitial");
            }
        });
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Destroys the earlier ad so a reload does not leave it alive.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // loadedMaxAd, which is not declared in this class, gets the same ad as nativeAd.
                loadedMaxAd = ad;
                nativeAd = ad;
                nativeAdDataView = nativeAdView;
                adIsLoaded = true;
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd " + (isPreLoad ? "PreLoaded" : "onNativeAdLoaded") + " id=" + id + " index=" + _index);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(id));
                GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Interstitial, "max", id);
                Bundle bundle = new Bundle();
                bundle.putString("value", "0105-原生模版插屏请求成功");
                applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request_success, bundle);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_request_success_all);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_success);
                // Called for preloads as well as for direct loads.
                applovinAd.interstitialLoadSuccess(NativeTemplateInterstitialAdV2.this);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd onNativeAdLoadFailed #id=" + id + " #index=" + _index + " #code=" + error.getCode() + " #msg=" + error.getMessage());
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id, error.getCode(), error.getMessage()));
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial, "max", id);
                Bundle bundle = new Bundle();
                bundle.putString("value", "0105-原生模版插屏请求失败  #code=" + error.getCode() + " #msg=" + error.getMessage());
                applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request_error, bundle);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_error);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd onNativeAdClicked #id=" + id + " #index=" + _index);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(id));
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_click_success);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_click_success);
                GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Interstitial, "max", id);
                // With the default true, the first click on the ad also runs hideAd, which
                // destroys the ad and starts the next preload.
                if (ad_click_closeAd) {
                    hideAd();
                }
            }
        });
    }

    @Override
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd preLoadAd #id=" + id + " #index=" + _index + " #adIsLoaded=" + adIsLoaded);
        // Once an ad is ready, further preloads send nothing until showAdView uses that ad. While
        // a request is still in flight, adIsLoaded is false, so another request can go out.
        if (adIsLoaded) {
            return;
        }
        isPreLoad = true;
        loadAd();
    }

    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd loadAd #id=" + id + " #index=" + _index);
        JNIHelper.eventWithName(AdEventConfig.native_intersititial_request);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(id));
        GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Interstitial, "max", id);
        Bundle bundle = new Bundle();
        bundle.putString("value", "原生模版开始加载");
        applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request, bundle);
        // The result arrives in the listener set up in initAd.
        nativeAdLoader.loadAd();
    }

    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd showAd #id=" + id + " #index=" + _index + " #adIsLoaded=" + adIsLoaded);
        GameAnalytics.addDesignEvent("native_template_interstitial_call");
        JNIHelper.eventWithName("原生模版插屏被调用了");
        // Uses the preloaded ad by reporting the load success again instead of sending a request;
        // this takes the same path as a fresh load.
        if (adIsLoaded) {
            // a preloaded ad is ready, show it directly
            applovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName("原生模版插屏展示预加载的广告");
            GameAnalytics.addDesignEvent("native_template_interstitial_exit_cache");
            return;
        }
        // Cleared so the coming onNativeAdLoaded logs this as a direct load.
        isPreLoad = false;
        loadAd();
    }

    @Override
    public void showAdView() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd showAdView #id=" + id + " #index=" + _index);
        // Read on every show, so a config change takes effect at the next show. Without the key,
        // the earlier value (true at first) stays.
        if (JNIHelper.isLocalConfigKey("interstitial_click_close")) {
            ad_click_closeAd = JNIHelper.getLocalConfigBool("interstitial_click_close");
        }
        // Marks the ad as used, so the next showAd or preLoadAd sends a new request.
        adIsLoaded = false;
        applovinAd.intersitialAdIsShow = true;

        // Size in dp depends on orientation: 350x320 in landscape, 340x380 otherwise. At a density
        // of 2.0, landscape gives 700x640 px, centered in the root.
        boolean landscape = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, landscape ? 350 : 340),
                DensityUtil.dip2px(mActivity, landscape ? 320 : 380));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersitialAdContainer.setLayoutParams(params);
        // Removes the view and close button left from an earlier show before adding new ones.
        intersitialAdContainer.removeAllViews();
        intersitialAdContainer.addView(nativeAdDataView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the ad view, so it draws above it: a 36dp square in the top-right corner.
        Button closeBtn = new Button(mActivity);
        closeBtn.setText("X");
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, 36), DensityUtil.dip2px(mActivity, 36));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd();
            }
        });
        intersitialAdContainer.addView(closeBtn, closeParams);
    }

    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeTemplateInterstitialAd hideAd #id=" + id + " #index=" + _index);
        // Cleared before the view is removed, so ApplovinAd no longer counts an interstitial as
        // showing.
        applovinAd.intersitialAdIsShow = false;
        intersitialAdContainer.removeAllViews();
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        // Starts the next preload right after closing, so a later showAd can find an ad ready.
        applovinAd.preLoadIntersitialAdByConfigsV2();
    }
}
