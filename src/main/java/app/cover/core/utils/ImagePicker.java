/*
 * Turns a picker result into a file path with FileUtils.getPath on its data Uri and hands the path
 * to listener. listener must be set before handleResult runs.
 */
package app.cover.core.utils;

import android.app.Activity;
import android.content.Intent;

import app.util.FileUtils;

/**
 * Hands the file of a picked image to its listener.
 */
public class ImagePicker {
    public interface OnImagePicked {
        void onPicked(String filePath);
    }

    private final Activity activity;
    public OnImagePicked listener;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void handleResult(Intent data) {
        listener.onPicked(FileUtils.getPath(activity, data.getData()));
    }
}
