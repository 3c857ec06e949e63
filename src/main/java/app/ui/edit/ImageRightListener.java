/*
 * Arrow button that nudges the selected image layer right one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class ImageRightListener extends NudgeListener {
    public ImageRightListener(EditActivity activity) {
        super(activity, 1, 0, true);
    }
}
