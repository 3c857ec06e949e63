/*
 * Implements the text layers' callbacks against EditActivity's shared selection fields. Selecting
 * clears the image selection, sets selectedTextView and selectedIndex, then refreshes the options
 * and the layer list on the UI thread. Releasing a view clears the selection only when that view
 * is the selected one. touchReleased just records the last value a layer reported.
 */
package app.ui.edit;

import app.ui.layer.MappingMarker;
import app.ui.layer.TextLayerView;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Selection callbacks of the text layers.
 */
public class CalloutListener implements MappingMarker {
    public EditActivity activity;
    public boolean touchReleased = true;

    public CalloutListener(EditActivity activity) {
        this.activity = activity;
    }

    /** Makes view the selected layer; may run off the UI thread. */
    public void selectText(TextLayerView view) {
        activity.selectedImageView = null;
        activity.selectedTextView = view;
        // Runs after both fields are updated, and its return value becomes the row highlighted in
        // the layer list below.
        activity.selectedIndex = EditActivity.deselectOthers(activity);
        activity.runOnUiThread(() -> {
            showOptions(true);
            activity.layerAdapter.setSelected(activity.selectedIndex);
        });
    }

    public void releaseText(TextLayerView view) {
        view.setViewSelected(false);
        view.invalidate();
        // Releasing a view that is not the selected one only redraws it, leaving the current
        // selection and footer alone.
        if (activity.selectedTextView == view) {
            activity.selectedTextView = null;
            activity.hideTextFooter();
        }
    }

    /** A touch on a text layer missed it. */
    public void onTouchOutside() {
        if (activity.selectedTextView != null) {
            releaseText(activity.selectedTextView);
        }
    }

    public void setTouchReleased(boolean released) {
        touchReleased = released;
    }

    /** Shows the text footer and the option layer with the selected layer's values. */
    public void showOptions(boolean show) {
        // Passing false, or having no selected text, hides the footer instead, so
        // showOptions(false) works as a hide call.
        if (!show || activity.selectedTextView == null) {
            activity.hideTextFooter();
            return;
        }
        activity.optionLayerLayout.setVisibility(android.view.View.VISIBLE);
        activity.moreOptionButton.setVisibility(android.view.View.VISIBLE);
        activity.updateSlidersText();
        activity.updateStyleButtons();
        activity.updateAlignButtons();
        activity.updateLockButton();
    }
}
