/*
 * Scales progress through fromPercent onto 0 to 255, truncates it and sets it as the selected
 * text's border opacity before redrawing. With no selection it does nothing.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Border opacity of the selected text, 0..255.
 */
public class BorderOpacitySeekListener extends EditSeekListener {
    public BorderOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setOpacityBorder((int) activity.fromPercent(progress, 0.0F, 255.0F));
            activity.selectedTextView.invalidate();
        }
    }
}
