/*
 * Maps progress through fromPercent onto 0 to 50, truncates it and sets it as the selected text's
 * shadow blur before redrawing. Without a selected text nothing changes.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Shadow blur of the selected text, 0..50.
 */
public class BlurShadowSeekListener extends EditSeekListener {
    public BlurShadowSeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setBlurShadow((int) activity.fromPercent(progress, 0.0F, 50.0F));
            activity.selectedTextView.invalidate();
        }
    }
}
