/*
 * Wraps one AppLovin MAX interstitial ad unit for the owning ApplovinAd and reports every stage of
 * its life to the native layer (JNIHelper), GameAnalytics and Firebase. initAd must run first,
 * because it creates the MaxInterstitialAd and registers this object as its listener; preLoadAd
 * and showAdView use that object with no null check. preLoadAd and showAd start a load. The
 * load-success callback, or an already cached ad in showAd, hands this object back through
 * appLovinAd.interstitialLoadSuccess. Failed loads retry on a doubling delay until the configured
 * attempt limit is passed, and a hidden ad makes the owner preload again.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class DefaultInterstitialAdV2 extends InterstitialAdEntityV2 implements MaxAdListener {
    private MaxInterstitialAd interstitialAd = null;
    private String id = "";
    /**
     * Slot index given by the caller; in the shown code it appears only in log lines.
     */
    private int _index = -1;
    private Activity mActivity;
    private ApplovinAd appLovinAd;
    /**
     * Set by preLoadAd and cleared when showAd has to load from scratch; onAdLoaded only uses it
     * to choose between two log messages.
     */
    private boolean isPreLoad = false;
    private boolean isInterstitalHideBanner = false;
    private int showCount = 0;
    private int maxShowCount = -1;
    /**
     * Number of failed loads allowed before retrying stops; the default is 5, and the local config
     * key interstitial_retry_count can override it.
     */
    private int maxRetryAttempt = 5;
    /**
     * Consecutive failed loads; reset to 0 after a successful load, when showAd starts a fresh
     * load, and once the limit is passed.
     */
    private int retryAttempt;
    private int maxRetryTimeMillis = 3;

    /**
     * 初始化广告
     */
    @Override
    public void initAd(ApplovinAd applovinAd, Activity activity, String adUnitId, int index, RelativeLayout rootContainer) {
        // Keeps the ad unit id, which later serves as the event parameter, the GameAnalytics id
        // and the show placement.
        this.id = adUnitId;
        this._index = index;
        this.appLovinAd = applovinAd;
        this.mActivity = activity;
        //默认插屏要不要隐藏Banner
        if (JNIHelper.isLocalConfigKey("is_interstital_hide_banner")) {
            this.isInterstitalHideBanner = JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
            maxRetryTimeMillis = JNIHelper.getLocalConfigInt("interstitial_retry_time");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_retry_count")) {
            maxRetryAttempt = JNIHelper.getLocalConfigInt("interstitial_retry_count");
        }

        // Created with the hosting activity; every callback in this class comes from this object
        // through setListener.
        this.interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        this.interstitialAd.setListener(this);
        this.interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad)
            {
                // Reports each paid impression to Firebase as ad_impression with a fixed USD
                // currency, then to the owner, then to the native layer.
                double revenue = ad.getRevenue();
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getDisplayName());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", revenue);
                params.putString("currency", "USD");
                applovinAd.mFirebaseAnalytics.logEvent("ad_impression", params);

                applovinAd.reportAdImpressionRevenue(revenue);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "interstitial onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(revenue, 20));

                // The network name is lowercased so that the bidding/exchange check ignores case;
                // only those networks are passed to reportRevenue, while the log line is written
                // for all of them.
                String adNetworkName = ad.getNetworkName().toLowerCase();
                String revenueLogs = "广告展示价值-interstitial-" + adNetworkName + "-" + ApplovinAd.doubleTransitionString(revenue, 8);
                if (adNetworkName.contains("bidding") || adNetworkName.contains("exchange")) {
                    applovinAd.reportRevenue(revenueLogs);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "interstitial revenueLogs:" + revenueLogs);

                Map<String, Object> map = new HashMap<String, Object>();
                // The native event receives the MaxAd object itself, not the extracted fields.
                map.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue", map);
            }
        });
    }

    /**
     * 预加载广告
     */
    @Override
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd preLoadAd id=" + this.id + " index=" + this._index);
        // Unlike showAd, this does not reset retryAttempt, so a preload that follows earlier
        // failures keeps counting toward the limit.
        this.isPreLoad = true;
        if (!this.interstitialAd.isReady()) {
            this.loadAd();
        }
    }

    /**
     * 加载广告
     */
    @Override
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd loadAd id=" + this.id + " index=" + this._index + " #retryCount" + retryAttempt);
        // The request events fire before the null check below, so a request is counted even when
        // no ad object exists.
        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST, new AdEventParameter(this.id));
        GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.Interstitial,"max",this.id);

        JNIHelper.eventWithName(AdEventConfig.intersititial_request);
        GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request);
        Bundle bundle = new Bundle();
        bundle.putString("value", "0105-插屏发起请求");
        this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_request, bundle);

        if(this.interstitialAd != null){
            // The result arrives later, through onAdLoaded or onAdLoadFailed.
            this.interstitialAd.loadAd();
        }
        else{
            JNIHelper.eventWithName("默认插屏广告对象未空，创建失败！");
        }

    }

    /**
     * 显示广告
     */
    @Override
    public void showAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd showAd id=" + this.id + " index=" + this._index);
        GameAnalytics.addDesignEvent("default_interstitial_call");
        JNIHelper.eventWithName("默认插屏被调用了");


        //默认插屏要不要隐藏Banner
        if (JNIHelper.isLocalConfigKey("is_interstital_hide_banner")) {
            this.isInterstitalHideBanner = JNIHelper.getLocalConfigBool("is_interstital_hide_banner");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
            maxRetryTimeMillis = JNIHelper.getLocalConfigInt("interstitial_retry_time");
        }
        if (JNIHelper.isLocalConfigKey("interstitial_retry_count")) {
            maxRetryAttempt = JNIHelper.getLocalConfigInt("interstitial_retry_count");
        }

        // A cached ad goes down the same interstitialLoadSuccess path as a fresh load, with no new
        // request.
        if (this.interstitialAd != null && this.interstitialAd.isReady()) {
            this.appLovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName("默认插屏存在预加载的广告");
            GameAnalytics.addDesignEvent("default_interstitial_exit_cache");
        } else {
            this.isPreLoad = false;
            // A fresh show request starts a new retry budget, whatever earlier failures had used.
            this.retryAttempt = 0;
            this.loadAd();
        }
    }

    /**
     * 隐藏广告
     */
    @Override
    public void hideAd() {
        // Clears the owner's showing flag before it asks the owner to preload the next
        // interstitial, based on its configs.
        this.appLovinAd.intersitialAdIsShow = false;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd hideAd id=" + this.id + " index=" + this._index);
        this.appLovinAd.preLoadIntersitialAdByConfigsV2();
    }

    /**
     * 显示广告
     */
    @Override
    public void showAdView() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd showAdView id=" + this.id + " index=" + this._index + " #isPreLoad=" + this.interstitialAd.isReady());

        // Uses the two-string MAX overload: the ad unit id is the placement and the SDK channel is
        // the custom data.
        this.interstitialAd.showAd(this.id, JNIHelper.getSdkConfig().channel);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        try {
            // Keeps the loaded ad in the inherited field before the owner is told about the
            // success.
            this.loadedMaxAd = ad;

            JNIHelper.eventWithName(AdEventConfig.intersititial_request_success);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(this.id));
            GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.Interstitial,"max",this.id);

            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request_success);
            Bundle bundle = new Bundle();
            bundle.putString("value", "0105-插屏请求成功");
            this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_request_success, bundle);

            if (!isPreLoad) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd PreLoaded id=" + this.id + " index=" + this._index + " #isPreLoad=" + this.isPreLoad);
            } else {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdLoaded id=" + this.id + " index=" + this._index + " #isPreLoad=" + this.isPreLoad);
            }
            // Hands this entity to the owner, which decides what happens with the ready ad.
            this.appLovinAd.interstitialLoadSuccess(this);
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_success_all);
            //加载成功以后，retryAttempt从0计数
            this.retryAttempt = 0;
        } catch (Exception e) {
            // An exception raised while reporting is sent to the native layer as an event name,
            // and the rest of the callback is skipped.
            JNIHelper.eventWithName(AdEventConfig.intersititial_error_all + "_插屏请求成功-捕捉到异常 erro-" + e.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

        try {
            // The owner's show count and showing flag are updated first, so they change even if
            // building the impression JSON below throws.
            this.appLovinAd.countIntersititialAdShow();
            this.appLovinAd.intersitialAdIsShow = true;

            JSONObject jsonObject = new JSONObject();
            // Country comes from the SDK configuration of the hosting activity; the other fields
            // come from the displayed ad.
            jsonObject.put("country", AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode()); // Send user's country
            jsonObject.put("network_name", ad.getNetworkName());
            jsonObject.put("adunit_id", ad.getAdUnitId());
            jsonObject.put("adunit_format", ad.getFormat().getLabel());

            jsonObject.put("placement", ad.getPlacement());
            jsonObject.put("creative_id", ad.getCreativeId());
            jsonObject.put("revenue", ad.getRevenue());

            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, jsonObject);

            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(this.id));
            JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_success);
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_all);
            GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.Interstitial, "max",ad.getAdUnitId());
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_success);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_all);

            Bundle bundle = new Bundle();
            bundle.putString("value", "0105-插屏展示成功");
            this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_new_show_success, bundle);

            LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdDisplayed id=" + this.id + " index=" + this._index);
        } catch (Exception e) {
            JNIHelper.eventWithNameAndValue("插屏展示失败","0105-插屏展示成功-捕捉到异常 erro-" + e.getMessage());
        }

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdHidden id=" + this.id + " index=" + this._index);
        // Closing the ad goes through hideAd, which resets the showing flag and triggers the next
        // preload.
        this.hideAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.CLICK, new AdEventParameter(this.id));
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.Interstitial,"max",this.id);

        Bundle bundle = new Bundle();
        bundle.putString("value", "0105-插屏点击");
        this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_click_success, bundle);
        JNIHelper.eventWithName(AdEventConfig.intersititial_click_success);
        GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_click_success);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdClicked id=" + this.id + " index=" + this._index);
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // Reporting sits inside its own try so that an exception there cannot stop the retry logic
        // below.
        try {
            JNIHelper.eventWithName(AdEventConfig.intersititial_request_error);
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(this.id, error.getCode(), error.getMessage()));
            GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial,"max",this.id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_request_error);
            Bundle bundle = new Bundle();
            bundle.putString("value", "0105-插屏请求失败  code=" + error.getCode() + " msg=" + error.getMessage());
            this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_request_error, bundle);
        } catch (Exception e) {
            JNIHelper.eventWithNameAndValue( "默认插屏请求失败","0105-插屏请求失败-捕捉到异常 erro-" + e.getMessage());
        }


        // Interstitial ad failed to load. We recommend retrying with exponentially higher delays up to a maximum delay (in this case 64 seconds).
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"defaultInterstitialAd >>>> onAdLoadFailed:id=" + this.id + " index=" + this._index + " #code=" + error.getCode() + " #msg=" + error.getMessage() + " #retryAttempt=" + retryAttempt);
        // Counts this failure first. With the default limit of 5, failures 1 to 5 schedule a
        // retry, and the sixth resets the counter to 0 and stops until a later load request.
        if (++retryAttempt > maxRetryAttempt) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "defaultInterstitialAd >>>> 重试次数超过" + maxRetryAttempt + "次，不重新发起重试");
            JNIHelper.eventWithName("默认插屏请求失败，重试次数超过" + maxRetryAttempt + "次");
            //重新计数，下次还可以再重试
            retryAttempt = 0;
            return;
        }

        // The delay is 2^min(6, retryAttempt) seconds: 2 s, 4 s, 8 s, 16 s and 32 s for attempts 1
        // to 5, and 64 s for attempt 6 or higher when the limit is raised.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        // The no-argument Handler binds to the Looper of the calling thread, so the retry runs on
        // the thread that delivered this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JNIHelper.eventWithName( "默认插屏请求失败，重试" + maxRetryAttempt + "次");
                // The retry calls loadAd directly, so retryAttempt keeps growing across retries
                // until a load succeeds or the limit is passed.
                loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        try {
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(this.id, error.getCode(), error.getMessage()));
            GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.Interstitial,"max",this.id);
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_show_error);
            Bundle bundle = new Bundle();
            bundle.putString("value", "0105-插屏展示失败 #code=" + error.getCode() + " #msg=" + error.getMessage());
            this.appLovinAd.mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_show_error, bundle);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "DefaultIntersititialAd onAdDisplayFailed id=" + this.id + " index=" + this._index);
            // A display failure reloads at once, with no delay and no change to retryAttempt.
            this.loadAd();
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_error);
        } catch (Exception e) {
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_error + "_捕捉到异常 erro-" + e.getMessage());
            // Only the exception path notifies the owner's listeners, under a request-fail event
            // name.
            this.appLovinAd._iAdListeners.sendEvent("ad_intersititial_request_fail", "0105-插屏展示失败-捕捉到异常 erro-" + e.getMessage());
        }
    }
}
