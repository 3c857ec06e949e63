/*
 * Mutable holder pairing a layout's name and id with its live text and image layer views and its
 * background view.
 */
package com.zaldavex.maker.model;

import app.ui.layer.ImageLayerView;
import app.ui.layer.TextLayerView;
import com.zaldavex.maker.ui.edit.EditActivity;

import java.util.List;

public class LayoutEdit {
    public String name;
    public String id;
    public List<TextLayerView> listText;
    public List<ImageLayerView> listImage;
    public EditActivity.BackgroundView pipView;
}
