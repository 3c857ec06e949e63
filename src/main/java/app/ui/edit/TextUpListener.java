/*
 * Arrow button that nudges the selected text layer up one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class TextUpListener extends NudgeListener {
    public TextUpListener(EditActivity activity) {
        super(activity, 0, -1, false);
    }
}
