/*
 * One image layer's state in a form Java serialization can write: the flags are strings and
 * Position is itself Serializable. The transient bitmap must be supplied again after the layer is
 * read back.
 */
package com.zaldavex.maker.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable layout data for one image layer. The bitmap is not serialized; it is stored
 * beside the template as its own file.
 */
public class ImageTemplate implements Serializable {
    private long id;
    private String pathOnline, pathOfline;
    private Position position;
    /**
     * Because the field is transient, a deserialized layer's bitmap is null until setBitmap is
     * called.
     */
    private transient Bitmap bitmap;
    /**
     * Kept and returned as text by getLock, unlike hide, which getHide parses. The default is the
     * string false.
     */
    private String lock = "false";
    private String hide = "false";
    public String matrix;

    public ImageTemplate(String pathOnline, String pathOfline, Position position) {
        this.pathOnline = pathOnline;
        this.pathOfline = pathOfline;
        this.position = position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so null, "yes" or any other
     * text counts as not hidden.
     */
    public boolean getHide() {
        return Boolean.parseBoolean(hide);
    }

    public long getId() {
        return id;
    }

    public String getLock() {
        return lock;
    }

    public String getPathOfline() {
        return pathOfline;
    }

    public Position getPosition() {
        return position;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
