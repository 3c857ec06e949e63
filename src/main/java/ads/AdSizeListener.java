/*
 * A single-method callback passed into AdHelper.loadBanner.
 */
package ads;

/**
 * Told when a banner has loaded, so its slot can take the banner's height.
 */
public interface AdSizeListener {
    void onAdLoaded();
}
