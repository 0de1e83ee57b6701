/*
 * Collects analytics events (custom named events, ad events and level progress) into two capped
 * in-memory lists and uploads each list in batches from repeating Handler timers through
 * background AsyncTasks. After a successful upload, only the prefix that was sent is trimmed from
 * the list. A separate keyed request queue holds single events as EventName objects. They can be
 * replayed into the lists by processQueue, or written to a SharedPrefs-backed DataStore as a JSON
 * array and read back by RequestDataCache. A timestamped processing map throttles repeated
 * requests by name. init must run before anything touches dataStore or context, and sdkConfig must
 * be set before the timer methods, which read their interval from it; all state is static and
 * shared.
 */
package com.velsavex.statistics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.velsavex.statistics.config.AdStatus;
import com.velsavex.statistics.config.AdType;
import com.velsavex.statistics.config.LevelStatus;
import com.velsavex.statistics.config.SDKConfig;
import com.velsavex.statistics.model.AdEventParameter;
import com.velsavex.statistics.model.CustomEventInfo;
import com.velsavex.statistics.model.EventAdInfo;
import com.velsavex.statistics.model.EventKey;
import com.velsavex.statistics.model.EventName;
import com.velsavex.statistics.params.AndroidBasicParams;
import com.velsavex.statistics.params.YwStatisticsParams;
import com.velsavex.statistics.params.base.ParamProvider;
import com.velsavex.statistics.store.DataStore;
import com.velsavex.statistics.store.SharedPrefsStore;
import com.velsavex.statistics.utils.HttpConnection;
import com.velsavex.statistics.utils.LogUtils;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only holder; every field below is process-wide and shared between the main thread, the
 * timer Handler and AsyncTask worker threads.
 */
public class YwStatisticsEventManager {
    private static String TAG = "YzStatisticsEventManager";
    /**
     * Set before the null-context check, so a first call with a null context still blocks every
     * later init call and leaves dataStore null.
     */
    private static boolean isInit = false;

    // 延迟发送 管理
    private static Map<String, Long> requestProcessingQueue = Collections.synchronizedMap(new LinkedHashMap());// 预处理队列
    /**
     * Pending single events keyed by EventKey strings, with EventName values (processQueue and
     * saveEventDataCache cast them). Insertion order is kept for replay and persistence. The
     * containsKey checks in the addRequestQueue overloads allow at most one entry per key.
     */
    private static Map<String, Object> requestQueue = Collections.synchronizedMap(new LinkedHashMap());// 加载队列
    /**
     * Timestamp of the first time each key was recorded. AsyncEvent constructors unbox this value,
     * so a key must be present here before an AsyncEvent is built for it, or a
     * NullPointerException follows.
     */
    private static Map<String, Long> requestTimes = Collections.synchronizedMap(new LinkedHashMap());// 当前队列存储时间

    /**
     * 广告 自定义事件 上报数据
     */
    private static List<EventAdInfo> eventAdInfoList = Collections.synchronizedList(new ArrayList<EventAdInfo>());
    /**
     * Pending custom and level events awaiting batch upload. Every adder clears the whole list
     * when size exceeds 150 before adding, so it holds at most 151 items.
     */
    private static List<CustomEventInfo> customEventInfoList = Collections.synchronizedList(new ArrayList<CustomEventInfo>());

    private static List<EventAdInfo> recordEventList = Collections.synchronizedList(new ArrayList<EventAdInfo>());

    // 公共 定时任务
    private static int requestAdTaskIndex = 0;
    /**
     * Number of custom events serialized into the last upload; removeEventTaskList drops exactly
     * that many from the head. requestAdTaskIndex does the same for the ad list.
     */
    private static int requestEventTaskIndex = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, and
     * both timer chains run there; that thread must have a Looper, or construction throws.
     */
    private static Handler taskHandler = new Handler();
    private static boolean taskIsRunning = false;

    //开关
    private static SDKConfig sdkConfig = null;
    /**
     * Stays null until init receives a non-null context; the cache methods dereference it
     * directly.
     */
    private static DataStore dataStore = null;

    /**
     * A "connect" entry in the processing map blocks repeats for 30000 ms; any other name is
     * blocked for requestThreshold, 1000 ms.
     */
    private static long connectThreshold = 30000L;
    private static long requestThreshold = 1000L;

    /**
     * Wall-clock millis of the latest START level event, shared by both eventLevel overloads.
     * While it is still 0, a non-START event gets a duration equal to seconds since the epoch.
     */
    private static long startLevelTime = 0;
    private static Context context = null;

    /**
     * In-flight guards so only one ad upload and one custom upload run at a time. Each is set
     * before a task launches and cleared in onPostExecute, or right away when there is nothing to
     * send.
     */
    private static boolean processTaskListIsConnect = false;//是否处于广告上传状态
    private static boolean processEventTaskListIsConnect = false;//是否处于自定义事件上传状态

    /**
     * A null config makes every check method return true, so all event kinds are recorded.
     */
    public static void setSdkConfig(SDKConfig sdkConfig) {
        YwStatisticsEventManager.sdkConfig = sdkConfig;
    }

    /**
     * Idempotent: only the first call has any effect, even if its context was null.
     */
    public static void init(Context context) {
        LogUtils.d(TAG, "init !!!");

        if (isInit) {
            return;
        }
        isInit = true;

        if (context == null) {
            LogUtils.e(TAG, "Context is null !!!");
            return;
        }

        YwStatisticsEventManager.context = context;
        dataStore = new SharedPrefsStore(context);
    }

    /**
     * Re-queues a failed AsyncEvent by dispatching on its type string to the matching overload.
     * The "eventLevel" type uses the three-argument overload that includes the duration, and an
     * unknown type returns false without queuing.
     */
    private static boolean addRequestQueue(AsyncEvent event) {
        String event_type = event.type;
        if (event_type.equals("0"))
            return addRequestQueue(event.name);
        if (event_type.equals("string"))
            return addRequestQueue(event.name, event.value);
        if (event_type.equals("int"))
            return addRequestQueue(event.name, event.intValue);
        if (event_type.equals("json"))
            return addRequestQueue(event.name, event.objValue);
        if (event_type.equals("eventAd"))
            return addRequestQueue(event.adType, event.adStatus);
        if (event_type.equals("eventAdWithObjValue")) {
            return addRequestQueue(event.adType, event.adStatus, event.adEventParameter);
        }
        if (event_type.equals("eventLevel")) {
            return addRequestQueue(event.levelNum, event.levelStatus, event.levelDuration);
        }
        return false;
    }

    /**
     * Synchronizing on the synchronizedMap wrapper takes the same lock its own methods use, so the
     * containsKey check and the put happen as one step. The method returns false when the key is
     * already queued.
     */
    private static boolean addRequestQueue(String name) {
        LogUtils.d(TAG, "addRequestQueue EventName");
        synchronized (requestQueue) {
            String eventKey = EventKey.getEventKey(name);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(name);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Same duplicate-key rule as the name-only overload, keyed on name plus string value.
     */
    private static boolean addRequestQueue(String name, String value) {
        synchronized (requestQueue) {
            String eventKey = EventKey.getEventKey(name, value);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(name, value);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Keyed on name plus int value, so the same name with different values queues separately.
     */
    private static boolean addRequestQueue(String name, int value) {
        synchronized (requestQueue) {

            String eventKey = EventKey.getEventKey(name, value);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(name, value);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Keyed on name plus the Map value; duplicates are decided by whatever key EventKey builds
     * from the map.
     */
    private static boolean addRequestQueue(String name, Map value) {
        synchronized (requestQueue) {

            String eventKey = EventKey.getEventKey(name, value);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(name, value);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Ad event without parameters; returns false if an entry with the same adType/adStatus key is
     * already queued.
     */
    private static boolean addRequestQueue(AdType adType, AdStatus adStatus) {
        synchronized (requestQueue) {

            String eventKey = EventKey.getEventKey(adType, adStatus);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(adType, adStatus);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Ad event with parameters; the parameter object is part of the key, so different parameters
     * queue separately.
     */
    private static boolean addRequestQueue(AdType adType, AdStatus adStatus, AdEventParameter adEventParameter) {
        synchronized (requestQueue) {

            String eventKey = EventKey.getEventKey(adType, adStatus, adEventParameter);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(adType, adStatus, adEventParameter);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Drops the event when the custom switch is off or the name is empty. Example: with 151 items
     * queued, the next call clears the list and adds one, leaving a size of 1.
     */
    public static void eventWithName(String eventName) {
        LogUtils.i(TAG, "eventWithName: #name=" + eventName);
        if (!checkEventCustom()) return;

        if (!TextUtils.isEmpty(eventName)) {
            // The size check and the add are two separate calls on the synchronized list, so the
            // cap can be exceeded slightly under concurrent calls.
            if (customEventInfoList.size() > 150) {
                customEventInfoList.clear();
            }
            customEventInfoList.add(new CustomEventInfo(eventName));
        } else {
            LogUtils.d(TAG, "YzStatistics WARNING: Your event was not sent because the eventName was not valid.");
        }
    }

    /**
     * Both name and value must be non-empty, or nothing is recorded.
     */
    public static void eventWithNameAndValue(String eventName, String eventValue) {
        LogUtils.i(TAG, "eventWithNameAndStringValue #name=" + eventName);
        if (!checkEventCustom()) return;

        if (!(TextUtils.isEmpty(eventName) || TextUtils.isEmpty(eventValue))) {
            if (customEventInfoList.size() > 150) {
                customEventInfoList.clear();
            }
            customEventInfoList.add(new CustomEventInfo(eventName, eventValue));
        } else {
            LogUtils.d(TAG, "YzStatistics WARNING: Your event was not sent because the eventName or eventValue was not valid.");
        }
    }

    /**
     * Only the name is validated; any int value, including 0, is accepted.
     */
    public static void eventWithNameAndValue(String eventName, int eventValue) {
        LogUtils.i(TAG, "eventWithNameAndIntValue: #name=" + eventName);
        if (!checkEventCustom()) return;

        if (!TextUtils.isEmpty(eventName)) {
            if (customEventInfoList.size() > 150) {
                customEventInfoList.clear();
            }
            customEventInfoList.add(new CustomEventInfo(eventName, eventValue));
        } else {
            LogUtils.d(TAG, "YzStatistics WARNING: Your event was not sent because the eventName or eventValue is not valid.");
        }
    }

    /**
     * Only the name is validated; a null or empty map is passed through to CustomEventInfo.
     */
    public static void eventWithNameAndValue(String eventName, Map eventValue) {
        LogUtils.i(TAG, "eventWithNameAndObjValue #name=" + eventName);
        if (!checkEventCustom()) return;

        if (!TextUtils.isEmpty(eventName)) {
            if (customEventInfoList.size() > 150) {
                customEventInfoList.clear();
            }
            customEventInfoList.add(new CustomEventInfo(eventName, eventValue));
        } else {
            LogUtils.d(TAG, "YzStatistics WARNING: Your event was not sent because the eventName or eventValue is not valid.");
        }
    }

    /**
     * The log line reads adType.key and adStatus.key before the switch check, so null arguments
     * throw even when ad events are disabled.
     */
    public static void eventAd(AdType adType, AdStatus adStatus) {
        LogUtils.i(TAG, "eventAd:  #adType=" + adType.key + "  #adStatus=" + adStatus.key);
        if (!checkEventAd()) return;

        if (eventAdInfoList.size() > 150) {
            eventAdInfoList.clear();
        }
        eventAdInfoList.add(new EventAdInfo(adType, adStatus));
    }

    /**
     * The log line calls adEventParameter.toString(), so a null parameter throws before the switch
     * check.
     */
    public static void eventAdWithObj(AdType adType, AdStatus adStatus, AdEventParameter adEventParameter) {
        LogUtils.i(TAG, "eventAdWithObj:  #adType=" + adType.key + "  #adStatus=" + adStatus.key + " #adEventParameter=" + adEventParameter.toString());
        if (!checkEventAd()) return;

        if (eventAdInfoList.size() > 150) {
            eventAdInfoList.clear();
        }
        eventAdInfoList.add(new EventAdInfo(adType, adStatus, adEventParameter));
    }


    /**
     * #####################
     * ## eventLevel Request
     * #######################
     */
    public static void eventLevel(int levelNum, LevelStatus levelStatus) {
        // Level events go to the custom list, not the ad list. Duration is whole seconds since the
        // last START: a START at 10000 ms and a SUCCESS at 73500 ms give 63500/1000 = 63, with
        // integer division truncating the fraction.
        LogUtils.i(TAG, "eventLevel:  #levelNum=" + levelNum + "  #levelStatus=" + levelStatus);
        if (!checkEventLevel()) return;
        long duration = 0;
        long currentTime = System.currentTimeMillis();
        if (levelStatus == LevelStatus.START) {
            startLevelTime = currentTime;
        } else {
            // A START resets the clock and records 0; any other status measures from the shared
            // start without resetting it.
            duration = (currentTime - startLevelTime) / 1000;
        }
        if (customEventInfoList.size() > 150) {
            customEventInfoList.clear();
        }
        customEventInfoList.add(new CustomEventInfo(levelNum, levelStatus, duration));
    }

    /**
     * Same timing and capping as the two-argument form, with an extra module string passed to
     * CustomEventInfo.
     */
    public static void eventLevel(int levelNum, LevelStatus levelStatus, String module) {
        LogUtils.i(TAG, "eventLevel:  #levelNum=" + levelNum + "  #levelStatus=" + levelStatus + " #module=" + module);

        if (!checkEventLevel()) return;
        long duration = 0;
        long currentTime = System.currentTimeMillis();
        if (levelStatus == LevelStatus.START) {
            startLevelTime = currentTime;
        } else {
            duration = (currentTime - startLevelTime) / 1000;
        }
        if (customEventInfoList.size() > 150) {
            customEventInfoList.clear();
        }
        customEventInfoList.add(new CustomEventInfo(levelNum, levelStatus, duration, module));
    }

    /**
     * Level key built from number and status only; repeated events for the same level and status
     * are deduplicated.
     */
    private static boolean addRequestQueue(int levelNum, LevelStatus levelStatus) {
        synchronized (requestQueue) {
            String eventKey = EventKey.getEventKey(levelNum, levelStatus);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(levelNum, levelStatus);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * The key includes the duration, so the same level and status with different durations queue
     * separately.
     */
    private static boolean addRequestQueue(int levelNum, LevelStatus levelStatus, long levelDuration) {
        synchronized (requestQueue) {
            String eventKey = EventKey.getEventKey(levelNum, levelStatus, levelDuration);
            if (requestQueue.containsKey(eventKey)) {
                return false;
            } else {
                EventName event = new EventName(levelNum, levelStatus, levelDuration);
                requestQueue.put(eventKey, event);
                return true;
            }
        }
    }

    /**
     * Returns whether the key was present before removal.
     */
    private static boolean removeRequestQueue(String eventKey) {
        if (requestQueue.containsKey(eventKey)) {
            requestQueue.remove(eventKey);
            return true;
        } else {
            return false;
        }
    }

    private static boolean inRequestQueue(String eventKey) {
        if (requestQueue.containsKey(eventKey)) {
            return true;
        }
        return false;
    }

    /**
     * Throttle check. Example for "connect" first seen at t=0: a call at t=10000 returns true
     * (still processing). A call at t=30000 removes the entry and returns false without
     * re-stamping. The call after that stamps a new time and also returns false.
     */
    public static boolean requestIsProcessing(String name) {
        if (requestProcessingQueue.containsKey(name)) {
            long curTime = new Date().getTime();
            long requestTime = requestProcessingQueue.get(name);
            long threshold = name.equals("connect") ? connectThreshold : requestThreshold;
            // 清除超时时间，继续发送
            if ((curTime - requestTime) >= threshold) {

                removeProcessingRequest(name);
                return false;
            }

            return true;
        }
        // 加入队列
        queueProcessingEvent(name);
        return false;
    }

    /**
     * Overwrites any earlier timestamp for the same name.
     */
    public static boolean queueProcessingEvent(String name) {
        long curTime = new Date().getTime();

        requestProcessingQueue.put(name, curTime);
        return true;
    }

    public static boolean removeProcessingRequest(String name) {
        if (requestProcessingQueue.containsKey(name)) {
            requestProcessingQueue.remove(name);
            return true;
        }
        return false;
    }

    /**
     * Replays every queued event through the public event methods, so the switches and the
     * 150-item caps apply again, and clears the processing entry for each key. Holding the map's
     * lock is required while iterating a synchronizedMap.
     */
    public static void processQueue() {
        LogUtils.i(TAG, "processQueue");
        synchronized (requestQueue) {
            for (Map.Entry<String, Object> entry : requestQueue.entrySet()) {
                EventName event = (EventName) entry.getValue();
                String type = event.getType();
                if (type.equals("0")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getName()));
                    eventWithName(event.getName());
                } else if (type.equals("string")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getName(), event.getValue()));
                    eventWithNameAndValue(event.getName(), event.getValue());
                } else if (type.equals("int")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getName(), event.getIntValue()));
                    eventWithNameAndValue(event.getName(), event.getIntValue());
                } else if (type.equals("json")) {
                    // For "json" the processing key is built from the name alone, so it only
                    // clears an entry stored under that name-only key.
                    removeProcessingRequest(EventKey.getEventKey(event.getName()));
                    eventWithNameAndValue(event.getName(), event.getObjValue());
                } else if (type.equals("eventAd")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getAdType(), event.getAdStatus()));
                    eventAd(event.getAdType(), event.getAdStatus());
                } else if (type.equals("eventAdWithObjValue")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getAdType(), event.getAdStatus(), event.getAdEventParameter()));
                    eventAdWithObj(event.getAdType(), event.getAdStatus(), event.getAdEventParameter());
                } else if (type.equals("eventLevel")) {
                    removeProcessingRequest(EventKey.getEventKey(event.getLevelNum(), event.getLevelStatus()));
                    // Level entries replay through the two-argument eventLevel, so the duration is
                    // recomputed from the current startLevelTime rather than taken from the stored
                    // entry.
                    eventLevel(event.getLevelNum(), event.getLevelStatus());
                }
            }
            // Cleared after the loop, so entries of unrecognized types are discarded as well.
            requestQueue.clear();
        }
    }

    /**
     * ####################################
     * ## 检测是否需要上传 代码
     * ######################################
     */
    private static void processAdTaskList() {
        // An upload starts only after connectSent reports true and at least one ad event is
        // pending; otherwise the guard is released immediately.
        if (processTaskListIsConnect) return;
        processTaskListIsConnect = true;
        if (YwAnalyticsManager.connectSent.get() && eventAdInfoList.size() > 0) {
            new AsyncEventAdConnect().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            processTaskListIsConnect = false;
        }
    }

    /**
     * Drops the first requestAdTaskIndex items, the ones the last upload serialized; items
     * appended during the upload sit after them and survive. If the list was cleared by the cap
     * mid-upload and refilled with 5 items while 20 were sent, all 5 are removed and an error
     * custom event is recorded.
     */
    private static void removeAdTaskList() {
        synchronized (eventAdInfoList) {

            for (int i = 0; i < requestAdTaskIndex; ++i) {
                if (eventAdInfoList.size() > 0) {
                    eventAdInfoList.remove(0);
                } else {
                    eventWithName("移除广告上报的数据异常：数组越界！");
                    break;
                }

            }
        }
    }

    /**
     * Custom-list counterpart of processAdTaskList, with the same connectSent gate and guard
     * handling.
     */
    private static void processEventTaskList() {
        if (processEventTaskListIsConnect) return;
        processEventTaskListIsConnect = true;
        if (YwAnalyticsManager.connectSent.get() && customEventInfoList.size() > 0) {
            LogUtils.i(TAG, "removeTaskList size=" + eventAdInfoList.size() + "time=" + System.currentTimeMillis());
            new AsyncEventCustomConnect().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            processEventTaskListIsConnect = false;
        }
    }

    /**
     * Tries one immediate flush of both lists; if either upload is already in flight, its guard
     * makes that call a no-op.
     */
    public static void appExit() {
        LogUtils.d(TAG, "AppExit ProcessAllEvent");
        processEventTaskList();
        processAdTaskList();
    }

    /**
     * Same head-trimming rule as removeAdTaskList, using requestEventTaskIndex from the last
     * custom upload.
     */
    private static void removeEventTaskList() {
        synchronized (customEventInfoList) {
            LogUtils.i(TAG, "removeTaskList size=" + customEventInfoList.size());
            LogUtils.i(TAG, "requestAdTaskIndex=" + requestEventTaskIndex);
            for (int i = 0; i < requestEventTaskIndex; ++i) {
                if (customEventInfoList.size() > 0) {
                    customEventInfoList.remove(0);
                } else {
                    eventWithName("移除自定义事件上报的数据异常：数组越界！");
                    break;
                }
            }
            LogUtils.i(TAG, "removeTaskList finsh size=" + customEventInfoList.size());
        }
    }

    /**
     * With no config, ad events are allowed by default.
     */
    private static boolean checkEventAd() {
        if (sdkConfig != null) {
            return sdkConfig.IsEventAd();
        }
        return true;
    }

    /**
     * With no config, level events are allowed by default.
     */
    private static boolean checkEventLevel() {
        if (sdkConfig != null) {
            return sdkConfig.IsEventLevel();
        }
        return true;
    }

    /**
     * With no config, custom events are allowed by default.
     */
    private static boolean checkEventCustom() {
        if (sdkConfig != null) {
            return sdkConfig.IsEventCustom();
        }
        return true;
    }

    /**
     * Keys containing "sysytemKey" follow the heartbeat switch, and all other keys follow the
     * custom switch.
     */
    public static boolean checkEventCustom(String eventKey) {
        if (sdkConfig != null) {
            if (eventKey.contains("sysytemKey")) {
                return sdkConfig.IsEventHeartBeat();
            } else {
                return sdkConfig.IsEventCustom();
            }
        }
        return true;
    }

    /**
     * The Runnable schedules its next run before flushing, so the chain keeps going even if the
     * flush throws. The first run happens synchronously on the caller's thread, and later runs on
     * taskHandler's Looper every EventAdTime() ms. Each call starts another independent chain, and
     * sdkConfig must be non-null.
     */
    public static void initEventAdTimeTask() {
        LogUtils.d(TAG, "initEventAdTimeTask interval time=" + sdkConfig.EventAdTime());
        new Runnable() {
            @Override
            public void run() {
                taskHandler.postDelayed(this, sdkConfig.EventAdTime());
                synchronized (eventAdInfoList) {
                    processAdTaskList();
                }
            }
        }.run();// 立即调用一次
    }

    /**
     * Same self-rescheduling pattern for the custom list; its interval is also read from
     * sdkConfig.EventAdTime(), both here and at every reschedule.
     */
    public static void initCustomEventTimeTask() {
        LogUtils.d(TAG, "initCustomEventTimeTask interval time=" + sdkConfig.EventAdTime());
        new Runnable() {
            @Override
            public void run() {
                taskHandler.postDelayed(this, sdkConfig.EventAdTime());
                synchronized (customEventInfoList) {
                    processEventTaskList();
                }
            }
        }.run();// 立即调用一次
    }

    /**
     * Keeps the earliest timestamp; later calls for the same name leave it unchanged.
     */
    private static void addRequestTime(String name) {
        if (!requestTimes.containsKey(name)) {
            long timestamp = System.currentTimeMillis();
            requestTimes.put(name, timestamp);
        }
    }

    /**
     * Removes the stored first-seen timestamp, so the next addRequestTime for this name records a
     * fresh one.
     */
    private static void removeRequestTime(String name) {
        if (requestTimes.containsKey(name))
            requestTimes.remove(name);
    }

    /**
     * Appends one event to the JSON array stored under the cache key, using a read, modify, write
     * sequence with no lock. Only the "type" field is written for the ad types, since they have no
     * branch here.
     */
    public static void addEventNameDataCache(EventName eventName) {
        try {
            String recordJson = dataStore.getString("yzReporAppSessionIdKey", "[]");
            JSONArray eventList = new JSONArray(recordJson);

            JSONObject eventData = new JSONObject();
            String type = eventName.getType();
            eventData.put("type", type);
            if (type.equals("0")) {
                eventData.put("name", eventName.getName());
            } else if (type.equals("string")) {
                eventData.put("name", eventName.getName());
                eventData.put("strValue", eventName.getValue());
            } else if (type.equals("int")) {
                eventData.put("name", eventName.getName());
                eventData.put("intValue", eventName.getIntValue());
            } else if (type.equals("json")) {
                eventData.put("name", eventName.getName());
                // new JSONObject(Map) copies the map's entries into a JSON object.
                eventData.put("objValue", new JSONObject(eventName.getObjValue()));
            } else if (type.equals("eventLevel")) {
                eventData.put("levelNum", eventName.getLevelNum());
                eventData.put("levelStatus", eventName.getLevelStatus());
            }

            eventList.put(eventData);
            LogUtils.i(TAG, "addEventDataCache  eventData=" + eventData.toString() + " #DataCache size=" + eventList.length());
            dataStore.putString("yzReporAppSessionIdKey", eventList.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces, rather than appends to, the stored array: queued events first, then every pending
     * ad event. It clears requestQueue but not eventAdInfoList, and the custom list is not saved.
     */
    public static void saveEventDataCache() {
        synchronized (requestQueue) {
            JSONArray eventDatas = new JSONArray();
            try {
                for (Map.Entry<String, Object> entry : requestQueue.entrySet()) {
                    JSONObject eventData = new JSONObject();
                    EventName event = (EventName) entry.getValue();
                    String type = event.getType();
                    eventData.put("type", type);
                    if (type.equals("0")) {
                        eventData.put("name", event.getName());
                    } else if (type.equals("string")) {
                        eventData.put("name", event.getName());
                        eventData.put("strValue", event.getValue());
                    } else if (type.equals("int")) {
                        eventData.put("name", event.getName());
                        eventData.put("intValue", event.getIntValue());
                    } else if (type.equals("json")) {
                        eventData.put("name", event.getName());
                        eventData.put("objValue", new JSONObject(event.getObjValue()));
                    } else if (type.equals("eventLevel")) {
                        eventData.put("levelNum", event.getLevelNum());
                        eventData.put("levelStatus", event.getLevelStatus());
                    }
                    eventDatas.put(eventData);
                }

                // The queue is cleared only after every entry serialized; a JSONException earlier
                // leaves the queue intact and writes nothing.
                requestQueue.clear();
                // 缓存待上报的广告数据
                for (EventAdInfo eventAdInfo : eventAdInfoList) {
                    // These ad entries carry no "type" field; RequestDataCache recognizes them by
                    // their "ad_type" key instead.
                    eventDatas.put(eventAdInfo.toJsonData());
                }
                dataStore.putString("yzReporAppSessionIdKey", eventDatas.toString());
                LogUtils.i(TAG, "saveEventDataCache  eventData=" + eventDatas.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the stored array, then resets it to "[]" before parsing, so each stored entry is
     * replayed at most once even if parsing fails partway. Entries after a failing one are lost.
     */
    private static void RequestDataCache() {
        try {
            String recordJson = dataStore.getString("yzReporAppSessionIdKey", "[]");
            dataStore.putString("yzReporAppSessionIdKey", "[]");
            LogUtils.i(TAG, "RequestDataCache  eventData=" + recordJson);
            JSONArray eventList = new JSONArray(recordJson);
            for (int i = 0; i < eventList.length(); i++) {
                JSONObject eventData = (JSONObject) eventList.get(i);
                // Entries with "type" come from the request-queue serialization, and entries with
                // "ad_type" come from EventAdInfo.toJsonData.
                if (eventData.has("type")) {
                    String type = eventData.getString("type");
                    if (type.equals("0")) {
                        eventWithName(eventData.getString("name"));
                    } else if (type.equals("string")) {
                        eventWithNameAndValue(eventData.getString("name"), eventData.getString("strValue"));
                    } else if (type.equals("int")) {
                        eventWithNameAndValue(eventData.getString("name"), eventData.getInt("intValue"));
                    } else if (type.equals("json")) {
                        // The stored objValue is copied key by key into a HashMap, because
                        // eventWithNameAndValue takes a Map.
                        JSONObject jsonObject = eventData.getJSONObject("objValue");
                        Iterator<String> iterator = jsonObject.keys();

                        Map<String, Object> map = new HashMap<>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = jsonObject.get(key);
                            map.put(key, value);
                        }
                        eventWithNameAndValue(eventData.getString("name"), map);
                    } else if (type.equals("eventLevel")) {
                        eventLevel(eventData.getInt("levelNum"), (LevelStatus) eventData.get("levelStatus"));
                    }
                } else if (eventData.has("ad_type")) {

                    AdType adType = (AdType) eventData.get("ad_type");
                    AdStatus adStatus = (AdStatus) eventData.get("ad_status");
                    // getString throws JSONException when "ad_id" is missing, which aborts the
                    // rest of the replay loop.
                    String ad_id = eventData.getString("ad_id");
                    // Code, msg and tag are copied from "ad_info" when present. An entry without
                    // an ad id still replays as a plain eventAd, so those values are not passed
                    // on.
                    AdEventParameter parameter = new AdEventParameter("");
                    if (!YwStatisticsUtils.isNullOrEmpty(ad_id))
                        parameter.setAdId(ad_id);
                    if (eventData.has("ad_info")) {
                        JSONObject ad_info = eventData.getJSONObject("ad_info");
                        if (ad_info.has("code"))
                            parameter.setCode(ad_info.getInt("code"));
                        if (ad_info.has("msg"))
                            parameter.setMsg(ad_info.getString("msg"));

                        if (ad_info.has("tag"))
                            parameter.setTag(ad_info.getString("tag"));
                    }
                    if (YwStatisticsUtils.isNullOrEmpty(parameter.getAdId())) {
                        eventAd(adType, adStatus);
                    } else {
                        eventAdWithObj(adType, adStatus, parameter);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //上传数据
    private static class AsyncEventAdConnect extends AsyncTask<Void, Void, Boolean> {
        private Map<String, Object> postParams;

        /**
         * Auth header is "Basic " plus URL-safe, unwrapped Base64 of the appId bytes. The ad list
         * is snapshotted into a JSON array under its lock, and the snapshot length is saved for
         * removeAdTaskList. The endpoint is picked by isYang first, then isChina. Any exception
         * returns false, which keeps the whole list for the next tick.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.d(TAG, "Event Ad Connect");
            try {
                // 设置appkey编码
                String identity = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", identity);
                postParams = YwAnalyticsManager.getStaticParams();
                JSONArray adData = new JSONArray();
                synchronized (eventAdInfoList) {
                    Iterator<EventAdInfo> iterator = eventAdInfoList.iterator();
                    while (iterator.hasNext()) {
                        EventAdInfo eventAdInfo = iterator.next();
                        adData.put(eventAdInfo.toJsonData());
                    }
                }
                postParams.put("ad_data", adData);
                // Recorded before sending so the trim after success removes exactly the items in
                // this request, even if more were added meanwhile.
                requestAdTaskIndex = adData.length();

                String conectUrl = "https://report.stats-service.example/ae/ad";
                if (YwStatisticsUtils.isYang) {
                    conectUrl = "https://a.partner-stats.example/as/login/v2";
                } else {
                    if (!YwStatisticsUtils.isChina) {
                        conectUrl = "https://intl.stats-service.example/ae/ad";
                    }
                }
                HttpConnection conn = new HttpConnection();
                return conn.connect(conectUrl, postParams, headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Runs on the main thread; the list is trimmed only on success, and the guard is released
         * either way so the next timer tick can retry.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                removeAdTaskList();
            }
            processTaskListIsConnect = false;
            LogUtils.d(TAG, "Event Ad onPostExecute " + (result ? "success" : "fail"));
        }
    }

    //上传数据
    private static class AsyncEventCustomConnect extends AsyncTask<Void, Void, Boolean> {
        private Map<String, Object> postParams;

        /**
         * Custom-list upload, built the same way as the ad upload but sending the events under
         * "datas" to the event endpoint.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            LogUtils.d(TAG, "Event Custom Connect");
            try {
                // 设置appkey编码
                String identity = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", identity);
                postParams = YwAnalyticsManager.getStaticParams();
                JSONArray events = new JSONArray();
                synchronized (customEventInfoList) {
                    Iterator<CustomEventInfo> iterator = customEventInfoList.iterator();
                    while (iterator.hasNext()) {
                        CustomEventInfo eventInfo = iterator.next();
                        events.put(eventInfo.toJsonData());
                    }
                }
                postParams.put("datas", events);
                // Snapshot length that removeEventTaskList uses to trim the sent prefix on
                // success.
                requestEventTaskIndex = events.length();

                String conectUrl = "https://report.stats-service.example/ae/v2/event";
                if (YwStatisticsUtils.isYang) {
                    conectUrl = "https://a.partner-stats.example/as/login/v2";
                } else {
                    if (!YwStatisticsUtils.isChina) {
                        conectUrl = "https://intl.stats-service.example/ae/v2/event";
                    }
                }

                HttpConnection conn = new HttpConnection();
                return conn.connect(conectUrl, postParams, headers);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * Trims the custom list only on success, then releases its guard so a later flush can run.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                removeEventTaskList();
            }
            processEventTaskListIsConnect = false;
            LogUtils.i(TAG, "removeTaskList size=" + eventAdInfoList.size() + "time=" + System.currentTimeMillis());
            LogUtils.d(TAG, "Event Ad onPostExecute " + (result ? "success" : "fail"));
        }
    }

    /**
     * One-off upload of a single event. eventType is 1 for the duration and crash system events, 2
     * for ordinary custom events, and stays -1 for ad and level events. postURL is the path
     * appended to the chosen host, and time is the event's first-seen timestamp from requestTimes.
     */
    private static class AsyncEvent extends AsyncTask<Void, Void, Boolean> {
        public long time;
        private String name;
        private String value;
        private int intValue = 0;
        private Map<String, Object> objValue;
        private String type;
        private int eventType = -1;
        private AdType adType;
        private AdStatus adStatus;
        private AdEventParameter adEventParameter;
        private int levelNum;
        private LevelStatus levelStatus;
        private long levelDuration;
        private String eventId;
        private String postURL;

        /**
         * The key is built exactly as addRequestQueue(name) builds it, so onPostExecute clears the
         * matching queue, processing and time entries.
         */
        private AsyncEvent(String name) {
            this.eventType = 2;
            this.type = "0";
            this.eventId = EventKey.getEventKey(name);
            this.postURL = "ae/v2/event";
            this.name = name;
            this.time = requestTimes.get(this.eventId);
        }

        /**
         * "sys_event_duration" is routed to the duration path as a type-1 system event; any other
         * name is an ordinary type-2 event.
         */
        private AsyncEvent(String name, int value) {
            if (name.equals("sys_event_duration")) {
                this.eventType = 1;
                this.postURL = "ae/duration";
            } else {
                this.eventType = 2;
                this.postURL = "ae/v2/event";
            }

            this.type = "int";
            this.eventId = EventKey.getEventKey(name, value);
            this.name = name;
            this.intValue = value;
            this.time = requestTimes.get(this.eventId);
        }

        private AsyncEvent(String name, String value) {
            this.eventType = 2;
            this.postURL = "ae/v2/event";
            this.type = "string";
            this.eventId = EventKey.getEventKey(name, value);
            this.name = name;
            this.value = value;
            this.time = requestTimes.get(this.eventId);
        }

        /**
         * "sys_event_crash" is routed to the crash path. Its map must contain "error" and
         * "error_stack", because doInBackground calls toString on both.
         */
        private AsyncEvent(String name, Map value) {
            if (name.equals("sys_event_crash")) {
                this.eventType = 1;
                this.postURL = "ae/elog";
            } else {
                this.eventType = 2;
                this.postURL = "ae/v2/event";
            }
            this.type = "json";
            this.eventId = EventKey.getEventKey(name, value);
            this.name = name;
            this.objValue = value;
            this.time = requestTimes.get(this.eventId);
        }

        /**
         * Ad constructors leave eventType at -1, so event_value_type and event_type are not sent.
         */
        private AsyncEvent(AdType adType, AdStatus adStatus) {
            this.type = "eventAd";
            this.eventId = EventKey.getEventKey(adType, adStatus);
            this.adType = adType;
            this.adStatus = adStatus;
            this.postURL = "ae/ad";
            this.time = requestTimes.get(this.eventId);
        }

        private AsyncEvent(AdType adType, AdStatus adStatus, AdEventParameter adEventParameter) {
            this.type = "eventAdWithObjValue";
            this.eventId = EventKey.getEventKey(adType, adStatus, adEventParameter);
            this.adType = adType;
            this.adStatus = adStatus;
            this.adEventParameter = adEventParameter;
            this.postURL = "ae/ad";
            this.time = requestTimes.get(this.eventId);
        }

        /**
         * Stores the duration, but builds eventId from level number and status only.
         */
        private AsyncEvent(int levelNum, LevelStatus levelStatus, long levelDuration) {
            this.type = "eventLevel";
            this.eventId = EventKey.getEventKey(levelNum, levelStatus);
            this.levelNum = levelNum;
            this.levelStatus = levelStatus;
            this.postURL = "ae/glevel";
            this.levelDuration = levelDuration;
            this.time = requestTimes.get(this.eventId);
        }

        /**
         * Login events ("yw_game_login") get a fresh map filled by two ParamProviders applied in
         * list order; everything else starts from the static params. Fields are then added by
         * branch, and the request goes to the chosen host plus postURL.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String eventKey = this.name;
                if (this.name == null)
                    eventKey = "";
                try {
                    Map<String, Object> postParams;
                    // The null name was already replaced by "", so ad and level events, which have
                    // no name, skip the login branch.
                    if (!YwStatisticsUtils.isNullOrEmpty(eventKey) && eventKey.equals("yw_game_login")) {
                        postParams = new HashMap<>();
                        List<ParamProvider> providers = new ArrayList<>();
                        providers.add(new YwStatisticsParams(dataStore, context));
                        providers.add(new AndroidBasicParams(context));
                        for (ParamProvider provider : providers) {
                            provider.apply(postParams);
                        }
                    } else {
                        postParams = YwAnalyticsManager.getStaticParams();
                    }

                    // eventType 1 is only set by the named constructors, so name is non-null on
                    // these two branches.
                    if (this.eventType == 1 && this.name.equals("sys_event_duration")) {
                        postParams.put("duration", this.intValue);
                        postParams.put("session_id", YwStatisticsUtils.sessionId);
                    } else if (this.eventType == 1 && this.name.equals("sys_event_crash")) {
                        postParams.put("error", this.objValue.get("error").toString());
                        postParams.put("error_stack", this.objValue.get("error_stack").toString());
                    } else {

                        if (!YwStatisticsUtils.isNullOrEmpty(eventKey)) {
                            postParams.put("event_key", eventKey);
                        }

                        // Reference comparison works here because type is only ever assigned
                        // string literals in the constructors, and Java interns literals.
                        if (this.type == "int") {
                            postParams.put("event_value", Integer.toString(this.intValue));
                        } else if (this.type == "string") {
                            postParams.put("event_value", this.value);
                        } else if (this.type == "json") {
                            postParams.put("event_value", this.objValue);
                        }

                        // contains("eventAd") matches both "eventAd" and "eventAdWithObjValue"; ad
                        // data is added only when a parameter object exists.
                        if (this.type.contains("eventAd")) {
                            postParams.put("ad_type", this.adType.key);
                            postParams.put("ad_status", this.adStatus.key);
                            if (this.adEventParameter != null) {
                                postParams.put("ad_data", this.adEventParameter.toMap());
                            }
                        } else if (this.type == "eventLevel") {
                            postParams.put("level_id", this.levelNum);
                            postParams.put("status", this.levelStatus.key);
                            // Duration is sent only for FAIL and SUCCESS statuses.
                            if (this.levelStatus == LevelStatus.FAIL || this.levelStatus == LevelStatus.SUCCESS) {
                                postParams.put("duration", this.levelDuration);
                            }
                        }
                        // Skipped for ad and level events, whose eventType stays -1.
                        if (this.eventType > -1) {
                            postParams.put("event_value_type", YwStatisticsUtils.getCodeByValueType(this.type));
                            postParams.put("event_type", this.eventType);
                        }
                    }
                    // Sends the time the event was first queued, not the time it was sent.
                    postParams.put("time", this.time);
                    String identity = "Basic " + Base64.encodeToString(YwStatisticsUtils.appId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", identity);

                    String conectUrl = "https://report.stats-service.example/" + this.postURL;
                    if (YwStatisticsUtils.isYang) {
                        conectUrl = "https://a.partner-stats.example/" + this.postURL;
                    } else {
                        if (!YwStatisticsUtils.isChina) {
                            conectUrl = "https://intl.stats-service.example/" + this.postURL;
                        }
                    }
                    HttpConnection conn = new HttpConnection();
                    return conn.connect(conectUrl, postParams, headers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return false;
        }

        /**
         * On success, the event's entries in the request queue, processing map and time map are
         * all removed. On failure, it is put back into the request queue (a no-op if its key is
         * still there) for processQueue or saveEventDataCache to pick up later.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                YwStatisticsEventManager.removeRequestQueue(this.eventId);// 移除请求队列
                YwStatisticsEventManager.removeProcessingRequest(this.eventId); // 移除预处理队列
                YwStatisticsEventManager.removeRequestTime(this.eventId);// 移除时间队列
            } else {
                YwStatisticsEventManager.addRequestQueue(this);
            }

            return;
        }
    }
}
