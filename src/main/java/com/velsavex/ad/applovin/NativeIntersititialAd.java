/*
 * Exposes NativeIntersititialAdV2 under this name and adds nothing to it.
 */
package com.velsavex.ad.applovin;

public class NativeIntersititialAd extends NativeIntersititialAdV2 {
}
