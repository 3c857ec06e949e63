/*
 * Static ad calls in which loading a banner or an interstitial returns at once, and the size
 * listener is never called.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad helper: ad services are not part of this build, so no ad is loaded or shown.
 * An interstitial "shown" before an action runs the action at once.
 */
public class AdHelper {
    public static void loadBanner(Activity activity, ViewGroup container, int type, String adUnitId,
                                  AdSizeListener listener, boolean collapsible) {
    }

    public static void loadInterstitial(Activity activity, String adUnitId) {
    }

    public static void showInterstitial(Activity activity, Runnable afterAd) {
        // The action runs synchronously on the calling thread, before showInterstitial returns.
        afterAd.run();
    }
}
