/*
 * Runnable that performs one UI edit on an EditActivity. The action code fixed at construction
 * picks the edit. Since run() touches the activity's views, it has to execute on the UI thread
 * that owns them.
 */
package app.editor;

import com.zaldavex.maker.messages.process.itemclick.EditActivity;

public final class EditUiUpdater implements Runnable {
    public final int action;
    public final EditActivity activity;

    public EditUiUpdater(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditActivity editActivity = this.activity;
        // Actions 0 and 1 do the same preview refresh. Any code outside 0 to 9 falls to the
        // default branch, which swaps the action button icon.
        switch (this.action) {
            case 0:
                editActivity.refreshPreview();
                return;
            case 1:
                editActivity.refreshPreview();
                return;
            case 2:
                editActivity.actionButton.setImageDrawable(editActivity.getResources().getDrawable(2131231103));
                return;
            case 3:
                editActivity.toggleButton.setImageDrawable(editActivity.getResources().getDrawable(2131231052));
                return;
            // Hides the layer panel (4 is View.INVISIBLE, so it keeps its space) and makes the
            // canvas and root layout clickable again.
            case 4:
                editActivity.layerPanel.setVisibility(4);
                editActivity.canvasView.setClickable(true);
                editActivity.rootLayout.setClickable(true);
                return;
            case 5:
                editActivity.toggleButton.setImageDrawable(editActivity.getResources().getDrawable(2131231051));
                return;
            case 6:
                editActivity.onLoaded();
                return;
            case 7:
                // Saves the layer panel's current visibility under "layer" in private preferences;
                // commit() writes synchronously on this thread.
                int visibility = editActivity.layerPanel.getVisibility();
                editActivity.getSharedPreferences("mySharePereferences", 0).edit().putInt("layer", visibility).commit();
                return;
            case 8:
                // All four views use INVISIBLE, so the surrounding layout does not shift.
                editActivity.toolbarLayout.setVisibility(4);
                editActivity.actionButton.setVisibility(4);
                editActivity.leftButton.setVisibility(4);
                editActivity.rightButton.setVisibility(4);
                return;
            case 9:
                editActivity.selectedCallout.updateBackground();
                return;
            default:
                editActivity.actionButton.setImageDrawable(editActivity.getResources().getDrawable(2131231053));
                return;
        }
    }
}
