/*
 * Connects image-layer touches to the editor activity: ImageLayerView calls selectImage when a
 * touch lands on a layer or one of its handles, and releaseImage when a touch misses a selected
 * layer. The listener holds only the activity and reads and writes the activity's public selection
 * fields and footer views, so the activity owns all selection state.
 */
package app.ui.edit;

import android.view.View;

import app.ui.layer.ImageLayerView;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Selection callbacks of the image layers.
 */
public class EditModeListener implements ImageLayerView.OnEditModeListener {
    public EditActivity activity;

    public EditModeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void selectImage(ImageLayerView view) {
        activity.selectView(view);
        activity.layerAdapter.setSelected(activity.selectedIndex);
    }

    @Override
    public void releaseImage(ImageLayerView view) {
        view.layerSelected = false;
        view.invalidate();
        // The frame is cleared on any view released here, but the activity's selection and footer
        // change only when that view is the current selection.
        if (activity.selectedImageView == view) {
            activity.selectedImageView = null;
            activity.hideImageFooter();
        }
    }

    /** Shows the image footer and the option layer with the selected layer's values. */
    public void showOptions(boolean show) {
        ImageLayerView view = activity.selectedImageView;
        if (!show || view == null) {
            activity.hideImageFooter();
            return;
        }
        activity.optionLayerLayout.setVisibility(View.VISIBLE);
        activity.moreOptionButton.setVisibility(View.VISIBLE);
        activity.imageOpacitySeeker.setProgress((int) activity.toPercent(view.getOpacity(), 0.0F, 255.0F));
        activity.updateLockButton();
    }
}
