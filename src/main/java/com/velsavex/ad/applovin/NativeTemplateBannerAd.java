/*
 * Loads a MAX native ad whose view the SDK builds from its own template, and shows it as a banner
 * inside the root banner container passed to initAd. initAd must run first, because it builds the
 * loader, the inner container and the listener links that every other method uses. showAd only
 * starts a request. onNativeAdLoaded does the placing, using ApplovinAd's current banner size,
 * alignment and margins. A failed load hands control back to ApplovinAd with the next index.
 * onAdRevenuePaid counts the impression and passes it to reportAdRevenue, which the native
 * template interstitial also calls.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// MAX native banner rendered by the SDK's own template
public class NativeTemplateBannerAd extends MaxNativeAdListener implements BaseAdEntity, MaxAdRevenueListener {
    private ApplovinAd applovinAd = null;
    private Activity mActivity;
    private String id = "";
    /**
     * Index given by initAd; a failed load asks ApplovinAd to try this index plus one.
     */
    private int _index = -1;
    /**
     * Owned by the caller. hideAd and each shown load remove all of its children, not only the
     * view this class added.
     */
    private RelativeLayout rootBannerContainer;
    /**
     * Inner holder, created once in initAd. Each shown load empties it, puts the new template view
     * in it and re-adds it to the root with bannerParams.
     */
    private RelativeLayout bannerContainer;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad held right now. It is destroyed through the loader when a newer load replaces it or
     * when hideAd runs, and it is null after hideAd.
     */
    private MaxAd nativeAd;

    @Override
    public void initAd(ApplovinAd applovinAd, Activity mActivity, String id, int index, RelativeLayout rootBannerContainer) {
        JNIHelper.eventWithName("初始化原生模版Banner广告对象,index-" + index);
        GameAnalytics.addDesignEvent("init_native_template_banner");
        this.applovinAd = applovinAd;
        this.mActivity = mActivity;
        this.id = id;
        this._index = index;
        this.rootBannerContainer = rootBannerContainer;
        this.bannerContainer = new RelativeLayout(mActivity);
        nativeAdLoader = new MaxNativeAdLoader(id, mActivity);
        nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);
        nativeAdLoader.setRevenueListener(this);
        nativeAdLoader.setNativeAdListener(this);
    }

    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd loadAd #id=" + id + " #index=" + _index);
        // The result arrives later, in onNativeAdLoaded or in onNativeAdLoadFailed.
        nativeAdLoader.loadAd();
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.native_banner_request);
        GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request);
    }

    @Override
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd preLoadAd #id=" + id + " #index=" + _index);
    }

    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd showAd #id=" + id + " #index=" + _index + " #Align=" + applovinAd._cur_banner_algin);
        JNIHelper.eventWithName("进入展示原生模版Banner");
        GameAnalytics.addDesignEvent("native_template_banner_call");
        // No held ad is checked first, so every call sends a new request, and the banner appears
        // only once that request loads.
        loadAd();
    }

    @Override
    public void showAd(int width, int height) {
        // The requested width and height are ignored; the size always comes from ApplovinAd's
        // current banner fields through bannerParams.
        showAd();
    }

    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd hideAd #id=" + id + " #index=" + _index);
        // Clears the shared root, so any other view placed in it is removed as well.
        if (rootBannerContainer.getChildCount() > 0) {
            rootBannerContainer.removeAllViews();
        }
        if (nativeAd != null) {
            // Releases the ad through the loader that created it. Setting the field to null stops
            // a later load from destroying the same ad a second time.
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        applovinAd.bannerIsShow = false;
    }

    // size and place from ApplovinAd's current banner fields
    private RelativeLayout.LayoutParams bannerParams() {
        // Width and height are dp values turned into pixels. Negative values such as MATCH_PARENT
        // pass through dip2px unchanged.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, applovinAd._cur_banner_width),
                DensityUtil.dip2px(mActivity, applovinAd._cur_banner_height));
        String align = applovinAd._cur_banner_algin;
        // Any alignment not starting with "top" sits at the bottom. For example, "top_right" gives
        // top plus right, and "bottom" matches neither ending, so it gives bottom plus center.
        params.addRule(align.startsWith("top") ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(align.endsWith("left") ? RelativeLayout.ALIGN_PARENT_LEFT
                : align.endsWith("right") ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        // Each margin is given in dp and converted to pixels the same way as the size.
        params.setMargins(DensityUtil.dip2px(mActivity, applovinAd._cur_banner_marginLeft),
                DensityUtil.dip2px(mActivity, applovinAd._cur_banner_marginTop),
                DensityUtil.dip2px(mActivity, applovinAd._cur_banner_marginRight),
                DensityUtil.dip2px(mActivity, applovinAd._cur_banner_marginBottom));
        return params;
    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd onNativeAdLoaded #id=" + id + " #index=" + _index);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.native_banner_request_success);
        GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request_success);

        // Destroys the earlier ad before keeping the new one, so a reload does not leave the old
        // ad alive.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        nativeAd = ad;
        // While ApplovinAd has the banner hidden, the new ad is kept but not shown, and
        // bannerIsShow is left as it was. The kept ad is released by the next load or by hideAd.
        if (applovinAd.bannerIsHide) return;

        // Makes the root visible and clears it first. The template view then fills the inner
        // container, and the inner container is sized and placed by bannerParams.
        rootBannerContainer.setVisibility(View.VISIBLE);
        rootBannerContainer.removeAllViews();
        bannerContainer.removeAllViews();
        bannerContainer.addView(nativeAdView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootBannerContainer.addView(bannerContainer, bannerParams());
        applovinAd.bannerIsShow = true;
    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd onNativeAdLoadFailed #id=" + id + " #index=" + _index + " #code=" + error.getCode() + " #msg=" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id, error.getCode(), error.getMessage()));
        JNIHelper.eventWithName(AdEventConfig.native_banner_request_error);
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request_error);
        // Falls through to the next configured banner: if index 2 fails, ApplovinAd is asked to
        // show entry 3. What happens past the last entry is decided there.
        applovinAd.showBannerAdByConfigs(_index + 1);
    }

    @Override
    public void onNativeAdClicked(final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeTemplateBannerAd onNativeAdClicked #id=" + id + " #index=" + _index);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.native_banner_click_success);
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_click_success);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // The revenue callback serves as the show signal. The native-banner and all-banner show
        // events are sent here, not when the ad loads.
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_show_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_all);
        JNIHelper.eventWithName(AdEventConfig.native_banner_show_success);
        JNIHelper.eventWithName(AdEventConfig.banner_show_all);
        reportAdRevenue(applovinAd, mActivity, ad, "native_template_banner");
    }

    // revenue reporting shared by the template ads and the icon: Firebase, LTV, bidding logs, GameAnalytics, ad_revenue
    static void reportAdRevenue(ApplovinAd applovinAd, Activity activity, MaxAd ad, String format) {
        double revenue = ad.getRevenue();
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getDisplayName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        // Firebase ad_impression event carrying the revenue as "value", always in USD.
        applovinAd.mFirebaseAnalytics.logEvent("ad_impression", params);

        applovinAd.reportAdImpressionRevenue(revenue);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, format + " onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(revenue, 20));
        String network = ad.getNetworkName().toLowerCase();
        // Built from the fixed prefix, the format, the lowercased network name and the revenue
        // passed through doubleTransitionString with 8.
        String revenueLogs = "广告展示价值-" + format + "-" + network + "-" + ApplovinAd.doubleTransitionString(revenue, 8);
        // Matches on the lowercased name, so case does not matter. "AppLovin Exchange" is reported
        // through reportRevenue; a network name with neither "bidding" nor "exchange" is only
        // logged.
        if (network.contains("bidding") || network.contains("exchange")) {
            applovinAd.reportRevenue(revenueLogs);
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, format + " revenueLogs:" + revenueLogs);

        JSONObject impression = new JSONObject();
        // A JSONException drops only the GameAnalytics impression. The Firebase and revenue
        // reports above have already gone out, and the ad_revenue event below still runs.
        try {
            impression.put("country", AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode());
            impression.put("network_name", ad.getNetworkName());
            impression.put("adunit_id", ad.getAdUnitId());
            impression.put("adunit_format", ad.getFormat().getLabel());
            impression.put("placement", ad.getPlacement());
            impression.put("creative_id", ad.getCreativeId());
            impression.put("revenue", revenue);
            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impression);
        } catch (JSONException ignored) {
        }

        // The map holds the MaxAd object itself under "maxAd" for the ad_revenue event.
        Map<String, Object> map = new HashMap<>();
        map.put("maxAd", ad);
        JNIHelper.eventWithNameAndValue("ad_revenue", map);
    }
}
