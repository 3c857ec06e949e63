/*
 * Shared body of the eight arrow buttons: each subclass fixes a direction of -1, 0 or 1 per axis
 * and whether it moves the image or the text selection. A press posts a translation after the
 * layer's current transform, so the move is in screen pixels whatever the layer's scale or
 * rotation.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import helper.AppUtils;
import listeners.ButtonClickListener;

/**
 * Base of the arrow buttons: each press moves the selected text or image layer 2 dp.
 */
public abstract class NudgeListener implements ButtonClickListener {
    public final EditActivity activity;
    private final int dx, dy;
    private final boolean image;

    public NudgeListener(EditActivity activity, int dx, int dy, boolean image) {
        this.activity = activity;
        this.dx = dx;
        this.dy = dy;
        this.image = image;
    }

    @Override
    public void onClick() {
        // Recomputed on each press and truncated to whole pixels; at a density of 1.5 the step is
        // 3 px.
        int step = (int) AppUtils.dpToPx(activity, 2.0F);
        if (image && activity.selectedImageView != null) {
            activity.selectedImageView.layerMatrix.postTranslate(dx * step, dy * step);
            activity.selectedImageView.invalidate();
        } else if (!image && activity.selectedTextView != null) {
            activity.selectedTextView.translateX(dx * step);
            activity.selectedTextView.translatey(dy * step);
        }
    }
}
