package com.zaldavex.maker.fullspan.mapping;

import android.view.ScaleGestureDetector;

/**
 * Pinch listener that zooms the callout's canvas matrix about the point held in coorToScale.
 */
public final class CalloutScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final CalloutView calloutView;

    public CalloutScaleListener(CalloutView calloutView) {
        this.calloutView = calloutView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor;
        CalloutView.setScaling(calloutView);
        calloutView.mScaleFactor = detector.getScaleFactor();
        CalloutView.getPts(calloutView)[0] = calloutView.coorToScale[0];
        CalloutView.getPts(calloutView)[1] = calloutView.coorToScale[1];

        scaleFactor = detector.getScaleFactor();
        calloutView.mScaleFactor = scaleFactor;

        // postScale multiplies onto the current matrix, and getScaleFactor is relative to the
        // previous event, so two events of 1.1 give 1.21.
        calloutView.canvasMatrix.postScale(scaleFactor, scaleFactor,
                CalloutView.getPts(calloutView)[0], CalloutView.getPts(calloutView)[1]);
        return true;
    }

}
