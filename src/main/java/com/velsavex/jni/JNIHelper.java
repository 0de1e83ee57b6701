package com.velsavex.jni;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aa.b.c.SdkBridge;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.google.gson.Gson;
import com.velsavex.Local.LocalTools;
import com.velsavex.R;
import com.velsavex.common.AcrossDialogEdit;
import com.velsavex.common.AppInfo;
import com.velsavex.common.ChatView;
import com.velsavex.common.CommonCallBack;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.DialogEdit;
import com.velsavex.common.DialogRemoveAd;
import com.velsavex.common.DialogWait;
import com.velsavex.common.LogUtil;
import com.velsavex.common.StringHelper;
import com.velsavex.common.Tools;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.PayConfig;
import com.velsavex.configs.PushConfig;
import com.velsavex.configs.SdkConfig;
import com.velsavex.configs.ShareConfig;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.sdk.GameBoxListeners;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPay;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IPush;
import com.velsavex.sdk.IShare;
import com.velsavex.sdk.IShareListeners;
import com.velsavex.sdk.IStatistics;
import com.velsavex.sdk.RealNameAuthListenersInfterface;
import com.velsavex.sdk.ResultListener;
import com.velsavex.statistics.Callback;
import com.velsavex.statistics.YwAnalyticsManager;
import com.velsavex.statistics.YwCrashExceptionManager;
import com.velsavex.statistics.YwStatisticsConfigure;
import com.velsavex.statistics.YwStatisticsEventManager;
import com.velsavex.statistics.config.AdStatus;
import com.velsavex.statistics.config.AdType;
import com.velsavex.statistics.config.LevelStatus;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIHelper {
    /**
     * Source string of the latest showBanner call; written there and otherwise only exposed
     * through this public field.
     */
    public static String _bannerParame;
    /**
     * Millisecond timestamp that InitYouWanSDK subtracts from the current time to report how many
     * seconds remote config took; left at its default 0, that figure becomes seconds since the
     * Unix epoch.
     */
    public static long startGameTime = 0;

    /**
     * Adapter registries keyed by the name field of their config entry and filled by reflection in
     * doAttachBaseContext; a later entry with the same name replaces the earlier one. Every
     * lifecycle and event method fans out over these values in HashMap order, which is
     * unspecified.
     */
    private static HashMap<String, IPay> _iPays = new HashMap();
    private static HashMap<String, IStatistics> _iStatistics = new HashMap();
    private static HashMap<String, IPush> _iPushs = new HashMap();
    private static HashMap<String, IAd> _iAds = new HashMap();
    private static HashMap<String, IShare> _iShare = new HashMap();
    /**
     * Config lists gathered from sdkConfig in doAttachBaseContext and deduplicated through
     * List.contains, so through the config classes' equals; getStatisticsConfig and getShareConfig
     * search them by name.
     */
    private static List<StatisticsConfig> _statisticsConfig = new ArrayList();
    private static java.util.List<PayConfig> _payConfig = new ArrayList();
    private static List<PushConfig> _pushConfig = new ArrayList();
    private static List<ShareConfig> _shareConfig = new ArrayList();
    public static Activity currentActivity = null;
    /**
     * Context stored by init; nearly every UI method casts it to Activity, so init must have run
     * with the game Activity before those methods are called.
     */
    private static Context _app = null;
    private static AppInfo _appInfo = null;
    /**
     * Display metrics captured once in init; width and height read from it, so they fail until
     * init has run and do not follow later rotations.
     */
    private static DisplayMetrics dm = null;
    private static String TAG = "JNIHelper";
    public static String SDK_VERSION = "2.0.0";
    public static boolean isBanner = true;
    public static boolean appwai = false;
    /**
     * Live merged configuration: built from the Configs.json asset and local defaults in
     * getConfig, then overwritten key by key by remote data through putAll. All getLocalConfig
     * accessors read this object.
     */
    private static JSONObject localConfig = null;
    /**
     * Gson snapshot of localConfig taken in doAttachBaseContext; later merges into localConfig are
     * not reflected here, so fields such as adName and channel keep their startup values.
     */
    private static SdkConfig sdkConfig = null;
    /**
     * Local click and close counters that showInterstitial compares against the server thresholds
     * below; each is reset to 0 when a throttled request is finally let through.
     */
    public static int intersitialAdCloseCount = 0;
    public static int intersitialAdClickCount = 0;
    /**
     * Throttle settings loaded lazily from localConfig while they are still 0. Once non-zero they
     * are not reloaded, and a missing close-count key stores -1, which disables that check without
     * triggering another load.
     */
    public static int serverIntersitialAdClickCount = 0;
    public static int serverIntersitialAdCloseCount = 0;
    public static int serverIntersitialAdShowInterval = 0;
    /**
     * Identifiers written into getDeviceInfo's output; oaid is filled asynchronously by the
     * identifier SDK callback and cached in LocalTools under the key oaid.
     */
    public static String oaid = "";
    public static String um_oaid = "";
    public static String gaid = "";
    public static String phone_country = "";//手机国家地区
    public static String display_country = "";//国家地区
    public static String country = "";//手机国家

    public static Object huaweiAd = null;

    public static boolean sdk_init = false;

    /**
     * Created once by showGameBoxBtn and reused for every later show and hide.
     */
    private static ChatView boxBtnView = null;

    public static GameBoxListeners gameBoxListeners = null;

    public static boolean is_first_luanch = true;

    /**
     * Selects the config path: true makes setLocalConfig a no-op and lets InitYouWanSDK fetch
     * remote config; false does the reverse.
     */
    public static boolean isNewSdk = true;//表示新sdk;
    public static boolean play_video_ad = false;
    private static int lengs = 0;
    /**
     * Minimum gap in milliseconds between two accepted taps in isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1500;
    private static long lastClickTime;
    /**
     * isInitdata lets setLocalConfig start native ad loading only on its first call. isLocaldata
     * records whether a setLocalConfig payload matched the current config, and init then loads
     * native ads again at once.
     */
    private static boolean isInitdata = true;
    private static boolean isLocaldata = false;
    private static RelativeLayout removeAdrootLayout;
    private static RelativeLayout goodContainer = null;
    private static RelativeLayout goodView = null;
    public static boolean is_splash_market = false;
    /**
     * Re-read from localConfig on every showInterstitial request; with the 0 defaults there is no
     * initial delay and no rating prompt.
     */
    private static int delayLevelInterstitial = 0;//延迟显示插屏的请求次数
    private static int interstitialRequestConut = 0;//插屏请求次数
    private static int showPraise = 0;//第几次请求插屏时显示好评
    private static boolean delay_level_cache = true;//是否缓存关卡延迟状态

    /**
     * Counts every showInterstitial call that reached the UI thread, throttled ones included;
     * compared against delayLevelInterstitial and showPraise.
     */
    private static int interstitialRequestConutNew = 0;//插屏请求总次数

    /**
     * True until showBanner runs, and set back by hideBanner.
     */
    public static boolean _isHideBanner = true;

    /**
     * 有这些渠道编号时实名认证
     */
    public static String[] showRealNamePlats = {"toutiao", "xiaomi_mig", "douyin", "taptap", "m4399", "toutiao1", "mtg" ,"m233w","m233n"};
    /**
     * Most recent real-name forms. postRealNameHandler reads from the portrait one whenever it is
     * non-null, and closeRealNameDialog dismisses both.
     */
    public static AcrossDialogEdit landscapeDialogEdit;
    public static DialogEdit portraiDialogEdit;
    /**
     * 实名认证弹窗是否已经展示
     */
    private static boolean realNameAuthIsShow = false;
    /**
     * 防止重复点击，加个等待的dialog
     */
    private static DialogWait dialogWait;

    /**
     * Shared response handler for every real-name request. A failure code is turned into an empty
     * response, which realNameAuthResult cannot parse and so reports as a failed check.
     */
    static AdParamUtil.RequestListener realNameRequestListener = new AdParamUtil.RequestListener() {
        @Override
        public void onSuccess(String response) {
            LogUtil.debug(getSdkConfig().adName, "realNameAuthRequest  onSuccess >>>> " + response);
            realNameAuthResult(response);
        }

        @Override
        public void onFail(int code) {
            realNameAuthResult("");
            LogUtil.debug(getSdkConfig().adName, "realNameAuthRequest  onFail >>>> " + code);
        }
    };
    /**
     * Handles the message postRealName sends 500 ms after a valid submit. The ID number and name
     * come from the portrait form if one was ever created, otherwise from the landscape form, and
     * are empty strings if neither exists.
     */
    @SuppressLint("HandlerLeak")
    static Handler postRealNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String idCard = "";
            String nickName = "";
            if (portraiDialogEdit != null) {
                idCard = portraiDialogEdit.getDialogUserId();
                nickName = portraiDialogEdit.getDialogUserName();
            } else if (landscapeDialogEdit != null) {
                idCard = landscapeDialogEdit.getDialogUserId();
                nickName = landscapeDialogEdit.getDialogUserName();
            }
            AdParamUtil.realNameAuthRequest(_app, idCard, nickName, realNameRequestListener);
        }
    };
    /**
     * Level counters updated by umaTrackEvent and ywTrackEvent. playLevelCount counts finished
     * levels (success or fail) and passLevelCount counts successes; each fires a user_active event
     * only on the exact call where it equals its configured threshold.
     */
    public static int startLevelCount;
    public static int passLevelCount;
    public static int playLevelCount;
    /**
     * Reassigned on every saveRealNameData or getRealNameData call; they carry no state between
     * calls.
     */
    static SharedPreferences sPreferences;
    static SharedPreferences.Editor editor;
    public static DialogRemoveAd removeAdDialog;
    private static RelativeLayout removeAdBtn = null;
    /**
     * removeAdCallback doubles as a one-shot flag for the JSONObject overload of
     * showRemoveAdWiget; clientRemoveAdCallback holds the handlers built by
     * client_purchaseIntentReq.
     */
    private static RemoveAdCallback removeAdCallback = null;
    public static RemoveAdCallback clientRemoveAdCallback = null;
    private static RelativeLayout splashRelayout = null;
    /**
     * Set by the InitYouWanSDK callbacks: ywIsInit once remote config either arrived or failed,
     * ywConfigIsLoad only on success. init reads ywConfigIsLoad for its startup event.
     */
    public static boolean ywIsInit = false;
    public static boolean ywConfigIsLoad = false;
    /**
     * isChina is passed to YwStatisticsConfigure and gates statistics adapter init in init;
     * isGetOaid and isGetGaid are copied into YwStatisticsUtils before that init.
     */
    public static boolean isChina = true;//是否中国地区，用来区分事件上报
    public static boolean isGetOaid = true;
    public static boolean isGetGaid = true;


    /**
     * Second startup stage, after doAttachBaseContext has built sdkConfig, localConfig and the
     * adapter maps. context must be the game Activity because it is stored in _app and cast to
     * Activity here and in most UI methods.
     */
    public static void init(final Context context, IAdListeners _adListeners, IPayListeners _payListeners, ILoginListeners _loginListeners, IShareListeners _shareListeners) {
        _app = context;
        // Lets the bridge forward a name and number straight to the real-name request; the number
        // goes in the second argument, the slot postRealNameHandler fills with the ID number.
        SdkBridge.realNameAuthListenersInfterface = new RealNameAuthListenersInfterface() {
            @Override
            public void doPost(String name, String phone) {
                AdParamUtil.realNameAuthRequest(_app, phone, name, realNameRequestListener);
            }
        };

        // The value is a duration in seconds; showWelcomePage ignores 0 or less, including the -1
        // getLocalConfigInt returns for a non-integer value.
        if (isLocalConfigKey("show_welcome_page")) {
            JNIHelper.showWelcomePage((Activity) context, getLocalConfigInt("show_welcome_page"), null);
        }

        WindowManager manager = ((WindowManager) _app.getSystemService(Context.WINDOW_SERVICE));

        dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        LocalTools.creator(context);
        hideNavbar((Activity) _app);
        // Replaces the version in the sdkConfig snapshot; sdkConfig is only non-null after
        // doAttachBaseContext has run.
        try {
            String pkName = _app.getPackageName();
            sdkConfig.version = _app.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        for (IPay iPay : _iPays.values()) {
            iPay.init(context, _payListeners);
        }
        // Statistics adapters are initialised only in the China region or on one named channel;
        // elsewhere they stay registered and still receive lifecycle and event calls without this
        // init.
        if (isChina || getSdkConfig().channel.equals("googleplay")) {
            for (IStatistics statistics : _iStatistics.values()) {
                statistics.init(context, _loginListeners);
            }
        }
        for (IPush ipush : _iPushs.values()) {
            ipush.init(context, _loginListeners);
        }
        // For each ad adapter, native banner and interstitial loading is posted to the UI thread
        // right after init. Both helpers post again and walk every ad adapter, so with a single
        // adapter each posting requests one load.
        for (IAd iAd : _iAds.values()) {
            iAd.init(context, _payListeners, _adListeners, _shareListeners, _loginListeners);

            ((Activity) _app).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initNativeBanner();
                    initNativeInterstitial();
                }
            });
            // A second load is requested when setLocalConfig has already seen fallback data, or
            // for three hard-coded package names. In the fallback case isInitdata is cleared so
            // that setLocalConfig will not load again.
            if (isLocaldata) {
                isInitdata = false;
                initNativeInterstitial();
                initNativeBanner();
            } else if (context.getPackageName().equals("com.hoko.twerk.race.games") ||
                    context.getPackageName().equals("com.hoko.draw.rest.games") ||
                    context.getPackageName().equals("com.qhxx.draw.weapon.beat")
            ) {
                try {
                    initNativeInterstitial();
                    initNativeBanner();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        for (IShare ishare : _iShare.values()) {
            ishare.init(context, _loginListeners, _shareListeners);
        }
        // Reports whether remote config had loaded by the time init ran, picking one of two
        // suffixes from ywConfigIsLoad; eventWithName may add a prefix for one ad adapter.
        eventWithName("\u5e7f\u544a\u521d\u59cb\u5316-\u4f18\u73a9\u914d\u7f6e\u83b7\u53d6-" + (ywConfigIsLoad ? "\u6210\u529f" : "\u5931\u8d25"));
    }


    /**
     * Passes the event to every statistics adapter's doOnEventObject; nothing happens when none
     * are registered.
     */
    public static void doOnEventObject(String event, Map parameters) {
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnEventObject(event, parameters);
        }
    }

    /**
     * Makes the same adapter call as doOnEventObject; the track-event methods use this entry
     * point.
     */
    public static void doOnRegEventObject(String event, Map parameters) {
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnEventObject(event, parameters);
        }
    }

    public static void eventWithName(String name) {
        // Events sent while one particular adapter name is configured get a fixed prefix, so the
        // same event carries different names per adapter; needs sdkConfig to be loaded.
        if (getSdkConfig().adName.equals("ApplovinAd")) name = "0801-" + name;
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "EventWithName:" + name);
        YwStatisticsEventManager.eventWithName(name);
    }

    /**
     * The String and int overloads go only to YwStatisticsEventManager; the Map overload below
     * also reaches every statistics adapter.
     */
    public static void eventWithNameAndValue(String eventId, String value) {
        YwStatisticsEventManager.eventWithNameAndValue(eventId, value);
    }

    public static void eventWithNameAndValue(String eventId, int value) {
        YwStatisticsEventManager.eventWithNameAndValue(eventId, value);
    }

    public static void eventWithNameAndValue(String event, Map parameters) {
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.eventWithNameAndValue(event, parameters);
        }
        YwStatisticsEventManager.eventWithNameAndValue(event, parameters);
    }

    public static void eventAd(YouZhiAdType adType, YouzhiAdStatus adStatus) {
        // The ad type maps by ordinal key - 1, so key 1 becomes the first AdType constant, and a
        // key of 0 or above the AdType count throws ArrayIndexOutOfBoundsException. The status
        // maps by matching key values; the last match wins, and index 0 is used when none match.
        AdType statisticsAdType = AdType.values()[adType.key - 1];
        int index = 0;
        for (int i = 0; i < AdStatus.values().length; i++) {
            if (adStatus.key == AdStatus.values()[i].key) {
                index = i;
            }
        }
        YwStatisticsEventManager.eventAd(statisticsAdType, AdStatus.values()[index]);
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.eventAd(adType, adStatus);
        }
    }

    /**
     * Same enum mapping as eventAd; the parameter object is copied field by field into the
     * statistics-library AdEventParameter, so eventParame must not be null.
     */
    public static void eventAdWithObj(YouZhiAdType adType, YouzhiAdStatus adStatus, AdEventParameter eventParame) {
        AdType statisticsAdType = AdType.values()[adType.key - 1];
        int index = 0;
        for (int i = 0; i < AdStatus.values().length; i++) {
            if (adStatus.key == AdStatus.values()[i].key) {
                index = i;
            }
        }
        YwStatisticsEventManager.eventAdWithObj(statisticsAdType, AdStatus.values()[index], new com.velsavex.statistics.model.AdEventParameter(eventParame.getAdId(), eventParame.getCode(), eventParame.getMsg(), eventParame.getTag()));
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.eventAdWithObj(adType, adStatus, eventParame);
        }
    }

    /**
     * Both overloads go only to YwStatisticsEventManager; the overload taking the configs
     * LevelStatus near the end of the class also reaches the adapters.
     */
    public static void eventLevel(int level, LevelStatus levelStatus) {
        YwStatisticsEventManager.eventLevel(level, levelStatus);
    }

    public static void eventLevel(int level, LevelStatus levelStatus, String levelName) {
        YwStatisticsEventManager.eventLevel(level, levelStatus, levelName);
    }


    /**
     * Application-stage hook: forwards to each adapter type in turn, then starts crash capture
     * with the application context. It expects doAttachBaseContext to have filled the adapter
     * maps.
     */
    public static void doApplication(Context context) {
        for (IPay iPay : _iPays.values()) {
            iPay.doApplication(context);
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doApplication(context);
        }
        for (IPush ipush : _iPushs.values()) {
            ipush.doApplication(context);
        }
        for (IAd iAd : _iAds.values()) {
            iAd.doApplication(context);
        }
        for (IShare ishare : _iShare.values()) {
            ishare.doApplication(context);
        }
        YwCrashExceptionManager.getIntance().init(context.getApplicationContext());
    }

    /**
     * First startup stage: reads manifest metadata, loads config and creates adapters by
     * reflection, then calls each adapter's own doAttachBaseContext. It must run before
     * doApplication and init.
     */
    public static void doAttachBaseContext(Context context) {
        List<Integer> appPayIds = new ArrayList();
        List<Integer> appShareIds = new ArrayList();
        _appInfo = new AppInfo();
        try {
            // Metadata values are dash-separated integer ids, so 3-5-3 yields [3, 5]. Only
            // NameNotFoundException is caught here; a non-numeric part throws
            // NumberFormatException out of this method.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object metaValue = info.metaData.get("PayIds");
            if (metaValue != null) {
                String[] ids = String.valueOf(metaValue).split("-");
                for (String item : ids) {
                    Integer id = Integer.parseInt(item);
                    if (!appPayIds.contains(id)) {
                        appPayIds.add(id);
                    }
                }
            }
            metaValue = info.metaData.get("Shares");
            if (metaValue != null) {
                String[] ids = String.valueOf(metaValue).split("-");
                for (String item : ids) {
                    Integer id = Integer.parseInt(item);
                    if (!appShareIds.contains(id)) {
                        appShareIds.add(id);
                    }
                }
            }
            // Version and app name go into _appInfo and stay unset if a step above threw.
            _appInfo.version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            _appInfo.name = Tools.getAppString(context, "app_name");
        } catch (PackageManager.NameNotFoundException e) {
            e.getLocalizedMessage();
        }

        // From here on, sdkConfig and localConfig exist; every later getSdkConfig call in this
        // method depends on it.
        sdkConfig = getConfig(context);

        if (sdkConfig.payConfig != null) {
            for (PayConfig item : sdkConfig.payConfig) {
                if (!_payConfig.contains(item)) {
                    _payConfig.add(item);
                }
            }
        }
        if (sdkConfig.pushConfig != null) {
            for (PushConfig item : sdkConfig.pushConfig) {
                if (!_pushConfig.contains(item)) {
                    _pushConfig.add(item);
                }
            }
        }
        if (sdkConfig.statisticsConfig != null) {
            for (StatisticsConfig item : sdkConfig.statisticsConfig) {
                if (!_statisticsConfig.contains(item)) {
                    _statisticsConfig.add(item);
                }
            }
        }
        // Share entries are kept only if their id appears in the manifest Shares list, so an app
        // with no Shares metadata registers no share adapters.
        if (sdkConfig.shareConfig != null) {
            for (ShareConfig item : sdkConfig.shareConfig) {
                if (!appShareIds.contains(item.id)) continue;
                if (!_shareConfig.contains(item)) {
                    _shareConfig.add(item);
                }
            }
        }
        // Each entry names an adapter class by path. It is created with its no-argument
        // constructor, given its config and registered under its name; a class that cannot be
        // found or constructed is logged and skipped.
        if (_payConfig != null) {
            for (PayConfig item : _payConfig) {
                try {

                    LogUtil.debug(getSdkConfig().adName, "payConfig.name " + item.name);
                    Class<?> cls = Class.forName(item.path);
                    IPay pay = (IPay) cls.newInstance();
                    pay.setConfig(item);
                    _iPays.put(item.name, pay);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        if (_statisticsConfig != null) {
            for (StatisticsConfig item : _statisticsConfig) {
                try {

                    LogUtil.debug(getSdkConfig().adName, "statisticsConfig.name " + item.name);
                    Class<?> cls = Class.forName(item.path);
                    IStatistics iStatistics = (IStatistics) cls.newInstance();
                    iStatistics.setConfig(item);
                    _iStatistics.put(item.name, iStatistics);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }

        if (_pushConfig != null) {
            for (PushConfig item : _pushConfig) {
                try {
                    LogUtil.debug(getSdkConfig().adName, "PushConfig.name " + item.name);
                    Class<?> cls = Class.forName(item.path);
                    IPush iPush = (IPush) cls.newInstance();
                    iPush.setConfig(item);
                    _iPushs.put(item.name, iPush);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only one ad adapter is created, from ad_class_path, and stored under the adName value
        // read from localConfig; unlike the other adapters it receives no setConfig call.
        if (_iAds.isEmpty()) {//当实例集合为空的时候从配置中加载广告平台。
            try {
                Class<?> cls = Class.forName(sdkConfig.ad_class_path);
                IAd iAd = (IAd) cls.newInstance();
                _iAds.put(getLocalConfigStr("adName"), iAd);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        // Share adapters are registered without setConfig; their config stays reachable through
        // getShareConfig.
        if (_shareConfig != null) {
            for (ShareConfig item : _shareConfig) {
                try {
                    Class<?> cls = Class.forName(item.path);
                    IShare ishare = (IShare) cls.newInstance();
                    _iShare.put(item.name, ishare);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }

        // Adapter attach hooks run only after every map is filled, in the order pay, statistics,
        // push, ad, share.
        if (_iPays != null) {
            for (IPay iPay : _iPays.values()) {
                iPay.doAttachBaseContext(context);
            }
        }
        if (_iStatistics != null) {
            for (IStatistics iStatistics : _iStatistics.values()) {
                iStatistics.doAttachBaseContext(context);
            }
        }
        if (_iPushs != null) {
            for (IPush iPush : _iPushs.values()) {
                iPush.doAttachBaseContext(context);
            }
        }
        if (_iAds != null) {
            for (IAd iAd : _iAds.values()) {
                iAd.doAttachBaseContext(context);
            }
        }
        if (_iShare != null) {
            for (IShare ishare : _iShare.values()) {
                ishare.doAttachBaseContext(context);
            }
        }

    }

    private static SdkConfig getConfig(Context context) {
        // Builds localConfig from the Configs.json asset: log switches first, then
        // initLocalDefaltConfig, then the installed version and an optional channel_change
        // override. Finally Gson deserialises the whole object into SdkConfig.
        Gson gson = new Gson();
        String json = Tools.getFromAssets(context, "Configs.json");
        try {
            localConfig = new JSONObject(json);
            if (localConfig.has("yz_debug_log")) {
                LogUtil.initLog(localConfig.getBoolean("yz_debug_log"));
            } else {
                LogUtil.initLog(false);
            }
            if (localConfig.has("show_ad_log_view")) {
                LogUtil.initLogView(localConfig.getBoolean("show_ad_log_view"));
            } else {
                LogUtil.initLogView(false);
            }
            // Defaults are written after the asset is parsed, so any key set there replaces the
            // asset's value for that key; banner_refresh_time, for example, is always 18 at this
            // point.
            initLocalDefaltConfig();
            localConfig.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            // A non-empty channel_change replaces channel only after initLocalDefaltConfig has
            // chosen the ad adapter, so the adapter still follows the original channel.
            if (localConfig.has("channel_change") && !StringHelper.isEmpty(localConfig.getString("channel_change"))) {
                localConfig.put("channel", localConfig.getString("channel_change"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return gson.fromJson(localConfig.toString(), SdkConfig.class);
    }

    public static void updateBackUpAdId() {
        // Copies every non-empty entry of the back_up_configs object over the top-level keys of
        // localConfig, so backup ad ids replace the current ones; nothing changes when that key is
        // absent.
        LogUtil.debug(getSdkConfig().adName, "更新备用ID！");
        try {
            if (localConfig.has("back_up_configs")) {
                JSONObject object = localConfig.getJSONObject("back_up_configs");
                localConfig = putAll(localConfig, object);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private static void initLocalDefaltConfig() {
        // Needs channel and yw_app_id in the asset. A missing one throws JSONException, which is
        // caught below, and every default after that point is skipped.
        try {
            LogUtil.debug(localConfig.getString("channel"), "初始化本地默认字段！");
            localConfig.put("app_list", "");
            localConfig.put("is_privacy", "true");//默认显示隐私政策弹窗
            localConfig.put("is_show_log_view", false);//默认关闭控制台界面
            localConfig.put("default_banner_refresh_time", 18);//设置基础的banner刷新时间
            localConfig.put("banner_refresh_time", 18);//banner刷新时间
            localConfig.put("intersititia_delay_time", 0);//插屏弹窗广告延迟时间
            localConfig.put("show_game_exit_dialog", 0);//显示游戏退出弹窗次数
            localConfig.put("float_x", 20);
            localConfig.put("float_y", 50);
            localConfig.put("refresh_banner_ad_time", 50);//banner刷新间隔
            localConfig.put("shareConfig", new JSONArray());//默认分享为空
            localConfig.put("over_ban_time", 0);//关闭banner的间隔
            localConfig.put("polling_interval_time", 0);//banner轮询间隔
            localConfig.put("intersititia_delay_show_time", 1);//弹窗广告刷新间隔时间
            localConfig.put("is_more_game", false);
            localConfig.put("is_Over_Ban", 0);//开关
            localConfig.put("isSceneRefresh", false);//场景互推
            localConfig.put("isInterstitalhideBanner", false);//插屏的时候以及关闭banner
            localConfig.put("isSplash", false);//开屏
            localConfig.put("isLogin", false);//游戏登陆
            localConfig.put("more_game_type", 1);//更多游戏类型
            localConfig.put("is_native_refresh", false);

            localConfig.put("hidden_banner", true);//隐藏banner
            localConfig.put("float_ad", false);//悬浮icon广告
            // app_id mirrors yw_app_id.
            localConfig.put("app_id", localConfig.getString("yw_app_id"));
            // engineType picks main_activity_class_path for JumpToGameActivity: one engine family
            // gets a fixed path, another chooses among three class names by a year marker, and
            // other engine types set none.
            if (localConfig.has("engineType") && localConfig.getString("engineType").contains("laya")) {//如果是laya游戏
                localConfig.put("main_activity_class_path", "demo.MainActivity");
            } else if (localConfig.has("engineType") && localConfig.getString("engineType").contains("unity")) {//如果是unity游戏

                if (localConfig.getString("engineType").contains("2017")) {
                    localConfig.put("main_activity_class_path", "com.unity3d.players.UnityGameActivity");
                } else if (localConfig.getString("engineType").contains("2019")) {
                    localConfig.put("main_activity_class_path", "com.unity3d.player.UnityPlayerActivity");
                } else {
                    localConfig.put("main_activity_class_path", "com.unity3d.player.UnityGameActivity");
                }
            }
            // The channel picks the ad adapter class and its registry name; a channel not listed
            // keeps whatever adName and ad_class_path the asset supplied.
            switch (localConfig.getString("channel")) {
                case "oppo":
                    // Only this first channel case also gets local defaults for ad ordering,
                    // native styles, intervals and level delays.
                    LogUtil.debug(localConfig.getString("channel"), "初始化本地默认字段！ oppo");
                    localConfig.put("adName", "OppoAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.oppo.OppoAd");
                    // The same array instance is stored under both ordering keys, so a change to
                    // one is seen through the other.
                    JSONArray adSortOrder = new JSONArray();
                    adSortOrder.put(0, "mod");
                    adSortOrder.put(1, "diy");
                    localConfig.put("interstitial_ad_sort", adSortOrder);
                    localConfig.put("banner_ad_sort", adSortOrder);
                    localConfig.put("delay_level_interstitial", 0);
                    localConfig.put("native_style_level", 3);
                    localConfig.put("show_praise", 0);
                    localConfig.put("delay_level_cache", true);

                    JSONArray nativeStyleMod = new JSONArray();
                    nativeStyleMod.put(0, 2);
                    nativeStyleMod.put(1, 0);
                    nativeStyleMod.put(2, 1);
                    localConfig.put("native_style_mod", nativeStyleMod);
                    localConfig.put("regLevel", 5);

                    localConfig.put("show_default_interval", 0);
                    localConfig.put("show_insert_interval", 0);
                    localConfig.put("request_interstitial_count", 0);

                    JSONArray nativeStyleMod2 = new JSONArray();
                    nativeStyleMod2.put(0, 3);
                    nativeStyleMod2.put(1, 4);
                    localConfig.put("native_style_mod2", nativeStyleMod2);
                    localConfig.put("wai_interval_time", 5555);
                    localConfig.put("isInterval_receive", false);

                    break;
                case "vivo":
                    localConfig.put("adName", "VivoAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.vivo.VivoAd");
                    break;
                case "m233":
                case "m233ly":
                    localConfig.put("adName", "LeYuanAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.leyuan.LeYuanAd");
                    break;
                case "admob":
                    localConfig.put("adName", "AdMob");
                    localConfig.put("ad_class_path", "com.velsavex.ad.admob.AdMob");
                    // These channels turn off the privacy-policy default set to true above.
                    localConfig.put("is_privacy", "false");
                    break;
                case "huaweihy":
                case "huaweigp":
                case "m233w":
                case "m233n":
                case "toutiao":
                    localConfig.put("adName", "ToPonAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.topon.ToPonAd");
                    break;
                case "oppohw":
                case "xiaomihw":
                case "vivohw":
                case "honor":
                case "transsion":
                case "samsung":
                case "googleplay":
                    localConfig.put("adName", "ApplovinAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.applovin.ApplovinAd");
                    localConfig.put("is_privacy", "false");
                    break;

                case "huawei":
                    localConfig.put("adName", "HuaweiAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.huawei.HuaweiAd");
                    break;
                case "xiaomi":
                case "xiaomi_mig":
                    localConfig.put("adName", "XiaomiAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.xm.XiaomiAd");
                    break;
                case "ohayoo":
                    localConfig.put("adName", "OhayooAd");
                    localConfig.put("ad_class_path", "com.velsavex.ad.ohayoo.OhayooAd");
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static SdkConfig getSdkConfig() {
        // Null until doAttachBaseContext has run.
        return sdkConfig;
    }

    public static StatisticsConfig getStatisticsConfig(String name) {
        // Linear search by exact name; returns null when no entry matches.
        for (StatisticsConfig item : _statisticsConfig) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    public static ShareConfig getShareConfig(String name) {
        for (ShareConfig item : _shareConfig) {
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    public static void doOnConfigurationChanged(Configuration newConfig) {
        // Configuration, memory and terminate hooks reach pay, statistics and ad adapters, but not
        // push or share adapters.
        for (IPay iPay : _iPays.values()) {
            iPay.doOnConfigurationChanged(newConfig);
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnConfigurationChanged(newConfig);
        }
        for (IAd iAd : _iAds.values()) {
            iAd.doOnConfigurationChanged(newConfig);
        }
    }

    public static void doOnTrimMemory() {
        for (IPay iPay : _iPays.values()) {
            iPay.doOnTrimMemory();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnTrimMemory();
        }
        for (IAd iAd : _iAds.values()) {
            iAd.doOnTrimMemory();
        }
    }

    public static void doOnLowMemory() {
        for (IPay iPay : _iPays.values()) {
            iPay.doOnLowMemory();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnLowMemory();
        }
        for (IAd iAd : _iAds.values()) {
            iAd.doOnLowMemory();
        }
    }

    public static void doOnTerminate() {
        for (IPay iPay : _iPays.values()) {
            iPay.doOnTerminate();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doOnTerminate();
        }
        for (IAd iAd : _iAds.values()) {
            iAd.doOnTerminate();
        }
    }

    public static void doDestroy() {
        // Activity lifecycle hooks reach only ad adapters, then statistics adapters, in that
        // order.
        for (IAd iAd : _iAds.values()) {
            iAd.doDestroy();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doDestroy();
        }
    }

    public static void doPause() {
        for (IAd iAd : _iAds.values()) {
            iAd.doPause();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doPause();
        }
    }

    public static void doResume() {
        for (IAd iAd : _iAds.values()) {
            iAd.doResume();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doResume();
        }
    }

    public static void doStart() {
        for (IAd iAd : _iAds.values()) {
            iAd.doStart();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doStart();
        }
    }

    public static void doStop() {
        for (IAd iAd : _iAds.values()) {
            iAd.doStop();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doStop();
        }
    }

    public static void doRestart() {
        for (IAd iAd : _iAds.values()) {
            iAd.doRestart();
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doRestart();
        }
    }

    public static void doNewIntent(Intent intent) {
        for (IAd iAd : _iAds.values()) {
            iAd.doNewIntent(intent);
        }
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.doNewIntent(intent);
        }
    }

    public static String getLocalConfigStr(String key) {
        // Typed accessors over the live localConfig. On a missing key or wrong type they log and
        // return a fallback: null for String, Double and Object, false for boolean, -1 for int.
        // org.json coerces compatible values, so the string '5' reads as 5 and 'true' as true.
        try {
            return localConfig.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void setLocalConfigStr(String key, String str) {
        // Writes or replaces one string key in localConfig; later reads see it, but sdkConfig does
        // not.
        try {
            localConfig.put(key, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Double getLocalConfigDouble(String key) {
        try {
            return localConfig.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean getLocalConfigBool(String key) {
        try {
            return localConfig.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getLocalConfigInt(String key) {
        // -1 is also a possible stored value, so callers that need to tell the cases apart check
        // isLocalConfigKey first.
        try {
            return localConfig.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Object getLocalConfigObj(String key) {
        try {
            return localConfig.get(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getLocalConfigJSONObject(String key) {
        try {
            return localConfig.getJSONObject(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray getLocalConfigJSONArray(String key) {
        try {
            // A value that is not an array is wrapped as a one-element array of its string form,
            // so 'mod' becomes ['mod']; a missing key makes getString throw, and null is returned.
            JSONArray jsonArray = localConfig.optJSONArray(key);
            if (jsonArray ==null){
                String key_value =localConfig.getString(key);
                if (key_value!=null){
                    jsonArray =new JSONArray();
                    jsonArray.put( key_value);
                }
            }
            return jsonArray;
        } catch (Exception ex) {

        }
        return null;
    }


    public static boolean isLocalConfigKey(String key) {
        // Null check lets this run before getConfig has built localConfig.
        if (localConfig == null) {
            return false;
        }
        return localConfig.has(key);
    }

    public static boolean localConfigIsNull(String key) {
        // True both for a missing key and for an explicit JSON null.
        return localConfig.isNull(key);
    }

    public static String getLocalConfig() {
        try {
            LogUtil.debug( getSdkConfig().adName + ":返回给到客户端数据>>>>" + localConfig);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Returns the whole live config as JSON text for the game side.
        return localConfig.toString();
    }

    public static void setLocalConfig(String jsonStr) {
        // Old-SDK path for config pushed from native code; with isNewSdk true it returns at once.
        if (isNewSdk) return;//如果是新版本SDK，不处理老版本SDK数据
        LogUtil.debug( getSdkConfig().adName + "：接收到Native客户端数据>>>>" + jsonStr, " localConfig.toString().equals(data)==", localConfig.toString().equals(jsonStr));
        try {
            // A payload identical to the current config is treated as fallback data: it is
            // flagged, reported as request_error and, on the first call only, starts native ad
            // loading. Any other payload is merged through putAll before the same one-time
            // loading.
            if (localConfig.toString().equals(jsonStr)) {
                isLocaldata = true;
                Map<String,Object> map = new HashMap<>();
                map.put("index", 1);
                JNIHelper.doOnEventObject("request_error", map);
                if (isInitdata) {
                    isInitdata = false;
                    //代表这是本地打底广告
                    initNativeInterstitial();
                    initNativeBanner();
                }
            } else {
                isLocaldata = false;
                JSONObject jo = new JSONObject(jsonStr);
                localConfig = putAll(localConfig, jo);
                if (isInitdata) {
                    isInitdata = false;
                    initNativeInterstitial();
                    initNativeBanner();
                }
            }
        } catch (Exception e) {
            // On a parse or merge error the current config is only logged and nothing is loaded.
            getLocalConfig();
            e.printStackTrace();
        }
    }

    public static JSONObject putAll(JSONObject dst, JSONObject src) throws JSONException {
        // Copies every key of src whose string form is not empty into dst, replacing existing
        // values; dst is changed in place and returned. For example dst {a:1,b:'x'} with src
        // {b:'',c:2} gives {a:1,b:'x',c:2}, so an empty string never blanks an existing value.
        // Nested objects and arrays replace the old value whole rather than merging.
        Iterator iter;
        if (src != null && src.length() > 0) {
            iter = src.keys();

            while (iter.hasNext()) {
                String key = (String) iter.next();
                if (!StringUtils.isEmpty(src.getString(key)))
                    dst.put(key, src.get(key));
            }
        }
        return dst;
    }

    public static int width() {
        // Pixel sizes from the metrics captured in init.
        return dm.widthPixels;
    }

    public static int height() {
        return dm.heightPixels;
    }

    public static FrameLayout bannerView(Context context, int width, int height) {
        // Adds a new container of the given size, anchored bottom-centre in the activity's content
        // root, and returns it for an ad view.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);

        FrameLayout view = new FrameLayout(_app);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        viewGroup.addView(view, layoutParams);
        return view;
    }

    public static void bannerView(Context context, View view, int width, int height) {
        // Attaches a caller-made view the same way; the view must not already have a parent, or
        // addView throws IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        viewGroup.addView(view, layoutParams);
    }


    public static FrameLayout SplashView(Context context, int width, int height) {
        // Adds a sized container at the content root's default top-left position for a splash ad
        // and returns it.
        ViewGroup viewGroup = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        FrameLayout splashView = new FrameLayout(context);
        viewGroup.addView(splashView, new FrameLayout.LayoutParams(width, height));
        return splashView;
    }

    public static ViewGroup viewGroup(Context context) {
        return (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
    }

    public static String getDeviceInfo(Context context) {
        // Collects package, device, locale, identifier and screen data into a JSON string; any
        // exception along the way returns the fields gathered so far.
        JSONObject deviceInfo = new JSONObject();
        LogUtil.debug(getSdkConfig().adName, "上报设备信息:" + getSdkConfig().channel + ":" + Locale.getDefault().getLanguage());
        try {
            deviceInfo.put("PKG", context.getPackageName()); //应用程序包名
            deviceInfo.put("MODEL", android.os.Build.MODEL); //手机型号
            deviceInfo.put("MANUFACTURER", android.os.Build.MANUFACTURER);//厂商信息
            deviceInfo.put("BRAND", android.os.Build.BRAND);//品牌信息
            deviceInfo.put("PRODUCT", android.os.Build.PRODUCT);//产品名
            deviceInfo.put("CPU_ABI", android.os.Build.CPU_ABI);//CPU架构
            deviceInfo.put("VERSION_RELEASE", android.os.Build.VERSION.RELEASE);//安卓版本
            deviceInfo.put("req_sdk_version", 102);
            deviceInfo.put("gaid", gaid);//GAID
            // LocalTools holds the string false while no OAID is cached. In that case the
            // identifier SDK is started and its callback stores the result; otherwise the cached
            // value is reused.
            if (LocalTools.getLocalDataStr("oaid").equals("false")) {
                if (getSdkConfig().channel.equals("oppo")) {
                    try {
                        MdidSdkHelper.InitSdk(_app, true, new IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                                if (supplier == null) {
                                    return;
                                }
                                // An empty OAID keeps the previous value but still writes it to
                                // LocalTools, replacing false, so an empty result is cached and
                                // later calls stop asking.
                                if (!StringHelper.isEmpty(supplier.getOAID()))
                                    oaid = supplier.getOAID();

                                LocalTools.setLocalDataStr("oaid", oaid);
                                LogUtil.debug(JNIHelper.getSdkConfig().adName, "yz oaid:" + oaid);
                            }
                        });
                        // Blocks the calling thread for one second so the asynchronous callback
                        // has a chance to set oaid before it is written below; the other branch
                        // does not wait and can report the previous value.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        MdidSdkHelper.InitSdk(_app, true, new IIdentifierListener() {
                            @Override
                            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                                if (supplier == null) {
                                    return;
                                }
                                if (!StringHelper.isEmpty(supplier.getOAID()))
                                    oaid = supplier.getOAID();
                                LocalTools.setLocalDataStr("oaid", oaid);
                                LogUtil.debug(JNIHelper.getSdkConfig().adName, "yz oaid:" + oaid);
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                oaid = LocalTools.getLocalDataStr("oaid");
            }
            deviceInfo.put("oaid", oaid);//OAID
            deviceInfo.put("um_oaid", um_oaid);//um统计oaid
            deviceInfo.put("country", country);//手机国家
            deviceInfo.put("phone_country", phone_country);//手机国家地区
            deviceInfo.put("display_country", display_country);//国家地区
            deviceInfo.put("Language", Locale.getDefault().getLanguage());//系统语言

            // Telephony fields are skipped for two adapter names. Each getter may throw
            // SecurityException without phone permission; that is caught, so the remaining fields
            // are still added.
            if (!Arrays.asList(new String[]{"ApplovinAd", "ChuanYinAd"}).contains(getSdkConfig().adName)) {
                try {
                    TelephonyManager tm = (TelephonyManager) _app.getSystemService(Context.TELEPHONY_SERVICE);
                    deviceInfo.put("NETWORK_OPERATOR", tm.getNetworkOperatorName());//运营商
                    deviceInfo.put("NET_TYPE", tm.getNetworkType());//网络类型
                    String simSerial = tm.getSimSerialNumber();
                    deviceInfo.put("SIM_SERIAL", simSerial != null ? tm.getSimSerialNumber() : "");//SIM卡
                    @SuppressLint("MissingPermission") String imei = tm.getDeviceId();
                    String imsi = tm.getSubscriberId();
                    deviceInfo.put("IMEI", imei == null ? "" : imei);//IMEI
                    deviceInfo.put("IMSI", imsi != null ? imsi : "");//IMSI
                } catch (Exception ex) {
                    LogUtil.debug(getSdkConfig().adName, "获取手机信息异常");
                    ex.printStackTrace();
                }
            }
            // Uses fresh metrics, not the static dm, so the resolution reflects the display at
            // call time.
            WindowManager manager = ((WindowManager) _app.getSystemService(Context.WINDOW_SERVICE));
            DisplayMetrics dm = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(dm);
            deviceInfo.put("WIDTH_HEIGH", dm.widthPixels + "*" + dm.heightPixels);//分辨率
            deviceInfo.put("DISPALY_DENSITY", dm.density);//屏幕密度
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.debug(getSdkConfig().adName, "获取手机信息异常:" + ex.getMessage());
            return deviceInfo.toString();
        }
        return deviceInfo.toString();
    }

    public static void fullScreen(final Activity activity) {
        // From API 28 the window may draw under a short-edge display cutout and the status bar is
        // made translucent; on older versions nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }


    /**
     * 显示给出好评
     */
    public static void showGoodView(final String pkgName) {
        // Builds the rating overlay on first use or after a button removed it. Both buttons remove
        // all views and null goodContainer, so the next call inflates a fresh copy. The positive
        // button stores show_praise_click as true, which stops showInterstitial from prompting
        // again, and opens the store page for pkgName.
        if (goodContainer == null || goodView == null) {
            goodContainer = new RelativeLayout(_app);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT);
            goodContainer.setGravity(Gravity.CENTER);
            ((Activity) _app).addContentView(goodContainer, params1);

            goodView = (RelativeLayout) LayoutInflater.from(_app).inflate(R.layout.good_layout, null);
            goodView.setGravity(Gravity.CENTER);
            // params1 is shared by the container and the inflated view, so this extra rule also
            // lands on the container's parameters.
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            goodView.setLayoutParams(params1);
            goodContainer.addView(goodView);

        }
        goodContainer.findViewById(R.id.quxiao_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodView != null) {
                    goodView.setVisibility(View.INVISIBLE);
                }

                if (goodContainer != null) {
                    goodContainer.removeAllViews();
                    goodContainer = null;
                }
                try {
                    Map<String,Object> map = new HashMap<>();
                    map.put("index", 1);
                    JNIHelper.doOnEventObject("good_quxiao", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LocalTools.setLocalDataBool("show_praise_click", false);
            }
        });

        goodContainer.findViewById(R.id.haopin_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodView != null) {
                    goodView.setVisibility(View.INVISIBLE);
                }
                if (goodContainer != null) {
                    goodContainer.removeAllViews();
                    goodContainer = null;
                }

                try {
                    Map<String,Object> map = new HashMap<>();
                    map.put("index", 1);
                    JNIHelper.doOnEventObject("good_haopin", map);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                LocalTools.setLocalDataBool("show_praise_click", true);
                JNIHelper.gotoMarketDetails(pkgName);
            }
        });
    }

    /**
     * 打开应用商店
     */
    public static void gotoMarketDetails(String pkgName) {
        // Sets is_splash_market before leaving the app; startActivity throws
        // ActivityNotFoundException when no app handles market URIs.
        is_splash_market = true;
        String url = "market://details?id=" + pkgName;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _app.startActivity(intent);
    }

    /**
     * 打开应用商店中本应用的详情页
     */
    public static void gotoMarketDetails() {
        String url = "market://details?id=" + _app.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _app.startActivity(intent);
    }

    /**
     * 跳转互推载体
     */
    public static void navigateToGame(String jsonStr) {
        try {
            // awaken 1 opens the path URL with ACTION_VIEW; awaken 2 calls openWxXcx, which
            // returns false without acting. Other values do nothing, and missing keys end in the
            // logged JSONException.
            JSONObject jo = new JSONObject(jsonStr);
            int awaken_mode = jo.getInt("awaken");
            if (awaken_mode == 1) {
                String url = jo.getString("path");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                _app.startActivity(intent);
            } else if (awaken_mode == 2) {
                String appId = jo.getString("appid");
                String xcxId = jo.getString("xcx_id");
                openWxXcx(_app, appId, xcxId, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断网络是否可用
     * 需添加权限<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"></uses-permission>
     */
    public static boolean isNetworkAvailable() {
        // Returns true as soon as any network reports CONNECTED, false when none do or the service
        // is unavailable.
        ConnectivityManager connectivity = (ConnectivityManager) _app
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 跳转到网络设置
     */
    public static void setNetworkMethod() {
        Intent intent = null;
        // 判断手机系统的版本 即API大于10 就是3.0或以上版本
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Every API level above 10 takes this branch; the explicit settings component below is
            // used only on older releases.
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction(Intent.ACTION_VIEW);
        }
        _app.startActivity(intent);
    }


    /**
     * 当前activity跳转到某个activity中去
     */
    public static void curActivityToActivity(Activity cur, String anotherActivity) {
        try {
            // Starts the activity named by a fully qualified class name, then finishes cur so back
            // does not return to it; an unknown name is logged and cur stays open.
            Class<?> cls = Class.forName(anotherActivity);
            Intent intent = new Intent(cur, cls);
            cur.startActivity(intent);
            cur.finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏手机导航条底部的键盘
     */
    public static void hideNavbar(Activity activity) {
        // Hides the navigation bar and lays content out under both system bars; without the sticky
        // flag, a user swipe brings the bars back until these flags are set again.
        int COMPAT_HIDE_NAVBAR = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE;
        activity.getWindow().getDecorView().setSystemUiVisibility(COMPAT_HIDE_NAVBAR);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * 获取App应用名称
     */
    public static String getAppName() {
        try {
            // labelRes is 0 when the label is a literal string, which makes getString throw; the
            // method then returns null.
            int labelRes = _app.getPackageManager().getPackageInfo(_app.getPackageName(), 0)
                    .applicationInfo.labelRes;
            return _app.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 震动400ms
     */
    public static void vibrateLong() {
        Tools.vibrations(_app, 400);
    }

    /**
     * 震动50ms
     */
    public static void vibrateShort() {
        Tools.vibrations(_app, 50);
    }

    public static void showToast(final String msg) {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(_app, msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void gameExit() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:退出游戏");
        // Only ad adapters handle exit.
        for (IAd iAd : _iAds.values()) {
            iAd.gameExit();
        }
    }

    /**
     * 获取更多游戏显示类型
     **/
    public static int getMoreGameShowType() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:获取更多游戏显示的类型");

        // Always 1, whatever the config says.
        return 1;
    }

    public static void showFloatIcon(double x, double y) {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    // Coordinates are truncated to int before reaching the adapters, so 12.9
                    // becomes 12.
                    iAd.showFloatIcon((int) x, (int) y);
                }
            }
        });
    }

    public static void showFloatIcon(float x, float y) {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showFloatIcon((int) x, (int) y);
                }
            }
        });
    }

    public static void showNativeIcon(final String source) {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showNativeIcon(source);
                }
            }
        });
    }

    public static void hideFloatIcon() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.hideFloatIcon();
                }
            }
        });
    }

    public static void hideNativeIcon() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Delegates to each ad adapter's hideFloatIcon, the same call hideFloatIcon makes.
                for (IAd iAd : _iAds.values()) {
                    iAd.hideFloatIcon();
                }
            }
        });
    }

    public static void showNativeMoreGame() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:更多游戏");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showNativeMoreGame();
                }
            }
        });

    }

    public static void showMutualGame() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:showMutualGame");
        try {
            // The mutual key chooses the adapter call: native or mini. Any other value does
            // nothing, and a missing key is logged.
            String mutualType = localConfig.getString("mutual");
            if (mutualType.equals("native")) {
                for (IAd iAd : _iAds.values()) {
                    iAd.gotoYSIntent();
                }
            } else if (mutualType.equals("mini")) {
                for (IAd iAd : _iAds.values()) {
                    iAd.gotoMiniGameIntent();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void showPrivacyAgreement() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:隐私政策");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showPrivacyAgreement();
                }
            }
        });

    }

    public static void login() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:登陆");
        for (IAd iAd : _iAds.values()) {
            iAd.login();
        }
    }

    public static void showVideo() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:11视频广告" + _app);
        // Set before posting, and not cleared anywhere in this class.
        play_video_ad = true;
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    Log.i("ceshi","run: "+iAd);
                    iAd.showVideo();
                }

            }
        });
    }

    public static void showFullScreenVideo() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:显示全屏视频");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showFullScreenVideo();
                }

            }
        });
    }

    public static void showInterstitial() {

        // A stored remove-ads purchase blocks every interstitial before anything is counted.
        if(LocalTools.getLocalDataBool("is_remove_ad")){
            LogUtil.debug( getSdkConfig().adName, "已经支付过去除广告了，不再显示插屏广告！");
            return;
        }
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:显示插屏");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counted before any throttle, so throttled and delayed calls still advance the
                // total used by the praise and delay checks.
                interstitialRequestConutNew++;

                for (IAd iAd : _iAds.values()) {
                    // These settings are re-read on every request so that remote config merged
                    // later takes effect.
                    if (isLocalConfigKey("delay_level_interstitial")) {
                        delayLevelInterstitial = getLocalConfigInt("delay_level_interstitial");//获取延迟显示插屏的请求次数
                    }

                    if (isLocalConfigKey("show_praise")) {
                        showPraise = getLocalConfigInt("show_praise");// 显示好评的请求次数
                    }
                    if (isLocalConfigKey("delay_level_cache")) {
                        delay_level_cache = getLocalConfigBool("delay_level_cache");// 是否缓存关卡延迟状态
                    }
                    // Server throttle: once the local click count reaches its threshold, only
                    // every interval-th request passes, and a passing request resets the click
                    // count. With threshold 2, interval 3 and two clicks, the next requests bring
                    // interstitialRequestConut to 1 and 2 (both return) and then 3 (shows, clicks
                    // reset). The close threshold works the same way on the same shared counter.
                    try {
                        //获取服务器控制广告的信息
                        if (serverIntersitialAdShowInterval == 0 && isLocalConfigKey("native_show_insert_ad_interval")) {
                            serverIntersitialAdShowInterval = getLocalConfigInt("native_show_insert_ad_interval");
                        }
                        if (serverIntersitialAdShowInterval > 0) {
                            if (serverIntersitialAdClickCount == 0 && isLocalConfigKey("native_insert_ad_click_count")) {
                                serverIntersitialAdClickCount = getLocalConfigInt("native_insert_ad_click_count");
                            }
                            LogUtil.debug(getSdkConfig().adName, "服务器控制插屏点击:" + serverIntersitialAdClickCount + "次后，开启间隔：" + serverIntersitialAdShowInterval + "次，才能显示插屏！ 当前点击次数：" + intersitialAdClickCount);
                            if ((serverIntersitialAdClickCount > 0) && (intersitialAdClickCount >= serverIntersitialAdClickCount)) {
                                interstitialRequestConut = interstitialRequestConut + 1;
                                if (interstitialRequestConut % serverIntersitialAdShowInterval != 0) {
                                    LogUtil.debug(getSdkConfig().adName, "服务器控制插屏点击:" + serverIntersitialAdClickCount + "次后，开启间隔：" + serverIntersitialAdShowInterval + "次，才能显示插屏！");
                                    // Returning leaves the whole runnable, so later ad adapters
                                    // and the praise and delay steps are skipped for this request.
                                    return;
                                } else {
                                    intersitialAdClickCount = 0;
                                }
                            }
                            if (serverIntersitialAdCloseCount == 0) {
                                // This read has no isLocalConfigKey guard; a missing key yields
                                // -1, which fails the > 0 test below and, being non-zero, is never
                                // re-read.
                                serverIntersitialAdCloseCount = getLocalConfigInt("native_insert_ad_close_count");
                            }

                            LogUtil.debug(getSdkConfig().adName, "服务器控制插屏关闭:" + serverIntersitialAdCloseCount + "次后，开启间隔：" + serverIntersitialAdShowInterval + "次，才能显示插屏！ 当前关闭次数：" + intersitialAdCloseCount);
                            if ((serverIntersitialAdCloseCount > 0) && (intersitialAdCloseCount >= serverIntersitialAdCloseCount)) {
                                interstitialRequestConut = interstitialRequestConut + 1;
                                if (interstitialRequestConut % serverIntersitialAdShowInterval != 0) {
                                    LogUtil.debug(getSdkConfig().adName, "服务器控制插屏关闭:" + serverIntersitialAdClickCount + "次后，开启间隔：" + serverIntersitialAdShowInterval + "次，才能显示插屏！");
                                    return;
                                } else {
                                    intersitialAdCloseCount = 0;
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Without server thresholds every request still advances
                    // interstitialRequestConut.
                    if ((serverIntersitialAdCloseCount == 0) && (serverIntersitialAdClickCount == 0)) {
                        interstitialRequestConut = interstitialRequestConut + 1;
                    }

                    // 达到指定请求次数时显示好评

                    if (showPraise == interstitialRequestConutNew && !LocalTools.getLocalDataBool("show_praise_click") && !LocalTools.getLocalDataBool("isdelayLevel")) {
                        /**
                         * 调起好评弹窗，玩家点击好评，跳转到应用商店
                         */
                        try {
                            ((Activity) _app).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Shown when the request total equals show_praise, the user
                                    // has not picked the positive rating button and the delay flag
                                    // is not yet cached; show_praise 0 never matches because the
                                    // total is at least 1. The interstitial still goes ahead after
                                    // the prompt.
                                    JNIHelper.showGoodView(_app.getPackageName());
                                    try {

                                        Map<String,Object> map = new HashMap<>();
                                        map.put("index", 1);
                                        JNIHelper.doOnEventObject("good_show", map);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // 关卡次数延迟
                    if (delayLevelInterstitial > interstitialRequestConutNew && !LocalTools.getLocalDataBool("isdelayLevel")) {
                        // While the request total is below delay_level_interstitial and no delay
                        // flag is cached, no interstitial is shown; with a value of 3, requests 1
                        // and 2 return here and request 3 shows.
                        LogUtil.debug(getSdkConfig().adName, "服务器控制请求:" + delayLevelInterstitial + "次后，才能显示插屏！");
                        return;
                    }
                    if (delay_level_cache) {

                        // Once cached in LocalTools the flag outlives the process, so later
                        // sessions skip both the delay and the rating prompt.
                        LocalTools.setLocalDataBool("isdelayLevel", true);//如果已经延迟一次了，下次不需要缓存了

                    }
                    iAd.showInterstitial();


                }
            }
        });
    }

    public static void showBanner(final String source) {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:调用banner");
        if(LocalTools.getLocalDataBool("is_remove_ad")){
            LogUtil.debug( getSdkConfig().adName, "已经支付过去除广告了，不再显示Banner！");
            return;
        }
        // The fields are updated before posting, so they change at once even though the adapters
        // act later on the UI thread.
        _isHideBanner = false;
        _bannerParame = source;
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.showBanner(source);
                }
            }
        });
    }


    public static void hideBanner(final String source) {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:隐藏banner");
        _isHideBanner = true;
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.hideBanner(source);
                }
            }
        });
    }

    private static void initNativeInterstitial() {
        // Asks every ad adapter to preload its native interstitial on the UI thread; called from
        // init and setLocalConfig.
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:加载原生插屏");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.initNativeInterstitial();
                }
            }
        });

    }

    private static void initNativeBanner() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:加载原生banner");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IAd iAd : _iAds.values()) {
                    iAd.initNativeBanner();
                }
            }
        });
    }

    //离线弹窗
    public static void showOffLineDialog() {
        LogUtil.debug( getSdkConfig().adName, "游戏端调用:showOffLineDialog");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Not cancellable by back or an outside touch; only tv_ok gets a handler, and it
                // calls gameExit.
                Dialog dialog = new Dialog(_app, R.style.Dialog);
                dialog.setContentView(R.layout.layout_rest_dialog_ll);

                TextView cancel = dialog.findViewById(R.id.tv_cancel);
                TextView ok = dialog.findViewById(R.id.tv_ok);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameExit();
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * 显示实名认证面板，要求获取“姓名”和“身份证号”两个用户信息。
     */
    public static void showRealNameAuthPanel(String authInfo) {
        LogUtil.debug( getSdkConfig().adName, "showRealNameAuthPanel ======== isReal=" + getRealNameData());
        // Three gates come before the panel: the channel must be in showRealNamePlats, no
        // successful check may be stored in real_name_config, and the server must not set
        // show_real_name_auth to -1.
        if (!Arrays.asList(showRealNamePlats).contains(getSdkConfig().channel)) {//如果渠道不在显示范围，就不显示
            LogUtil.debug( getSdkConfig().adName, " #channel=" + getSdkConfig().channel + " 不开启实名认证！");
            return;
        }
        if (getRealNameData()) {
            return;
        }

        if (isLocalConfigKey("show_real_name_auth") && getLocalConfigInt("show_real_name_auth") == -1) {
            LogUtil.debug( getSdkConfig().adName, " 服务器配置不开启实名认证！");
            return;
        }
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showIdentificationDialog();
            }
        });

    }

    /**
     * 显示实名认证信息
     */
    private static void showIdentificationDialog() {
        //如果当前已经显示了认证就不在显示
        if (realNameAuthIsShow) {
            LogUtil.debug( "Toponad", "当前窗口已经显示了>>>>");
            return;
        }
        // Set before building the form and cleared by realNameAuthResult or the exit button, so a
        // second call in between returns above.
        realNameAuthIsShow = true;
        //判断横竖屏幕弹出窗口
        if (_app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Orientation at call time picks the landscape or portrait layout.
            showLandScapeRealNameAuthPanel();
        } else {
            showPortraitRealNameAuthPanel();
        }
    }

    /**
     * 处理实名认证结果
     */
    public static void realNameAuthResult(String response) {
        // Expects JSON with code and msg. Code 2 closes the form, shows the offline dialog and
        // stores false; code 0 optionally reports user_active, closes the form, toasts and stores
        // true. Any other code, no code, or an unparsable body such as the empty string from a
        // failed request only toasts and leaves the form open.
        LogUtil.debug( "Toponad", "realNameAuthResult>>>>" + response);
        try {
            if (dialogWait != null) {
                dialogWait.dismiss();
            }
            // The guard is cleared on every outcome, including failures that leave the form on
            // screen.
            realNameAuthIsShow = false;
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                // getString throws when msg is absent even if code is present, which leads to the
                // generic failure toast.
                String msg = jsonObject.getString("msg");
                /**
                 * code: 0表示认证成功； 2表示未成年，直接下线；
                 * msg: 各种code的提示信息
                 */
                if (code == 2) {//如果未成年直接弹窗退出
                    LogUtil.debug( "Toponad", "未成年直接下线");
                    closeRealNameDialog();
                    showOffLineDialog();//显示离线弹窗
                    saveRealNameData(false);

                } else if (code == 0) {//认证成功
                    /*
                     *  记录用户行为
                     */
                    if(isLocalConfigKey("user_real_name_active")&&getLocalConfigBool("user_real_name_active")){
                        Map<String,Object> map = new HashMap<>();
                        map.put("event_type","real_name_auth");
                        JNIHelper.doOnEventObject("user_active",map);
                    }
                    closeRealNameDialog();
                    showToast(StringUtils.isEmpty(msg) ? "认证成功！" : msg);

                    saveRealNameData(true);
                } else {
                    showToast(jsonObject.has("msg") ? jsonObject.getString("msg") : "认证失败，请重试！");
                }
            } else {
                showToast(jsonObject.has("msg") ? jsonObject.getString("msg") : "认证失败，请重试！");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            showToast("认证失败，请重试！");
        }
    }

    private static void closeRealNameDialog() {
        ((Activity) _app).runOnUiThread(new Runnable() {
            // Dismisses whichever forms exist, on the UI thread; the fields keep their references
            // afterwards.
            @Override
            public void run() {
                if (portraiDialogEdit != null) {
                    LogUtil.debug( "Toponad", "认证成功，关闭弹窗");
                    portraiDialogEdit.dismiss();
                }
                if (landscapeDialogEdit != null) {
                    LogUtil.debug( "Toponad", "认证成功，关闭弹窗");
                    landscapeDialogEdit.dismiss();
                }
            }
        });
    }

    /**
     * 横屏双选弹窗
     */
    private static void showLandScapeRealNameAuthPanel() {
        // Switches the window to full screen before building the landscape form; the portrait form
        // leaves the window mode unchanged.
        setFullScreen();
        landscapeDialogEdit = new AcrossDialogEdit(_app);
        landscapeDialogEdit.setCancelable(false);
        landscapeDialogEdit.setCanceledOnTouchOutside(false);

        landscapeDialogEdit.setOk("快速认证", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick returns true only when at least 1500 ms passed since its previous
                // call, so this body runs for spaced taps and quick repeats are ignored.
                if (isFastClick()) {
                    // The name must be 1 to 8 characters long and the ID 15 or 18 characters; no
                    // other check on the ID is made here.
                    if (landscapeDialogEdit.getDialogUserName().length() > 8) {
                        Toast.makeText(_app, "真实姓名不能超过四个字", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(landscapeDialogEdit.getDialogUserName())) {
                        Toast.makeText(_app, "真实姓名不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(landscapeDialogEdit.getDialogUserId())) {
                        Toast.makeText(_app, "身份证号不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (landscapeDialogEdit.getDialogUserId().length() != 15 && landscapeDialogEdit.getDialogUserId().length() != 18) {
                        Toast.makeText(_app, "校验失败,请重新输入姓名和身份证", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //如果提交了，那就显示一个dialogWait，防止重复点击
                    dialogWait = new DialogWait(_app);
                    // The wait dialog covers the form until realNameAuthResult dismisses it;
                    // postRealName sends the request 500 ms later.
                    dialogWait.show();

                    postRealName();
                }
            }
        });
        // Exit closes the form and asks for confirmation: tv_cancel exits the game, and tv_ok
        // calls showIdentificationDialog, which builds a new form because the guard was cleared
        // here.
        landscapeDialogEdit.setCancel("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                landscapeDialogEdit.dismiss();
                realNameAuthIsShow = false;
                //显示退出游戏提示框
                Dialog dialog = new Dialog(_app, R.style.Dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.layout_cancel_identification_dialog_ll);
                TextView cancel = dialog.findViewById(R.id.tv_cancel);
                TextView ok = dialog.findViewById(R.id.tv_ok);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameExit();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIdentificationDialog();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        landscapeDialogEdit.show();
    }

    /**
     * 竖屏双选弹窗
     */
    private static void showPortraitRealNameAuthPanel() {
        // Same checks and flow as the landscape form, except that the wait dialog cannot be
        // cancelled.
        portraiDialogEdit = new DialogEdit(_app);
        portraiDialogEdit.setCancelable(false);
        portraiDialogEdit.setCanceledOnTouchOutside(false);
        portraiDialogEdit.setOk("确认", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {
                    if (portraiDialogEdit.getDialogUserName().length() > 8) {
                        Toast.makeText(_app, "真实姓名不能超过四个字", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(portraiDialogEdit.getDialogUserName())) {
                        Toast.makeText(_app, "真实姓名不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (TextUtils.isEmpty(portraiDialogEdit.getDialogUserId())) {
                        Toast.makeText(_app, "身份证号不能为空", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (portraiDialogEdit.getDialogUserId().length() != 15 && portraiDialogEdit.getDialogUserId().length() != 18) {
                        Toast.makeText(_app, "校验失败,请重新输入姓名和身份证", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //如果提交了，那就显示一个dialogWait，防止重复点击
                    dialogWait = new DialogWait(_app);
                    dialogWait.setCancelable(false);
                    dialogWait.show();
                    postRealName();
                }
            }
        });
        portraiDialogEdit.setCancel("退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                portraiDialogEdit.dismiss();
                realNameAuthIsShow = false;
                //显示退出游戏提示框
                Dialog dialog = new Dialog(_app, R.style.Dialog);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.layout_cancel_identification_dialog_ll);
                TextView cancel = dialog.findViewById(R.id.tv_cancel);
                TextView ok = dialog.findViewById(R.id.tv_ok);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gameExit();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showIdentificationDialog();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        portraiDialogEdit.show();
    }

    /**
     * 显示加载加载框
     */
    public static void showLoadingView(final Activity _activity) {
        // Reuses one wait dialog: it is created with this activity the first time, otherwise
        // dismissed and shown again so it never stacks. Later calls keep the first activity's
        // dialog even if another activity is passed.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogWait == null)
                    dialogWait = new DialogWait(_activity);
                else
                    dialogWait.dismiss();
                dialogWait.show();
            }
        });
    }

    /**
     * 隐藏加载框
     */
    public static void hideLoadingView(Activity activity) {
        // Dismisses the shared wait dialog if one was ever created.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialogWait != null) {
                    dialogWait.dismiss();
                }
            }
        });
    }

    /**
     * 游戏端调用
     */
    public static void showMsg(Activity activity, String str) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, str, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static boolean isFastClick() {
        // Returns true when the tap should be handled. lastClickTime is updated on every call,
        // rejected ones included, so repeated taps keep extending the wait: taps at 0, 1000 and
        // 2000 ms give true, false, false, since each gap is 1000 ms.
        long currentTime = System.currentTimeMillis();
        boolean isAllowClick;
        //判断上次点击时间和本次点击时间之差是否大于指定的间隔时间
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            isAllowClick = true;
        } else {
            isAllowClick = false;
        }

        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * 发起实名认证请求
     */
    private static void postRealName() {
        // The message's what value is not read by the handler.
        postRealNameHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * 退出全屏
     */
    private static void quitFullScreen() {
        // Clears both the fullscreen and no-limits flags, undoing setFullScreen.
        final WindowManager.LayoutParams attrs = ((Activity) _app).getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) _app).getWindow().setAttributes(attrs);
        ((Activity) _app).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 设置全屏
     */
    private static void setFullScreen() {

        ((Activity) _app).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 资源上报
     */
    public static void umaTrackEvent(String eventType, String eventCode, final String parmes) {
        try {
            // For level events, game_states 0, 1 and anything else map to start, success and fail,
            // reported through the configs LevelStatus overload of eventLevel, which reaches the
            // statistics library and each adapter.
            if (eventType.equals("level")) {
                try {
                    startLevelCount++;
                    JSONObject jo = new JSONObject(parmes);
                    int game_states = jo.getInt("game_states");//0开始，1成功，2失败
                    if (game_states == 0) {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.START);
                    } else if (jo.getInt("game_states") == 1) {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.SUCCESS);
                    } else {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.FAIL);
                    }
                    //激活事件
                    if (jo.getInt("game_states") != 0) {
                        // playLevelCount counts finished levels; user_active fires only on the
                        // call where it equals play_level_count_active exactly, so a threshold of
                        // 3 fires on the third finished level and never again in this process.
                        playLevelCount = playLevelCount + 1;
                        if (isLocalConfigKey("play_level_count_active")) {
                            int count = getLocalConfigInt("play_level_count_active");
                            if (playLevelCount == count) {
                                //记录用户行为
                                Map<String,Object> map = new HashMap<>();
                                map.put("event_type","play_level");
                                JNIHelper.doOnEventObject("user_active",map);
                            }

                        }
                    }
                    if (jo.getInt("game_states") == 1) {
                        passLevelCount = passLevelCount + 1;
                        if (isLocalConfigKey("pass_level_count_active")) {
                            int count = getLocalConfigInt("pass_level_count_active");
                            if (passLevelCount == count) {
                                //记录用户行为
                                Map<String,Object> map = new HashMap<>();
                                map.put("event_type","pass_level");
                                JNIHelper.doOnEventObject("user_active",map);
                            }

                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Every event, level ones included, is then forwarded. A non-empty parmes is flattened
            // from its top-level JSON keys into the map, while a null or empty parmes sends the
            // map {eventCode: '1'}; invalid JSON is logged and nothing is sent.
            if (parmes != null && !parmes.equals("")) {
                JSONObject jo = new JSONObject(parmes);
                Map<String,Object> map = new HashMap<>();
                Iterator<String> iterator = jo.keys();//获取json对象的所有key
                while (iterator.hasNext()) {
                    String _key = iterator.next();
                    Object _value = jo.get(_key);
                    map.put(_key, _value);
                }
                JNIHelper.doOnRegEventObject(eventCode, map);
            } else {
                Map<String,Object> map = new HashMap<>();
                map.put(eventCode, "1");
                JNIHelper.doOnRegEventObject(eventCode, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 保存是否显示实名认证
     */
    public static void saveRealNameData(boolean isRealName) {

        // commit writes synchronously, so getRealNameData sees the new value at once.
        sPreferences = _app.getSharedPreferences("real_name_config", Context.MODE_PRIVATE);
        // 存入数据
        editor = sPreferences.edit();
        editor.putBoolean("isRealName", isRealName);
        // 提交修改
        editor.commit();
    }

    /**
     * 获取是否显示实名认证
     */
    public static boolean getRealNameData() {
        // Returns false before init has stored _app, so showRealNameAuthPanel then moves on to its
        // other gates.
        if (_app == null) return false;
        sPreferences = _app.getSharedPreferences("real_name_config", Context.MODE_PRIVATE);
        return sPreferences.getBoolean("isRealName", false);
    }

    /**
     * 获取手机设备信息
     *
     */
    public static void setHyDeviceData(Context context) {
        // Fills the three country fields used by getDeviceInfo; an exception stops at that point
        // and keeps the values already set.
        try {
            //手机的国家
            country = context.getResources().getConfiguration().locale.getCountry();
            LogUtil.debug( getSdkConfig().adName, "country--->>>" + country);

            //国家地区
            display_country = context.getResources().getConfiguration().locale.getDisplayCountry();
            LogUtil.debug( getSdkConfig().adName, "display_country--->>>" + display_country);

            //手机国家地区
            phone_country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso().toUpperCase();
            LogUtil.debug( getSdkConfig().adName, "phone_country--->>>" + phone_country);

        } catch (Exception e) {

        }
    }

    /**
     * 屏幕横竖屏切换,orientation为portrait(竖)和landscape(横)
     */
    public static void setOrientationMode(String orientation) {
        // Any value other than portrait locks landscape; these are fixed orientations, while
        // setOrientation uses the sensor variants.
        Log.d("jswrapper", "oratation " + orientation);
        if (orientation.equals("portrait")) {
            ((Activity) _app).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            ((Activity) _app).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public static void showGameBoxBtn(String jsStr) {
        Log.d("jswrapper", "showGameBoxBtn ========= " + jsStr);
        // The view is created on the first call and reused afterwards.
        if (boxBtnView == null) {
            boxBtnView = new ChatView((Activity) _app);
        }
        boxBtnView.show(jsStr);
    }

    public static void hideGameBoxBtn() {
        Log.d("jswrapper", "hideGameBoxBtn ========= ");
        if (boxBtnView != null) {
            boxBtnView.hide();
        }
    }

    public static int getScreenOrientation(Context context) {
        // 0 for landscape, 1 for every other orientation.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }

    /**
     * 上报关卡(没有关卡说明)
     */
    public static void reportLevel(String levelStatus, int level) {
        LogUtil.debug( getSdkConfig().adName, "reportLevel #levelStatus=" + levelStatus + " #level=" + level);
        // Unknown status strings are ignored.
        switch (levelStatus) {
            case "start":
                eventLevel(level, com.velsavex.configs.LevelStatus.START);
                break;
            case "complete":
                eventLevel(level, com.velsavex.configs.LevelStatus.SUCCESS);
                break;
            case "fail":
                eventLevel(level, com.velsavex.configs.LevelStatus.FAIL);
                break;
        }
    }

    /**
     * 上报关卡
     */
    public static void reportLevel(int level, String levelStatus, String levelName) {
        // levelName is only logged; the report matches the two-argument form.
        LogUtil.debug( getSdkConfig().adName, "reportLevel #levelStatus=" + levelStatus + " #level=" + level + " #levelName=" + levelName);
        switch (levelStatus) {
            case "start":
                eventLevel(level, com.velsavex.configs.LevelStatus.START);
                break;
            case "complete":
                eventLevel(level, com.velsavex.configs.LevelStatus.SUCCESS);
                break;
            case "fail":
                eventLevel(level, com.velsavex.configs.LevelStatus.FAIL);
                break;
        }
    }


    public static void purchaseIntentReq(String productInfo) {
        LogUtil.debug( getSdkConfig().adName, "发起支付 productInfo:" + productInfo);
        // Every pay adapter receives the same product JSON.
        for (IPay iPay : _iPays.values()) {
            iPay.purchaseIntentReq(productInfo);
        }
    }

    /**
     * 通过客户端发起支付业务
     */
    public static void client_purchaseIntentReq() {
        JSONObject paramJson = new JSONObject();
        // Remove-ads purchase: sends {pay_type, price, pid} to each pay adapter, so
        // remove_ad_price 3 gives price 3. With no key the price is 1, and a non-integer value
        // gives -1 from getLocalConfigInt. The result handlers are kept in clientRemoveAdCallback
        // and run only when that field is invoked.
        int price = 1;
        if (isLocalConfigKey("remove_ad_price")) {
            price = getLocalConfigInt("remove_ad_price");
        }

        try {
            paramJson.put("pay_type", "remove_ad");
            paramJson.put("price", price);
            paramJson.put("pid", getLocalConfigStr("remove_ad_pid"));
        } catch (JSONException e) {
            showToast("支付参数错误！请查验配置！");
            // dialogWait must already have been created by the caller.
            dialogWait.dismiss();
            return;
        }

        String productInfo = paramJson.toString();
        LogUtil.debug( getSdkConfig().adName, "客户端发起支付 productInfo:" + productInfo);

        clientRemoveAdCallback = new RemoveAdCallback() {
            @Override
            public void onSuccess(String json) {
                Log.d("remove ad", "支付成功");
                // Success hides the banner and stores is_remove_ad, which makes showInterstitial,
                // showBanner and showRemoveAdWiget return early from then on.
                hideBanner("");
                //保存本地信息
                LocalTools.setLocalDataBool("is_remove_ad", true);

                ((Activity) _app).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the caller's wait dialog; the success dialog's OK button then
                        // removes the widget.
                        dialogWait.dismiss();
                        removeAdDialog = new DialogRemoveAd(_app);
                        removeAdDialog.setCancelable(false);
                        removeAdDialog.setCanceledOnTouchOutside(false);
                        removeAdDialog.setContentText("You have successfully purchased \"Remove to Advertising\" ！");
                        removeAdDialog.setOk("ok", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeAdDialog.dismiss();
                                //隐藏挂件
                                hideRemoveAdWiget();
                            }
                        });
                        removeAdDialog.hideCancel();
                        removeAdDialog.show();
                    }
                });

            }

            @Override
            public void onFail(final String json) {

                // The failure text is shown as it is; retry re-creates the wait dialog and calls
                // this method again.
                dialogWait.dismiss();
                ((Activity) _app).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        removeAdDialog = new DialogRemoveAd(_app);
                        removeAdDialog.setCancelable(false);
                        removeAdDialog.setCanceledOnTouchOutside(false);
                        removeAdDialog.setContentText(json);
                        removeAdDialog.setOk("ClickRetry", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogWait = new DialogWait(_app);
                                dialogWait.setCancelable(false);
                                dialogWait.show();
                                removeAdDialog.dismiss();
                                client_purchaseIntentReq();
                            }
                        });
                        removeAdDialog.setCancel("ClickCancel", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeAdDialog.dismiss();
                            }
                        });

                        removeAdDialog.show();
                    }
                });
            }
        };
        for (IPay iPay : _iPays.values()) {
            iPay.purchaseIntentReq(productInfo);
        }
    }


    public static void initStatics(Context context) {
        // Init path for statistics adapters without a login listener, separate from init.
        LogUtil.debug( getSdkConfig().adName, "initStatics");
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.init(context, null);
        }
    }


    public static void initPushs(Context context) {
        // Init path for push adapters without a listener.
        LogUtil.debug( getSdkConfig().adName, "initPushs");
        for (IPush ipush : _iPushs.values()) {
            ipush.init(context, null);
        }
    }

    /**
     * 将Activity结果转发给支付SDK
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug( getSdkConfig().adName, "onActivityResult requestCode=" + requestCode);
        // Only pay adapters receive activity results.
        for (IPay iPay : _iPays.values()) {
            iPay.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 主动打开去除广告弹窗
     */
    public static void showRemoveAdDialog() {
        // Confirmation dialog quoting the same price client_purchaseIntentReq will send; confirm
        // is throttled by isFastClick and shows the wait dialog that the purchase flow dismisses.
        removeAdDialog = new DialogRemoveAd(_app);
        removeAdDialog.setCancelable(false);
        removeAdDialog.setCanceledOnTouchOutside(false);
        int price = 1;
        if (isLocalConfigKey("remove_ad_price")) {
            price = getLocalConfigInt("remove_ad_price");
        }
        removeAdDialog.setContentText("Are you sure you want to spend $" + price + " to purchase the function of remove advertising?");
        removeAdDialog.setOk("ClickSure", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFastClick()) {

                    dialogWait = new DialogWait(_app);
                    dialogWait.setCancelable(false);
                    dialogWait.show();
                    removeAdDialog.dismiss();
                    client_purchaseIntentReq();
                }
            }
        });
        removeAdDialog.setCancel("ClickCancel", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAdDialog.dismiss();
            }
        });

        removeAdDialog.show();
    }

    public static void showRemoveAdWiget(JSONObject layout, RemoveAdCallback removeAdCallback) {
        LogUtil.debug( getSdkConfig().adName, "showRemoveAdWiget cache:" + LocalTools.getLocalDataBool("is_remove_ad"));
        try {
            // removeAdCallback is set before the purchase check below, so whatever that check
            // decides, every later call to this overload returns here.
            if (JNIHelper.removeAdCallback != null) return;//已经显示了就不需要再显示

            JNIHelper.removeAdCallback = removeAdCallback;
            if (removeAdBtn != null) {
                removeAdBtn.removeAllViews();
            }
            if (LocalTools.getLocalDataBool("is_remove_ad")) {
                LogUtil.debug( getSdkConfig().adName, "已经支付过去除广告了，不再显示挂件！");
                return;
            }
            // The widget is shown only when localConfig has is_remove_ad true; this is separate
            // from the LocalTools purchase flag of the same name.
            if (isLocalConfigKey("is_remove_ad") && getLocalConfigBool("is_remove_ad")) {

                //显示Icon，点击去支付
                ImageView iv = new ImageView(_app);
                iv.setImageResource(R.drawable.btn_remove_ad);
                iv.setAnimation(handScaleAnimation());
                iv.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

                removeAdBtn = new RelativeLayout(_app);
                // 50 dp square placed by raw pixel margins: left wins over right and top over
                // bottom. Without left a right value is needed, and without top a bottom value, or
                // getInt throws, the exception is swallowed and no widget appears.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dip2px(_app, 50f), DensityUtil.dip2px(_app, 50f));
                //左或者右
                if (layout.has("left")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.leftMargin = layout.getInt("left");
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = layout.getInt("right");
                }

                if (layout.has("top")) {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.topMargin = layout.getInt("top");
                } else {
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = layout.getInt("bottom");
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRemoveAdDialog();
                    }
                });
                removeAdBtn.addView(iv);
                ((Activity) _app).addContentView(removeAdBtn, layoutParams);
            } else {
                LogUtil.debug( getSdkConfig().adName, "服务器未配置显示挂件！");
            }

        } catch (Exception ignored) {

        }

    }

    public static void showRemoveAdWiget(String layout) {
        LogUtil.debug( getSdkConfig().adName, "showRemoveAdWiget cache:" + LocalTools.getLocalDataBool("is_remove_ad") + " info:" + layout);
        try {
            // Places the widget from game-window coordinates scaled to the screen; there is no
            // one-shot guard, and each call replaces the previous icon in the shared overlay.
            final JSONObject paramJson = new JSONObject(layout);
            if (LocalTools.getLocalDataBool("is_remove_ad")) {
                LogUtil.debug( getSdkConfig().adName, "已经支付过去除广告了，不再显示挂件！");
                return;
            }
            if (isLocalConfigKey("is_remove_ad") && getLocalConfigBool("is_remove_ad")) {
                int winSizeWidth = 0;
                int winSizeHeight = 0;
                //显示Icon，点击去支付
                final ImageView iv = new ImageView(_app);
                final DisplayMetrics dm = _app.getResources().getDisplayMetrics();
                int phoneWidth = dm.widthPixels;
                int phoneHeight = dm.heightPixels;

                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtil.dip2px(_app, 50f), DensityUtil.dip2px(_app, 50f));
                if (paramJson.has("winSizeWidth")) {
                    winSizeWidth = paramJson.getInt("winSizeWidth");
                }
                if (paramJson.has("winSizeHeight")) {
                    winSizeHeight = paramJson.getInt("winSizeHeight");
                }

                //按游戏窗口尺寸换算到手机屏幕上的边距
                if (paramJson.has("left") && paramJson.getInt("left") > -1) {
                    // Margins scale by screen size over game size, so left 60 in a 720-wide game
                    // window on a 1080-pixel screen gives 1080 * 60 / 720 = 90 px. A missing or
                    // zero winSizeWidth or winSizeHeight divides by zero, and the exception is
                    // logged. A negative left or top, such as -1, selects the opposite edge.
                    int left = phoneWidth * paramJson.getInt("left") / winSizeWidth;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutParams.leftMargin = left;
                } else {

                    int right = phoneWidth * paramJson.getInt("right") / winSizeWidth;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.rightMargin = right;
                }
                if (paramJson.has("top") && paramJson.getInt("top") > -1) {
                    int top = phoneHeight * paramJson.getInt("top") / winSizeHeight;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    layoutParams.topMargin = top;
                } else {
                    int bottom = phoneHeight * paramJson.getInt("bottom") / winSizeHeight;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.bottomMargin = bottom;
                }

                // 显示提示
                iv.setImageResource(R.drawable.btn_remove_ad);
                iv.setAnimation(handScaleAnimation());
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showRemoveAdDialog();
                    }
                });
                ((Activity) _app).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // One full-screen overlay is added on first use and cleared before each
                        // new icon, so at most one icon shows.
                        if (removeAdrootLayout == null) {
                            removeAdrootLayout = new RelativeLayout(_app);
                            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            ((Activity) _app).addContentView(removeAdrootLayout, params1);
                        } else {
                            if (removeAdrootLayout.getChildCount() > 0) {
                                removeAdrootLayout.removeAllViews();
                            }
                        }
                        removeAdrootLayout.addView(iv, layoutParams);


                        LogUtil.debug( getSdkConfig().adName, "layoutParams left:" + layoutParams.leftMargin
                                + " right:" + layoutParams.rightMargin + " top:" + layoutParams.topMargin + " bottom:" + layoutParams.bottomMargin);
                    }
                });
            } else {
                LogUtil.debug( getSdkConfig().adName, "服务器未配置显示挂件！");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏去除广告挂件
     */
    public static void hideRemoveAdWiget() {
        LogUtil.debug( getSdkConfig().adName, "隐藏去除广告挂件！");
        ((Activity) _app).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Hides the JSONObject overload's button and empties the String overload's
                // overlay; neither container is removed.
                if (removeAdBtn != null) {
                    removeAdBtn.setVisibility(View.INVISIBLE);
                }
                if (removeAdrootLayout != null) {
                    if (removeAdrootLayout.getChildCount() > 0) {
                        removeAdrootLayout.removeAllViews();
                    }
                }
            }
        });

    }

    public static ScaleAnimation handScaleAnimation() {
        //参数依次为：x起始、x结束、y起始、y结束缩放比例，中心点x的类型与坐标，中心点y的类型与坐标
        ScaleAnimation scaleAnima = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnima.setDuration(500);//设置播放时间
        scaleAnima.setRepeatCount(Animation.INFINITE);//设置播放次数
        scaleAnima.setRepeatMode(Animation.REVERSE);//反复显示
        return scaleAnima;
    }


    public static void showSplash() {
        // Adds a full-screen GIF overlay when show_load_splash is true; each call adds a new
        // overlay, and hideSplash only hides the latest one.
        if (isLocalConfigKey("show_load_splash") && getLocalConfigBool("show_load_splash")) {
            LogUtil.debug( getSdkConfig().adName, "展示开屏欢迎页面！");
            splashRelayout = (RelativeLayout) LayoutInflater.from(JNIHelper._app)
                    .inflate(R.layout.load_splash, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            Glide.with(_app).asGif().load(R.drawable.load_splash) //引入gif动画放在drawable，Glide会自动读取并播放
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into((ImageView) splashRelayout.findViewById(R.id.load_gif)); //gif显示到imageview

            ((Activity) _app).addContentView(splashRelayout, params);

        }
    }

    public static void hideSplash() {
        LogUtil.debug( getSdkConfig().adName, "隐藏开屏欢迎页面！");
        // The overlay stays attached, just invisible.
        if (splashRelayout != null) {
            splashRelayout.setVisibility(View.INVISIBLE);
        }
    }

    public static void InitYouWanSDK(Context context) {
        // Remote config path, active only when isNewSdk is true: the identifier flags are copied
        // before YwStatisticsConfigure.init, and getSDKConfig then reports success or failure
        // asynchronously.
        LogUtil.debug( getSdkConfig().adName, "初始化优玩SDK！当前游戏是否使用最新SDK：" + (isNewSdk ? "是" : "否"));

        if (isNewSdk) {
            if (isLocalConfigKey("yz_debug_log") && getLocalConfigBool("yz_debug_log")) {
                YwAnalyticsManager.setDebug(true);//设置是否开启调试模式
            }

            //判断是否获取oaid gaid
            YwStatisticsUtils.isGetOaid = JNIHelper.isGetOaid;
            YwStatisticsUtils.isGetGaid = JNIHelper.isGetGaid;

            YwStatisticsConfigure.init(context, getSdkConfig().yw_app_id, getSdkConfig().channel, JNIHelper.isChina);
            YwAnalyticsManager.getSDKConfig(new Callback() {
                @Override
                public void onSuccess(JSONObject ret) {

                    ywConfigIsLoad = true;
                    // The elapsed time is in whole seconds since startGameTime, so 4600 ms gives
                    // 4.
                    JNIHelper.eventWithName("优玩配置获取成功-" + ((System.currentTimeMillis() - startGameTime) / 1000));
                    LogUtil.debug( getSdkConfig().adName, "优玩配置获取成功！");
                    LogUtil.debug( getSdkConfig().adName, "优玩配置:" + ret.toString());
                    try {
                        // Remote values are merged over localConfig with putAll; with a non-empty
                        // gaid the backup ids are applied afterwards, so they take precedence over
                        // the fresh values.
                        localConfig = putAll(localConfig, ret);
                        if (!StringHelper.isEmpty(gaid)) {
                            //gaid不为空时使用打底配置
                            JNIHelper.eventWithName("使用打底配置");
                            updateBackUpAdId();
                        }
                        if (localConfig.has("show_ad_log_view")) {
                            LogUtil.initLogView(localConfig.getBoolean("show_ad_log_view"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                    // Set on both outcomes, so it means the fetch finished, not that it succeeded.
                    ywIsInit = true;
                }

                @Override
                public void onFail(String msg) {
                    JNIHelper.eventWithName("优玩配置获取失败");
                    ywIsInit = true;
                    LogUtil.debug( getSdkConfig().adName, "优玩配置获取失败！ msg=" + msg);
                    LogUtil.debug( getSdkConfig().adName, "优玩配置:" + localConfig.toString());
                }
            });
        }
    }

    public static void InitYouWanSDK(Context context, final ResultListener initCallback) {
        // Same flow as the one-argument overload, without the timing event. It hands the merged
        // localConfig to the listener on success and the unchanged one on failure, and calls
        // neither when isNewSdk is false.
        LogUtil.debug( getSdkConfig().adName, "初始化优玩SDK！当前游戏是否使用最新SDK：" + (isNewSdk ? "是" : "否"));

        if (isNewSdk) {
            if (isLocalConfigKey("yz_debug_log") && getLocalConfigBool("yz_debug_log")) {
                YwAnalyticsManager.setDebug(true);//设置是否开启调试模式
            }

            //判断是否获取oaid gaid
            YwStatisticsUtils.isGetOaid = JNIHelper.isGetOaid;
            YwStatisticsUtils.isGetGaid = JNIHelper.isGetGaid;

            YwStatisticsConfigure.init(context, getSdkConfig().yw_app_id, getSdkConfig().channel, JNIHelper.isChina);
            YwAnalyticsManager.getSDKConfig(new Callback() {
                @Override
                public void onSuccess(JSONObject ret) {

                    ywConfigIsLoad = true;
                    LogUtil.debug( getSdkConfig().adName, "优玩配置获取成功！");
                    LogUtil.debug( getSdkConfig().adName, "优玩配置:" + ret.toString());
                    try {
                        localConfig = putAll(localConfig, ret);
                        if (!StringHelper.isEmpty(gaid)) {
                            //gaid不为空时使用打底配置
                            JNIHelper.eventWithName("使用打底配置");

                            updateBackUpAdId();
                        }
                        if (localConfig.has("show_ad_log_view")) {
                            LogUtil.initLogView(localConfig.getBoolean("show_ad_log_view"));
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                    ywIsInit = true;
                    if (initCallback != null) {
                        initCallback.onSuccess(localConfig);
                    }
                }

                @Override
                public void onFail(String msg) {

                    ywIsInit = true;
                    LogUtil.debug( getSdkConfig().adName, "优玩配置获取失败！ msg=" + msg);
                    LogUtil.debug( getSdkConfig().adName, "优玩配置:" + localConfig.toString());
                    if (initCallback != null) {
                        initCallback.onFail(localConfig);
                    }
                }
            });
        }
    }

    public static void ywTrackEvent(String eventType, String eventCode, final String parmes) {
        try {
            // Logs the call, then handles level counting and event forwarding exactly as
            // umaTrackEvent does.
            LogUtil.debug( getSdkConfig().adName, "优玩事件上报:" + " #eventType=" + eventType + " #eventId=" + eventCode + " #parmes" + parmes);
            if (eventType.equals("level")) {
                try {
                    startLevelCount++;
                    JSONObject jo = new JSONObject(parmes);
                    int game_states = jo.getInt("game_states");//0开始，1成功，2失败
                    if (game_states == 0) {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.START);
                    } else if (jo.getInt("game_states") == 1) {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.SUCCESS);
                    } else {
                        eventLevel(jo.getInt("game_level"), com.velsavex.configs.LevelStatus.FAIL);
                    }
                    //激活事件
                    if (jo.getInt("game_states") != 0) {
                        playLevelCount = playLevelCount + 1;
                        if (isLocalConfigKey("play_level_count_active")) {
                            int count = getLocalConfigInt("play_level_count_active");
                            if (playLevelCount == count) {
                                //记录用户行为
                                Map<String,Object> map = new HashMap<>();
                                map.put("event_type","play_level");
                                JNIHelper.doOnEventObject("user_active",map);
                            }

                        }
                    }
                    if (jo.getInt("game_states") == 1) {
                        passLevelCount = passLevelCount + 1;
                        if (isLocalConfigKey("pass_level_count_active")) {
                            int count = getLocalConfigInt("pass_level_count_active");
                            if (passLevelCount == count) {
                                //记录用户行为
                                Map<String,Object> map = new HashMap<>();
                                map.put("event_type","pass_level");
                                JNIHelper.doOnEventObject("user_active",map);
                            }

                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (parmes != null && !parmes.equals("")) {
                JSONObject jo = new JSONObject(parmes);
                Map<String,Object> map = new HashMap<>();
                Iterator<String> iterator = jo.keys();//获取json对象的所有key
                while (iterator.hasNext()) {
                    String _key = iterator.next();
                    Object _value = jo.get(_key);
                    map.put(_key, _value);
                }
                JNIHelper.doOnRegEventObject(eventCode,map);
            } else {
                Map<String,Object> map = new HashMap<>();
                map.put(eventCode, "1");
                JNIHelper.doOnRegEventObject(eventCode, map);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface InitCallback {
        void onSuccess(JSONObject json);
    }


    /**
     * The onFail text is shown as it is in the retry dialog built by client_purchaseIntentReq.
     */
    public interface RemoveAdCallback {
        void onSuccess(String json);
        void onFail(String json);
    }


    /**
     * Most recent welcome overlay; the timed runnable reads this field when it fires, not when it
     * was posted.
     */
    private static RelativeLayout welComePageLayout;

    public static void showWelcomePage(final Activity activity, long time, final CommonCallBack callBack) {
        // time is in seconds; a null activity or a non-positive time shows nothing.
        if (activity == null || time <= 0) return;

        welComePageLayout = (RelativeLayout) LayoutInflater.from(activity)
                .inflate(R.layout.welcome_layout_en, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        activity.addContentView(welComePageLayout, params);
        ImageView view = (ImageView) welComePageLayout.findViewById(R.id.unity_gif_view);
        final View imgView = welComePageLayout.findViewById(R.id.imgView);
        // An engineType containing yang, in any letter case, shows a static image; any other
        // engine type fades the logo view in and partly back out.
        if (JNIHelper.getSdkConfig().engineType.toLowerCase().contains("yang")) {
            Glide.with(activity).load(R.drawable.load_img).into(view);
        } else {
            imgView.setAlpha(0f);
            Glide.with(activity).load(R.drawable.yz_logo_new).into(view);
            fadeIn(imgView);

        }

        // With a callback, removing the overlay is left to the caller; without one it removes
        // itself. The Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.OnSuccess(null);
                } else {
                    ((ViewGroup) welComePageLayout.getParent()).removeView(welComePageLayout);
                }
            }
        }, time * 1000);

    }

    private static void fadeIn(View view) {
        LogUtil.debug(getSdkConfig().adName, "淡入");
        // Fades in over 1 s, waits 300 ms, then fadeOut dims to 15% over 1 s, about 2.3 s in
        // total.
        view.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LogUtil.debug(getSdkConfig().adName, "淡入完成");
                //淡入淡出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fadeOut(view);
                    }
                }, 300);
            }
        });
    }

    private static void fadeOut(View view) {
        if (view != null) {
            view.animate().alpha(0.15f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LogUtil.debug(getSdkConfig().adName, "淡出完成");
                }
            });
        }
    }

    public static void setOrientation(String direction) {
        LogUtil.debug( getSdkConfig().adName, "setOrientation: #dir=" + direction);
        // Sensor variants allow either direction within portrait or landscape; any value other
        // than portrait means landscape.
        if (direction.equals("portrait")) {
            ((Activity) _app).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            ((Activity) _app).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

    }

    public static void JumpToGameActivity(Activity _activity) {
        // Opens the activity named by main_activity_class_path, which initLocalDefaltConfig sets
        // from engineType, and finishes _activity.
        JNIHelper.curActivityToActivity(_activity, JNIHelper
                .getLocalConfigStr("main_activity_class_path"));
    }



   //////////////////////空实现接口

    public static boolean hasNecessaryPMSGranted(Activity activity) {
        // Returns false for every activity.
        return false;
    }

    public static void eventLevel(int level, com.velsavex.configs.LevelStatus levelStatus) {
        // Converts by constant name, so both LevelStatus enums must share names or valueOf throws
        // IllegalArgumentException; the local value is also passed to each statistics adapter.
        eventLevel(level, LevelStatus.valueOf(levelStatus.name()));
        for (IStatistics iStatistics : _iStatistics.values()) {
            iStatistics.eventLevel(level, levelStatus);
        }
    }

    public static void handleJni(String funKey) {
        try {
            // Asks Reflection.runStaticMethod to run the static method named funKey on this class
            // with an empty parameter-type list; any failure is logged with the key instead of
            // being thrown.
            com.velsavex.statistics.Reflection.runStaticMethod(JNIHelper.class.getName(), funKey, new Class[0]);
        } catch (Exception e) {
            LogUtil.debug(TAG, "handleJni " + funKey + " failed: " + e);
        }
    }

    public static void initConfig() {
    }

    private static boolean openWxXcx(Context context, String appId, String xcxId, String path) {
        // Returns false without acting, so navigateToGame's second awaken mode has no effect.
        return false;

    }

}
