/*
 * Applies a picked swatch or thumbnail, given by its list position, to an EditActivity. The type
 * fixed at construction selects the target: 0 callout background, 1 filter, 2 effect overlay, 3
 * text color, 4 shadow color, and anything else border color. Color types read strings from
 * activity.colors and parse them with Color.parseColor, where the entry "none" means color 0,
 * fully transparent. Each case also moves its list adapter's highlight so the list shows the new
 * choice.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.zaldavex.maker.messages.process.itemclick.EditActivity;

import java.io.IOException;
import java.io.InputStream;

import task.BackgroundTask;
import thumbnail.ThumbnailAdapter;
import util.BitmapMatrixUtil;

public final class ItemColorApplier {
    public final int type;
    public final EditActivity activity;

    public ItemColorApplier(EditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * pos indexes activity.colors for the color types and the filter or effect lists for types 1
     * and 2; out of range, the list get throws.
     */
    public void apply(int pos) {
        Bitmap bitmap;
        ThumbnailAdapter thumbnailAdapter;
        EditActivity activity = this.activity;
        switch (type) {
            case 0:
                // Background color of the selected callout
                if (activity.selectedCallout != null) {
                    // A bitmap the size of the callout, flooded with one color, becomes its
                    // background; "none" draws color 0, leaving it transparent.
                    bitmap = Bitmap.createBitmap(activity.selectedCallout.getWidth(), activity.selectedCallout.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    if (((String) activity.colors.get(pos)).equals("none")) {
                        canvas.drawColor(0);
                    } else {
                        canvas.drawColor(Color.parseColor((String) activity.colors.get(pos)));
                    }
                    activity.setCalloutBackground(bitmap);
                }
                // The swatch highlight moves even when no callout is selected.
                activity.backgroundColorAdapter.select(pos);
                return;
            case 1:
                // Filter selection, applied off the UI thread
                new Thread(new BackgroundTask(pos, 1, activity)).start();
                // The filter work runs on a new thread via BackgroundTask, while the highlight
                // below updates at once on this thread, before that work finishes.
                thumbnailAdapter = activity.filterAdapter;
                thumbnailAdapter.previousPosition = thumbnailAdapter.selectedPosition;
                thumbnailAdapter.selectedPosition = pos;
                thumbnailAdapter.notifyItemChanged(pos);
                // Both new and old positions are redrawn so the previous highlight clears; moving
                // from 2 to 5 refreshes items 5 and 2.
                thumbnailAdapter.notifyItemChanged(thumbnailAdapter.previousPosition);
                return;
            case 2:
                // Effect overlay; position 0 clears it
                thumbnailAdapter = activity.effectAdapter;
                thumbnailAdapter.previousPosition = thumbnailAdapter.selectedPosition;
                thumbnailAdapter.selectedPosition = pos;
                thumbnailAdapter.notifyItemChanged(pos);
                thumbnailAdapter.notifyItemChanged(thumbnailAdapter.previousPosition);
                if (pos != 0) {
                    // The asset at pos under effect/ is decoded and drawn onto a new bitmap
                    // matching the current image's size and config, through a center-crop matrix
                    // so it covers the whole frame.
                    try (InputStream stream = activity.getAssets().open("effect/" + ((String) activity.effectFiles.get(pos)))) {
                        bitmap = BitmapFactory.decodeStream(stream);
                        activity.effectBitmap = Bitmap.createBitmap(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight(), activity.currentBitmap.getConfig());
                        Canvas canvas = new Canvas(activity.effectBitmap);
                        canvas.setMatrix(BitmapMatrixUtil.getCenterCropMatrix(new Rect(0, 0, activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight()), bitmap));
                        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                        activity.canvasView.invalidate();
                    } catch (IOException e) {
                        // If opening the asset fails, effectBitmap keeps its old value and the
                        // canvas is not invalidated.
                        e.printStackTrace();
                    }
                } else {
                    // Position 0 replaces the overlay with a fresh empty bitmap of the same size
                    // instead of loading an asset.
                    activity.effectBitmap = Bitmap.createBitmap(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight(), activity.currentBitmap.getConfig());
                    activity.canvasView.invalidate();
                }
                return;
            case 3:
                // Unlike the shadow and border types, this highlight moves before the null check,
                // so it changes even with nothing selected.
                activity.textColorAdapter.select(pos);
                if (activity.selectedCallout != null) {
                    String string = (String) activity.colors.get(pos);
                    if (string.equals("none")) {
                        activity.selectedCallout.getAutoResizeTextView().setColorString("none");
                        activity.selectedCallout.getAutoResizeTextView().setColor(0);
                    } else {
                        activity.selectedCallout.getAutoResizeTextView().setColorString(string);
                        activity.selectedCallout.getAutoResizeTextView().setColor(Color.parseColor(string));
                    }
                    activity.selectedCallout.invalidate();
                }
                return;
            case 4:
                if (activity.selectedCallout != null) {
                    if (((String) activity.colors.get(pos)).equals("none")) {
                        activity.selectedCallout.getAutoResizeTextView().setColorShadow(0);
                    } else {
                        activity.selectedCallout.getAutoResizeTextView().setColorShadow(Color.parseColor((String) activity.colors.get(pos)));
                    }
                    activity.selectedCallout.invalidate();
                    activity.shadowColorAdapter.select(pos);
                    // Runs after the shadow color and highlight are set, so it sees the new state.
                    activity.updateShadowControls();
                }
                return;
            default:
                // Border color uses the same 0-for-"none" rule; the highlight moves only when a
                // callout is selected.
                if (activity.selectedCallout != null) {
                    if (((String) activity.colors.get(pos)).equals("none")) {
                        activity.selectedCallout.getAutoResizeTextView().setBordorColor(0);
                    } else {
                        activity.selectedCallout.getAutoResizeTextView().setBordorColor(Color.parseColor((String) activity.colors.get(pos)));
                    }
                    activity.selectedCallout.invalidate();
                    activity.borderColorAdapter.select(pos);
                }
                return;
        }
    }
}
