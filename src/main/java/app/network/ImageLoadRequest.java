/*
 * A holder whose only field, callback, receives either the loaded bitmap or the failure.
 */
package app.network;

import app.ui.edit.ImageLoadCallback;

/**
 * One image download and who gets the result.
 */
public class ImageLoadRequest {
    public ImageLoadCallback callback;
}
