/*
 * Does nothing on click; the dialog's built-in button handling dismisses it.
 */
package app.cover.core.utils;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog.
 */
public class NoOpDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
