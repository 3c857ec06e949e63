/*
 * Keeps a crop fragment's visible flag equal to whether its animation value is exactly 1.0, and
 * redraws the parent drawable only when that flag flips.
 */
package app.lottie;

import keyframe.AnimationListener;
import keyframe.KeyframeAnimation;

public final class ProgressListener implements AnimationListener {
    public final KeyframeAnimation animator;
    public final CropFragment drawable;

    public ProgressListener(CropFragment drawable, KeyframeAnimation animator) {
        this.drawable = drawable;
        this.animator = animator;
    }

    @Override
    public final void onUpdate() {
        boolean b = (Float) animator.getValue() == 1.0f;
        if (b != drawable.visible) {
            drawable.visible = b;
            drawable.parentDrawable.invalidateSelf();
        }
    }
}
