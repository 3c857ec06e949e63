/*
 * Slider for the selected text's extra line spacing, which setLine passes to setLineSpacing with
 * multiplier 1; the callout is then invalidated so its next draw captures the new layout.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Line height of the selected text, -20..100.
 */
public class LineHeightSeekListener extends EditSeekListener {
    public LineHeightSeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setLine(activity.fromPercent(progress, -20.0F, 100.0F));
            activity.selectedTextView.invalidate();
        }
    }
}
