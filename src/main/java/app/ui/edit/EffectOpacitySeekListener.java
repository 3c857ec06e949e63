/*
 * Slider for the alpha of the activity's pipView overlay; unlike the layer sliders it needs no
 * selection and always applies.
 */
package app.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Effect overlay opacity, 0..255.
 */
public class EffectOpacitySeekListener extends EditSeekListener {
    public EffectOpacitySeekListener(EditActivity activity) {
        super(activity);
    }

    @Override
    public void apply(int progress) {
        activity.pipView.setAlphaPaint((int) activity.fromPercent(progress, 0.0F, 255.0F));
    }
}
