/*
 * Maps the slider's progress through fromPercent onto 0 to 255, truncates it to int and sets it as
 * the selected text's background alpha before redrawing. With no text selected it does nothing.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Background opacity of the selected text, 0..255.
 */
public class BackgroundOpacitySeekListener extends EditSeekListener {
    public BackgroundOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setAlphaBackground((int) activity.fromPercent(progress, 0.0F, 255.0F));
            activity.selectedTextView.invalidate();
        }
    }
}
