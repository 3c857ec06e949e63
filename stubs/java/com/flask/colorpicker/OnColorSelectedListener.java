package com.flask.colorpicker;

/**
 * Stand-in for the colour-picker library (not served here): told each time a colour is picked.
 */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
