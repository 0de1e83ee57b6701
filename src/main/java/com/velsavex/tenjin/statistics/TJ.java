/*
 * Creates a Tenjin SDK instance from the statistics config entry named "TenJin" and, on
 * doActiveApp, sends the "tt_event" event through it. If no entry matches, instance stays null.
 */
package com.velsavex.tenjin.statistics;

import android.content.Context;

import com.tenjin.android.TenjinSDK;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.StatisticsConfig;
import com.velsavex.jni.JNIHelper;

/*
* 天井统计
 */
public class TJ {

	TenjinSDK instance = null;
	
	public TJ(Context app) {
		LogUtil.debug(JNIHelper.getSdkConfig().adName, "instance tenjin>>>>");
		for (StatisticsConfig config : JNIHelper.getSdkConfig().statisticsConfig) {
			if (config.name.equals("TenJin")) instance = TenjinSDK.getInstance(app, config.id);
		}
	}

	public void doPause(Context mainActivity){

	}


	public void doResume(Context mainActivity){
	}

	public void doActiveApp(){
		LogUtil.debug(JNIHelper.getSdkConfig().adName,"tenjin>>>>doActiveApp>>");

		instance.eventWithName("tt_event");
	}



}
