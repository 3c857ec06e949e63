/*
 * Slider for the selected text's opacity; TextLayerView.setOpacity keeps the value and uses it as
 * the alpha of the drawn text capture.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Opacity of the selected text, 0..255.
 */
public class TextOpacitySeekListener extends EditSeekListener {
    public TextOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.setOpacity((int) activity.fromPercent(progress, 0.0F, 255.0F));
        }
    }
}
