/*
 * Holder for the remote config values, with a private field and a getter for each and no setters
 * or constructor. Values can reach the fields only by reflection. Missing ints read as 0, and
 * missing strings and the slider list read as null. The backgroundLink, stickerLink,
 * watchVideoTimeout and adsAppLink names match the AppConfig statics.
 */
package com.zaldavex.maker.model;

import java.util.List;

/**
 * The app's remote config: where the style list, policy, stickers and backgrounds are, the
 * slider templates and where the ad pages go among them, and the ad ids.
 */
public class CategoryList {
    /**
     * 0 when the config leaves it out.
     */
    private int type;
    private String link;
    private String policyLink;
    private int gridCount;
    /**
     * Both positions are plain ints with no range check against the length of sliderList.
     */
    private int nativeAdsPos;
    private int nativeAppPos;
    private String backgroundLink;
    private String stickerLink;
    private int watchVideoTimeout;
    private String adsAppLink;
    /**
     * The four abmob strings are returned exactly as received, with no trimming or check for empty
     * values.
     */
    private String abmobVideo;
    private String abmobBanner;
    private String abmobInstersital;
    private String abmobNative;
    /**
     * null when the config has no slider list, so callers that iterate it need a null check.
     */
    private List<Template> sliderList;

    public int getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getPolicyLink() {
        return policyLink;
    }

    public int getGridCount() {
        return gridCount;
    }

    public int getNativeAdsPos() {
        return nativeAdsPos;
    }

    public int getNativeAppPos() {
        return nativeAppPos;
    }

    public String getBackgroundLink() {
        return backgroundLink;
    }

    public String getStickerLink() {
        return stickerLink;
    }

    public int getWatchVideoTimeout() {
        return watchVideoTimeout;
    }

    public String getAdsAppLink() {
        return adsAppLink;
    }

    public String getAbmobVideo() {
        return abmobVideo;
    }

    public String getAbmobBanner() {
        return abmobBanner;
    }

    public String getAbmobInstersital() {
        return abmobInstersital;
    }

    public String getAbmobNative() {
        return abmobNative;
    }

    public List<Template> getSliderList() {
        return sliderList;
    }
}
