/*
 * One shared instance serves every context. adUnitId is a plain field, and loadAd returns without
 * doing anything.
 */
package ads;

import android.content.Context;

/**
 * Stand-in for the rewarded-video manager: no video is loaded.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    public String adUnitId;

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void loadAd() {
    }
}
