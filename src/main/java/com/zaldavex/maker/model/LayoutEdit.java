package com.zaldavex.maker.model;

import com.zaldavex.maker.fullspan.mapping.CalloutView;
import com.zaldavex.maker.integration.StickerView;
import com.zaldavex.maker.ui.edit.EditActivity;

import java.util.List;

/**
 * Holds a layout's name, id, and the text, sticker and picture-in-picture views placed on it.
 */
public class LayoutEdit {
    public String name;
    public String id;
    public List<CalloutView> listText;
    public List<StickerView> listImage;
    public EditActivity.PipView pipView;
}
