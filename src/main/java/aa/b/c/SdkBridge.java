/*
 * Static facade that passes game-side calls for ads, analytics, payments, real-name checks, device
 * effects and Activity lifecycle events on to JNIHelper, almost always one call for one call with
 * the same arguments. Overloads taking double or float let callers pass whatever numeric type they
 * hold. The double-taking event and level variants truncate to int before forwarding. The only
 * state kept here is the public real-name listener field, which postRealNameAuth reads on each
 * call. The level and JSON event helpers turn status words and JSON text into the types JNIHelper
 * expects.
 */
package aa.b.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velsavex.common.LogUtil;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;
import com.velsavex.sdk.RealNameAuthListenersInfterface;
import com.velsavex.statistics.config.LevelStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SdkBridge {
    /**
     * Logs under the showBanner tag, then returns the fully qualified class name,
     * aa.b.c.SdkBridge.
     */
    public static String getClassName(){
        Log.d("showBanner", "showBanner: "+SdkBridge.class.getCanonicalName());
        return SdkBridge.class.getCanonicalName();
    }

    public static void init(Context actContext, IAdListeners mAdWorker,
                            IPayListeners mPayWorker,
                            ILoginListeners mUserWorker,IShareListeners mShareWorker){
        JNIHelper.init(actContext,mAdWorker,mPayWorker,mUserWorker,mShareWorker);
    }

    public static String getLocalConfig() {
        return JNIHelper.getLocalConfig();
    }

    public static void setLocalConfig(String jsonData) {
        JNIHelper.setLocalConfig(jsonData);
    }

    public static void showMutualGame() {
        JNIHelper.showMutualGame();
    }

    /**
     * Three overloads accept double, float or int coordinates and pass them on without conversion,
     * so the caller's numeric type decides which JNIHelper overload runs.
     */
    public static void showFloatIcon(double x,double y){
        JNIHelper.showFloatIcon(x,y);
    }
    public static void showFloatIcon(float x,float y){
        JNIHelper.showFloatIcon(x,y);
    }
    public static void showFloatIcon(int x,int y){
        JNIHelper.showFloatIcon(x,y);
    }

    public static void showNativeMoreGame(){
        JNIHelper.showNativeMoreGame();
    }

    public static void showToast(final String message) {
        JNIHelper.showToast(message);
    }


    public static  void gameExit() {
        JNIHelper.gameExit();
    }

    public static void showPrivacyAgreement() {
        JNIHelper.showPrivacyAgreement();
    }



    public static void vibrateShort() {
        JNIHelper.vibrateShort();
    }



    public static void vibrateLong(){
        JNIHelper.vibrateLong();
    }


    public static void showBanner(String typeStr) {
        JNIHelper.showBanner(typeStr);
    }

    public static void showFullScreenVideo() {
        JNIHelper.showFullScreenVideo();
    }

    public static void showInterstitial() {
        // Writes a debug line tagged with the SDK config's adName before the interstitial request
        // is forwarded.
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"Native: ShowInterstitial >>>> 222222 调用插屏广告");
        JNIHelper.showInterstitial();
    }

    public static void showVideo(){
        JNIHelper.showVideo();
    }
    public static void showVideo(String videoId){
        JNIHelper.showVideo();
    }

    /**
     * The caller's flag only initialises logging when the local config has no yz_debug_log key;
     * when that key is present, the flag is ignored.
     */
    public static void isLog(Boolean islogs){
        if(!JNIHelper.isLocalConfigKey("yz_debug_log")){
            LogUtil.initLog(islogs);
        }
    }

    public static void hideBanner(String typeStr){
        JNIHelper.hideBanner(typeStr);
    }

    public static void hideNavbar(Activity activity){
        JNIHelper.hideNavbar(activity);
    }
    public static void fullScreen(Activity activity){
        JNIHelper.fullScreen(activity);
    }



    /**
     * Each lifecycle hook forwards the matching event to JNIHelper unchanged, and the Intent or
     * Context is passed through as given.
     */
    public static void doDestroy() {
        JNIHelper.doDestroy();
    }
    public static void doPause() {
        JNIHelper.doPause();
    }
    public static void doResume() {
        JNIHelper.doResume();
    }
    public static void doStart() {
        JNIHelper.doStart();
    }
    public static void doStop() {
        JNIHelper.doStop();
    }
    public static void doRestart() {
        JNIHelper.doRestart();
    }
    public static void doNewIntent(Intent i) {
        JNIHelper.doNewIntent(i);
    }
    public static void doApplication(Context con){
        JNIHelper.doApplication(con);
    }

    public static void hideFloatIcon() {
        JNIHelper.hideFloatIcon();
    }


    public static void hideBanner(double type){
        JNIHelper.hideBanner("");
    }

    public static void showNativeIcon(String paramsStr){
        JNIHelper.showNativeIcon(paramsStr);
    }

    public static void showRealNameAuthPanel(String paramsStr){
        JNIHelper.showRealNameAuthPanel(paramsStr);
    }

    public static void realNameAuthResult(String paramsStr){
        JNIHelper.realNameAuthResult(paramsStr);
    }

    /**
     * Public, mutable and null until something assigns it; postRealNameAuth reads it fresh on
     * every call, so reassigning it redirects later submissions.
     */
    public static RealNameAuthListenersInfterface realNameAuthListenersInfterface;
    public static void postRealNameAuth(String name,String phone){
        // With no listener set, the name and phone are dropped silently and nothing is queued or
        // retried.
        if(realNameAuthListenersInfterface!=null)
        {
            realNameAuthListenersInfterface.doPost(name,phone);
        }
    }

    public static void umaTrackEvent(String type,String id,String key){
        JNIHelper.umaTrackEvent(type,id,key);
    }

    public static void handleJni(String funKey){
        JNIHelper.handleJni(funKey);
    }

    public static void showGameBoxBtn(String paramsStr){
        JNIHelper.showGameBoxBtn(paramsStr);
    }

    public static void hideGameBoxBtn() {
        JNIHelper.hideGameBoxBtn();
    }

    public static void hideNativeIcon() {
        JNIHelper.hideNativeIcon();
    }

    public static void reportLevel(String type, int value){
        JNIHelper.reportLevel(type,value);
    }

    public static void reportLevel(int missionLevel, String event, String errorCode){
        JNIHelper.reportLevel(missionLevel,event,errorCode);
    }

    public static void eventWithName(String eventName){
        JNIHelper.eventWithName(eventName);
    }

    public static void eventWithNameAndStringValue(String eventName, String eventValue) {
        JNIHelper.eventWithNameAndValue(eventName, eventValue);
    }

    public static void eventWithNameAndIntValue(String eventName,int eventValue) {
        JNIHelper.eventWithNameAndValue(eventName, eventValue);
    }

    /**
     * The narrowing cast truncates toward zero, so 4.9 becomes 4 and -1.5 becomes -1. NaN becomes
     * 0, and values outside the int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
     */
    public static void eventWithNameAndIntValue(String eventName,double eventValue) {
        JNIHelper.eventWithNameAndValue(eventName, (int) eventValue);
    }

    /**
     * Maps the words start, complete and fail to LevelStatus START, SUCCESS and FAIL. Any other
     * word, including a different case such as Start, matches no case and sends nothing, and a
     * null event throws NullPointerException from the string switch.
     */
    public static void eventLevel(int missionLevel, String event) {
        switch (event) {
            case "start":
                JNIHelper.eventLevel(missionLevel, LevelStatus.START);
                break;
            case "complete":
                JNIHelper.eventLevel(missionLevel, LevelStatus.SUCCESS);
                break;
            case "fail":
                JNIHelper.eventLevel(missionLevel, LevelStatus.FAIL);
                break;
        }
    }

    /**
     * Uses the same word mapping and null behaviour as the two-argument form, and passes the error
     * code along for every status.
     */
    public static void eventLevel(int missionLevel, String event, String errorCode) {
        switch (event) {
            case "start":
                JNIHelper.eventLevel(missionLevel, LevelStatus.START,errorCode);
                break;
            case "complete":
                JNIHelper.eventLevel(missionLevel, LevelStatus.SUCCESS,errorCode);
                break;
            case "fail":
                JNIHelper.eventLevel(missionLevel, LevelStatus.FAIL,errorCode);
                break;
        }
    }

    /**
     * The level is truncated before sending, so level 12.8 with complete reports level 12 as
     * SUCCESS.
     */
    public static void eventLevel(double missionLevel, String event) {
        switch (event) {
            case "start":
                JNIHelper.eventLevel((int)missionLevel, LevelStatus.START);
                break;
            case "complete":
                JNIHelper.eventLevel((int)missionLevel, LevelStatus.SUCCESS);
                break;
            case "fail":
                JNIHelper.eventLevel((int)missionLevel, LevelStatus.FAIL);
                break;
        }
    }

    /**
     * Builds a map from the top-level keys of a JSON object. Nested objects and arrays stay as
     * org.json values rather than being flattened, so {"coins":5,"mode":"hard"} becomes coins to 5
     * and mode to hard.
     */
    public static void eventWithNameAndJsonValue(String eventName,String eventValue) {
        try {
            JSONObject jsonObject = new JSONObject(eventValue);
            Map<String,Object> map = new HashMap<String, Object>();
            // Key order follows JSONObject's iterator, and HashMap keeps no order anyway, so the
            // receiver must not rely on it.
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = jsonObject.get(key);
                map.put(key,value);
            }
            JNIHelper.eventWithNameAndValue(eventName, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void purchaseIntentReq(String jsonData){
        JNIHelper.purchaseIntentReq(jsonData);
    }

    /**
     * Forwards all three values unchanged, including a null data Intent.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        JNIHelper.onActivityResult(requestCode, resultCode, data);
    }

    public static void showRemoveAdWiget(String paramsStr){
        JNIHelper.showRemoveAdWiget(paramsStr);
    }

    public static  void hideRemoveAdWiget(){
        JNIHelper.hideRemoveAdWiget();
    }

    public static void showSplash() {
        JNIHelper.showSplash();
    }

    public static void hideSplash() {
        JNIHelper.hideSplash();
    }

    /**
     * Queries availability once, logs the result under the config's adName tag, and returns that
     * same value so the logged and returned results always match.
     */
    public static boolean isNetworkAvailable(){
        boolean available = JNIHelper.isNetworkAvailable();
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "isNetworkAvailable:"+available);
        return available;
    }

    public static void setNetworkMethod(){ JNIHelper.setNetworkMethod();}

    /**
     * Delegates to gotoMarketDetails; the method name differs, but no arguments or checks are
     * added here.
     */
    public static void jumpToHp(){
        JNIHelper.gotoMarketDetails();
    }

    public static void setOrientation(String paramsStr) {
        JNIHelper.setOrientation(paramsStr);
    }
}
