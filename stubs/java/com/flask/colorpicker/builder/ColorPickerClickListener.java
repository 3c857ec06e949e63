package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/**
 * Stand-in for the colour-picker library (not served here): the dialog's OK button.
 */
public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
