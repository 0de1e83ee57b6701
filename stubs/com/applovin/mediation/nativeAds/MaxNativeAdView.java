// Stand-in for AppLovin MAX's MaxNativeAdView: a FrameLayout holding the binder's inflated layout (or a plain template).
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private final TextView titleView;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(binder.layoutResourceId, this, true);
        titleView = findViewById(binder.titleTextViewId);
    }

    // the plain template that MaxNativeAdLoader.loadAd() renders when it is given no view
    MaxNativeAdView(Context context) {
        super(context);
        titleView = new TextView(context);
        addView(titleView);
    }

    void render(MaxAd ad) {
        if (titleView != null) {
            // Only the title is set, and to the network name, whereas MAX fills the ad's own
            // assets.
            titleView.setText(ad.getNetworkName());
        }
    }
}
