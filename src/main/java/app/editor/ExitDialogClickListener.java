/*
 * Button handler for an edit screen's exit prompt. Action 0 finishes the activity; any other
 * action leaves it open and only clears its exitDialogShowing flag.
 */
package app.editor;

import android.content.DialogInterface;

import com.zaldavex.maker.ui.edit.EditActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final EditActivity activity;

    public ExitDialogClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditActivity editActivity = this.activity;
        switch (this.action) {
            case 0:
                editActivity.finish();
                return;
            default:
                editActivity.exitDialogShowing = false;
                return;
        }
    }
}
