/*
 * Entry point: copies the app context, id, channel and region flag into YwStatisticsUtils' shared
 * statics, then starts both managers.
 */
package com.velsavex.statistics;

import android.content.Context;

import com.velsavex.statistics.utils.YwStatisticsUtils;

/** Start of the statistics SDK. */
public class YwStatisticsConfigure {

    public static void init(Context context, String appId, String channel, boolean isChina) {
        YwStatisticsUtils.context = context.getApplicationContext();
        YwStatisticsUtils.appId = appId;
        YwStatisticsUtils.channel = channel;
        YwStatisticsUtils.isChina = isChina;
        // Reads the context stored above, so the statics must be filled first.
        YwStatisticsEventManager.init(YwStatisticsUtils.context);
        YwAnalyticsManager.init();
    }
}
