/*
 * Mutable holder for one layer entry: a title, an in-memory thumbnail, a thumbnail path, the View
 * it belongs to, and one flag. Every field starts null or false and changes only through its
 * setter.
 */
package com.zaldavex.maker.model;

import android.graphics.Bitmap;
import android.view.View;

public class LayerItem {
    /**
     * The thumbnail can be kept both as a decoded Bitmap and as a path string, and the class keeps
     * no link between the two.
     */
    private Bitmap thumbnail;
    private View view;
    private String title;
    private String paththumbnails;
    private boolean hideWatchVideo;

    public boolean getHideWatchVideo() {
        return hideWatchVideo;
    }

    public String getPaththumbnails() {
        return paththumbnails;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public View getView() {
        return view;
    }

    public void setHideWatchVideo(boolean hideWatchVideo) {
        this.hideWatchVideo = hideWatchVideo;
    }

    public void setPaththumbnails(String paththumbnails) {
        this.paththumbnails = paththumbnails;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setView(View view) {
        this.view = view;
    }
}
