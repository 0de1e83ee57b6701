/*
 * Adds SDK-wide fields to each request, taken from YwStatisticsUtils' statics and the store. The
 * values are read on every call, so YwStatisticsConfigure.init must run first, or app_id and
 * channel go out null.
 */
package com.velsavex.statistics.params;

import android.content.Context;

import com.velsavex.statistics.YwAnalyticsManager;
import com.velsavex.statistics.params.base.ParamProvider;
import com.velsavex.statistics.store.DataStore;
import com.velsavex.statistics.utils.YwStatisticsUtils;

import java.util.Map;

/** SDK fields sent with every request: app id, channel, uid from the login, session. */
public class YwStatisticsParams implements ParamProvider {
    private final DataStore dataStore;
    private final Context context;

    public YwStatisticsParams(DataStore dataStore, Context context) {
        this.dataStore = dataStore;
        this.context = context;
    }

    @Override
    public void apply(Map<String, Object> params) {
        params.put("app_id", YwStatisticsUtils.appId);
        params.put("channel", YwStatisticsUtils.channel);
        params.put("package_name", context.getPackageName());
        params.put("sdk_version", YwAnalyticsManager.wrapperVersion);
        // 0 until YzReferenceId is stored.
        params.put("uid", dataStore.getInt("YzReferenceId", 0));
        // While sessionId is null, the key is left out rather than sent as null.
        if (YwStatisticsUtils.sessionId != null) {
            params.put("session_id", YwStatisticsUtils.sessionId);
        }
    }
}
