/*
 * Runs one action, chosen when the listener is built, each time the view is clicked. Only action 6
 * is handled, and it finishes the activity. Any other number makes the click do nothing.
 */
package actions;

import android.app.Activity;
import android.view.View;

/**
 * Click handler that runs one screen action on its activity; action 6 closes the screen.
 */
public class ActivityClickListener implements View.OnClickListener {
    private final Activity activity;
    private final int action;

    public ActivityClickListener(Activity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 6:
                activity.finish();
                break;
        }
    }
}
