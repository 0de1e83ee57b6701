/*
 * Adapts AppLovin MAX to the IAd interface the game calls. It puts an overlay of ad containers on
 * the activity and starts MAX from doApplication, from init if MAX is not ready yet, and from a
 * backoff retry in showInterstitial. Rewarded video, banners, interstitials and floating icons are
 * served from ad entities built out of local JSON config. Interstitials run a price race: each
 * showInterstitial call that passes its gates opens a numbered round and asks the V2 entities to
 * show. The entities report loads through interstitialLoadSuccess, and showInterstitialByMoney
 * shows the best discounted revenue once a default-type ad loads, all have loaded, or a timeout
 * fires. Impression revenue is also added up in local storage and turned into threshold, batch and
 * day-window Firebase events.
 */
package com.velsavex.ad.applovin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.gameanalytics.sdk.GAAdAction;
import com.gameanalytics.sdk.GAAdType;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.common.StringHelper;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;
import com.velsavex.sdk.ResultListener;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance owns all ad state and all callbacks. doApplication has to run before init, because
 * init and initMaxSdk reuse the sdkSettings built there, and init has to run before
 * initNativeBanner, which needs the containers.
 */
public class ApplovinAd implements IAd {
    public String name = "ApplovinAd";
    /**
     * Host context from init. It is cast to Activity for views, dialogs and ad entities, so init
     * must be given an Activity.
     */
    public Context _app = null;
    /**
     * Receives doFail, doComplete and sendEvent. It stays null until init runs, so the show
     * methods need init first.
     */
    public IAdListeners _iAdListeners = null;
    /**
     * Full-screen overlay that init adds on top of the activity content; the banner, interstitial
     * and icon containers are its children.
     */
    private RelativeLayout rootContainer = null;
    private RelativeLayout bannerAdContainer = null;  // 旧版直接用的布局
    private RelativeLayout intersitialAdContainer = null; // 旧版直接用的布局
    /**
     * Parent view for floating icon ads. showNativeIcon makes it visible and hideFloatIcon makes
     * it invisible; neither removes the icons.
     */
    private RelativeLayout iconContainer = null;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Supplies thresholdConfig once the fetch started in init completes.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private MaxRewardedAd rewardedAd;
    private int videoRetryAttempt;
    /**
     * Rewarded video wrapper that initVideo creates at most once; showVideo reports failure while
     * it is still null.
     */
    private RewardVideo ywRewardVideo;

    // 插屏配置列表
    private Map<Integer, List<InterstitialAdEntityV2>> interstitialLoadSuccessMap = new HashMap<>();
    // Banner配置列表
    private Map<Integer, List<InterstitialAdEntityV2>> bannerLoadSuccessMap = new HashMap<>();

    /**
     * Interstitial round number. showInterstitial raises it by one for each call that passes the
     * SDK and in-flight checks, and it keys interstitialLoadSuccessMap so that loads from
     * different rounds stay apart.
     */
    int insertAdReqCount = 0;
    int bannerAdReqCount = 0;

    /**
     * Built in doApplication. init and initMaxSdk pass it to AppLovinSdk.getInstance, so
     * doApplication must run before them.
     */
    AppLovinSdkSettings sdkSettings;
    SharedPreferences sharedPreferences;

    /**
     * Millisecond time taken in doApplication. The init-time events and the
     * first_interstitial_delay_time gate measure elapsed time from it.
     */
    long startGameTime;

    /**
     * Captured once in init. doOnConfigurationChanged is empty, so ori keeps the orientation from
     * init even after the device rotates.
     */
    Configuration cf = null;
    int ori = 0;
    /**
     * Becomes true in whichever initializeSdk callback fires first. While it is false, showVideo,
     * showBanner, showInterstitial and both preload methods refuse to work.
     */
    boolean maxSdkInit = false;

    /**
     * Revenue thresholds parsed from the remote thresholdConfig string, kept in the order given.
     * It stays null until a fetch succeeds with a non-empty value, and while it is null
     * reportAdImpressionRevenue only updates the day totals.
     */
    private double[] thresholdConfig = null;
    /**
     * Banner waterfall that initBannerConfig fills once, with one entity per config entry in
     * config order; showBannerAdByConfigs picks from it by position.
     */
    private List<BannerAdEntity> bannerAdEntityList = new ArrayList<BannerAdEntity>();
    /**
     * Entities of the older interstitial path; they are rotated through interisitial_first_index.
     */
    private List<IntersitialAdEntity> intersitialAdEntityList = new ArrayList<IntersitialAdEntity>();
    /**
     * Interstitial entities that race each other in every round. Its size is the count
     * interstitialLoadSuccess waits for before it compares prices.
     */
    private List<InterstitialAdEntityV2> intersitialAdEntityListV2 = new ArrayList<>();
    private List<InterstitialAdEntityV2> bannerAdEntityListV2 = new ArrayList<>();
    int location_banner_height = ViewGroup.LayoutParams.WRAP_CONTENT;
    int location_st_banner_width = ViewGroup.LayoutParams.MATCH_PARENT;

    private boolean isPlayVideo = true;//激励加载失败只回调一次

    /**
     * When true, showIntersitialAdByConfigsV2 stops asking further entities to show.
     */
    public boolean intersitialAdIsShow = false;//插屏广告是否在展示中
    public String location_banner_style = "default";

    int ywId = -1;

    /**
     * Exponent for the initMaxSdk backoff. It grows by one on each call made while the SDK is not
     * initialized.
     */
    int initRetryAttempt = 0;

    /**
     * Set to true only when the retry started by initMaxSdk finishes initialization.
     */
    boolean initSDKShowIntersititialAd = false;

    private boolean isVideo = false;
    private boolean videoIsPlayed = false;
    //底部Banner是否展示中
    public boolean bannerIsShow = false;
    public boolean bannerIsHide = false; // hidden by hideBanner since the last showBanner
    //默认banner配置
    String _location = "";
    /**
     * Layout for the banner location last passed to showBanner. Each call overwrites all of these
     * fields. When the location has no config they fall back to width WRAP_CONTENT, height 55,
     * zero margins and bottom_center.
     */
    int _cur_banner_width = ViewGroup.LayoutParams.WRAP_CONTENT;
    int _cur_banner_height = 55;
    int _cur_banner_marginBottom = 0;
    int _cur_banner_marginTop = 0;
    int _cur_banner_marginLeft = 0;
    int _cur_banner_marginRight = 0;
    String _cur_banner_algin = "bottom_center";

    /**
     * Banner layout per location, keyed by each config entry's location. A later entry with the
     * same location replaces an earlier one.
     */
    public Map<String, JSONObject> nativeBannerConfig = new HashMap<>();

    public int splash_interval_time = 60;//开屏广告时间间隔

    /**
     * gameExit shows no exit ad while this is true.
     */
    private boolean insertVideoIsPlayIng = false;
    private boolean isExitGameFullScreen = false; //退出 拉全屏广告

    /**
     * Permissions that checkAndRequestPermissions found missing; they are requested together.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Request code sent with the permission request, so the result can be matched to it.
     */
    public final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * Day format in the default time zone. The same pattern produces the first-launch integer and
     * the per-day cache keys, and parses the dates back for the day difference.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    /**
     * Event names indexed by days since first launch: indexes 0 to 6 are days 1 to 7 and index 7
     * is day 14.
     */
    String[] adRevenueDays = new String[]{
        "AdRevenue_D1",
        "AdRevenue_D2",
        "AdRevenue_D3",
        "AdRevenue_D4",
        "AdRevenue_D5",
        "AdRevenue_D6",
        "AdRevenue_D7",
        "AdRevenue_D14",
    };

    public ApplovinAd() {
    }


    /**
     * Builds the ad overlay, records the first launch, starts remote config, analytics and MAX,
     * and then loads rewarded video and preloads interstitials once MAX is ready. It must get an
     * Activity and run on the UI thread, after doApplication.
     */
    @Override
    public void init(Context context, IPayListeners payListeners, IAdListeners listeners, IShareListeners shareListeners, ILoginListeners loginListeners) {
        _app = context;
        _iAdListeners = listeners;
        rootContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams adRootLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A context that is not an Activity throws ClassCastException here. The overlay is added
        // above the content the activity already shows.
        Activity act = (Activity) context;
        act.addContentView(rootContainer, adRootLp);

        bannerAdContainer = new RelativeLayout(_app);
        RelativeLayout.LayoutParams adMainLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adMainLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        intersitialAdContainer = new RelativeLayout(_app);
        RelativeLayout.LayoutParams intersitialLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        iconContainer = new RelativeLayout(_app);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        cf = _app.getResources().getConfiguration();
        ori = cf.orientation;
        // 0 means nothing is stored yet, so the date is written on the first launch only and later
        // launches keep it. It is stored as a yyyyMMdd integer, which
        // reportDayTotalImpressionRevenue parses back into a date.
        if (LocalTools.getLocalDataInt("App_First_Luanch") == 0) {//首次启动记录当前日期
            LocalTools.setLocalDataInt("App_First_Luanch",
                    Integer.parseInt(sdf.format(new Date(System.currentTimeMillis()))));
        }

        // Children are added banner first, then interstitial, then icon, so where they overlap the
        // later ones draw above the earlier ones.
        bannerAdContainer.setLayoutParams(adMainLp);
        rootContainer.addView(bannerAdContainer);
        rootContainer.addView(intersitialAdContainer, intersitialLp);
        rootContainer.addView(iconContainer, iconLp);

        //初始化开屏广告点击垫片
        LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // With a one-hour minimum interval, a fetchAndActivate within an hour of a successful
        // fetch gets the cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)  // 1H
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // Passing the activity ties the listener to it, so the callback is dropped if the activity
        // stops before the fetch completes.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(act, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String thresholdConfigStr = mFirebaseRemoteConfig.getString("thresholdConfig");
                    if (!StringHelper.isEmpty(thresholdConfigStr)) {
                        // A list such as 0.1,0.2,0.3,0.4 becomes four thresholds, and position
                        // matters because LogTaichiTcpaFirebaseAdRevenueEvent names each event by
                        // its index. An entry that is not a number throws NumberFormatException
                        // here, leaving thresholdConfig as an array filled only up to that entry.
                        String[] splitArr = thresholdConfigStr.split(",");
                        thresholdConfig = new double[splitArr.length];
                        for (int i = 0; i < splitArr.length; i++) {
                            thresholdConfig[i] = Double.valueOf(splitArr[i]);
                        }
                    }

                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "mFirebaseRemoteConfig  OnCompleteListener thresholdConfigStr=" + thresholdConfigStr + " #getAll=" + mFirebaseRemoteConfig.getAll().toString());

                } else {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "mFirebaseRemoteConfig fail");
                }
            }
        });

        // GameAnalytics is initialized only when both the id and the secret are configured.
        if (JNIHelper.isLocalConfigKey("game_analytics_id") && JNIHelper.isLocalConfigKey("game_analytics_secret")) {
            GameAnalytics.initialize(act, JNIHelper.getLocalConfigStr("game_analytics_id"), JNIHelper.getLocalConfigStr("game_analytics_secret"));
        }

        JNIHelper.eventWithName("Android_启动游戏");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "activity SdkInitialized maxSdkInit=" + maxSdkInit);
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(context).setMediationProvider(AppLovinMediationProvider.MAX);
        // If the call from doApplication has already finished, its callback loaded nothing, so the
        // ads are started directly in the else branch. Otherwise a second initializeSdk call does
        // the loading in its callback.
        if (!maxSdkInit) {
            JNIHelper.eventWithName("GameActivityInit-Max初始化");
            AppLovinSdk.getInstance(sdkSettings, context).initializeSdk(configuration -> {
                maxSdkInit = true;
                // Whole seconds since doApplication, truncated. Only waits of 5 s or more are
                // reported, with the number in the event name, so a 7.9 s start gives a name
                // ending in -7.
                long endTime = (System.currentTimeMillis() - startGameTime) / 1000;
                if (endTime >= 5) {
                    JNIHelper.eventWithName("GameActivityInit-Max初始化成功-" + endTime);
                }
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "onSdkInitialized endTime=" + (System.currentTimeMillis() - startGameTime) / 1000);
                // AppLovin SDK is initialized, start loading ads
                initVideo();
                // 初始化插屏广告
                preLoadIntersitialAdByConfigsV2();
            });
        } else {
            // If initIntersitialAdConfigV2 has not filled its list yet, this preload does nothing.
            // That method preloads again after filling the list, provided maxSdkInit is true by
            // then.
            initVideo();
            // 初始化插屏广告
            preLoadIntersitialAdByConfigsV2();
        }

    }


    /**
     * Application-stage setup: keeps WebView data separate per process, configures and starts MAX,
     * and starts the JNIHelper SDK. Ad loading is left to init, because the views and entities
     * don't exist yet.
     */
    @Override
    public void doApplication(Context context) {
        // Both id flags are reset at process start.
        JNIHelper.isGetOaid = false;
        JNIHelper.isGetGaid = false;

        // From Android 9 on, the processes of one app must not share a WebView data directory.
        // Every process other than the main one, whose name equals the package name, therefore
        // gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();

            String packageName = context.getPackageName();

            if (!packageName.equals(processName)) {

                WebView.setDataDirectorySuffix(processName);

            }

        }


        Log.d(JNIHelper.getSdkConfig().adName, "application SdkInitialized");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "application SdkInitialized");
        // 初始化AppLovinSdk
        sdkSettings = AppLovinSdk.getInstance(context).getSettings();
        // MAX's own automatic retry is turned off for the interstitial, rewarded, native and
        // banner formats. They are passed as one comma-joined list of format labels, which leaves
        // retrying to the code that loads these formats.
        sdkSettings.setExtraParameter("disable_auto_retry_ad_formats", MaxAdFormat.INTERSTITIAL.getLabel() + ","
                + MaxAdFormat.REWARDED.getLabel() + "," + MaxAdFormat.NATIVE.getLabel() + "," + MaxAdFormat.BANNER.getLabel());
        sdkSettings.setExtraParameter("initialization_delay_ms", "0");

        // The start time is kept both in this object and in JNIHelper.
        JNIHelper.startGameTime = startGameTime = System.currentTimeMillis();
        JNIHelper.eventWithName("Application-Max初始化");
        JNIHelper.eventWithName("Android_Application_App-打开");
        JNIHelper.isChina = false;

        // The MAX user identifier is the app id and the channel joined by a hyphen.
        AppLovinSdk.getInstance(sdkSettings, context).setUserIdentifier(JNIHelper.getSdkConfig().yw_app_id + "-" + JNIHelper.getSdkConfig().channel);
        JNIHelper.InitYouWanSDK(context, new ResultListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Statistics start only on channels other than googleplay, and only after the SDK
                // setup reports success; a failure is ignored.
                if (!JNIHelper.getSdkConfig().channel.equals("googleplay")) {
                    JNIHelper.initStatics(context);
                }
            }

            @Override
            public void onFail(JSONObject jsonObject) {

            }
        });

        // This callback only records readiness and slow starts; init does the ad loading.
        AppLovinSdk.getInstance(sdkSettings, context).initializeSdk(configuration -> {
            maxSdkInit = true;
            long endTime = (System.currentTimeMillis() - startGameTime) / 1000;
            if (endTime >= 5) {
                JNIHelper.eventWithName("Application-Max初始化成功-" + endTime);
            }
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "application onSdkInitialized endTime=" + endTime);

        });

        // The no-argument Handler binds to the current thread's looper. After 5 s it only emits an
        // event if MAX is still not ready, and it never retries.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!maxSdkInit) {
                    JNIHelper.eventWithName("Max超过五秒未初始化成功");
                }
            }
        }, 5000);
    }

    /**
     * Schedules one delayed initialization attempt while MAX is not ready, with exponential
     * backoff. The delay is 2^min(6, attempts) seconds, so attempts 1, 2 and 3 wait 2, 4 and 8 s,
     * and from the sixth attempt on the wait stays at 64 s. Nothing here reschedules after an
     * attempt, so retries happen only as often as showInterstitial calls this.
     */
    public void initMaxSdk() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "initMaxSdk >>>> #initRetryAttempt=" + initRetryAttempt);
        if (!maxSdkInit) {
            initRetryAttempt++;
            long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, initRetryAttempt)));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Another initialization may have finished during the delay, so the flag is
                    // checked again before a new one starts.
                    if (maxSdkInit) {
                        return;
                    }
                    JNIHelper.eventWithName("插屏触发-Max初始化");
                    AppLovinSdk.getInstance(sdkSettings, _app).initializeSdk(configuration -> {
                        // Checked again in the callback, so this path doesn't load ads a second
                        // time after another path already marked MAX ready.
                        if (maxSdkInit) {
                            return;
                        }
                        long endTime = (System.currentTimeMillis() - startGameTime) / 1000;
                        if (endTime >= 5) {
                            JNIHelper.eventWithName("插屏触发-Max初始化成功-" + endTime);
                        }
                        maxSdkInit = true;
                        initSDKShowIntersititialAd = true;
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "onSdkInitialized endTime=" + (System.currentTimeMillis() - startGameTime) / 1000);
                        // AppLovin SDK is initialized, start loading ads
                        initVideo();
                        preLoadIntersitialAdByConfigsV2();
                    });
                }
            }, retryDelay);
        }
    }

    /**
     * Entry point for rewarded video. It fails at once through doFail when MAX is not ready or the
     * wrapper doesn't exist yet; otherwise it passes the show to ywRewardVideo.
     */
    @Override
    public void showVideo() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "调用视频广告");
        if (!maxSdkInit) {
            _iAdListeners.doFail("Video", "No video ads");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "SDK未初始化成功！!");
            JNIHelper.eventWithName(AdEventConfig.video_call_error_all + "_SDK未初始化成功");
            return;
        }
        LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
        JNIHelper.eventAd(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST);
        //应用云-视频广告总调用
        JNIHelper.eventWithName(AdEventConfig.video_call_all);
        //应用云
        GameAnalytics.addDesignEvent(AdEventConfig.key.video_call_all);
        // After initVideo the wrapper is never null, so the else branch only covers calls made
        // before MAX became ready in init.
        if (ywRewardVideo != null) {
            ywRewardVideo.showAd();
        } else {
            //应用云-视频广告总失败
            JNIHelper.eventWithName(AdEventConfig.video_call_error_all);
            //应用云-视频出现不同类型的异常
            JNIHelper.eventWithName(AdEventConfig.video_call_error_all + "_激励视频未初始化成功");
            _iAdListeners.doFail("Video", "No video ads");
        }
    }

    /**
     * Builds the banner layout configs, the banner entities, the V2 interstitial entities and the
     * floating icons, in that order. It uses the containers made by init, so init must run first.
     */
    @Override
    public void initNativeBanner() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生Banner初始化 >>>>>> :");
        this.initNativeBannerConfigs();
        initBannerConfig();
        initIntersitialAdConfigV2();
        initNativeFloatIcon();
    }

    /**
     * Acts only when is_hide_banner is true; otherwise the banner stays and bannerIsShow keeps its
     * value. Removing the views and clearing bannerIsShow makes the next showBanner start a fresh
     * waterfall instead of refreshing in place.
     */
    @Override
    public void hideBanner(String parame) {
        if (JNIHelper.isLocalConfigKey("is_hide_banner") && JNIHelper.getLocalConfigBool("is_hide_banner")) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "调用了 隐藏Banner广告");
            //关闭Banner广告
            for (BannerAdEntity bannerAdEntity :
                    bannerAdEntityList) {
                bannerAdEntity.hideAd();
            }
            //关闭布局
            if (bannerAdContainer != null && bannerAdContainer.getChildCount() > 0) {
                bannerAdContainer.removeAllViews();
            }
            bannerIsShow = false;
            bannerIsHide = true;
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "调用了 隐藏Banner广告 但是不执行隐藏" + parame);
        }

    }

    /**
     * Unlike hideBanner, this keeps the views and bannerIsShow and only makes the container
     * invisible. It does nothing when the container has no children.
     */
    public void hideDefaultBanner() {
        if (bannerAdContainer != null && bannerAdContainer.getChildCount() > 0) {
            bannerAdContainer.setVisibility(View.INVISIBLE);
        }

    }

    public void hideNativeBanner(int index) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: 隐藏原生Banner广告 >>>> index" + index);
    }

    private void setDefaultBannerHeight() {
        location_banner_height = 80;
    }

    private void setDefaultBannerWidth() {
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            location_st_banner_width = 320;
        } else {
            location_st_banner_width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

    }

    /**
     * Expects JSON with a location key, such as {"location":"home"}. A missing key or invalid JSON
     * throws and is caught at the end, which records an event carrying the exception message.
     */
    @Override
    public void showBanner(String content) {
        // Cleared first, so even a call rejected because the SDK is not initialized counts as
        // un-hiding.
        bannerIsHide = false;
        if (!maxSdkInit) {
            JNIHelper.eventWithName(AdEventConfig.banner_call_error_all + "_SDK未初始化成功");
            //应用云-banner出现不同类型的异常
            GameAnalytics.addDesignEvent(AdEventConfig.key.banner_call_error_all + "_sdk_not_init");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "SDK未初始化成功！!");
            return;
        }
        JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST);
        //应用云-banner总调用
        JNIHelper.eventWithName(AdEventConfig.banenr_call_all);
        //应用云
        GameAnalytics.addDesignEvent(AdEventConfig.key.banenr_call_all);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showBanner >>>> parame=" + content);
        try {
            JSONObject json = new JSONObject(content);
            _location = json.getString("location"); //banner 传参数
            // Each key falls back to its own default, so a location config with only a height of
            // 90 gives height 90, width WRAP_CONTENT, zero margins and bottom_center.
            if (nativeBannerConfig.containsKey(_location)) {
                JSONObject locationJSON = nativeBannerConfig.get(_location);
                if (locationJSON.has("height")) {
                    _cur_banner_height = locationJSON.getInt("height");
                } else {
                    _cur_banner_height = 55;
                }
                if (locationJSON.has("width")) {
                    _cur_banner_width = locationJSON.getInt("width");
                } else {
                    _cur_banner_width = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                if (locationJSON.has("margin_bottom")) {
                    _cur_banner_marginBottom = locationJSON.getInt("margin_bottom");
                } else {
                    _cur_banner_marginBottom = 0;
                }
                if (locationJSON.has("margin_top")) {
                    _cur_banner_marginTop = locationJSON.getInt("margin_top");
                } else {
                    _cur_banner_marginTop = 0;
                }
                if (locationJSON.has("margin_left")) {
                    _cur_banner_marginLeft = locationJSON.getInt("margin_left");
                } else {
                    _cur_banner_marginLeft = 0;
                }
                if (locationJSON.has("margin_right")) {
                    _cur_banner_marginRight = locationJSON.getInt("margin_right");
                } else {
                    _cur_banner_marginRight = 0;
                }
                if (locationJSON.has("align")) {
                    _cur_banner_algin = locationJSON.getString("align");
                } else {
                    _cur_banner_algin = "bottom_center";
                }
            } else {
                // An unknown location gets the full default layout, so nothing is carried over
                // from the previous location.
                _cur_banner_width = ViewGroup.LayoutParams.WRAP_CONTENT;
                _cur_banner_height = 55;
                _cur_banner_marginBottom = 0;
                _cur_banner_marginRight = 0;
                _cur_banner_marginLeft = 0;
                _cur_banner_marginTop = 0;
                _cur_banner_algin = "bottom_center";
            }
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showBanner >>>> location=" + _location + " width=" + _cur_banner_width + " height=" + _cur_banner_height + " marginBottom:" + _cur_banner_marginBottom + " align:" + _cur_banner_algin);
            // With a positive banner_refresh_time, every call restarts the waterfall from the
            // first entity, even while a banner is showing. Without it, a banner already on screen
            // is only refreshed in place, and a new one starts only when none is showing.
            if (JNIHelper.isLocalConfigKey("banner_refresh_time") && JNIHelper.getLocalConfigInt("banner_refresh_time") > 0) {
                //重切
                showBannerAdByConfigs(0);
                JNIHelper.eventWithName(AdEventConfig.banner_request_all);
                //应用云-banner广告加载调用
                GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_all);
            } else {
                if (bannerIsShow) {
                    //刷新原生广告
                    refrshBannerViewByConfigs();
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "Banner广告正在展示中，不做任何处理");
                } else {
                    JNIHelper.eventWithName(AdEventConfig.banner_request_all);
                    //应用云-banner广告加载调用
                    GameAnalytics.addDesignEvent(AdEventConfig.key.banner_request_all);
                    //展示新的广告
                    showBannerAdByConfigs(0);
                }
            }
        } catch (Exception e) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showBanner Exception >>>> " + e.getMessage());
            e.printStackTrace();
            JNIHelper.eventWithName(AdEventConfig.banner_request + "，出现异常_" + e.getMessage());
        }

    }


    /**
     * Checks its gates in a fixed order: SDK ready, no round in flight, first-show delay, show
     * interval, then first-call count. The first gate that fails logs and returns; passing all of
     * them starts a new price race.
     */
    @Override
    public void showInterstitial() {
        JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST);
        _iAdListeners.sendEvent(AdEventConfig.key.intersititial_request_all, "0105-插屏调用");
        //应用云-插屏广告调用次数
        JNIHelper.eventWithName(AdEventConfig.intersititial_call_all);
        Bundle bundle = new Bundle();
        bundle.putString("value", "0105-插屏调用");
        mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_request_all, bundle);
        //应用云
        GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_all);
        // While MAX is not ready, a backoff initialization is scheduled and the call fails without
        // raising insertAdReqCount.
        if (!maxSdkInit) {
            //应用云-插屏广告SDK未初始化成功
            JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all + "_SDK未初始化成功");
            //应用云
            GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_erro_all + "_sdk_not_init");
            initMaxSdk(); // 保底 重新初始化一下SDK
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "SDK未初始化成功！!");
            JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL, new AdEventParameter(-1, "SDK未初始化成功"));
            Bundle bundle1 = new Bundle();
            bundle1.putString("value", "0105-SDK未初始化成功");
            mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_error_all, bundle1);
            return;
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> 调用插屏广告");
        // A round stays in flight from showIntersitialAdByConfigsV2 until showInterstitialByMoney.
        // Calls in between return without analytics or a failure callback.
        if (!interstitialIsClear) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏广告存在未完成的请求，放弃当前调用！");
            return;
        }
        // The count rises before the time gates, so calls those gates reject still count toward
        // first_interstitial_delay_num.
        insertAdReqCount += 1;
        long now = System.currentTimeMillis();
        if (JNIHelper.isLocalConfigKey("first_interstitial_delay_time")) {
            int first_interstitial_delay_time = JNIHelper.getLocalConfigInt("first_interstitial_delay_time");
            long interval_time = (now - startGameTime) / 1000;
            // Uses whole seconds since doApplication, truncated. With a delay of 60, a call at
            // 60.9 s gives 60 and is still rejected, because the test is 60 <= 60.
            if (interval_time <= first_interstitial_delay_time) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏首次展示时间必须大于" + first_interstitial_delay_time + "秒");
                JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL, new AdEventParameter(-1, "插屏首次展示时间低于" + first_interstitial_delay_time + "秒"));
                Bundle bundle1 = new Bundle();
                bundle1.putString("value", "0105-插屏首次展示时间低于" + first_interstitial_delay_time + "秒");
                mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_error_all, bundle1);
                //应用云-插屏出现不同类型的异常
                JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all + "_插屏首次展示时间低于" + first_interstitial_delay_time + "秒");
                //应用云
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_erro_all + "_first_show_time_is_low");
                return;
            }
        }
        if (JNIHelper.isLocalConfigKey("interstitial_show_interval")) {
            int interval_time = JNIHelper.getLocalConfigInt("interstitial_show_interval");
            // lastShowInterstitial starts at 0, so the first call passes. With an interval of 30,
            // a call 30.5 s after the last one gives 30 and is rejected.
            long interval_diif_time = (now - lastShowInterstitial) / 1000;
            if (interval_diif_time <= interval_time) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏展示间隔时间小于" + interval_time + "秒");
                Bundle bundle1 = new Bundle();
                bundle1.putString("value", "0105-插屏展示间隔时间小于" + interval_time + "秒");
                JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL, new AdEventParameter(-1, "插屏展示间隔时间小于" + interval_time + "秒"));
                mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_error_all, bundle1);
                //应用云-插屏出现不同类型的异常
                JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all + "_插屏展示间隔时间小于" + interval_time + "秒");
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_erro_all + "_interval_time_is_low");
                return;
            }
        }
        if (JNIHelper.isLocalConfigKey("first_interstitial_delay_num")) {
            int first_interstitial_delay_num = JNIHelper.getLocalConfigInt("first_interstitial_delay_num");
            // With first_interstitial_delay_num set to 2, the first two counted calls are rejected
            // and the third can go on.
            if (insertAdReqCount <= first_interstitial_delay_num) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏延时展示次数：" + first_interstitial_delay_num + "次,当前调用次数" + insertAdReqCount);
                Bundle bundle1 = new Bundle();
                bundle1.putString("value", "0105-未达到插屏延时展示次数：" + first_interstitial_delay_num + "次,当前调用次数" + insertAdReqCount);
                mFirebaseAnalytics.logEvent(AdEventConfig.key.intersititial_error_all, bundle1);
                JNIHelper.eventAdWithObj(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL, new AdEventParameter(-1, "未达到插屏延时展示次数：" + first_interstitial_delay_num + "次,当前调用次数" + insertAdReqCount));
                //应用云-插屏出现不同类型的异常
                JNIHelper.eventWithName(AdEventConfig.intersititial_call_erro_all + "_未达到插屏延时展示次数：" + first_interstitial_delay_num + "次,当前调用次数" + insertAdReqCount);
                //应用云
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_erro_all);
                GameAnalytics.addDesignEvent(AdEventConfig.key.intersititial_call_erro_all + "_interval_count_is_low");
                return;
            }
        }
        // The time is stamped before the race starts, so the interval applies even when no ad ends
        // up on screen.
        lastShowInterstitial = now;
        try {
            showIntersitialAdByConfigsV2();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Millisecond time of the last call that passed every gate; it is 0 until such a call.
     */
    private long lastShowInterstitial; //记录上一次  插屏show 的时间戳

    @Override
    public void showFullScreenVideo() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showFullScreenVideo >>>> 调用插屏视频广告");

    }

    @Override
    public void showFloatIcon(int x, int y) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showFloatIcon >>>> 显示原生ICON广告");
    }

    /**
     * Runs the exit flow chosen by exit_ad. A value of 1 opens the exit dialog and calls
     * showFullScreenVideo; 2 requests an interstitial and then opens the dialog. Any other value
     * does nothing, and nothing runs while insertVideoIsPlayIng is true.
     */
    @Override
    public void gameExit() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 调用退出游戏");
        try {
            if (!JNIHelper.localConfigIsNull("exit_ad")&&!insertVideoIsPlayIng) {
                LocalTools.setLocalDataLong("splash_time", System.currentTimeMillis());
                switch (JNIHelper.getLocalConfigInt("exit_ad")) {
                    case 1:
                        isExitGameFullScreen = true;
                        exitDialog();
                        showFullScreenVideo();
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 退出弹视频广告");
                        break;
                    case 2:
                        showInterstitial();
                        exitDialog();
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 退出弹插屏广告");
                        break;
                }
            }
        } catch (Exception e) {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> 调用退出游戏广告---异常");
        }
    }

    /**
     * Every entry must have a location. The try wraps the whole loop, so one bad entry stops the
     * rest from being read, while entries before it stay registered.
     */
    public void initNativeBannerConfigs() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "初始化原生banner配置！>>>>>> :");
        try {
            if (JNIHelper.isLocalConfigKey("native_banner_configs")) {
                JSONArray native_banner_configs = JNIHelper.getLocalConfigJSONArray("native_banner_configs");
                if (native_banner_configs != null) {
                    for (int i = 0; i < native_banner_configs.length(); i++) {
                        JSONObject conf = (JSONObject) native_banner_configs.get(i);
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生banner配置 :" + conf.toString());
                        nativeBannerConfig.put(conf.getString("location"), conf);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows the dialog on the UI thread. Confirming finishes the activity; cancelling
     * only closes the dialog.
     */
    public void exitDialog() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_app);
                    builder.setMessage("确定要退出吗?");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ((Activity) _app).finish();

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();


                } catch (Exception e) {
                    System.out.println("EOORO >>>>>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void doPause() {

    }

    /**
     * JNIHelper.appwai is true while the app is in the background: doStop sets it and doResume
     * clears it.
     */
    @Override
    public void doStop() {
        JNIHelper.appwai = true;
    }

    @Override
    public void doResume() {
        // 标记广告从后台 切换 到前台 状态
        JNIHelper.appwai = false;
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doDestroy() {

    }

    @Override
    public void doRestart() {

    }

    @Override
    public void doNewIntent(Intent intent) {

    }

    @Override
    public void doAttachBaseContext(Context context) {

    }

    @Override
    public void doOnConfigurationChanged(Configuration newconfig) {
    }


    @Override
    public void doOnLowMemory() {

    }


    @Override
    public void doOnTerminate() {

    }

    @Override
    public void doOnTrimMemory() {

    }


    //播放视频广告
    public void initVideo() {
        // Creates the rewarded video wrapper at most once, so repeated calls from the different
        // init paths don't set it up again. Without reward_video_pos_id the wrapper is still
        // created but not initialized, and showVideo then calls showAd on it.
        if (ywRewardVideo == null) {
            ywRewardVideo = new RewardVideo();
            if (JNIHelper.isLocalConfigKey("reward_video_pos_id")) {
                ywRewardVideo.init((Activity) _app, this, JNIHelper.getLocalConfigStr("reward_video_pos_id"));
            }
        }
    }


    private void initRewardVideoAd() {
        if (JNIHelper.isLocalConfigKey("reward_video_pos_id")) {
            String adId = JNIHelper.getLocalConfigStr("reward_video_pos_id");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initRewardVideoAd 激励视频广告ID:" + adId);
            rewardedAd = MaxRewardedAd.getInstance(adId, (Activity) _app);
            rewardedAd.setListener(new MaxRewardedAdListener() {//激励
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {  // 视频播放开始回调
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onRewardedVideoStarted:");
                    JNIHelper.eventWithName("激励视频广告开始播放");

                }

                @Override
                public void onRewardedVideoCompleted(MaxAd ad) { //视频播放完成回调
                    //延时检查是否已发放奖励
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onRewardedVideoCompleted" + videoIsPlayed);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!videoIsPlayed) {
                                JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_FAIL, new AdEventParameter(adId));
                                JNIHelper.eventWithName("激励视频未播放完成");
                                GameAnalytics.addDesignEvent("video_not_finish");
                                _iAdListeners.doFail("Video", "The video ad is not finished and cannot be rewarded！");
                                LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd 未播放完成！");
                            }
                        }
                    }, 200);


                }

                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward) {  // 返回奖励回调
                    videoIsPlayed = true;
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onUserRewarded:");
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REWARD_SUCCESS, new AdEventParameter(adId));
                    GameAnalytics.addAdEvent(GAAdAction.RewardReceived, GAAdType.RewardedVideo, "max", adId);
                    //应用云-视频广告奖励发放
                    JNIHelper.eventWithName(AdEventConfig.video_reward);
                    //应用云
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_reward);
                    _iAdListeners.doComplete("Video");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {                                        //  广告加载成功回调
                    videoRetryAttempt = 0;

                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdLoaded:");
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_SUCCESS, new AdEventParameter(adId));
                    //应用云-视频广告加载成功
                    JNIHelper.eventWithName(AdEventConfig.video_request_success);
                    GameAnalytics.addAdEvent(GAAdAction.Loaded, GAAdType.RewardedVideo, "max", adId);
                    //应用云
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_request_success);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {   //广告展示成功回调 （cpm收入日志）
                    JSONObject impressionData = new JSONObject();
                    try {
                        impressionData.put("country", AppLovinSdk.getInstance(_app).getConfiguration().getCountryCode());
                        impressionData.put("network_name", ad.getNetworkName());
                        impressionData.put("adunit_id", ad.getAdUnitId());
                        impressionData.put("adunit_format", ad.getFormat().getLabel());
                        impressionData.put("placement", ad.getPlacement());
                        impressionData.put("creative_id", ad.getCreativeId());
                        impressionData.put("revenue", ad.getRevenue());
                        GameAnalytics.addImpressionMaxEvent(AppLovinSdk.VERSION, impressionData);
                        JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_SUCCESS, new AdEventParameter(adId));
                        JNIHelper.eventAd(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.AD_ID_REQUEST_SUCCESS);
                        //应用云-视频广告展示成功
                        JNIHelper.eventWithName(AdEventConfig.video_show_success);
                        //视频总展示
                        JNIHelper.eventWithName(AdEventConfig.video_show_all);
                        GameAnalytics.addAdEvent(GAAdAction.Show, GAAdType.RewardedVideo, "max", adId);
                        //应用云
                        GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_success);
                        GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_all);
                    } catch (JSONException e) {
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdDisplayed:");

                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    //关闭  会进行下一次广告的预加载
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdHidden:");
                    rewardedAd.loadAd();
                    //应用云-视频广告加载调用
                    GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.RewardedVideo, "max", adId);
                    //应用云-视频广告加载调用
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_request);
                    JNIHelper.eventWithName(AdEventConfig.video_request);
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    //应用云-视频广告点击
                    GameAnalytics.addAdEvent(GAAdAction.Clicked, GAAdType.RewardedVideo, "max", adId);
                    //应用云
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_click_success);
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.CLICK, new AdEventParameter(adId));
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdClicked:");
                    JNIHelper.eventWithName(AdEventConfig.video_click_success);
                }


                //加载失败后按指数退避重试
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdLoadFailed:" + "#code=" + error.getCode() + " #msg=" + error.getMessage());
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST_FAIL, new AdEventParameter(adId, error.getCode(), error.getMessage()));
                    JNIHelper.eventWithName(AdEventConfig.video_request_error);
                    //应用云-视频广告加载错误
                    GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "max", adId);
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_request_error);
                    if (isPlayVideo) {
                        _iAdListeners.doFail("Video", "No video ads");
                        //应用云-视频广告总错误
                        JNIHelper.eventWithName(AdEventConfig.video_error_all);
                        GameAnalytics.addDesignEvent(AdEventConfig.key.video_error_all);
                        isPlayVideo = false;
                    }
                    videoRetryAttempt++;

                    long retryDelay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, videoRetryAttempt)));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));
                            rewardedAd.loadAd();
                            //应用云-视频广告加载调用（失败重试）
                            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.RewardedVideo, "max", adId);
                            //应用云-视频广告加载调用（失败重试）
                            GameAnalytics.addDesignEvent(AdEventConfig.key.video_request);
                            JNIHelper.eventWithName(AdEventConfig.video_request);
                        }
                    }, retryDelay);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "rewardedAd onAdDisplayFailed:");
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.SHOW_FAIL, new AdEventParameter(adId, error.getCode(), error.getMessage()));
                    //应用云-视频播放失败
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_error_all);
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_request);
                    GameAnalytics.addDesignEvent(AdEventConfig.key.video_show_error);
                    GameAnalytics.addAdEvent(GAAdAction.FailedShow, GAAdType.RewardedVideo, "max", adId);
                    GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.RewardedVideo, "max", adId);
                    _iAdListeners.doFail("Video", "No video ads");
                    rewardedAd.loadAd(); //广告展示失败重新加载广告
                    JNIHelper.eventWithName(AdEventConfig.video_request);
                    JNIHelper.eventWithName(AdEventConfig.video_show_error);
                    JNIHelper.eventWithName(AdEventConfig.video_error_all);
                    JNIHelper.eventAdWithObj(YouZhiAdType.REWARD_VIDEO, YouzhiAdStatus.REQUEST, new AdEventParameter(adId));

                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    double revenue = ad.getRevenue();
                    Bundle params = new Bundle();
                    params.putString("ad_platform", "appLovin");
                    params.putString("ad_source", ad.getNetworkName());
                    params.putString("ad_format", ad.getFormat().getDisplayName());
                    params.putString("ad_unit_name", ad.getAdUnitId());
                    params.putDouble("value", revenue);
                    params.putString("currency", "USD");
                    //firebase
                    mFirebaseAnalytics.logEvent("ad_impression", params);
                    Map<String, Object> objectMap = new HashMap<>();
                    objectMap.put("maxAd", ad);
                    JNIHelper.eventWithNameAndValue("ad_revenue", objectMap);
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "reward_video onAdRevenuePaid:" + doubleTransitionString(revenue, 20));
                    String netWorkName = ad.getNetworkName().toLowerCase();
                    String revenueLogs = "广告展示价值-reward_video-" + netWorkName + "-" + doubleTransitionString(revenue, 8);
                    if (netWorkName.contains("bidding") || netWorkName.contains("exchange")) { //上报激励视频收益
                        reportRevenue(revenueLogs);
                    }
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "reward_video revenueLogs:" + revenueLogs);
                    reportAdImpressionRevenue(revenue);
                }
            });
            rewardedAd.loadAd();
            JNIHelper.eventWithName(AdEventConfig.video_request);
            //应用云-视频广告加载调用
            GameAnalytics.addDesignEvent(AdEventConfig.key.video_request);
            GameAnalytics.addAdEvent(GAAdAction.Request, GAAdType.RewardedVideo, "max", adId);
        }
    }

    /**
     * Formats a double without grouping and with up to max fraction digits, where a default
     * NumberFormat keeps only 3. For example, 0.000123456 with max 8 gives 0.00012346. It uses the
     * default locale, so the decimal separator can be a comma.
     */
    public static String doubleTransitionString(double in, int max) {
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setGroupingUsed(false);
        formatter.setMaximumFractionDigits(max); // 设置最大小数位
        return formatter.format(in);
    }


    private void getGAID(Context context) {
        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // 很耗时的操作，放在子线程中
                        JNIHelper.gaid = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                        Log.i("GAID >>>>>>", JNIHelper.gaid);
                    } catch (Exception e) {
                        // 失败回调
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "GAID 获取失败 >>>" + e.getMessage());
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Collects the listed permissions that are not yet granted and asks for all of them in a
     * single request. Nothing is requested when every one is granted.
     */
    public void checkAndRequestPermissions() {
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.INTERNET);
        }
        if (ActivityCompat.checkSelfPermission(_app, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (mNeedRequestPMSList.size() != 0) {
            String[] strs = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(strs); // list 转 arrays
            ActivityCompat.requestPermissions((Activity) _app, strs, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Feeds one impression's revenue into the revenue events. The first-14-days total is always
     * updated. Once thresholdConfig is loaded, the per-day threshold events and the batched total
     * are updated too; revenue from before that is left out of the per-day cache and the batch.
     */
    public void reportAdImpressionRevenue(double revenue) {
        // Today's date as yyyyMMdd text in the device time zone.
        String dayKey = sdf.format(new Date(System.currentTimeMillis())); // 获取当前日期
        //累计本地收入广告
        reportDayTotalImpressionRevenue(dayKey, revenue);
        if (thresholdConfig == null) {
            return;
        }
        //读取本地当天已累计的收入
        float oldRevenue = LocalTools.getLocalDataFloat(dayKey + "-TaichitCPAOnedayAdRevenueCache");
        // The sum is kept as a float, so it holds only about seven significant digits.
        float newRevenue = (float) (oldRevenue + revenue);
        LocalTools.setLocalDataFloat(dayKey + "-TaichitCPAOnedayAdRevenueCache", newRevenue);
        LogTaichiTcpaFirebaseAdRevenueEvent(oldRevenue, newRevenue);
        reportCountTotalImpressionRevenue(revenue);
    }

    /**
     * Fires one event for each threshold this impression crossed, meaning the old total was below
     * it and the new one is at or above it. With thresholds 0.1,0.2,0.3,0.4, going from 0.15 to
     * 0.32 fires the events for indexes 1 and 2, with values 0.2 and 0.3. Indexes 0 to 3 have
     * their own names, and any later index uses the default name.
     */
    private void LogTaichiTcpaFirebaseAdRevenueEvent(float oldRevenue, float newRevenue) {
        //过滤对应的数据
        for (int i = 0; i < thresholdConfig.length; i++) {
            if (oldRevenue < thresholdConfig[i] && newRevenue >= thresholdConfig[i]) {
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, thresholdConfig[i]);
                bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                String eventName = "AdLTV_OneDay_Top10Percent";
                switch (i) {
                    case 0:
                        eventName = "AdLTV_OneDay_Top50Percent";
                        break;
                    case 1:
                        eventName = "AdLTV_OneDay_Top40Percent";
                        break;
                    case 2:
                        eventName = "AdLTV_OneDay_Top30Percent";
                        break;
                    case 3:
                        eventName = "AdLTV_OneDay_Top20Percent";
                        break;

                }
                mFirebaseAnalytics.logEvent(eventName, bundle);
            }
        }
    }

    /**
     * Batches revenue until the total reaches 0.01, then logs the whole batch and starts again
     * from 0. For example, 0.006 cached plus 0.005 logs 0.011, while 0.006 plus 0.003 just stores
     * 0.009.
     */
    private void reportCountTotalImpressionRevenue(double revenue) {
        float revenueCache = (float) (LocalTools.getLocalDataFloat("TaichiTroasCache") + revenue);
        if (revenueCache >= 0.01) {
            LogTaichiTroasFirebaseAdRevenueEvent(revenueCache);
            LocalTools.setLocalDataFloat("TaichiTroasCache", 0);
        } else {
            LocalTools.setLocalDataFloat("TaichiTroasCache", revenueCache);
        }
    }

    private void LogTaichiTroasFirebaseAdRevenueEvent(float revenueCache) {
        Bundle bundle = new Bundle();
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenueCache);
        mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", bundle);
    }

    /**
     * During the first 14 days after the first launch, adds revenue to one running total and logs
     * it under every day-window event from the current day on. Day 0 logs all eight events and day
     * 3 logs D4 through D14. Days 7 to 13 are clamped to 7 and log only D14, and from day 14
     * nothing is added or logged. A parse failure is caught and skips the update.
     */
    private void reportDayTotalImpressionRevenue(String dayKey, double revenue) {
        try {
            int startDay = LocalTools.getLocalDataInt("App_First_Luanch");
            // Both dates are parsed at local midnight. Dividing by 86,400,000 ms per day and
            // rounding gives whole days even across an hour-long daylight saving shift.
            int dif = (int) Math.round((sdf.parse(dayKey).getTime() - sdf.parse("" + startDay).getTime()) / 86400000d);
            //超过14天不在累加
            if (dif < 14) {
                float localTotalRevenue = (float) (LocalTools.getLocalDataFloat("TotalAdRevenueCache") + revenue);
                LocalTools.setLocalDataFloat("TotalAdRevenueCache", localTotalRevenue);
                Bundle bundle = new Bundle();
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, localTotalRevenue);
                //根据日期启动的天数不同 触发不同的firebase事件
                //大于7天的都属于 AdRevenue_D7
                if (dif > 6) {
                    dif = 7;
                }
                //之后的天数事件都要触发
                for (int i = dif; i < adRevenueDays.length; i++) {
                    mFirebaseAnalytics.logEvent(adRevenueDays[i], bundle);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the banner waterfall once, and does nothing when the config is missing or the list
     * already has entities. Each entity gets its config index and the banner container. An unknown
     * type still adds an entity without an ad, so list positions match config positions.
     */
    public void initBannerConfig() {
        try {
            JSONArray banner_configs = JNIHelper.getLocalConfigJSONArray("banner_configs");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initBannerConfig ");
            if (banner_configs != null && bannerAdEntityList.size() == 0) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "banner_configs >>>" + banner_configs.toString());
                JNIHelper.eventWithName("初始化Banner广告配置-size-" + banner_configs.length());
                String radomInitConfig = "";
                for (int i = 0; i < banner_configs.length(); i++) {
                    BannerAdEntity bannerAdEntity = new BannerAdEntity(this);
                    JSONObject banner_info = banner_configs.getJSONObject(i);
                    String bannerType = banner_info.getString("type");
                    bannerAdEntity.type = bannerType;
                    //初始化并预先加载广告
                    if (bannerType.equals("native")) {
                        radomInitConfig += "native,";
                        NativeBannerAd adEntity = new NativeBannerAd();
                        adEntity.initAd(ApplovinAd.this, (Activity) _app, banner_info.getString("id"), i, bannerAdContainer);
                        bannerAdEntity.nativeBannerAd = adEntity;
                    } else if (bannerType.equals("default")) {
                        radomInitConfig += "default,";
                        DefaultBannerAd adEntity = new DefaultBannerAd();
                        adEntity.initAd(ApplovinAd.this, (Activity) _app, banner_info.getString("id"), i, bannerAdContainer);
                        bannerAdEntity.defaultBannerAd = adEntity;
                    } else if (bannerType.equals("native_template")) {
                        radomInitConfig += "native_template,";
                        NativeTemplateBannerAd adEntity = new NativeTemplateBannerAd();
                        adEntity.initAd(ApplovinAd.this, (Activity) _app, banner_info.getString("id"), i, bannerAdContainer);
                        bannerAdEntity.nativeTemplateBannerAd = adEntity;
                    }
                    bannerAdEntityList.add(bannerAdEntity);
                }
                // Cuts off the trailing comma. With an empty array, lastIndexOf returns -1 and
                // substring throws, and the catch absorbs it.
                JNIHelper.eventWithName("初始化Banner广告顺序-All-" + radomInitConfig.substring(0, radomInitConfig.lastIndexOf(",")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the banner entity at position count. showBanner passes 0, and any count past the end
     * reports that the whole waterfall failed.
     */
    public void showBannerAdByConfigs(int count) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showBannerAdByConfigs #index= " + count + "" + (count < bannerAdEntityList.size()));
        JNIHelper.eventWithName("Banner广告轮询-index-" + count);
        if (!bannerAdEntityList.isEmpty() && count < bannerAdEntityList.size()) {
            BannerAdEntity bannerAdEntity = bannerAdEntityList.get(count);
            bannerAdEntity.showAd();
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Banner广告全部轮询失败！");
            JNIHelper.eventAd(YouZhiAdType.BANNER, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
            //应用云-banner广告加载错误
            JNIHelper.eventWithName(AdEventConfig.banner_error_all);
            //应用云-banner广告展示错误
            JNIHelper.eventWithName(AdEventConfig.banner_show_error_all);
            //应用云
            GameAnalytics.addDesignEvent(AdEventConfig.key.banner_error_all);
        }
    }

    /**
     * Asks every banner entity to refresh its view; showBanner uses this when a banner is already
     * on screen and no refresh time is set.
     */
    public void refrshBannerViewByConfigs() {
        for (int i = 0; i < bannerAdEntityList.size(); i++) {
            BannerAdEntity bannerAdEntity = bannerAdEntityList.get(i);
            bannerAdEntity.refreshView();
        }
    }

    /**
     * Older interstitial path: builds one entity per config entry with its index and an optional
     * is_preload flag, then preloads only the first. There is no guard here, so each call appends
     * another full set.
     */
    public void initIntersitialAdConfig() {
        try {
            JSONArray intersitial_configs = JNIHelper.getLocalConfigJSONArray("interstitial_configs");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initIntersitialAdConfig ");
            if (intersitial_configs != null) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "intersitial_configs >>>" + intersitial_configs.toString());
                //加载所有插屏广告并预加载
                for (int i = 0; i < intersitial_configs.length(); i++) {
                    IntersitialAdEntity intersitialAdEntity = new IntersitialAdEntity(this);
                    JSONObject intersitial_info = intersitial_configs.getJSONObject(i);
                    String intersitialType = intersitial_info.getString("type");
                    intersitialAdEntity.index = i;
                    if (intersitial_info.has("is_preload")) {
                        intersitialAdEntity.is_preload = intersitial_info.getBoolean("is_preload");
                    }
                    intersitialAdEntity.type = intersitialType;
                    //初始化并预先加载广告
                    if (intersitialType.equals("native")) {
                        NativeIntersititialAd nativeIntersititialAd = new NativeIntersititialAd();
                        nativeIntersititialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntity.nativeIntersititialAd = nativeIntersititialAd;
                    } else if (intersitialType.equals("default")) {
                        DefaultIntersititialAd defaultIntersititialAd = new DefaultIntersititialAd();
                        defaultIntersititialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntity.defaultIntersitialAd = defaultIntersititialAd;
                    } else if (intersitialType.equals("native_template")) {
                        NativeTemplateInterstitialAd nativeTemplateInterstitialAd = new NativeTemplateInterstitialAd();
                        nativeTemplateInterstitialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntity.nativeTemplateInterstitialAd = nativeTemplateInterstitialAd;
                    }
                    intersitialAdEntityList.add(intersitialAdEntity);
                }
                preLoadIntersitialAdByConfigs(0); //开始预加载第一个
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the racing interstitial entities from interstitial_configs, with is_preload
     * defaulting to true and ecpm_discount to 1.0. Entries of an unknown type are skipped, so a
     * list position can differ from the config index passed to initAd. Each call appends a new
     * set, and the preload at the end does nothing until MAX is ready.
     */
    public void initIntersitialAdConfigV2() {
        try {
            JSONArray intersitial_configs = JNIHelper.getLocalConfigJSONArray("interstitial_configs");
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initIntersitialAdConfig ");
            if (intersitial_configs != null) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "intersitial_configs >>>" + intersitial_configs.toString());
                //加载所有插屏广告并预加载
                for (int i = 0; i < intersitial_configs.length(); i++) {
                    JSONObject intersitial_info = intersitial_configs.getJSONObject(i);
                    String intersitialType = intersitial_info.getString("type");
                    boolean is_preload = true;
                    if (intersitial_info.has("is_preload")) {
                        is_preload = intersitial_info.getBoolean("is_preload");
                    }
                    // ecpm_discount scales an entity's revenue when addLoadSuccessAd compares
                    // prices; a discount of 0.8 makes a load worth 0.003 count as 0.0024.
                    double ecpm_discount = 1.0;
                    if (intersitial_info.has("ecpm_discount")) {
                        ecpm_discount = intersitial_info.getDouble("ecpm_discount");
                    }

                    //初始化并预先加载广告
                    if (intersitialType.equals("native")) {
                        NativeIntersititialAdV2 nativeIntersititialAd = new NativeIntersititialAdV2();
                        nativeIntersititialAd.ecpm_discount = ecpm_discount;
                        nativeIntersititialAd.openPreload = is_preload;
                        nativeIntersititialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntityListV2.add(nativeIntersititialAd);
                    } else if (intersitialType.equals("default")) {
                        DefaultInterstitialAdV2 defaultIntersititialAd = new DefaultInterstitialAdV2();
                        defaultIntersititialAd.ecpm_discount = ecpm_discount;
                        defaultIntersititialAd.openPreload = is_preload;
                        defaultIntersititialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntityListV2.add(defaultIntersititialAd);
                    } else if (intersitialType.equals("native_template")) {
                        NativeTemplateInterstitialAdV2 nativeTemplateInterstitialAd = new NativeTemplateInterstitialAdV2();
                        nativeTemplateInterstitialAd.ecpm_discount = ecpm_discount;
                        nativeTemplateInterstitialAd.openPreload = is_preload;
                        nativeTemplateInterstitialAd.initAd(this, (Activity) _app, intersitial_info.getString("id"), i, intersitialAdContainer);
                        intersitialAdEntityListV2.add(nativeTemplateInterstitialAd);
                    }
                }
                preLoadIntersitialAdByConfigsV2(); //预加载开启了预加载的广告
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start position for the older path's rotation, which updateIntersitialAdFirst advances.
     */
    public int interisitial_first_index = 0;

    /**
     * Shows the older-path entity at the rotation start; a start past the end does nothing.
     */
    public void showIntersitialAdByCount() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showIntersitialAdByCount #interisitial_first_index= " + interisitial_first_index);
        if (!intersitialAdEntityList.isEmpty() && interisitial_first_index < intersitialAdEntityList.size()) {
            IntersitialAdEntity intersitialAdEntity = intersitialAdEntityList.get(interisitial_first_index);
            intersitialAdEntity.showAd();
        }
    }

    /**
     * Waterfall for the older path: shows the entity at index, and an index past the end reports
     * that every entity failed.
     */
    public void showIntersitialAdByConfigs(int index) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showIntersitialAdByConfigs #index= " + index);
        if (!intersitialAdEntityList.isEmpty() && index < intersitialAdEntityList.size()) {
            IntersitialAdEntity intersitialAdEntity = intersitialAdEntityList.get(index);
            intersitialAdEntity.showAd();
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏轮询结束，展示失败！");
            JNIHelper.eventAd(YouZhiAdType.INTERSTITIAL, YouzhiAdStatus.AD_ID_REQUEST_FAIL);
            JNIHelper.eventWithName(AdEventConfig.intersititial_error_all);
        }
    }

    /**
     * showIntersitialAdByConfigsV2 clears this and showInterstitialByMoney sets it again;
     * showInterstitial drops calls while it is false.
     */
    boolean interstitialIsClear = true;   //调用广告 与 广告回调都结束
    boolean bannerIsClear = true;


    /**
     * Starts one price race. It marks the round as in flight, makes sure the round has a result
     * list, asks the entities to show in list order, and arms a timeout that forces a decision
     * with whatever has loaded by then.
     */
    public void showIntersitialAdByConfigsV2() {
        interstitialIsClear = false;
        GameAnalytics.addDesignEvent("prices_interstitial_call");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showIntersitialAdByConfigsV2: #size=" + intersitialAdEntityListV2.size() + " #insertAdReqCount=" + insertAdReqCount);
        // The list may already exist, because loads that arrive while no round is open are stored
        // under the next round number.
        if (!interstitialLoadSuccessMap.containsKey(insertAdReqCount)) {
            interstitialLoadSuccessMap.put(insertAdReqCount, new ArrayList<>());
        }
        for (int i = 0; i < intersitialAdEntityListV2.size(); i++) {   //循环加载列表中的广告
            // Stops as soon as an interstitial is on screen, so the later entities are not asked.
            if (intersitialAdIsShow) {
                break;
            }
            intersitialAdEntityListV2.get(i).showAd();
        }
        Double interstitial_retry_time = 3d;
        if (JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
            interstitial_retry_time = JNIHelper.getLocalConfigDouble("interstitial_retry_time");
        }
        // interstitial_retry_time is in seconds, with a default of 3; a value of 1.5 gives a 1500
        // ms timeout.
        double interstitialCountdown = interstitial_retry_time * 1000;
        nextInterstitialAdHandler.postDelayed(nextInterstitialAdRunnable, Math.round(interstitialCountdown));
    }

    //直接展示
    public void showBannerAdByConfigsV2() {
        interstitialIsClear = false;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showIntersitialAdByConfigsV2: #size=" + bannerAdEntityListV2.size() + " #insertAdReqCount=" + insertAdReqCount);
        if (!bannerLoadSuccessMap.containsKey(insertAdReqCount)) {
            bannerLoadSuccessMap.put(insertAdReqCount, new ArrayList<>());
        }
        for (int i = 0; i < bannerAdEntityListV2.size(); i++) {   //循环加载列表中的广告
            bannerAdEntityListV2.get(i).showAd();
        }
        Double banner_retry_time = 3d;
        if (JNIHelper.isLocalConfigKey("banner_retry_time")) {
            banner_retry_time = JNIHelper.getLocalConfigDouble("banner_retry_time");
        }
        banner_retry_time = banner_retry_time * 1000;
        nextInterstitialAdHandler.postDelayed(nextInterstitialAdRunnable, Math.round(banner_retry_time));
    }

    /**
     * Adds a loaded entity to a round's list so that the head is always the best discounted
     * revenue; only the head is kept in order, and the rest stay in arrival order. For example, a
     * head at 0.002 with discount 1.0 against a newcomer at 0.003 with 0.8 compares 0.002 with
     * 0.0024. The newcomer becomes the head and the old head is appended. A tie favours the
     * newcomer.
     */
    private void addLoadSuccessAd(int reqCount, InterstitialAdEntityV2 insertAd) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "addLoadSuccessAd:" + interstitialLoadSuccessMap.get(reqCount));
        try {
            List<InterstitialAdEntityV2> reqCountList = interstitialLoadSuccessMap.get(reqCount);
            if (reqCountList.size() > 0) {
                InterstitialAdEntityV2 old = reqCountList.get(0);
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前价格:" + StringHelper.formatDouble2(old.loadedMaxAd.getRevenue() * 1000.d, 6)
                        + "#新广告价格：" + StringHelper.formatDouble2(insertAd.loadedMaxAd.getRevenue() * 1000.d, 6)
                        + " #checkPrice=" + (old.loadedMaxAd.getRevenue() > insertAd.loadedMaxAd.getRevenue()));
                if (old.loadedMaxAd.getRevenue() * old.ecpm_discount > insertAd.loadedMaxAd.getRevenue() * insertAd.ecpm_discount) {
                    reqCountList.add(insertAd);
                } else { //如果高价广告
                    reqCountList.set(0, insertAd); //替换成高价广告
                    reqCountList.add(old);  //新增低价广告
                }
            } else {
                reqCountList.add(insertAd);
            }
            for (int i = 0; i < reqCountList.size(); i++) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "AdName:" + reqCountList.get(i)
                        + " #价格排序后：" + StringHelper.formatDouble2(reqCountList.get(i).loadedMaxAd.getRevenue() * 1000.d, 6)
                        + " #折扣：" + (reqCountList.get(i).ecpm_discount == 1 ? "无" : reqCountList.get(i).ecpm_discount));
            }
            // If the round has no list, the size call throws inside the try, and the failure is
            // reported as an event instead of stored.
            interstitialLoadSuccessMap.put(reqCount, reqCountList);
        } catch (Exception e) {
            e.printStackTrace();
            JNIHelper.eventWithName("加载成功后添加到价格缓存产生异常：" + e.getMessage());
        }

    }

    /**
     * Called with each entity that finished loading. If the current round's list is open, the
     * entity is added once. A default-type entity triggers the decision at once; other types wait
     * until every V2 entity is in the list or the timeout fires.
     */
    public void interstitialLoadSuccess(InterstitialAdEntityV2 interstitialAdEntity) {
        if (interstitialLoadSuccessMap.get(insertAdReqCount) != null) { // #有效
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "interstitialLoadSuccess #insertAdReqCount" + insertAdReqCount
                    + " #size:" + interstitialLoadSuccessMap.get(insertAdReqCount).size()
                    + " #checkContains=" + interstitialLoadSuccessMap.get(insertAdReqCount).contains(interstitialAdEntity));
            //判断当前 插屏广告 是否已经加载进来了
            if (!interstitialLoadSuccessMap.get(insertAdReqCount).contains(interstitialAdEntity)) {
                addLoadSuccessAd(insertAdReqCount, interstitialAdEntity); //不包含就加载进来
                if (interstitialAdEntity instanceof DefaultInterstitialAdV2) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "默认插屏加载队列成功！");
                    showInterstitialByMoney();
                    return;
                } else if (interstitialAdEntity instanceof NativeIntersititialAdV2) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生自渲染插屏加载队列成功！");
                } else if (interstitialAdEntity instanceof NativeTemplateInterstitialAdV2) {
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, "原生模版插屏加载队列成功！");
                }
            }
            // Duplicates are kept out, so the sizes match only when every entity in
            // intersitialAdEntityListV2 has loaded for this round.
            if (interstitialLoadSuccessMap.get(insertAdReqCount) != null && interstitialLoadSuccessMap.get(insertAdReqCount).size() == intersitialAdEntityListV2.size()) {
                //所有的广告都加载成功了
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "所有广告都加载成功了，开始对比价格！");
                showInterstitialByMoney();
            }
        } else {
            // The current round is closed, either decided or never opened, so the load is parked
            // in the next round's list. Preloads finished before the first call therefore land in
            // round 1, and a late load during round 3 is used in round 4.
            if (!interstitialLoadSuccessMap.containsKey(insertAdReqCount + 1)) {   //如果下次调用的列表不存在，先创建
                interstitialLoadSuccessMap.put(insertAdReqCount + 1, new ArrayList<>());
            }
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前插屏调用已经被清空，存到下一次调用！insertAdReqCount：" + insertAdReqCount + "#interstitialAdEntity："
                    + interstitialAdEntity + " #isContains=" + interstitialLoadSuccessMap.get(insertAdReqCount + 1).contains(interstitialAdEntity));
            if (!interstitialLoadSuccessMap.get(insertAdReqCount + 1).contains(interstitialAdEntity)) {
                addLoadSuccessAd(insertAdReqCount + 1, interstitialAdEntity); //不包含就加载进来
            }
        }
    }

    /**
     * Closes the current round: marks it clear, cancels the timeout and sets the round's entry to
     * null, so later loads for it are parked in the next round. It shows the head of the list,
     * which is the best discounted revenue. When nothing loaded, no ad is shown and this method
     * sends the game no callback.
     */
    public void showInterstitialByMoney() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showInterstitialByMoney #insertAdReqCount=" + insertAdReqCount + " #size:"
                + interstitialLoadSuccessMap.get(insertAdReqCount) + "#interstitialIsClear=" + interstitialIsClear);
        interstitialIsClear = true;
        nextInterstitialAdHandler.removeCallbacks(nextInterstitialAdRunnable);   //移除计时器
        List<InterstitialAdEntityV2> list = interstitialLoadSuccessMap.get(insertAdReqCount);

        JNIHelper.eventWithName("触发了比价插屏");

        if (list == null || list.size() == 0) {//没有加载成功的广告
            JNIHelper.eventWithName("比价插屏没有任何加载成功的广告");
            JNIHelper.eventWithName(AdEventConfig.intersititial_show_error_all);
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前调用,没有任何加载成功的广告！");
            interstitialLoadSuccessMap.put(insertAdReqCount, null);
            return;
        }
        interstitialLoadSuccessMap.put(insertAdReqCount, null);
        String typeStr = "插屏竞价-";
        String logStr = "->";
        String priceStr = "";
        // This loop only builds log text; multiplying revenue by 1000 gives the value per thousand
        // impressions.
        for (int i = 0; i < list.size(); i++) {
            String result = list.get(i).ecpm_discount == 1 ? "无" : ("" + list.get(i).ecpm_discount);
            if (list.get(i) instanceof DefaultInterstitialAdV2) {
                priceStr += "默认插屏:#ecpm=" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "默认-";
                if (i == 0) {
                    logStr += "默认>胜出";
                }
            } else if (list.get(i) instanceof NativeIntersititialAdV2) {
                priceStr += "自渲染插屏:" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "原生-";
                if (i == 0) {
                    logStr += "原生>胜出";
                }
            } else if (list.get(i) instanceof NativeTemplateInterstitialAdV2) {
                priceStr += "模版插屏插屏:" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "模版-";
                if (i == 0) {
                    logStr += "模版>胜出";
                }
            }
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前调用插屏所有数据：" + priceStr);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, typeStr + logStr);
        JNIHelper.eventWithName("比价插屏-比价完成");
        // Only the head is shown; the rest of this list is not kept for later rounds.
        list.get(0).showAdView();  //直接展示广告，不再重复加载
    }


    public void showBannerByMoney() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showBannerByMoney #bannerAdReqCount=" + bannerAdReqCount + " #size:"
                + bannerLoadSuccessMap.get(bannerAdReqCount) + "#bannerIsClear=" + bannerIsClear);
        bannerIsClear = true;
        nextBannerAdHandler.removeCallbacks(nextBannerlAdRunnable);   //移除计时器
        List<InterstitialAdEntityV2> list = interstitialLoadSuccessMap.get(insertAdReqCount);
        if (list == null || list.size() == 0) {//没有加载成功的广告
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前调用,没有任何加载成功的广告！");
            interstitialLoadSuccessMap.put(insertAdReqCount, null);
            return;
        }

        interstitialLoadSuccessMap.put(insertAdReqCount, null);
        String typeStr = "插屏竞价-";
        String logStr = "->";
        String priceStr = "";
        for (int i = 0; i < list.size(); i++) {
            String result = list.get(i).ecpm_discount == 1 ? "无" : ("" + list.get(i).ecpm_discount);
            if (list.get(i) instanceof DefaultInterstitialAdV2) {
                priceStr += "默认插屏:#ecpm=" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "默认-";
                if (i == 0) {
                    logStr += "默认>胜出";
                }
            } else if (list.get(i) instanceof NativeIntersititialAdV2) {
                priceStr += "自渲染插屏:" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "原生-";
                if (i == 0) {
                    logStr += "原生>胜出";
                }
            } else if (list.get(i) instanceof NativeTemplateInterstitialAdV2) {
                priceStr += "模版插屏插屏:" + StringHelper.formatDouble2(list.get(i).loadedMaxAd.getRevenue() * 1000, 6) + " #discount=" + result + ",";
                typeStr += "模版-";
                if (i == 0) {
                    logStr += "模版>胜出";
                }
            }
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "当前调用插屏所有数据：" + priceStr);
        LogUtil.debug(JNIHelper.getSdkConfig().adName, typeStr + logStr);
        list.get(0).showAdView();  //直接展示广告，不再重复加载
    }

    Runnable nextBannerlAdRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "Banner超过时间限制 #bannerIsClear=" + bannerIsClear);
            Double banner_retry_time = 3d;
            if (JNIHelper.isLocalConfigKey("banner_retry_time")) {
                banner_retry_time = JNIHelper.getLocalConfigDouble("banner_retry_time");
            }
            if (!interstitialIsClear) {
                JNIHelper.eventWithName("Banner调用超过：" + Math.round(banner_retry_time) + "秒");
                showBannerByMoney();
            }
        }
    };

    /**
     * Timeout for a race: if the round is still open, it decides with whatever has loaded. The
     * retry time is read again only to name the event; for example, 3.0 rounds to 3.
     */
    Runnable nextInterstitialAdRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏超过时间限制 #interstitialIsClear=" + interstitialIsClear);
            Double interstitial_retry_time = 3d;
            if (JNIHelper.isLocalConfigKey("interstitial_retry_time")) {
                interstitial_retry_time = JNIHelper.getLocalConfigDouble("interstitial_retry_time");
            }
            if (!interstitialIsClear) { //广告还停留在没有展示的状态，展示当前价格最高的广告
                JNIHelper.eventWithName("插屏调用超过：" + Math.round(interstitial_retry_time) + "秒");
                GameAnalytics.addDesignEvent("call_interstitial_time_out_" + Math.round(interstitial_retry_time));
                showInterstitialByMoney();
            }
        }
    };

    /**
     * Bound to the looper of the thread that constructs this object, and the timeout runs there.
     */
    Handler nextInterstitialAdHandler = new Handler() {
    };

    Handler nextBannerAdHandler = new Handler() {
    };


    /**
     * Keeps a lifetime count of interstitial shows in local storage and logs the new total; a
     * stored 4 logs 5.
     */
    public void countIntersititialAdShow() {
        int count = LocalTools.getLocalDataInt("applvin_interisititial_show_count");
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "countIntersititialAdShow count=" + count);
        count += 1;
        LocalTools.setLocalDataInt("applvin_interisititial_show_count", count);
        // 上报展示次数
        Bundle bundle = new Bundle();
        bundle.putInt("value", count);
        mFirebaseAnalytics.logEvent("intersititial_show_count", bundle);
    }

    /**
     * Advances the older path's rotation start and wraps to 0, so with three entities it goes 0,
     * 1, 2, 0. An empty list leaves it unchanged.
     */
    public void updateIntersitialAdFirst() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "updateIntersitialAdFirst #interisitial_first_index= " + interisitial_first_index);
        if (!intersitialAdEntityList.isEmpty()) {
            interisitial_first_index += 1;
            if (interisitial_first_index >= intersitialAdEntityList.size()) {
                interisitial_first_index = 0;
            }
        }
    }

    /**
     * Preloads only the older-path entity at index, and does nothing until MAX is ready.
     */
    public void preLoadIntersitialAdByConfigs(int index) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "preLoadIntersitialAdByConfigs  #maxSdkInit=" + maxSdkInit + " #index= " + index + " #index < intersitialAdEntityList.size()=" + (index < intersitialAdEntityList.size()));
        if (!maxSdkInit) {
            return;
        }
        if (!intersitialAdEntityList.isEmpty() && index < intersitialAdEntityList.size()) {
            IntersitialAdEntity intersitialAdEntity = intersitialAdEntityList.get(index);
            intersitialAdEntity.preLoadAd();
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "插屏预加载结束，所有插屏预加载失败！");
        }
    }

    /**
     * Preloads every V2 entity that has openPreload set. The request event is logged even when MAX
     * isn't ready and the call returns early. The init paths and initIntersitialAdConfigV2 both
     * call this, so the preload happens once both MAX and the list are ready.
     */
    public void preLoadIntersitialAdByConfigsV2() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "preLoadIntersitialAdByConfigsV2  #maxSdkInit=" + maxSdkInit + " #intersitialAdEntityListV2.size=" + intersitialAdEntityListV2.size());
        JNIHelper.eventWithName(AdEventConfig.intersititial_request_all);
        if (!maxSdkInit) {
            JNIHelper.eventWithName(AdEventConfig.intersititial_error_all + "_SDK未初始化成功");
            return;
        }
        for (int i = 0; i < intersitialAdEntityListV2.size(); i++) {   //循环加载列表中的广告
            if (intersitialAdEntityListV2.get(i).openPreload) {
                intersitialAdEntityListV2.get(i).preLoadAd();
            }
        }

    }

    public void initNativeInterstitial() {
    }

    public void gotoYSIntent() {
    }

    public void gotoMiniGameIntent() {
    }

    /**
     * 原生ICON展示接口
     */

    String iconParme = "";

    /**
     * Stores params for the icon entities, shows the icon container and starts with the first
     * icon.
     */
    @Override
    public void showNativeIcon(String params) {
        iconParme = params;
        if (iconContainer != null) {
            iconContainer.setVisibility(View.VISIBLE);   //显示容器
        }
        showNativeFloatIcon(0);
    }

    /**
     * Shows the icon at index with the stored params. Before initNativeFloatIcon runs the list is
     * null, and an index past the end only logs.
     */
    public void showNativeFloatIcon(int index) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, ">>>>:showNativeFloatIcon  index=" + index);
        if (nativeFloatIconList != null && nativeFloatIconList.size() > index) {
            NativeFloatIconAd iconAd = nativeFloatIconList.get(index);
            iconAd.showAd(iconParme);
        } else {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, ">>>>:showNativeIcon  no ad return！！");
        }
    }

    @Override
    public void hideFloatIcon() {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "hideFloatIcon！！");
        if (iconContainer != null) {
            iconContainer.setVisibility(View.INVISIBLE);   //隐藏容器
        }
    }

    /**
     * Static, so every instance shares it; each initNativeFloatIcon call replaces it with a new
     * list.
     */
    static List<NativeFloatIconAd> nativeFloatIconList;

    /**
     * Replaces the icon list and fills it from native_icon_configs, which must be a non-empty
     * string that parses as an array of id strings. A non-string entry throws on the cast and
     * stops the loop, keeping the icons added before it.
     */
    public void initNativeFloatIcon() {
        try {
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "initNativeFloatIcon！！");
            nativeFloatIconList = new ArrayList<>();
            if (JNIHelper.isLocalConfigKey("native_icon_configs") && !StringHelper.isEmpty(JNIHelper.getLocalConfigStr("native_icon_configs"))) {
                JSONArray native_icon_id = JNIHelper.getLocalConfigJSONArray("native_icon_configs");
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "native_icon_id >>>" + native_icon_id.toString());
                if (native_icon_id != null) {
                    for (int i = 0; i < native_icon_id.length(); i++) {
                        NativeFloatIconAd nativeFloatIconAd = new NativeFloatIconAd();
                        nativeFloatIconAd.initAd(ApplovinAd.this, (Activity) _app, (String) native_icon_id.get(i), i, iconContainer);
                        nativeFloatIconList.add(nativeFloatIconAd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void share() {
    }

    @Override
    public void login() {
    }

    @Override
    public void loginOut() {
    }

    @Override
    public void showNativeMoreGame() {
    }

    @Override
    public void showPrivacyAgreement() {
    }

    /**
     * Logs the given text as an event name, and only when is_report_revenue is true.
     */
    public void reportRevenue(String loggsStr) {
        if (JNIHelper.isLocalConfigKey("is_report_revenue") && JNIHelper.getLocalConfigBool("is_report_revenue")) { //收益上报开关
            JNIHelper.eventWithName(loggsStr);
        }
    }

}
