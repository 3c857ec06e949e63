package tasks;

import app.ui.edit.CalloutListener;
import app.ui.layer.TextLayerView;

/**
 * Work a text layer hands to another thread; action 4 selects the layer.
 */
public final class CalloutTaskRunnable implements Runnable {
    private final CalloutListener listener;
    private final int action;
    private final TextLayerView view;

    public CalloutTaskRunnable(CalloutListener listener, int action, TextLayerView view) {
        this.listener = listener;
        this.action = action;
        this.view = view;
    }

    @Override
    public void run() {
        if (action == 4) {
            listener.selectText(view);
        }
    }
}
