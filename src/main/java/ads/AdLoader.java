/*
 * Static native-ad calls that return at once without touching the container they are given.
 */
package ads;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the native-ad loader: ad services are not part of this build, so the ad slot
 * stays empty.
 */
public class AdLoader {
    public static void loadNative(Activity activity, ViewGroup container, int type) {
    }

    public static void loadNativeAd(Activity activity, ViewGroup container, int type) {
    }

    /** Told when the ads of a screen have loaded. */
    public interface AdListener {
        void onAdsLoaded();
    }

    /**
     * The networks list is not read and the listener is never called, so onAdsLoaded never fires
     * from here.
     */
    public static void loadAds(Activity activity, List<String> networks, AdListener listener) {
    }
}
