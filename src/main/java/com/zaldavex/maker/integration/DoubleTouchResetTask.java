/*
 * Sets the given ImageLayerView's doubleTouchCall flag to false when run; the target view is fixed
 * at construction.
 */
package com.zaldavex.maker.integration;

import app.ui.layer.ImageLayerView;

public final class DoubleTouchResetTask implements Runnable {

    public final ImageLayerView stickerView;
    public DoubleTouchResetTask(ImageLayerView stickerView) {
        this.stickerView = stickerView;
    }
    @Override
    public void run() {
        stickerView.doubleTouchCall = false;
    }
}
