// Stand-in for AppLovin MAX's MaxAdRevenueListener (paid impression callback).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
