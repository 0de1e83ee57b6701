/*
 * Abstract interstitial base that adds nothing to BannerAdEntityV2.
 */
package com.velsavex.ad.applovin;

public abstract class InterstitialAdEntityV2 extends BannerAdEntityV2 {
}
