/*
 * Adapts the Tenjin SDK to the IStatistics interface. setConfig must supply the app id before
 * init, which later creates and connects the SDK on the main looper after a delay read from local
 * config. Only two callbacks do work: doOnEventObject sends a one-time activation event, persisted
 * across launches, and eventWithNameAndValue forwards ad revenue objects. Both do nothing while
 * the SDK instance is still null; the other lifecycle and event methods are empty.
 */
package com.velsavex.tenjin.statistics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.tenjin.android.TenjinSDK;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.LogUtil;
import com.velsavex.common.StringHelper;
import com.velsavex.configs.AdEventParameter;
import com.velsavex.configs.LevelStatus;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.configs.YouZhiAdType;
import com.velsavex.configs.YouzhiAdStatus;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IStatistics;

import java.util.Map;

public class TenJin implements IStatistics {

	private Context _app = null;
	private boolean isActive = false;

	TenjinSDK instance = null;

	int initCount = 0;

	public void setConfig(StatisticsConfig config)
	{
		_config = config;
	}

	public void init(Context app,ILoginListeners lis)
	{
		_app = app;
		// Repeated init calls return here, so only one delayed SDK start is ever scheduled.
		if(isInit) {
			return;
		}

		isInit = true;

		int delayTime = getDelaySeconds("init_track");
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "init TenJin  #init_track=" + delayTime);
		// A delay of -1 skips SDK creation entirely, leaving instance null for the whole session.
		// For example, init_track=5 creates and connects the SDK 5000 ms later.
		if (delayTime > -1) {
			Handler handler=new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtil.debug(JNIHelper.getSdkConfig().adName, "=====tenjin 执行初始化====");
					instance =  TenjinSDK.getInstance(_app, _config.id);
					// The store type depends only on the isChina flag, not on the configured
					// channel.
					if(!JNIHelper.isChina) {
						instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
					}else {
						instance.setAppStore(TenjinSDK.AppStoreType.other);
					}

					instance.connect();
				}
			},1000L*delayTime);
		}


	}


	//channel 返回事件详情
	public void doOnEventObject(String event, Map params) {
		// The flag is re-read from local storage on every call, so an activation already sent in
		// an earlier launch is not sent again.
		isActive = LocalTools.getLocalDataBool("yz_app_is_active");
		// Events that arrive before the delayed init has run are dropped without setting the flag,
		// so a later "user_active" can still report.
		if(instance!=null&&!isActive)
		{
			if(event.equals("user_active"))
			{
				isActive = true;
				LocalTools.setLocalDataBool("yz_app_is_active", isActive);
				instance.eventWithName("tt_event");
				LogUtil.debug(JNIHelper.getSdkConfig().adName,"=====tenjin tt_event====");
			}
		}

	}

	@Override
	public void eventWithNameAndValue(String event,int value) {

	}

	@Override
	public void doNewIntent(Intent intent) {

	}

	@Override
	public void eventWithNameAndValue(String event, String value) {

	}

	@Override
	public void eventWithName(String event) {

	}

	@Override
	public void eventLevel(int levelId, LevelStatus status) {

	}

	@Override
	public void eventAd(YouZhiAdType adType, YouzhiAdStatus status) {

	}


	@Override
	public void eventAdWithObj(YouZhiAdType adType, YouzhiAdStatus status,
                               AdEventParameter parameter) {

	}

	@Override
	public void eventWithNameAndValue(String event, Map params) {

		//上报max收益
		boolean open = false;
        // By default, revenue is reported only on the "googleplay" channel.
        if(JNIHelper.getSdkConfig().channel.equals("googleplay")){
        	open = true;
        }else {
        	open = false;
        }

        // When the track_ilrd key exists, it overrides the channel default: any value above 0
        // disables reporting, and 0 or less enables it. For example, googleplay with track_ilrd=1
        // gives open=false.
        if(JNIHelper.isLocalConfigKey("track_ilrd")) {
        	if(JNIHelper.getLocalConfigInt("track_ilrd")>0)
        	{
        		open = false;
        	}
        	else
        	{
        		open = true;
        	}	
        }
        LogUtil.debug(JNIHelper.getSdkConfig().adName,"Tenjin eventWithNameAndValue:" + event + " #openEvent=" + open);
        if(!StringHelper.isEmpty(event)){
            if(event.equals("ad_revenue")){
                // A single ad_revenue call can carry both a MAX and an ironSource object; each
                // present key is forwarded separately.
                if (params!=null&&params.containsKey("maxAd")) {
                    if(instance!= null){
                    	if(open) {
                            instance.eventAdImpressionAppLovin(params.get("maxAd")); 
							LogUtil.debug(JNIHelper.getSdkConfig().adName,"Tenjin上报Max收益");
                        }else {
                            LogUtil.debug(JNIHelper.getSdkConfig().adName,"Tenjin未开启上报Max收益");
                        } 
        			}
                } 
				if (params!=null&&params.containsKey("ironsourceAd")) {
					if(instance!= null){
						if(open) {
							instance.eventAdImpressionIronSource(params.get("ironsourceAd"));
							LogUtil.debug(JNIHelper.getSdkConfig().adName,"Tenjin上报Ironsource收益");
						}else {
							LogUtil.debug(JNIHelper.getSdkConfig().adName,"Tenjin未开启上报Ironsource收益");
						}
					}
				}
        	}
		}
	}


	@Override
	public void doDestroy()
	{
	}


	@Override
	public void doRestart() {
		
	}

	@Override
	public void doResume() {
		


	}

	@Override
	public void doStart() {
		
	}
	@Override
	public void doPause() {
		
	}


	@Override
	public void doStop() {
		
	}
	@Override
	public void doAttachBaseContext(Context base) {
		
	}

	@Override
	public void doApplication(Context base) {

	}


	@Override
	public void doOnConfigurationChanged(Configuration newConfig) {
		
	}
	@Override
	public void doOnLowMemory() {
		
	}
	@Override
	public void doOnTrimMemory() {
		
	}
	@Override
	public void doOnTerminate() {
		
	}
	
	boolean isInit = false;

	StatisticsConfig _config = null;

	// Init delay in seconds; -1 means Tenjin is not initialized
	private int getDelaySeconds(String key)
	{
		int delaySeconds = 0;
		// Without a local override, googleplay starts the SDK with no delay and every other
		// channel never starts it.
		if(JNIHelper.getSdkConfig().channel.equals("googleplay")){
			delaySeconds = 0;
		}else {
			delaySeconds = -1;
		}

		try
		{
			if(JNIHelper.isLocalConfigKey(key)) {
				delaySeconds = JNIHelper.getLocalConfigInt(key);
			}

		}
		catch (Exception e)
		{
		}

		return delaySeconds;
	}

}
