/*
 * Serializable holder for a template being edited: its name, online and offline paths, text and
 * image template lists, an offline flag, a JSON string and a background bitmap. The six-argument
 * constructor fills everything except background and jsonString, which stay null until their
 * setters run. Getters and setters read and write the fields directly, so the lists are shared by
 * reference with whoever passed them in.
 */
package com.zaldavex.maker.model;

import android.graphics.Bitmap;

import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.TextTemplate;

import java.io.Serializable;
import java.util.List;

public class TemplateEdit implements Serializable {
    private String name;
    private String pathOnline;
    private String pathOfline;
    private List<TextTemplate> textTemplateList;
    private List<ImageTemplate> imageTemplateList;
    /**
     * Transient, so Java serialization skips the bitmap; a copy restored from serialized form has
     * a null background and needs setBackground again.
     */
    private transient Bitmap background;
    private boolean isOfline;
    private String jsonString;

    public TemplateEdit(String name, String pathOnline, String pathOfline, List<TextTemplate> textTemplateList, List<ImageTemplate> imageTemplateList, boolean isOfline) {
        this.name = name;
        this.pathOnline = pathOnline;
        this.pathOfline = pathOfline;
        this.textTemplateList = textTemplateList;
        this.imageTemplateList = imageTemplateList;
        this.isOfline = isOfline;
    }

    /**
     * Leaves every reference field null and isOfline false, for callers that fill the object
     * through setters.
     */
    public TemplateEdit() {
    }

    public Bitmap getBackground() {
        return background;
    }

    public List<ImageTemplate> getImageTemplateList() {
        return imageTemplateList;
    }

    public String getJsonString() {
        return jsonString;
    }

    public String getName() {
        return name;
    }

    public String getPathOfline() {
        return pathOfline;
    }

    public String getPathOnline() {
        return pathOnline;
    }

    public List<TextTemplate> getTextTemplateList() {
        return textTemplateList;
    }

    public boolean isOfline() {
        return isOfline;
    }

    public void setBackground(Bitmap background) {
        this.background = background;
    }

    public void setImageTemplateList(List<ImageTemplate> imageTemplateList) {
        this.imageTemplateList = imageTemplateList;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfline(boolean ofline) {
        isOfline = ofline;
    }

    public void setPathOfline(String pathOfline) {
        this.pathOfline = pathOfline;
    }

    public void setPathOnline(String pathOnline) {
        this.pathOnline = pathOnline;
    }

    public void setTextTemplateList(List<TextTemplate> textTemplateList) {
        this.textTemplateList = textTemplateList;
    }
}
