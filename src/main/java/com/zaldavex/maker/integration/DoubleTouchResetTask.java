package com.zaldavex.maker.integration;

/**
 * Posted task that clears stickerView's doubleTouchCall flag when it runs.
 */
public final class DoubleTouchResetTask implements Runnable {

    public final StickerView stickerView;
    public DoubleTouchResetTask(StickerView stickerView) {
        this.stickerView = stickerView;
    }
    @Override
    public void run() {
        stickerView.doubleTouchCall = false;
    }
}
