package com.zaldavex.maker.widget;

import runnables.ViewRunnable;

import listeners.ButtonClickListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

/**
 * Image button that records when a press starts and whether the finger is still down.
 */
public class ButtonLongPress extends ImageButton {
    public ButtonClickListener clickListener;

    public ButtonLongPress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean touchHeld = false; // whether or not the user's finger is currently on the button
    public long pressStartTime = 0; // time at which the current press started
    public boolean longPressReady = true; // ready to fire another long press event

    // when the user's finger touches the button
    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchHeld = true; // called when user first touches button
                pressStartTime = System.currentTimeMillis(); // start tracking time pressed
                // Both fields above are set before this post, so the runnable sees the current
                // press when it runs 10 ms later.
                postDelayed(longPressRunnable, 10); // start listening for long presses
                break;

            // ACTION_UP and ACTION_CANCEL clear the press state; other actions leave touchHeld
            // true.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchHeld = false;
                pressStartTime = 0; // we aren't pressing the button right now
                longPressReady = true; // reset for the next long press
                break;
        }
        // Always delegates to the superclass, so normal click and pressed-state handling still
        // run.
        return super.onTouchEvent(e);
    }

    // posted on touch down to watch the ongoing press
    public final ViewRunnable longPressRunnable = new ViewRunnable(this, 1);

    public void setClickListener(ButtonClickListener clk) {
        clickListener = clk;
    }

}
