package com.google.android.gms.ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Stand-in for the ads SDK's AdSize (not served here): only the banner size the app reads.
 */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    private final int width, height;

    /**
     * No size check here; the SDK rejects invalid negative sizes.
     */
    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeightInPixels(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
    }
}
