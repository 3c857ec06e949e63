/*
 * Scales progress through fromPercent onto 0 to 50, truncates it and sets it as the selected
 * text's stroke size before redrawing. With no selection it does nothing.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Border size of the selected text, 0..50.
 */
public class BorderSizeSeekListener extends EditSeekListener {
    public BorderSizeSeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setSizeStroke((int) activity.fromPercent(progress, 0.0F, 50.0F));
            activity.selectedTextView.invalidate();
        }
    }
}
