/*
 * Wraps one AppLovin MAX rewarded ad unit and turns its callbacks into analytics events and
 * success or failure results for the game. init stores the activity, the shared ApplovinAd owner
 * and the unit id. It builds the ad only when the SDK has initialized; otherwise rewardedAd stays
 * null until showAd rebuilds it. A load started by showAd or loadAd is shown as soon as onAdLoaded
 * arrives, while a load started by preLoadAd only caches the ad, and the isPreload flag tells the
 * two apart. Results go to applovinAd's listener: doComplete from onUserRewarded, and doFail from
 * load or display failures or from a completed video with no reward.
 */
package com.velsavex.ad.applovin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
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

import org.json.JSONException;
import org.json.JSONObject;

public class RewardVideo implements MaxRewardedAdListener {

    private Activity mActivity;
    private String rewardVideoAdId;
    private boolean insertVideoIsPlayIng = false;
    /**
     * Set by onUserRewarded and cleared by showAd; it is read 200 ms after
     * onRewardedVideoCompleted to decide whether the view ended without a reward.
     */
    private boolean videoIsPlayed = false;
    /**
     * True while the pending load was started by preLoadAd, so onAdLoaded caches the ad instead of
     * showing it and onAdLoadFailed retries instead of reporting failure. showAd clears it, so a
     * preload still in flight is shown when it lands.
     */
    private boolean isPreload = false;
    private MaxRewardedAd rewardedAd;
    private ApplovinAd applovinAd;
    /**
     * Count of consecutive preload failures, reset to zero on every successful load; it sets the
     * backoff delay in onAdLoadFailed.
     */
    private int videoRetryAttempt;

    /**
     * Must run before the other methods. When the SDK flag is false, only an event and a log are
     * written and the ad object stays null.
     */
    public void init(Activity mActivity, ApplovinAd applovinAd, String adId) {
        this.mActivity = mActivity;
        this.applovinAd = applovinAd;
        this.rewardVideoAdId = adId;
        if (applovinAd.maxSdkInit) {
            initAd();
        } else {
            JNIHelper.eventWithName("初始化激励视频广告时，SDK未初始化成功");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initDefaultBannerAd SDK未初始化成功！!");
        }
    }

    /**
     * Gets the MAX instance for the unit id and activity and registers this object for load, show
     * and reward callbacks. It also adds an anonymous listener for paid revenue, then optionally
     * schedules the first preload.
     */
    private void initAd() {
        rewardedAd = MaxRewardedAd.getInstance(rewardVideoAdId, mActivity);
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            // Each paid impression is sent to Firebase as an ad_impression event in USD and
            // logged. It is also passed to reportAdImpressionRevenue and forwarded to the native
            // side, with the MaxAd itself under the key maxAd.
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                double value = ad.getRevenue();
                Bundle params = new Bundle();
                params.putString("ad_platform", "appLovin");
                params.putString("ad_source", ad.getNetworkName());
                params.putString("ad_format", ad.getFormat().getDisplayName());
                params.putString("ad_unit_name", ad.getAdUnitId());
                params.putDouble("value", value);
                params.putString("currency", "USD");
                applovinAd.mFirebaseAnalytics.logEvent("ad_impression", params);

                LogUtil.debug(JNIHelper.getSdkConfig().adName, "reward_video onAdRevenuePaid:" + ApplovinAd.doubleTransitionString(value, 20));
                // Lower-casing lets the contains checks below match regardless of case; only
                // network names containing bidding or exchange reach reportRevenue, and all others
                // are only logged.
                String ad_Source_Name = ad.getNetworkName().toLowerCase();
                String revenueLogs = "广告展示价值-reward_video-" + ad_Source_Name + "-" + ApplovinAd.doubleTransitionString(value, 8);
                if (ad_Source_Name.contains("bidding") || ad_Source_Name.contains("exchange")) {
                    applovinAd.reportRevenue(revenueLogs);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "reward_video revenueLogs:" + revenueLogs);

                applovinAd.reportAdImpressionRevenue(value);
                Map<String, Object> map = new HashMap<>();
                map.put("maxAd", ad);
                JNIHelper.eventWithNameAndValue("ad_revenue", map);
            }
        });
        // The preload delay comes from local config in seconds and is used only when the key
        // exists and is positive, e.g. 1.5 becomes Math.round(1500.0) = 1500 ms. The no-argument
        // Handler binds to the calling thread's looper, so preLoadAd later runs on that thread.
        if (JNIHelper.isLocalConfigKey("reward_video_preload_time") && JNIHelper.getLocalConfigDouble("reward_video_preload_time") > 0) {
            double delayTimer = JNIHelper.getLocalConfigDouble("reward_video_preload_time");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "延迟" + delayTimer + "s,预加载激励视频");
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    preLoadAd();
                }
            }, Math.round(delayTimer * 1000));
        }
    }

    /**
     * Requests a load and records request events; whether the result is shown depends on isPreload
     * when onAdLoaded fires. With no ad object, nothing is requested and the listener gets an
     * immediate failure.
     */
    public void loadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频 -- LoadAd");
        if (rewardedAd != null) {
            rewardedAd.loadAd();
            JNIHelper.eventAd(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST);
            JNIHelper.eventWithName(AdEventConfig.video_request);
            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.RewardedVideo, "max", rewardVideoAdId);
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_request);
        } else {
            applovinAd._iAdListeners.doFail("Video", "No video ads");
        }
    }

    /**
     * Starts a background load only when an ad object exists and none is ready yet, so calls made
     * while an ad is cached do nothing. isPreload is set before loadAd so the callbacks treat the
     * result as cache-only.
     */
    public void preLoadAd() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频 -- PreLoadAd --#isReady=" + (rewardedAd != null ? rewardedAd.isReady() : false));
        if (rewardedAd != null && !rewardedAd.isReady()) {
            isPreload = true;
            loadAd();
        }
    }

    /**
     * Clears isPreload and the reward flag first, so a load started here, or a preload already in
     * flight, is shown on arrival and the reward check starts fresh. A ready ad is shown at once.
     * An unready one triggers loadAd plus failure events. A missing ad object is rebuilt through
     * initAd while the caller is told it failed.
     */
    public void showAd() {
        isPreload = false;
        videoIsPlayed = false;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "激励视频 -- ShowAd --#isReady=" + (rewardedAd != null ? rewardedAd.isReady() : false));
        if (rewardedAd != null) {
            if (rewardedAd.isReady()) {
                rewardedAd.showAd(rewardVideoAdId, JNIHelper.getSdkConfig().channel);
            } else {
                loadAd();
                GameAnalytics.addDesignEvent(AdEventConfig.key.video_error_all);
                GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "max", JNIHelper.getLocalConfigStr("reward_video_pos_id"));
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd not isReady!");
            }
        } else {
            JNIHelper.eventWithName(AdEventConfig.video_call_error_all + "_未初始化成功");
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_call_error_all + "_not_init");
            initAd();
            applovinAd._iAdListeners.doFail("Video", "No video ads");
        }
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onRewardedVideoStarted:");
        JNIHelper.eventWithName("激励视频广告开始播放");

    }

    /**
     * A completed video counts as unrewarded only if videoIsPlayed is still false when the
     * deferred check runs. In that case a reward-fail event is recorded and the caller gets
     * doFail.
     */
    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onRewardedVideoCompleted" + videoIsPlayed);
        Handler handler = new Handler();
        // Give onUserRewarded a moment to arrive before reporting the video as unfinished
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!videoIsPlayed) {
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(rewardVideoAdId));
                    JNIHelper.eventWithName("激励视频未播放完成");
                    GameAnalytics.addDesignEvent("video_not_finish");
                    applovinAd._iAdListeners.doFail("Video", "The video ad is not finished and cannot be rewarded！");
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd 未播放完成！");
                }
            }
        }, 200);

    }

    /**
     * Marks the view as rewarded so the deferred check in onRewardedVideoCompleted stays silent,
     * then records reward events and tells the caller the video completed.
     */
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        videoIsPlayed = true;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onUserRewarded:");
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(rewardVideoAdId));
        GameAnalytics.addAdEvent(GAAdAction.RewardReceived, GAAdType.RewardedVideo, "max", rewardVideoAdId);
        JNIHelper.eventWithName(AdEventConfig.video_reward);
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_reward);
        applovinAd._iAdListeners.doComplete("Video");

    }

    /**
     * A successful load resets the retry backoff. A load not flagged as preload is shown
     * immediately, which is how showAd finishes when no ad was ready at the time of the call.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        videoRetryAttempt = 0;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdLoaded: #isPreload=" + isPreload);
        if (!isPreload) {
            rewardedAd.showAd(rewardVideoAdId, JNIHelper.getSdkConfig().channel);
        }
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(rewardVideoAdId));
        JNIHelper.eventWithName(AdEventConfig.video_request_success);
        GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.RewardedVideo, "max", rewardVideoAdId);
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_request_success);

    }

    /**
     * Impression details, including the country code from the SDK configuration, go to
     * GameAnalytics before the show-success events. A JSONException from put skips every event
     * after it, but the debug log below still runs.
     */
    @Override
    public void onAdDisplayed(MaxAd ad) {
        JSONObject impressionMeta = new JSONObject();
        try {
            String countryCode = AppLovinSdk.getInstance(mActivity).getConfiguration().getCountryCode();
            impressionMeta.put("country", countryCode);
            impressionMeta.put("network_name", ad.getNetworkName());
            impressionMeta.put("adunit_id", ad.getAdUnitId());
            impressionMeta.put("adunit_format", ad.getFormat().getLabel());
            impressionMeta.put("placement", ad.getPlacement());
            impressionMeta.put("creative_id", ad.getCreativeId());
            impressionMeta.put("revenue", ad.getRevenue());
            GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impressionMeta);

            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(rewardVideoAdId));
            JNIHelper.eventAd(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
            JNIHelper.eventWithName(AdEventConfig.video_show_success);
            JNIHelper.eventWithName(AdEventConfig.video_show_all);
            GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.RewardedVideo, "max", rewardVideoAdId);
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_success);
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_all);
        } catch (JSONException e) {

        }

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdDisplayed:" + ad.toString());

    }

    /**
     * Once the ad closes, a fresh one is preloaded only when the preload delay is configured;
     * without that key, each show waits for a full load.
     */
    @Override
    public void onAdHidden(MaxAd ad) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdHidden:");
        if (JNIHelper.isLocalConfigKey("reward_video_preload_time") && JNIHelper.getLocalConfigDouble("reward_video_preload_time") > 0) {
            preLoadAd();
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
        GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.RewardedVideo, "max", rewardVideoAdId);
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_click_success);
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(rewardVideoAdId));
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdClicked:");
        JNIHelper.eventWithName(AdEventConfig.video_click_success);
    }

    /**
     * A load requested for display reports failure to the caller. A preload instead retries with
     * backoff, but only while the preload config is positive.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdLoadFailed:#code=" + error.getCode() + " #msg=" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(rewardVideoAdId, error.getCode(), error.getMessage()));
        JNIHelper.eventWithName(AdEventConfig.video_request_error);
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "max", rewardVideoAdId);
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_request_error);
        if (!isPreload) {
            applovinAd._iAdListeners.doFail("Video", "No video ads");
            JNIHelper.eventWithName(AdEventConfig.video_error_all);
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_error_all);
        } else {
            if (JNIHelper.isLocalConfigKey("reward_video_preload_time") && JNIHelper.getLocalConfigDouble("reward_video_preload_time") > 0) {
                videoRetryAttempt++;
                // The delay is 2^min(6, attempts) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 onward stays capped at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, videoRetryAttempt)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preLoadAd();
                    }
                }, delayMillis);
            }
        }
    }

    /**
     * A failed display is reported to the caller as no ads. When preloading is configured, a new
     * load is cached right away for the next show.
     */
    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdDisplayFailed:" + error.getCode() + "---" + error.getMessage());
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(rewardVideoAdId, error.getCode(), error.getMessage()));
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_error_all);
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_error);
        GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "max", rewardVideoAdId);
        applovinAd._iAdListeners.doFail("Video", "No video ads");
        if (JNIHelper.isLocalConfigKey("reward_video_preload_time") && JNIHelper.getLocalConfigDouble("reward_video_preload_time") > 0) {
            preLoadAd();
        }
        JNIHelper.eventWithName(AdEventConfig.video_show_error);
        JNIHelper.eventWithName(AdEventConfig.video_error_all);
        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(rewardVideoAdId));
    }

}
