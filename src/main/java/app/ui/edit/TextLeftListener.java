/*
 * Arrow button that nudges the selected text layer left one step.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

public class TextLeftListener extends NudgeListener {
    public TextLeftListener(EditActivity activity) {
        super(activity, -1, 0, false);
    }
}
