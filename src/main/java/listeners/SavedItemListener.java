/*
 * Reopens a saved project in EditActivity when SavedLayoutAdapter reports a tap, and hands over
 * the project's file path.
 */
package listeners;

import android.content.Intent;

import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;

/**
 * A tap on a saved project reopens it in the editor.
 */
public class SavedItemListener {
    public final SavedEditActivity activity;

    public SavedItemListener(SavedEditActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(int position) {
        // selectedIndex is set before the editor starts, so it already holds this position when
        // the activity gets the editor's result.
        activity.selectedIndex = position;
        Intent intent = new Intent(activity, EditActivity.class);
        intent.putExtra("file", "json_save");
        intent.putExtra("path", activity.layoutSaves.get(position).getPathJson());
        activity.startActivityForResult(intent, 141);
    }
}
