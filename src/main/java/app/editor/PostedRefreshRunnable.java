/*
 * Calls TextLayerView.applyTextChange on the stored view when the action is 1. With any other
 * action, run does nothing.
 */
package app.editor;

import app.ui.layer.TextLayerView;

/**
 * Refresh a text layer posts after its text changes; action 1 recaptures the text.
 */
public final class PostedRefreshRunnable implements Runnable {
    private final TextLayerView view;
    private final int action;

    public PostedRefreshRunnable(TextLayerView view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            TextLayerView.applyTextChange(view);
        }
    }
}
