/*
 * Holds up to three banner implementations and sends show and hide to the one named by type:
 * "native", "default", or any other value, including the initial "", which selects the template
 * ad.
 */
package com.velsavex.ad.applovin;

public class BannerAdEntity {
    public String type = "";
    public NativeBannerAd nativeBannerAd = null;
    public DefaultBannerAd defaultBannerAd = null;
    public NativeTemplateBannerAd nativeTemplateBannerAd = null;
    private ApplovinAd applovinAd;

    public BannerAdEntity(ApplovinAd applovinAd) {
        this.applovinAd = applovinAd;
    }

    // the one ad selected by type
    private BaseAdEntity ad() {
        if (type.equals("native")) {
            return nativeBannerAd;
        } else if (type.equals("default")) {
            return defaultBannerAd;
        }
        return nativeTemplateBannerAd;
    }

    public void showAd() {
        if (type.equals("native")) {
            // Only the native banner is sized, using the owner's current banner width and height.
            nativeBannerAd.showAd(applovinAd._cur_banner_width, applovinAd._cur_banner_height);
        } else {
            ad().showAd();
        }
    }

    public void hideAd() {
        ad().hideAd();
    }

    /**
     * Only the default banner is refreshed; with none set this does nothing.
     */
    public void refreshView() {
        if (defaultBannerAd != null) {
            defaultBannerAd.refreshView();
        }
    }
}
