/*
 * Shows an AppLovin MAX banner inside a host RelativeLayout and reports its lifecycle to Firebase,
 * GameAnalytics and the native bridge in JNIHelper. initAd must run first: it builds the
 * MaxAdView, wraps it in a private bannerContainer attached to the root container, and registers
 * this object as the ad listener along with a revenue listener. showAd lays the container out from
 * the shared ApplovinAd banner fields and starts a load. onAdLoaded then empties the root and
 * re-attaches the container holding the view. A failed load or display hands control back to
 * ApplovinAd with the next config index.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.ad.topon.R;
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

public class DefaultBannerAd implements BaseAdEntity, MaxAdViewAdListener {
    private Activity mActivity;
    private MaxAdView defaultBannerAdView = null;

    private RelativeLayout bannerContainer;

    private RelativeLayout rootContainer;

    private String id = "";
    /**
     * Stays -1 until initAd runs. The failure callbacks pass _index + 1 to ApplovinAd, so a
     * failure at index 0 asks for index 1.
     */
    private int _index = -1;
    private int showCount = 0;
    private int maxShowCount = -1;
    /**
     * Layout of bannerContainer inside rootContainer. initAd sets a 55dp bottom-centred default,
     * refreshView replaces it, and onAdLoaded reuses the latest value when it re-adds the
     * container.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Shared manager that supplies the current banner size, alignment and margins, the Firebase
     * instance, the bannerIsShow flag and the fallback call.
     */
    private com.velsavex.ad.applovin.ApplovinAd appLovinAd;
    /**
     * Must run before showAd, loadAd or refreshView, because they use the view, activity and
     * manager set here. It wires up the view, container and listeners but does not start a load.
     */
    @Override
    public void initAd(ApplovinAd applovinAd,
                       Activity mActivity, String adId, int index,
                       RelativeLayout rootContainer) {
        JNIHelper.eventWithName("初始化默认Banner广告对象,index-" + index);
        GameAnalytics.addDesignEvent("init_default_banner");
        id = adId;
        _index = index;

        defaultBannerAdView = new MaxAdView(adId, mActivity);
        defaultBannerAdView.setCustomData(JNIHelper.getSdkConfig().channel);
        this.rootContainer = rootContainer;

        this.bannerContainer = new RelativeLayout(mActivity);
        this.mActivity = mActivity;

        // Starting layout used until refreshView runs: wrap-content width, 55dp converted to
        // pixels for the current density, pinned to the bottom centre.
        this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this.mActivity, 55f));
        this.params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.params.addRule(RelativeLayout.CENTER_HORIZONTAL);

        rootContainer.addView(bannerContainer, params);

        this.appLovinAd = applovinAd;


        defaultBannerAdView.setListener(this);
        // Runs once for each paid impression. The same revenue goes to Firebase as ad_impression
        // and to ApplovinAd's own reporter, and it goes to reportRevenue only for bidding or
        // exchange networks.
        defaultBannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            public void onAdRevenuePaid(final MaxAd ad) {
                double revenue = ad.getRevenue();
                // MAX reports revenue in USD

                // Pass in the ad revenue paid data for reporting:
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform","appLovin");
                bundle.putString("ad_source", ad.getNetworkName());
                bundle.putString("ad_format",  ad.getFormat().getDisplayName());
                bundle.putString("ad_unit_name", ad.getAdUnitId());
                bundle.putDouble("value", revenue);
                bundle.putString("currency", "USD");
                appLovinAd.mFirebaseAnalytics.logEvent("ad_impression", bundle);

                appLovinAd.reportAdImpressionRevenue(revenue);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdRevenuePaid:"+ ApplovinAd.doubleTransitionString(revenue,20));

                String network = ad.getNetworkName();
                // Lower-casing makes the bidding/exchange test case-insensitive, so a network name
                // such as Some Exchange becomes some exchange and matches.
                network = network.toLowerCase();
                String revenueLogs = "广告展示价值-banner-"+network+"-"+ApplovinAd.doubleTransitionString(revenue,8);
                if (network.contains("bidding")||network.contains("exchange")){
                    appLovinAd.reportRevenue(revenueLogs);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "revenueLogs:"+revenueLogs);

                Map<String, Object> map = new HashMap<>();
                // The native bridge receives the raw MaxAd object under the ad_revenue event, not
                // a number.
                map.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue", map);

            }
        });
        // The MaxAdView fills the container's width at the banner_height dimension, while the
        // container's own size comes from params.
        final int heightPx = mActivity.getResources().getDimensionPixelSize( R.dimen.banner_height );
        final FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, heightPx );
        defaultBannerAdView.setLayoutParams( layoutParam );

        bannerContainer.addView(defaultBannerAdView);
    }

    /**
     * Starts a MAX request and records request events. The outcome arrives later through
     * onAdLoaded or onAdLoadFailed.
     */
    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView loadAd id="+id + " index=" + _index);

        // defaultBannerAdView is null only if initAd was never called. In that case an
        // init-failure event is logged and nothing is requested.
        if (defaultBannerAdView != null) {
            defaultBannerAdView.loadAd();

            // A positive local banner_refresh_time switches off MAX auto-refresh. The extra
            // parameter is set before stopAutoRefresh so the pause can take effect at once.
            if (JNIHelper.isLocalConfigKey("banner_refresh_time") && JNIHelper.getLocalConfigInt("banner_refresh_time") > 0){
                defaultBannerAdView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
                defaultBannerAdView.stopAutoRefresh();
            }
            // Request events are sent as soon as loadAd has been called, whether or not the load
            // later succeeds.
            JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST, new AdEventParameter(id));
            JNIHelper.eventWithName(AdEventConfig.banner_request);
            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Banner,  "max", id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request);
        }
        else {
            JNIHelper.eventWithName("默认Banner初始化失败");
        }
    }

    /**
     * Does nothing; this banner is fetched only when showAd or loadAd runs.
     */
    @Override
    public void preLoadAd() {

    }

    /**
     * Does not display anything directly. It repositions the container and then starts a load; the
     * view becomes visible in onAdLoaded.
     */
    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView showAd id="+id + " index=" + _index+ " #Align="+appLovinAd._cur_banner_algin);

        JNIHelper.eventWithName("进入展示默认Banner");
        GameAnalytics.addDesignEvent("default_banner_call");

        refreshView();

        loadAd();
    }

    Configuration cf;
    int ori = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Rebuilds params from ApplovinAd's current banner width, height, alignment and margins, all
     * in dp and converted to pixels, and applies them to bannerContainer. It does not touch the
     * MaxAdView.
     */
    public void refreshView()
    {
        cf = mActivity.getResources().getConfiguration();
        ori = cf.orientation;

        // A width of zero or less means no width is configured, so WRAP_CONTENT is used instead.
        int widthDp = appLovinAd._cur_banner_width > 0 ? appLovinAd._cur_banner_width : ViewGroup.LayoutParams.WRAP_CONTENT;
        params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity,
                widthDp), DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_height));

        // Alignment strings outside the six listed add no rules, which leaves the container at the
        // root's top-left corner, offset only by the margins.
        switch (appLovinAd._cur_banner_algin) {
            case "top_left":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case "top_center":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case "top_right":
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "bottom_left":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case "bottom_right":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case "bottom_center":
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            default:
                break;
        }

        // Margins apply on top of the alignment rules. For example, bottom_center with
        // marginBottom 10 lifts the banner 10dp above the bottom edge.
        params.setMargins(DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_marginLeft),
                DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_marginTop),
                DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_marginRight),
                DensityUtil.dip2px(mActivity, appLovinAd._cur_banner_marginBottom));

        bannerContainer.setLayoutParams(params);

    }

    /**
     * Detaches the MaxAdView from the container but leaves the container in the root. onAdLoaded
     * is where the view is added back.
     */
    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView hideAd id="+id + " index=" + _index);

        if (bannerContainer != null && bannerContainer.getChildCount() > 0)
            bannerContainer.removeAllViews();
    }

    /**
     * This sized variant is a no-op; the size comes from ApplovinAd's fields through refreshView.
     */
    @Override
    public void showAd(int width, int height) {
    }

    /**
     * Rebuilds the view tree on every successful load: the root is shown and emptied, params is
     * recomputed, the container is re-added, and the MaxAdView becomes the container's only child.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Banner,  "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_success);

        if (rootContainer != null)
            rootContainer.setVisibility(View.VISIBLE);
        // Clearing rootContainer removes every child, so after a load this container is the root's
        // only child.
        if (rootContainer.getChildCount() > 0)
            rootContainer.removeAllViews();
        refreshView();

        // params must be the value refreshView has just computed, so the container picks up any
        // alignment change made since showAd.
        rootContainer.addView(bannerContainer, params);

        if (bannerContainer != null && bannerContainer.getChildCount() > 0)
            bannerContainer.removeAllViews();
        bannerContainer.addView(defaultBannerAdView);
        bannerContainer.setVisibility(View.VISIBLE);

        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_request_success);


        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdLoaded id="+id + " index=" + _index);
    }

    /**
     * Marks the banner as showing on the shared manager and reports the impression. onAdHidden
     * clears bannerIsShow again.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {

        appLovinAd.bannerIsShow = true;

        JSONObject logRevenue = new JSONObject();
        // If building the JSON throws, only the GameAnalytics impression is skipped; the show
        // events after the catch are still sent.
        try {
            logRevenue.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
            logRevenue.put("network_name", ad.getNetworkName());
            logRevenue.put("adunit_id", ad.getAdUnitId());
            logRevenue.put("adunit_format", ad.getFormat().getLabel());
            logRevenue.put("placement", ad.getPlacement());
            logRevenue.put("creative_id", ad.getCreativeId());
            logRevenue.put("revenue", ad.getRevenue());
            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, logRevenue);

        } catch (JSONException ignored) {
        }

        JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_show_success);
        JNIHelper.eventWithName(AdEventConfig.banner_show_all);
        GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Banner,  "max", id);

        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_all);

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdDisplayed");
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdHidden");
        appLovinAd.bannerIsShow = false;
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Banner,  "max", id);

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdClicked");
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.CLICK, new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.banner_click_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_click_success);
    }

    /**
     * Logs the failure and falls back by asking ApplovinAd to show the banner at _index + 1, so a
     * failure at index 2 moves on to index 3.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // GameAnalytics records this load failure with the FailedShow action and the adUnitId that
        // MAX passes in, not the stored id.
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner,  "max", adUnitId);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(id, error.getCode(), error.getMessage()));
        JNIHelper.eventWithName(AdEventConfig.banner_request_error);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_error);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdLoadFailed #id=" + id + " #index=" + _index + "  #code=" + error.getCode() + " #msg="+error.getMessage());
        appLovinAd.showBannerAdByConfigs(_index + 1);
    }

    /**
     * A display failure takes the same fallback as a load failure and moves to the config entry
     * after _index.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        JNIHelper.eventWithName(AdEventConfig.banner_show_error);
        JNIHelper.eventAdWithObj(YouZhiAdType.BANNER, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(id, error.getCode(),
                error.getMessage()));

        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner,  "max", ad.getAdUnitId());
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdDisplayFailed");
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_error);
        appLovinAd.showBannerAdByConfigs(_index + 1);
    }

    @Override
    public void onAdExpanded(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdExpanded");
    }

    @Override
    public void onAdCollapsed(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultBannerAdView onAdCollapsed");
    }
}
