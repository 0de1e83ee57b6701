// Stand-in for AppLovin MAX's MaxAd: what a filled ad reports.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    MaxAdFormat getFormat();

    String getAdUnitId();

    String getPlacement();

    String getCreativeId();
}
