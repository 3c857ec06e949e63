/*
 * Updates the scroll arrows after every scroll, ignoring the positions it is given and asking the
 * view directly.
 */
package app.ui.edit;

import android.view.View;

import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Shows the menu's scroll arrows only where there is more to scroll to.
 */
public class ScrollChangeListener implements View.OnScrollChangeListener {
    public final EditActivity activity;

    public ScrollChangeListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Direction -1 checks for content to the left and 1 to the right; INVISIBLE keeps the
        // arrows' space in the layout.
        activity.scrollLeftImage.setVisibility(view.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
        activity.scrollRightImage.setVisibility(view.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
    }
}
