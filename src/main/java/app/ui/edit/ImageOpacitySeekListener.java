/*
 * Slider for the selected image layer's paint alpha; the activity's fromPercent turns progress
 * into 0..255, and nothing happens while no image layer is selected.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Opacity of the selected image, 0..255.
 */
public class ImageOpacitySeekListener extends EditSeekListener {
    public ImageOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedImageView != null) {
            activity.selectedImageView.setOpacity((int) activity.fromPercent(progress, 0.0F, 255.0F));
        }
    }
}
