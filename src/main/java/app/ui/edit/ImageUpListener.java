/*
 * Arrow button that nudges the selected image layer up one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class ImageUpListener extends NudgeListener {
    public ImageUpListener(EditActivity activity) {
        super(activity, 0, -1, true);
    }
}
