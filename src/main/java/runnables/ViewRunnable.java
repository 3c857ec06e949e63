/*
 * A Runnable posted to a view, whose work depends on an action number. Only action 1 does
 * anything: it drives ButtonLongPress's repeat loop through the button's public fields.
 */
package runnables;

import android.view.View;

import com.zaldavex.maker.widget.ButtonLongPress;

/**
 * Work posted to a view. Action 1 is ButtonLongPress's press loop: it fires once when the press
 * starts, then repeats every 50 ms after the button has been held for 400 ms.
 */
public final class ViewRunnable implements Runnable {
    private final View view;
    private final int action;

    public ViewRunnable(View view, int action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 1) {
            ButtonLongPress button = (ButtonLongPress) view;
            // Once the touch is released the runnable returns without reposting, which ends the
            // loop.
            if (!button.touchHeld) {
                return;
            }
            // longPressReady lets the first run fire at once and is then cleared. Later runs fire
            // only after 400 ms have passed since pressStartTime.
            if (button.longPressReady || System.currentTimeMillis() - button.pressStartTime >= 400) {
                button.longPressReady = false;
                if (button.clickListener != null) {
                    button.clickListener.onClick();
                }
            }
            // The runnable reposts itself whether or not this run fired, so it keeps checking
            // every 50 ms while the touch is held.
            button.postDelayed(this, 50);
        }
    }
}
