/*
 * Slider that sets the selected image layer's hue through ImageLayerView.setHue, which replaces
 * any earlier turn; it does nothing while no image layer is selected.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Hue turn of the selected image, -180..180 degrees.
 */
public class HueSeekListener extends EditSeekListener {
    public HueSeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        if (activity.selectedImageView != null) {
            activity.selectedImageView.setHue(activity.fromPercent(progress, -180.0F, 180.0F));
        }
    }
}
