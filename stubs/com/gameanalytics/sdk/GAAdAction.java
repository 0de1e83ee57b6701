// Stand-in for GameAnalytics' GAAdAction.
package com.gameanalytics.sdk;

public enum GAAdAction {
    Request, Loaded, Show, Clicked, FailedShow, RewardReceived
}
