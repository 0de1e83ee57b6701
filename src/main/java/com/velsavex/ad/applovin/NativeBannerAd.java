/*
 * Loads a MAX native ad and shows it as a banner pinned to the bottom centre of a root container
 * that the caller supplies. initAd stores the context and adds an empty container. showAd sets the
 * size and calls loadAd, which builds a view binder for one of two layouts, picked by
 * applovinAd.location_banner_style, and then requests an ad through a new loader. The loader's
 * callbacks come back to this object. onNativeAdLoaded reads the local config flags, replaces the
 * previous ad, rebuilds the container and wires up the close button. A failed load passes control
 * to the next configured banner, and the revenue callback reports to Firebase, GameAnalytics and
 * JNIHelper.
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
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.ad.topon.R;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.common.StringHelper;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;

public class NativeBannerAd extends MaxNativeAdListener implements BaseAdEntity, MaxAdRevenueListener {
    private String TAG = "NativeBannerAd";
    private boolean isPreLoad = false;
    private ApplovinAd applovinAd = null;
    Configuration cf = null;
    int ori = Configuration.ORIENTATION_UNDEFINED;
    private Activity mActivity;
    /**
     * These are treated as dp values and passed through DensityUtil.dip2px. They start as the
     * LayoutParams constants and are replaced by showAd(int, int).
     */
    private int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT, adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean showCloseBtn = true;
    /**
     * A value of -1 means the key is not configured. onNativeAdLoaded applies the close-button
     * size, range and alpha only when the value is greater than -1.
     */
    private int closeBtn_size = -1;
    private int banner_close_but_range = -1;
    private int closeBtn_delay_time = -1;
    private float closeBtn_alpha = -1;
    private ViewGroup nativeAdContainerView;
    /**
     * Holds the last ad delivered to onNativeAdLoaded. It is destroyed through nativeAdLoader
     * before being replaced, and again in hideAd.
     */
    private MaxAd nativeAd;
    private boolean ad_click_refresh = true;
    private String id = "";
    /**
     * The position of this ad in the banner config list. When a load fails, the next position is
     * requested from applovinAd.
     */
    private int _index=-1;

    private RelativeLayout bannerContainer;
    private RelativeLayout rootBannerContainer;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd;
    RelativeLayout.LayoutParams containerParams;


    private MaxNativeAdView nativeAdView = null;
    /**
     * When set from config, onNativeAdLoaded makes the body_text_view visible inside the rendered
     * layout.
     */
    private boolean adViewIsFullClick = false;


    //展示次数
    private int showCount = 0;
    //最多次数
    private int maxShowCount = -1;

    @Override
    public void initAd(ApplovinAd applovinAd, Activity mActivity, String id, int index, RelativeLayout rootBannerContainer) {
        this._index = index;
        this.applovinAd = applovinAd;
        this.mActivity = mActivity;
        this.id = id;
        this.rootBannerContainer = rootBannerContainer;
        JNIHelper.eventWithName("初始化原生Banner广告对象,index-"+index);
        GameAnalytics.addDesignEvent("init_native_banner");
        cf = mActivity.getResources().getConfiguration();
        ori = cf.orientation;

        this.bannerContainer = new RelativeLayout(mActivity);
        // The first container uses the default width and height fields. onNativeAdLoaded discards
        // it and creates a new one.
        containerParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, adWidth), DensityUtil.dip2px(mActivity, adHeight));
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        bannerContainer.setLayoutParams(this.containerParams);
        // The empty container is attached at once, so the root already has a child before any ad
        // loads.
        rootBannerContainer.addView(bannerContainer);
    }



    @Override
    public void preLoadAd() {
        // Only logs; no request is made until loadAd runs.
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd preLoadAd #id=" + this.id + " #index=" + this._index );
    }

    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd loadAd #id=" + this.id + " #index=" + this._index+" #style="+this.applovinAd.location_banner_style);
        MaxNativeAdViewBinder binder;
        // The "max" style uses native_new_banner_layout_2 with no body text binding. Any other
        // style uses native_banner_new and also binds body_text_view.
        if (this.applovinAd.location_banner_style.equals("max")){
            // 基于自定义视图创建MaxNativeAdView
             binder = new MaxNativeAdViewBinder.Builder(R.layout.native_new_banner_layout_2)
                    .setTitleTextViewId(R.id.ad_title)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .setOptionsContentViewGroupId(R.id.ad_options_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setAdvertiserTextViewId(R.id.advertiser_textView)
                    .build();
            this.nativeAdView = new MaxNativeAdView( binder, mActivity);

            // Every loadAd call replaces the loader field. Later destroy calls in hideAd and
            // onNativeAdLoaded therefore go through the most recent loader.
            this.nativeAdLoader = new MaxNativeAdLoader(id, mActivity);
            // The channel from the SDK config is attached to the request as custom data.
            nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);
            nativeAdLoader.setRevenueListener(this);
            nativeAdLoader.setNativeAdListener(this);


        }else{
             binder = new MaxNativeAdViewBinder.Builder(R.layout.native_banner_new)
                    .setTitleTextViewId(R.id.ad_title)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .setOptionsContentViewGroupId(R.id.ad_options_view)
                    .setBodyTextViewId(R.id.body_text_view)
                    .setIconImageViewId(R.id.icon_image_view)
                    .setAdvertiserTextViewId(R.id.advertiser_textView)
                    .build();
            this.nativeAdView = new MaxNativeAdView( binder, mActivity );

            this.nativeAdLoader = new MaxNativeAdLoader(id, mActivity);
            nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);
            nativeAdLoader.setRevenueListener(this);
            nativeAdLoader.setNativeAdListener(this);
        }

        if ( nativeAdView != null  )
        {
            // Passing the pre-built view makes the loader render into it. The result arrives
            // through onNativeAdLoaded or onNativeAdLoadFailed, both handled by this listener.
            nativeAdLoader.loadAd(this.nativeAdView);

            // Each request is reported to JNIHelper as a typed event and as a named event, and to
            // GameAnalytics as an ad event and a design event.
            JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST,new AdEventParameter(id));
            JNIHelper.eventWithName(AdEventConfig.native_banner_request);
            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Banner, "max", id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request);
        }else{
            JNIHelper.eventWithName("原生Banner初始化失败");
        }
    }

    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd showAd #id=" + this.id + " #index=" + this._index);
        // Without sizes this only reloads, so the current adWidth and adHeight stay in effect.
        loadAd();
    }

    @Override
    public void hideAd() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd hideAd #id=" + this.id + " #index=" + this._index);

        // Every child of the root is removed, not only this banner's container.
        if (rootBannerContainer != null && rootBannerContainer.getChildCount() > 0) {
            rootBannerContainer.removeAllViews();
        }
        if (nativeAd!=null){
            // Clearing the field keeps onNativeAdLoaded from destroying the same ad a second time.
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }



    }

    @Override
    public void showAd(int bannerWidth, int bannerHeight) {
        JNIHelper.eventWithName("进入展示原生Banner");
        GameAnalytics.addDesignEvent("native_banner_call");
        // For example, showAd(320, 50) stores 320 and 50, and for non-"max" styles the container
        // gets dip2px(320) by dip2px(50). For the "max" style these params are skipped here, and
        // onNativeAdLoaded uses WRAP_CONTENT.
        this.adWidth = bannerWidth;
        this.adHeight = bannerHeight;
        this.isPreLoad = false;

        // The root is made visible before the request, so the banner appears as soon as
        // onNativeAdLoaded attaches it.
        if (this.rootBannerContainer!=null){
            this.rootBannerContainer.setVisibility(View.VISIBLE);
        }

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd showAd #id=" + this.id + " #index=" + this._index + " #width=" + this.adWidth + " #height=" + this.adHeight+" #style="+this.applovinAd.location_banner_style);
        if (!this.applovinAd.location_banner_style.equals("max")){

            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, this.adWidth), DensityUtil.dip2px(mActivity, this.adHeight));

            // 底部居中
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            bannerContainer.setLayoutParams(params);
        }


        loadAd();
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd onAdRevenuePaid");
        // The per-impression revenue is read from MAX and reused below for Firebase, applovinAd
        // and the log line.
        double revenue = ad.getRevenue();
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getDisplayName());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", revenue);
        params.putString("currency", "USD");
        // Logged as the "ad_impression" event with the currency fixed to "USD".
        applovinAd.mFirebaseAnalytics.logEvent("ad_impression", params);
        // Show success is counted here in the revenue callback, not when the ad loads.
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(id));
        JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
        GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_show_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.banner_show_all);
        JNIHelper.eventWithName(AdEventConfig.native_banner_show_success);
        JNIHelper.eventWithName(AdEventConfig.banner_show_all);
        this.applovinAd.reportAdImpressionRevenue(revenue);
        // The log shows revenue times 1000, so 0.00012 becomes 0.12 before formatting with 6 as
        // the digit argument.
        String msg = "原生Banner收益上报：#NetWrokName=" + ad.getNetworkName() + " #revenue=" + StringHelper.formatDouble2(revenue * 1000, 6);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, msg);
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("maxAd", ad);
        // The MaxAd object itself is passed on in a map under the key "maxAd".
        JNIHelper.eventWithNameAndValue("ad_revenue", eventMap);

    }

    @Override
    public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd onNativeAdLoaded id="+this.id + " index="+this._index);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.native_banner_request_success);
        GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request_success);

        // Each key overrides its field only when present; otherwise the earlier value or the
        // default stays. The keys are read again on every load.
        if (JNIHelper.isLocalConfigKey("show_native_ad_close_btn")) {
            this.showCloseBtn = JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }
        if (JNIHelper.isLocalConfigKey("banner_close_but_size")) {
            this.closeBtn_size = JNIHelper.getLocalConfigInt("banner_close_but_size");
        }
        if (JNIHelper.isLocalConfigKey("banner_close_but_range")) {
            this.banner_close_but_range = JNIHelper.getLocalConfigInt("banner_close_but_range");
        }
        if (JNIHelper.isLocalConfigKey("banner_close_but_alpha")) {
            // The config string is parsed and scaled by 0.1, so "7" gives an alpha of 0.7.
            this.closeBtn_alpha = (float) (Float.parseFloat(JNIHelper.getLocalConfigStr("banner_close_but_alpha"))*0.1);
        }
        if (JNIHelper.isLocalConfigKey("banner_click_refresh")) {
            this.ad_click_refresh = JNIHelper.getLocalConfigBool("banner_click_refresh");
        }
       if (JNIHelper.isLocalConfigKey("native_adview_is_full_click")) {
            this.adViewIsFullClick = JNIHelper.getLocalConfigBool("native_adview_is_full_click");
        }

        // Cleanup any pre-existing native ad to prevent memory leaks.
        if ( nativeAd != null )
        {
            // The previous ad is released before its reference is overwritten.
            nativeAdLoader.destroy( nativeAd );
        }

        // Save ad for cleanup.
        nativeAd = ad;
        // When applovinAd reports the banner as hidden, the ad is kept in nativeAd but not
        // attached. It stays there until the next load or hideAd.
        if (applovinAd.bannerIsHide) return;

        if (this.bannerContainer!=null && this.bannerContainer.getChildCount()>0){
            this.bannerContainer.removeAllViews();
        }

        // The root is emptied whenever it has any children, which also detaches the old
        // bannerContainer.
        if(this.rootBannerContainer.getChildCount()>0|| this.bannerContainer==null){
            this.rootBannerContainer.removeAllViews();
        }

        // The "max" style wraps its content. Other styles use the dp size last given to showAd.
        if (this.applovinAd.location_banner_style.equals("max")){
            this.containerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }else{

            this.containerParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, adWidth), DensityUtil.dip2px(mActivity, adHeight));
        }

        // A fresh container is made for each load, so these params replace the ones set in showAd.
        this.bannerContainer = new RelativeLayout(mActivity);
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        containerParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        rootBannerContainer.addView(bannerContainer,containerParams);

        // This nativeAdView is the callback argument, the view the loader rendered, not
        // necessarily the field.
        this.bannerContainer.addView(nativeAdView);


        if (adViewIsFullClick){
            this.bannerContainer.findViewById(R.id.body_text_view).setVisibility(View.VISIBLE);
        }

        // closeBtnView is the visible icon and native_close_btn is the touch target. The range
        // setting sizes the button, and the size setting sizes the icon.
        if (this.showCloseBtn) {

            RelativeLayout closeBtnView = bannerContainer.findViewById(R.id.closeBtnView);
            Button native_close_btn = bannerContainer.findViewById(R.id.native_close_btn);
            if (this.banner_close_but_range > -1) {
                native_close_btn.getLayoutParams().width = DensityUtil.dip2px(mActivity, this.banner_close_but_range);
                native_close_btn.getLayoutParams().height = DensityUtil.dip2px(mActivity, this.banner_close_but_range);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner关闭按钮点击区域改变尺寸  >>>>  ：" + this.banner_close_but_range);
            }

            if (this.closeBtn_size > -1) {
                closeBtnView.getLayoutParams().width = DensityUtil.dip2px(mActivity, this.closeBtn_size);
                closeBtnView.getLayoutParams().height = DensityUtil.dip2px(mActivity, this.closeBtn_size);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner关闭按钮显示大小改变尺寸  >>>>  ：" + this.closeBtn_size);
            }
            if (this.closeBtn_alpha > -1) {
                // Alpha is applied to the icon view only, so the touch target keeps its own
                // appearance.
                this.bannerContainer.findViewById(R.id.closeBtnView).setAlpha(this.closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner关闭按钮改变透明度  >>>>  ：" + this.closeBtn_alpha);
            }

            this.bannerContainer.findViewById(R.id.native_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through hideAd, which empties the root and destroys the current
                    // ad.
                    hideAd();
                }
            });

        } else {
            // With the close button disabled, only closeBtnView is hidden; no click listener is
            // attached.
            this.bannerContainer.findViewById(R.id.closeBtnView).setVisibility(View.GONE);
        }

    }

    @Override
    public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd onNativeAdLoadFailed #id=" + this.id + " #index=" + this._index + " #code=" + error.getCode()+" #msg=" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(id,error.getCode(),error.getMessage()));
        JNIHelper.eventWithName(AdEventConfig.native_banner_request_error);
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_request_error);
        // Falls back to the next configured banner. For example, a failure at index 0 calls
        // showBannerAdByConfigs(1). What happens past the end of the list is decided by
        // applovinAd.
        applovinAd.showBannerAdByConfigs(_index + 1);


    }

    @Override
    public void onNativeAdClicked( final MaxAd ad )
    {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "nativeBannerAd onNativeAdClicked #id=" + this.id + " #index=" + this._index);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_BANNER, YouzhiAdStatus.CLICK,new AdEventParameter(id));
        JNIHelper.eventWithName(AdEventConfig.native_banner_click_success);
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Banner, "max", id);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_banner_click_success);
        // A refresh calls loadAd with a new loader. When that ad loads, onNativeAdLoaded destroys
        // the clicked ad and replaces the banner.
        if(this.ad_click_refresh){
            JNIHelper.eventWithName("原生Banner点击之后刷新广告");
            loadAd();
        }

    }


}
