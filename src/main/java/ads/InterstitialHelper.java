/*
 * A single static show method that returns without doing anything.
 */
package ads;

/**
 * Stand-in for the interstitial helper: no ad is shown.
 */
public class InterstitialHelper {
    public static void show() {
    }
}
