/*
 * Arrow button that nudges the selected text layer down one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class TextDownListener extends NudgeListener {
    public TextDownListener(EditActivity activity) {
        super(activity, 0, 1, false);
    }
}
