/*
 * Holds one shared instance whose public id fields are filled in from outside. Each getter ignores
 * its context and returns its field as it is, which is null until someone assigns it.
 */
package ads;

import android.content.Context;

/**
 * Stand-in for the ad configuration: it keeps the ad ids the config sends; nothing uses them.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    public String bannerId, interstitialId, videoId, nativeId;

    public static AdConfig getInstance() {
        return instance;
    }

    public String getBannerId(Context context) {
        return bannerId;
    }

    public String getInterstitialId(Context context) {
        return interstitialId;
    }

    public String getVideoId(Context context) {
        return videoId;
    }
}
