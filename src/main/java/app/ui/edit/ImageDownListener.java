/*
 * Arrow button that nudges the selected image layer down one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class ImageDownListener extends NudgeListener {
    public ImageDownListener(EditActivity activity) {
        super(activity, 0, 1, true);
    }
}
