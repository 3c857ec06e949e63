/*
 * Arrow button that nudges the selected image layer left one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class ImageLeftListener extends NudgeListener {
    public ImageLeftListener(EditActivity activity) {
        super(activity, -1, 0, true);
    }
}
