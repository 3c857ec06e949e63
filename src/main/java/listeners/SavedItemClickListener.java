/*
 * Opens SaveAndShareActivity for a tapped saved image and passes its path under the extra key
 * path.
 */
package listeners;

import android.content.Intent;

import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;

/**
 * A tap on a saved image opens the share screen on it.
 */
public class SavedItemClickListener {
    private final SavedActivity activity;

    public SavedItemClickListener(SavedActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(String path) {
        Intent intent = new Intent(activity, SaveAndShareActivity.class);
        intent.putExtra("path", path);
        // Started for a result with request code 141, the same code that the share screen's home
        // button sets as its result.
        activity.startActivityForResult(intent, 141);
    }
}
