/*
 * Applies pinch gestures to a TextLayerView by scaling its canvasMatrix about the view's
 * coorToScale point, which each onScale call first copies into the view's pts array.
 */
package app.ui.layer;

import android.view.ScaleGestureDetector;

public final class CalloutScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final TextLayerView calloutView;

    public CalloutScaleListener(TextLayerView calloutView) {
        this.calloutView = calloutView;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor;
        TextLayerView.setScaling(calloutView);
        calloutView.mScaleFactor = detector.getScaleFactor();
        TextLayerView.getPts(calloutView)[0] = calloutView.coorToScale[0];
        TextLayerView.getPts(calloutView)[1] = calloutView.coorToScale[1];

        scaleFactor = detector.getScaleFactor();
        calloutView.mScaleFactor = scaleFactor;

        // Returning true makes each factor relative to the previous event, so steps compound: a
        // factor of 1.1 followed by another 1.1 scales by 1.21 overall.
        calloutView.canvasMatrix.postScale(scaleFactor, scaleFactor,
                TextLayerView.getPts(calloutView)[0], TextLayerView.getPts(calloutView)[1]);
        return true;
    }

}
