/*
 * Holds the editor activity and turns every progress change into a call to the subclass's apply;
 * touch start and stop do nothing.
 */
package app.ui.edit;

import android.widget.SeekBar;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Base of the editor's sliders: each one maps its 0..100 progress onto one value of the selected
 * layer or of the canvas.
 */
public abstract class EditSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final EditActivity activity;

    public EditSeekListener(EditActivity activity) {
        this.activity = activity;
    }

    public abstract void apply(int progress);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a setProgress made from code, such as the one in
        // EditModeListener.showOptions, also writes the value back to the layer.
        apply(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
