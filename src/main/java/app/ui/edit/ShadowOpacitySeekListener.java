/*
 * Slider that passes raw progress to setOpacityShaDow, which does its own percent-to-0..255
 * conversion with integer maths; example: 50 gives 127.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Shadow opacity of the selected text, in percent.
 */
public class ShadowOpacitySeekListener extends EditSeekListener {
    public ShadowOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedTextView != null) {
            activity.selectedTextView.getAutoResizeTextView().setOpacityShaDow(progress);
            activity.selectedTextView.invalidate();
        }
    }
}
