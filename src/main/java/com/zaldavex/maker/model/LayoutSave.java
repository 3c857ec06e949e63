/*
 * Holds one saved layout: background and JSON file paths, effect index, opacity and matrix kept as
 * strings, the text and image template lists, and two in-memory bitmaps. The constructor fills the
 * strings and lists, and the bitmaps are attached afterwards through their setters. Most fields
 * are public and also have accessors, so either route reads and writes the same state.
 */
package com.zaldavex.maker.model;

import android.graphics.Bitmap;

import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.TextTemplate;

import java.util.List;

public class LayoutSave {
    public String name;
    public String id;
    public String pathBackground;
    public String pathJson;
    /**
     * Kept as a String; this class does no parsing or range check on it or on OpacityEffect.
     */
    public String indexEffect;
    public String OpacityEffect;
    /**
     * Matrix in text form; this class only stores and returns it.
     */
    public String pipMatrix;

    public List<TextTemplate> getTextTemplates() {
        return textTemplates;
    }

    public List<ImageTemplate> getImageTemplates() {
        return imageTemplates;
    }

    /**
     * The setters store the list reference they are given, so a caller changing its list
     * afterwards changes this layout too.
     */
    public List<TextTemplate> textTemplates;
    public List<ImageTemplate> imageTemplates;
    /**
     * Not set by the constructor, so it is null until setBackgorundBitmap runs; it is read back
     * through getBitmap.
     */
    public Bitmap backgorundBitmap;
    /**
     * Private, unlike the other fields, so it is reachable only through getEffectBitmap and
     * setEffectBitmap; null until set.
     */
    private Bitmap effect;

    /**
     * Leaves id, pathJson and both bitmaps null; pathJson has no setter, so only a direct field
     * write fills it.
     */
    public LayoutSave(String name, String pathBackground, String indexEffect, String opacityEffect, String pipMatrix, List<TextTemplate> textTemplates, List<ImageTemplate> imageTemplates) {
        this.name = name;
        this.pathBackground = pathBackground;
        this.indexEffect = indexEffect;
        OpacityEffect = opacityEffect;
        this.pipMatrix = pipMatrix;
        this.textTemplates = textTemplates;
        this.imageTemplates = imageTemplates;
    }

    public String getPipMatrix() {
        return pipMatrix;
    }

    public void setPipMatrix(String pipMatrix) {
        this.pipMatrix = pipMatrix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPathBackground() {
        return pathBackground;
    }

    public void setPathBackground(String pathBackground) {
        this.pathBackground = pathBackground;
    }

    public String getIndexEffect() {
        return indexEffect;
    }

    public void setIndexEffect(String indexEffect) {
        this.indexEffect = indexEffect;
    }

    public String getOpacityEffect() {
        return OpacityEffect;
    }

    public void setOpacityEffect(String opacityEffect) {
        OpacityEffect = opacityEffect;
    }

    public String getPathJson() {
        return pathJson;
    }

    /**
     * Returns the background bitmap, not the effect bitmap.
     */
    public Bitmap getBitmap() {
        return backgorundBitmap;
    }

    public void setBackgorundBitmap(Bitmap backgorundBitmap) {
        this.backgorundBitmap = backgorundBitmap;
    }

    public Bitmap getEffectBitmap() {
        return effect;
    }

    public void setEffectBitmap(Bitmap effect) {
        this.effect = effect;
    }

    public void setTextTemplates(List<TextTemplate> textTemplates) {
        this.textTemplates = textTemplates;
    }

    public void setImageTemplates(List<ImageTemplate> imageTemplates) {
        this.imageTemplates = imageTemplates;
    }
}
