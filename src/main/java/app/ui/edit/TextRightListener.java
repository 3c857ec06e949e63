/*
 * Arrow button that nudges the selected text layer right one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class TextRightListener extends NudgeListener {
    public TextRightListener(EditActivity activity) {
        super(activity, 1, 0, false);
    }
}
