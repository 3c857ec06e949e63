/*
 * Slider for the selected text's letter spacing, in ems as TextView.setLetterSpacing takes it; the
 * callout is invalidated so its next draw captures the new layout.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Letter spacing of the selected text, 0..1.5.
 */
public class SpaceSeekListener extends EditSeekListener {
    public SpaceSeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setSpacing(activity.fromPercent(progress, 0.0F, 1.5F));
            activity.selectedTextView.invalidate();
        }
    }
}
