/*
 * Default interstitial that adds nothing to DefaultInterstitialAdV2 and inherits all its
 * behaviour.
 */
package com.velsavex.ad.applovin;

public class DefaultIntersititialAd extends DefaultInterstitialAdV2 {
}
