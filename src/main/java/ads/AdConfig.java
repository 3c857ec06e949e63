package ads;

import android.content.Context;

/**
 * Stand-in for the ad configuration: it holds no ad ids.
 */
public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    public String getBannerId(Context context) {
        return "";
    }
}
