/*
 * Receives the outcome of a template image load and hands all UI work to runOnUiThread. On success
 * it stores the bitmap as the activity's base and builds a template named after the link's last
 * path segment before initEditor runs; on failure it dismisses the loading indicator and finishes
 * with the result code.
 */
package app.ui.edit;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zaldavex.maker.model.TemplateBuilder;
import com.zaldavex.maker.ui.edit.EditActivity;

/**
 * Receives a downloaded template image: it becomes the editor's base. A template that cannot be
 * loaded closes the editor with result 324.
 */
public class ImageLoadCallback {
    private final EditActivity activity;

    public ImageLoadCallback(EditActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(String link, Bitmap bitmap) {
        activity.baseBitmap = bitmap;
        activity.templateEdit = new TemplateBuilder().setName(Uri.parse(link).getLastPathSegment()).build();
        activity.runOnUiThread(activity::initEditor);
    }

    public void onFailed() {
        activity.runOnUiThread(() -> {
            activity.dismissLoading();
            activity.setResult(324);
            activity.finish();
        });
    }
}
