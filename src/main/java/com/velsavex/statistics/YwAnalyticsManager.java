/*
 * Collects device and app parameters, posts them to a login endpoint to obtain a user id and
 * server configuration, and answers configuration lookups by key; all state is static and shared
 * across threads. preInit can send an early request in a background task. init sets up the store,
 * config and lifecycle listener, then runs startup on a background thread, which calls connect
 * while holding startupLock. AsyncConnect posts the params, stores the uid, sets connectSent and,
 * on success, starts the event timers. YwStatisticsUtils.context and appId must be set before
 * either entry point.
 */
package com.velsavex.statistics;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.velsavex.statistics.config.SDKConfig;
import com.velsavex.statistics.params.AndroidBasicParams;
import com.velsavex.statistics.params.AndroidImportantParams;
import com.velsavex.statistics.params.PlatformParams;
import com.velsavex.statistics.params.YwStatisticsParams;
import com.velsavex.statistics.params.base.ParamProvider;
import com.velsavex.statistics.store.DataStore;
import com.velsavex.statistics.store.SharedPrefsStore;
import com.velsavex.statistics.utils.HttpConnection;
import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsStartup;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class YwAnalyticsManager {

    static String TAG = YwAnalyticsManager.class.getSimpleName();

    private static YwStatisticsStartup startup;
    /**
     * Providers applied to every connect request; built once by init or preInit, after which the
     * startup callback appends PlatformParams.
     */
    private static List<ParamProvider> paramProviders = null;
    /**
     * Holds the outcome of the last connect: true only when the response carried a uid.
     */
    public final static AtomicBoolean connectSent = new AtomicBoolean(false);
    /**
     * Created by init. The startup thread holds it through doStartup and AsyncConnect must take it
     * too, so a connect started elsewhere waits until startup has finished.
     */
    private static Object startupLock;
    private static Context context;
    private static DataStore dataStore;
    private static SDKConfig sdkConfig;

    /**
     * Set to 1 when a pre-init response contains an app_data key.
     */
    private static int hasAppData = 0;

    //版本相关
    public static String wrapperVersion = "2.1.3";

    /**
     * Non-null while a connect request is in flight; cleared in onPostExecute, which lets a later
     * connect run.
     */
    public static AsyncTask connectTask = null;


    /**
     * A config request waiting for a server response; cleared after success or after a failed
     * connect.
     */
    private static Callback callback;
    private static boolean isRegisterListener = false;

    private static boolean isInit = false;

    /**
     * Set once the first connect finishes, success or not; getSDKConfig then reports failure at
     * once instead of waiting.
     */
    public static boolean isPreInit = false;

    public static void init() {
        LogUtils.w(TAG, " init !!!");
        if (isInit) {
            LogUtils.w(TAG, "has inited !!!");
            return;
        }
        // Without a context, init returns before isInit is set, so a later call can retry.
        if (YwStatisticsUtils.context == null) {
            LogUtils.e(TAG, "YzStatisticsConfigure init erro , context is Null !!");
            return;
        }
        context = YwStatisticsUtils.context;
        isInit = true;
        startupLock = new Object();
        // Each piece is built only when missing, so objects created by an earlier preInit are
        // reused.
        if (paramProviders == null) {
            paramProviders = getStandardParams(context);
        }

        if (dataStore == null) {
            dataStore = new SharedPrefsStore(context);
        }

        if (sdkConfig == null) {
            sdkConfig = new SDKConfig(dataStore);
        }

        YwStatisticsEventManager.setSdkConfig(sdkConfig);


        // The flag keeps preInit followed by init from registering ActivityLifeCycle twice.
        if (!isRegisterListener) {
            registerActivityLifecycleCallbacks(context);
        }
        startup();
    }


    public static void preInit() {
        if (isInit) {
            return;
        }
        LogUtils.e(TAG, "PreInit!!");
        // Unlike init, this replaces providers, store and config unconditionally and needs
        // YwStatisticsUtils.context to be non-null.
        context = YwStatisticsUtils.context.getApplicationContext();
        paramProviders = getStandardParams(context);

        dataStore = new SharedPrefsStore(context);

        sdkConfig = new SDKConfig(dataStore);

        if (!isRegisterListener) {
            registerActivityLifecycleCallbacks(context);
        }


        new AsyncPreInitConnect()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class AsyncPreInitConnect extends AsyncTask<Void, Void, Boolean> {
        private Map<String, Object> postParams;

        @Override
        protected Boolean doInBackground(Void... nothing) {
            LogUtils.d(TAG, "Again connect task");
            try {
                // The Authorization value is Basic plus the URL-safe, unwrapped Base64 of appId.
                final String encoded = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

                Map<String, String> header = new HashMap<>();
                header.put("Authorization", encoded);

                postParams = new HashMap<String, Object>();

                // This local list shadows the static field: the early request sends only these two
                // providers, without AndroidImportantParams or PlatformParams.
                List<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
                paramProviders.add(new YwStatisticsParams(dataStore, context));
                paramProviders.add(new AndroidBasicParams(context));

                for (ParamProvider provider : paramProviders) {
                    provider.apply(postParams);
                }

                // A stored yzServerInit is sent as init; the -1 default means none was stored, and
                // the key is then omitted.
                if (dataStore.getInt("yzServerInit", -1) > -1) {
                    postParams.put("init", dataStore.getInt("yzServerInit", -1));
                }

                postParams.put("login_type", 0);

                // isYang picks the partner host first; otherwise two specific channel values pick
                // the alternate host, and all other channels use the default.
                String loginUrl = "https://apps.statsvc.example/as/login/v2";
                if (YwStatisticsUtils.isYang) {
                    loginUrl = "https://a.gamepartner.example/as/login/v2";
                } else if (YwStatisticsUtils.channel.equals("huaweihy") || YwStatisticsUtils.channel.equals("googleplay")) {
                    loginUrl = "https://hya.statsvc.example/as/login/v2";
                }

                String result = new HttpConnection().post(loginUrl, postParams, header);
                LogUtils.d(TAG, "PreInit result >>>" + result);
                // A null or non-JSON response makes this parse fail, and the task returns false.
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Any response with a code makes the task succeed and sets initCode, but only
                    // code 0 stores yzServerInit, loads server config and answers a waiting
                    // callback.
                    if (jsonObject.has("code")) {
                        YwStatisticsUtils.initCode = jsonObject.getInt("code");
                        if (jsonObject.has("app_data")) {
                            hasAppData = 1;
                        }
                        if (YwStatisticsUtils.initCode == 0) {
                            dataStore.putInt("yzServerInit", 0);
                            sdkConfig.initServerConfig(result);
                            if (callback != null) {
                                getSDKConfig(callback);
                            }
                        }
                        return true;
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }


        @Override
        protected void onPostExecute(Boolean result) {
            LogUtils.d(TAG, "preInit onPostExecute " + ((result) ? "success" : "fail"));
        }
    }

    /**
     * The full provider set used by connect, applied in this order to the same map.
     */
    private static List<ParamProvider> getStandardParams(Context context) {
        List<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
        paramProviders.add(new AndroidBasicParams(context));
        paramProviders.add(new AndroidImportantParams(context));
        paramProviders.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        return paramProviders;
    }

    private static List<ParamProvider> getAgainParams(Context context) {
        List<ParamProvider> paramProviders = new ArrayList<ParamProvider>();
        paramProviders.add(new AndroidImportantParams(context));
        paramProviders.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        return paramProviders;
    }


    /**
     * Registers on YwStatisticsUtils.getApplication(); con is only logged. dataStore is assigned
     * before both callers reach this.
     */
    private static void registerActivityLifecycleCallbacks(Context con) {
        isRegisterListener = true;
        LogUtils.e(TAG, "registerActivityLifecycleCallbacks , context=" + con);
        Application app = YwStatisticsUtils.getApplication();
        app.registerActivityLifecycleCallbacks(new ActivityLifeCycle(dataStore));
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }


    /**
     * Only init calls this, behind its isInit guard, so startup runs once per process; a null
     * PlatformParams from the callback adds nothing.
     */
    private static void startup() {
        // Initiate the startup routine. One time only.
        startup = new YwStatisticsStartup(context, new SharedPrefsStore(context));
        startup.callback = new YwStatisticsStartup.StartupCallback() {
            @Override
            public void onStartupComplete(PlatformParams params) {
                LogUtils.d("YzStatisticsStartup", "Startup completed");
                if (params != null) {
                    paramProviders.add(params);
                }
            }
        };

        // Holding to this lock until startup completes.
        YwStatisticsUtils.runAsync(new Runnable() {
            @Override
            public void run() {
                synchronized (startupLock) {
                    startup.doStartup();
                    LogUtils.d(TAG, "Releasing startup lock");
                    // All startup tasks complete
                    connect();
                }
            }
        });
    }

    public static void connect() {
        LogUtils.d(TAG, "Connecting...");

        // A second call is dropped while a connect is being processed or connectTask is still set.
        if (YwStatisticsEventManager.requestIsProcessing("connect") || connectTask != null) {
            LogUtils.d(TAG, "Dropping duplicate connect call");
            return;
        }

        connectTask = new AsyncConnect()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Used only for the log line in AsyncConnect; it does not gate the request.
     */
    private static boolean isReadyToConnect() {
        if (startup == null) {
            return false;
        }
        return startup.completed().get();

    }

    private static class AsyncConnect extends AsyncTask<Void, Void, Boolean> {

        private Map<String, Object> postParams;

        @Override
        protected Boolean doInBackground(Void... nothing) {
            LogUtils.d(TAG, "Starting connect task");
            boolean gotUid = false;
            try {
                final String encoded = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);

                Map<String, String> header = new HashMap<>();
                header.put("Authorization", encoded);

                LogUtils.d(TAG, "Ready to connect - lock available? " + isReadyToConnect());
                synchronized (startupLock) {
                    LogUtils.d(TAG, "Acquired startup lock, sending connect.");
                    // Sending and processing connect call
                    postParams = getParams();
                    String loginUrl = "https://apps.statsvc.example/as/login/v2";
                    if (YwStatisticsUtils.isYang) {
                        loginUrl = "https://a.gamepartner.example/as/login/v2";
                    } else if (!YwStatisticsUtils.isChina) {
                        loginUrl = "https://hya.statsvc.example/as/login/v2";
                    }

                    String result = new HttpConnection().post(loginUrl, postParams, header);

                    // A null response returns false. Server config is loaded here only while
                    // initCode is still -1, so a code already recorded by the pre-init response
                    // skips this step.
                    if (result != null) {
                        LogUtils.d(TAG, "get user result >>>" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        if (YwStatisticsUtils.initCode == -1) {
                            sdkConfig.initServerConfig(result);
                            if (callback != null) {
                                getSDKConfig(callback);
                            }
                        }
                        // The uid is stored as YzReferenceId only on code 0 with data.uid:
                        // {"code":0,"data":{"uid":42}} stores 42 and returns true, while
                        // {"code":0} returns false.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            if (jsonObject.has("data")) {
                                if (jsonObject.getJSONObject("data").has("uid")) {
                                    dataStore.putInt("YzReferenceId", jsonObject.getJSONObject("data").getInt("uid"));
                                    gotUid = true;
                                }
                            }
                        }
                    }
                    return gotUid;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LogUtils.d(TAG, "Init onPostExecute success=" + result);
            // Runs on the main thread; clearing connectTask reopens connect, and isPreInit is set
            // whatever the outcome.
            connectTask = null;
            isPreInit = true;
            synchronized (connectSent) {
                connectSent.set(result);
            }

            // Success starts the custom and ad event timers; failure tells a waiting config
            // callback once and drops it.
            if (result) {
            	YwStatisticsEventManager.initCustomEventTimeTask();
				YwStatisticsEventManager.initEventAdTimeTask();
            } else {
                if (callback != null) {
                    callback.onFail("服务器请求失败");
                    callback = null;
                }
            }
        }
    }

    /**
     * Returns a fresh map filled by every provider; a provider's exception is printed and the
     * partly filled map is returned.
     */
    public static Map<String, Object> getParams() {
        return getParams(new HashMap<String, Object>());
    }

    private static Map<String, Object> getParams(Map<String, Object> map) {
        try {
            applyTrackingParams(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Only YwStatisticsParams, with a new store, fills this map.
     */
    public static Map<String, Object> getStaticParams() {
        return getStaticParams(new HashMap<String, Object>());
    }

    private static Map<String, Object> getStaticParams(Map<String, Object> map) {
        try {
            applyStaticParams(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }


    private static void applyTrackingParams(Map<String, Object> map) {
        // paramProviders is null before init or preInit; the resulting exception is caught by
        // getParams.
        for (ParamProvider provider : paramProviders) {
            provider.apply(map);
        }
    }

    private static void applyStaticParams(Map<String, Object> map) {
        List<ParamProvider> providers = new ArrayList<ParamProvider>();
        providers.add(new YwStatisticsParams(new SharedPrefsStore(context), context));
        for (ParamProvider provider : providers) {
            provider.apply(map);
        }
    }


    /**
     * Stores the callback and answers at once when user config exists. Otherwise, after a finished
     * connect it reports failure but keeps the callback; before that, it waits for a response
     * handler to call this again.
     */
    public static void getSDKConfig(Callback configCallback) {
        LogUtils.d(TAG, "getSDKConfig");
        callback = configCallback;
        if (callback != null && sdkConfig != null && sdkConfig.getUserConfig() != null) {
            callback.onSuccess(sdkConfig.getUserConfig());
            callback = null;
            return;
        }
        if (isPreInit && callback != null) {
            callback.onFail("SDK初始化失败！");
        }
    }

    public static JSONObject getDeviceInfo() {
        LogUtils.d(TAG, "getDeviceInfo");
        JSONObject result = new JSONObject();
        try {
            // An empty object is returned if building the JSON fails.
            result = new JSONObject(getParams());
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * The typed getters return a default ("", false, -1 or null) when the key is missing,
     * sdkConfig is null or the value cannot be converted. org.json coerces values, so getInt on
     * the string "5" gives 5.
     */
    public static String getConfigStrValue(String key) {
        try {
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getString(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean getConfigBoolValue(String key) {
        try {
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getBoolean(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getConfigIntValue(String key) {
        try {
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static Object getConfigObjValue(String key) {
        try {
            if (checkConfigKey(key)) {
                return sdkConfig.getUserConfig().get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static JSONArray getConfigJSONArrayValue(String key) {
        JSONArray jsonArray;
        try {
            if (checkConfigKey(key)) {
                // A non-array value is wrapped as its string form: "abc" becomes ["abc"] and 5
                // becomes ["5"].
                jsonArray = sdkConfig.getUserConfig().optJSONArray(key);
                if (jsonArray == null) {
                    String str = sdkConfig.getUserConfig().getString(key);
                    if (str != null) {
                        jsonArray = new JSONArray().put(str);
                    }
                }
                return jsonArray;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * False when sdkConfig is null; a null user config throws, which the getters above catch.
     */
    public static boolean checkConfigKey(String key) {
        if (sdkConfig != null) {
            return sdkConfig.getUserConfig().has(key);
        } else {
            return false;
        }
    }

    /**
     * org.json isNull is true both for a JSON null and for a missing key; false when sdkConfig is
     * null.
     */
    public static boolean checkConfigIsNull(String key) {
        if (sdkConfig != null) {
            return sdkConfig.getUserConfig().isNull(key);
        } else {
            return false;
        }
    }

}
