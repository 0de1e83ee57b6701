/*
 * Shows an AppLovin MAX native ad as an interstitial inside a centered container on the activity's
 * root layout. initAd must run first. It builds the container, the view binder and the native ad
 * loader, and registers the revenue and native ad listeners that report loads, failures, clicks
 * and paid impressions to the native bridge, Firebase and GameAnalytics. Both preLoadAd and showAd
 * start loads through loadAd. A successful load caches the ad, sets adIsLoaded and hands this
 * object to applovinAd.interstitialLoadSuccess. showAdView puts the cached ad view on screen, with
 * its size and close button shaped by local config, and hideAd removes and destroys it before
 * asking applovinAd to preload again.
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
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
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

public class NativeIntersititialAdV2 extends InterstitialAdEntityV2 {
    private RelativeLayout intersitialAdContainer;
    private Activity mActivity;
    /**
     * Set by preLoadAd and cleared by showAd before a load; it only chooses which log message
     * onNativeAdLoaded writes.
     */
    private boolean isPreLoad = false;
    /**
     * True from a successful load until showAdView consumes the ad. While it is set, preLoadAd
     * skips loading and showAd reuses the cached ad.
     */
    private boolean adIsLoaded = false;
    private ApplovinAd applovinAd = null;
    private RelativeLayout rootContainer;
    private String id = "";
    private int _index = -1;


    /**
     * The ad most recently delivered to onNativeAdLoaded that has not yet been destroyed. A new
     * load or hideAd destroys it through the loader, and hideAd also nulls it.
     */
    private  MaxAd nativeAd;
    /**
     * Rendered view from the latest load, which showAdView places in the container.
     */
    private  MaxNativeAdView nativeAdDataView;
    private MaxNativeAdLoader nativeAdLoader;
    private  MaxAd loadedNativeAd;


    /**
     * Must run before any other method, since it creates the container, nativeAdView and
     * nativeAdLoader that every later call uses.
     */
    @Override
    public void initAd(ApplovinAd applovinAd,Activity activity,String id,int index,RelativeLayout rootContainer) {
        this._index = index;
        this.applovinAd = applovinAd;
        this.mActivity = activity;
        this.id = id;
        this.rootContainer =rootContainer;
        // Orientation is read only here, so showAdView sizes the ad for the orientation the
        // activity had at init time, not at show time.
        cf = this.mActivity.getResources().getConfiguration();
        ori = cf.orientation;
        // The container starts centered at wrap-content size and stays attached to rootContainer;
        // showAdView only swaps its layout params and children.
        this.intersitialAdContainer = new RelativeLayout(this.mActivity);
        final RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersitialAdContainer.setLayoutParams(containerParams);
        rootContainer.addView(intersitialAdContainer);



            // Binds the native_ad_insert_v2 layout's views to the ad's assets. The single
            // MaxNativeAdView built here is the template that each loadAd call renders into.
            MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(R.layout.native_ad_insert_v2)
                .setTitleTextViewId(R.id.ad_title)
                .setMediaContentViewGroupId(R.id.ad_media)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .setOptionsContentViewGroupId(R.id.ad_options_view)
                .setBodyTextViewId(R.id.body_text_view)
                .setIconImageViewId(R.id.icon_image_view)
                .setAdvertiserTextViewId(R.id.advertiser_textView)
                .setBodyTextViewId(R.id.body_text_view)
                .build();
            nativeAdView = new MaxNativeAdView(binder, this.mActivity);


        nativeAdLoader = new MaxNativeAdLoader(id,this.mActivity);
        // The channel from the SDK config is attached as custom data to requests from this loader.
        nativeAdLoader.setCustomData(JNIHelper.getSdkConfig().channel);

        // Runs when MAX reports revenue for an impression, so the show-success counts below come
        // from this callback rather than from showAdView.
        nativeAdLoader.setRevenueListener(ad -> {
            double revenue = ad.getRevenue();
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
            params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
            params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getDisplayName());
            params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
            params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            applovinAd.mFirebaseAnalytics.logEvent("ad_impression", params);

            applovinAd.reportAdImpressionRevenue(revenue);
            JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS,new AdEventParameter(id));
            JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);

            JNIHelper.eventWithName(AdEventConfig.native_intersititial_show_success);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
            GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_show_success);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_all);
            GameAnalytics.addAdEvent(GAAdAction.Show,GAAdType.Interstitial,"max",id);

            LogUtil.debug(JNIHelper.getSdkConfig().adName, "native-interstitial onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(revenue,20));
            // The network name is lowercased before matching. For example, APPLOVIN_EXCHANGE
            // becomes applovin_exchange and passes the exchange test. Only names containing
            // bidding or exchange reach reportRevenue, while every name is still logged.
            String adsource = ad.getNetworkName();
            adsource = adsource.toLowerCase();
            String iaaLogs = "广告展示价值-native_interstitial-"+adsource+"-"+ApplovinAd.doubleTransitionString(revenue,8);
            if(adsource.contains("bidding") || adsource.contains("exchange")){
                applovinAd.reportRevenue(iaaLogs);
            }
            LogUtil.debug(JNIHelper.getSdkConfig().adName,  "native-interstitial revenueLogs:" + iaaLogs);


            // A JSONException from any put skips the GameAnalytics impression event, because that
            // send sits inside the same try; the reports above have already gone out.
            JSONObject impression = new JSONObject();
            try {
                impression.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode());
                impression.put("network_name", ad.getNetworkName());
                impression.put("adunit_id", ad.getAdUnitId());
                impression.put("adunit_format", ad.getFormat().getLabel());
                impression.put("placement",ad.getPlacement());
                impression.put("creative_id",ad.getCreativeId());
                impression.put("revenue",ad.getRevenue());
                GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impression);
            } catch (JSONException e) {
                // do nothing
            }

            // The raw MaxAd object is passed to the native bridge under the key maxAd.
            Map<Object, Object> map = new HashMap<>();
            map.put("maxAd",ad);
            JNIHelper.eventWithNameAndValue("ad_revenue",map);
        });


        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // The previous ad is destroyed through the loader before the fields are
                // overwritten, so a reload while an ad is cached does not keep the old one alive.
                if (nativeAd != null){
                    nativeAdLoader.destroy(nativeAd);
                }
                // The same ad is stored in loadedMaxAd and nativeAd; only nativeAd is destroyed
                // and cleared later.
                loadedMaxAd = ad;
                nativeAdDataView = nativeAdView;
                nativeAd = ad;
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS,new AdEventParameter(id));
                GameAnalytics.addAdEvent(GAAdAction.Loaded,GAAdType.Interstitial,"max",id);

                Bundle bundle = new Bundle();
                bundle.putString("value","0105-原生插屏请求成功");
                applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request_success,bundle);


                // adIsLoaded is set before interstitialLoadSuccess is called, so code reached from
                // that call, and any later preLoadAd or showAd, sees the cached ad.
                adIsLoaded = true;
                if (isPreLoad) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd PreLoaded id=" + id + " index=" + _index);
                } else {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdLoaded id=" + id + " index=" + _index);
                }
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_success);
                JNIHelper.eventWithName(AdEventConfig.intersititial_request_success_all);
                applovinAd.interstitialLoadSuccess(NativeIntersititialAdV2.this);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_success);
            }


            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // A failure leaves adIsLoaded and any previously cached ad untouched, and no retry
                // is started here.
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL,new AdEventParameter(id,error.getCode(),error.getMessage()));
                GameAnalytics.addAdEvent(GAAdAction.FailedShow,GAAdType.Interstitial,"max",id);

                Bundle bundle = new Bundle();
                bundle.putString("value","0105-原生插屏请求失败" + "  #code=" + error.getCode() + " #msg=" + error.getMessage());
                applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request_error,bundle);
                JNIHelper.eventWithName(AdEventConfig.native_intersititial_request_error);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdLoadFailed #id=" + id+ " #index=" + _index + " #code=" + error.getCode()+ " #msg=" + error.getMessage());
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request_error);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd onNativeAdClicked #id=" + id+ " #index=" + _index);
                JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.CLICK,new AdEventParameter(id));

                JNIHelper.eventWithName(AdEventConfig.native_intersititial_click_success);
                GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_click_success);
                GameAnalytics.addAdEvent(GAAdAction.Clicked,GAAdType.Interstitial,"max",ad.getAdUnitId());
                Bundle bundle = new Bundle();
                bundle.putString("value","0105-原生插屏点击");
                applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_click_success,bundle);

                // ad_click_closeAd defaults to true and is refreshed from interstitial_click_close
                // in showAdView, so by default a click also hides and destroys the ad.
                if (ad_click_closeAd)
                    hideAd();

            }


        });

    }

    /**
     * Captured in initAd. Until then it stays undefined, and showAdView would take the portrait
     * size because only landscape is tested.
     */
    int ori = Configuration.ORIENTATION_UNDEFINED;
    Configuration cf = null;



    /**
     * Does nothing while an ad is cached. Otherwise it marks the load as a preload, which only
     * changes the log line in onNativeAdLoaded.
     */
    @Override
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd preLoadAd #id=" + id+ " #index=" + _index + "#adIsLoaded="+adIsLoaded);
        if (adIsLoaded) {
            return;
        }
        isPreLoad = true;
        loadAd();
    }

    /**
     * Reports the request to every analytics sink first, then asks the loader to render into the
     * shared nativeAdView. If nativeAdView is null, the request events are still sent but no load
     * starts. The result arrives later through the listener set in initAd.
     */
    @Override
    public void loadAd() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd loadAd #id=" + id+ " #index=" + _index);

        JNIHelper.eventWithName(AdEventConfig.native_intersititial_request);
        GameAnalytics.addDesignEvent(AdEventConfig.key.native_intersititial_request);
        JNIHelper.eventAdWithObj(YouZhiAdType.NATIVE_INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(id));
        GameAnalytics.addAdEvent(GAAdAction.Request,GAAdType.Interstitial,"max",id);

        Bundle bundle = new Bundle();
        bundle.putString("value","原生开始加载");
        applovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.native_intersititial_request,bundle);

        if (nativeAdView != null) {

            nativeAdLoader.loadAd(nativeAdView);
        }
    }


    /**
     * With a cached ad, this reports load success again instead of loading, handing the same
     * object to applovinAd. Otherwise it starts a fresh non-preload load whose success reaches
     * applovinAd from onNativeAdLoaded.
     */
    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd showAd #id=" + id+ " #index=" + _index + " #adIsLoaded=" + adIsLoaded);
        GameAnalytics.addDesignEvent("native_interstitial_call");
        JNIHelper.eventWithName("原生插屏被调用了");
        if (adIsLoaded) {
            // a preloaded ad is ready, show it directly
            applovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName("原生插屏展示预加载的广告");
            GameAnalytics.addDesignEvent("native_interstitial_exit_cache");
            return;
        }
        isPreLoad = false;
        loadAd();
    }


    public void showAd(int layerIndex, int rootLayerIndex) {
    }


    private MaxNativeAdView nativeAdView = null;
    /**
     * Both defaults are overwritten in showAdView with fixed dp sizes before use.
     */
    private int adHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean showCloseBtn = true;
    /**
     * For closeBtn_size, close_but_range and closeBtn_alpha, -1 means not configured: showAdView
     * applies each value only when it is above -1, and otherwise keeps the layout's own value.
     */
    private int closeBtn_size = -1;
    private int close_but_range=-1;
    private int closeBtn_delay_time = -1;
    private float closeBtn_alpha = -1;
    private boolean ad_click_closeAd = true;
    private boolean isInterstitalhideBanner = false;
    private boolean adViewIsFullClick = false;
    /**
     * Expects a prior successful load, because it places the nativeAdDataView stored by
     * onNativeAdLoaded. Local config keys override the field defaults only when present, and
     * overrides persist across later shows because they are kept in fields.
     */
    @Override
    public void showAdView() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd showAdView id="+id+ " index=" + _index + " #adIsLoaded=" + adIsLoaded);
        if(JNIHelper.isLocalConfigKey("show_native_ad_close_btn")){
            showCloseBtn = JNIHelper.getLocalConfigBool("show_native_ad_close_btn");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_click_close")){
            ad_click_closeAd =   JNIHelper.getLocalConfigBool("interstitial_click_close");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_close_but_size")){
            closeBtn_size =   JNIHelper.getLocalConfigInt("interstitial_close_but_size");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_close_but_range")){
            close_but_range =   JNIHelper.getLocalConfigInt("interstitial_close_but_range");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_close_delay_time")){
            closeBtn_delay_time =   JNIHelper.getLocalConfigInt("interstitial_close_delay_time");
        }
        if(JNIHelper.isLocalConfigKey("is_interstital_hide_banner")){
            isInterstitalhideBanner =   JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if(JNIHelper.isLocalConfigKey("native_adview_is_full_click")){
            adViewIsFullClick =   JNIHelper.getLocalConfigBool("native_adview_is_full_click");
        }
        if(JNIHelper.isLocalConfigKey("interstitial_close_but_alpha")){
            // The configured alpha is scaled by 0.1, so 5 gives 0.5 and 10 gives full opacity. The
            // string must parse as a float, or Float.parseFloat throws NumberFormatException.
            closeBtn_alpha = Float.parseFloat(JNIHelper.getLocalConfigStr("interstitial_close_but_alpha"));
            closeBtn_alpha = (float) (closeBtn_alpha*0.1);
        }

        // The ad counts as consumed once shown, so the next showAd or preLoadAd starts a new load.
        adIsLoaded = false;

        // Stays true until hideAd clears it.
        applovinAd.intersitialAdIsShow = true;

        // Landscape uses 350x320 dp and any other orientation uses 340x380 dp. These are converted
        // with DensityUtil.dip2px to give the container a fixed size.
        if(ori == Configuration.ORIENTATION_LANDSCAPE){
            adWidth = 350;
            adHeight = 320;
        }else{
            adWidth = 340;
            adHeight = 380;
        }

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(mActivity, adWidth), DensityUtil.dip2px(mActivity, adHeight));
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        intersitialAdContainer.setLayoutParams(containerParams);
        // Clearing first keeps only the current ad view in the container across repeated shows.
        intersitialAdContainer.removeAllViews();
        intersitialAdContainer.addView(nativeAdDataView);
        // The body text view is made visible only when native_adview_is_full_click is true;
        // otherwise its visibility stays as the layout defines it.
        if (adViewIsFullClick){
            intersitialAdContainer.findViewById(R.id.body_text_view).setVisibility(View.VISIBLE);
        }


        if (showCloseBtn) {
            RelativeLayout closeBtnView = intersitialAdContainer.findViewById(R.id.closeBtnView);
            Button nativeCloseBtn = intersitialAdContainer.findViewById(R.id.native_close_btn);
            // close_but_range resizes the clickable native_close_btn, while closeBtn_size below
            // resizes the visible closeBtnView, so the touch area and the drawn button can differ.
            // For example, a range of 40 makes the button 40x40 dp.
            if (close_but_range > -1){
                nativeCloseBtn.getLayoutParams().width = DensityUtil.dip2px(mActivity, close_but_range);
                nativeCloseBtn.getLayoutParams().height = DensityUtil.dip2px(mActivity,close_but_range);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮点击区域改变尺寸  >>>>  ：" + close_but_range);
            }
            // When debug_close_btn is true, the clickable button is forced to full opacity
            // regardless of its layout alpha.
            if (JNIHelper.isLocalConfigKey("debug_close_btn")){
                if (JNIHelper.getLocalConfigBool("debug_close_btn")){
                    nativeCloseBtn.setAlpha(1);
                }
            }
            if (closeBtn_size > -1) {
                closeBtnView.getLayoutParams().width = DensityUtil.dip2px(mActivity, closeBtn_size);
                closeBtnView.getLayoutParams().height = DensityUtil.dip2px(mActivity,closeBtn_size);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮显示大小改变尺寸  >>>>  ：" + closeBtn_size);
            }
            if (closeBtn_alpha > -1) {
                intersitialAdContainer.findViewById(R.id.closeBtnView).setAlpha(closeBtn_alpha);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生插屏关闭按钮改变透明度  >>>>  ：" + closeBtn_alpha);

            }
            // Only this button closes the ad, and its listener is attached again on each show.
            intersitialAdContainer.findViewById(R.id.native_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAd();
                }
            });

        } else {
            // With the close button hidden, the ad is dismissed only by a click while
            // ad_click_closeAd is true, or by another call to hideAd.
            intersitialAdContainer.findViewById(R.id.closeBtnView).setVisibility(View.GONE);
        }



    }

    /**
     * Works whether or not an ad is showing. It empties the container if it has children, and it
     * destroys and nulls the cached ad so onNativeAdLoaded will not destroy it a second time. It
     * then asks applovinAd to preload the next interstitial.
     */
    @Override
    public void hideAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "NativeIntersititialAd hideAd #id="+id+ " #index="+_index);

        applovinAd.intersitialAdIsShow = false;


        if (intersitialAdContainer != null && intersitialAdContainer.getChildCount() > 0) {
            intersitialAdContainer.removeAllViews();
        }
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        applovinAd.preLoadIntersitialAdByConfigsV2();
    }
}
