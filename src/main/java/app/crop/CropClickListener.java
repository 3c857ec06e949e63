/*
 * Handles clicks for buttons on the frame selection screen, and the mode given to the constructor
 * picks the action. Mode 0 renders the crop view into a new bitmap whose long side is at most
 * maxSize, further capped by free memory. It passes that bitmap to the editing activity reached
 * through the fragment's frameLoader and commits a fragment transaction. Mode 1 finishes that
 * activity, and any other mode shows the frame list again. Modes 0 and 1 do nothing when
 * frameLoader is null.
 */
package app.crop;

import loader.FrameLoader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Debug;
import android.view.View;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.C_2;
import androidx.fragment.app.FragmentManager;

import com.zaldavex.maker.messages.process.itemclick.EditActivity;

public final class CropClickListener implements View.OnClickListener {
    public final int mode;
    public final FrameSelectFragment fragment;
    public CropClickListener(FrameSelectFragment fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FrameSelectFragment fragment = this.fragment;
                FrameLoader listener;
                if ((listener = fragment.frameLoader) != null) {
                    CropView cropView = fragment.framePreview;
                    FrameSelectFragment frameFrag = cropView.fragment;
                    C_2 context = frameFrag.context;
                    float maxSize = cropView.maxSize;
                    // Limit the export size to what the remaining memory can hold
                    Runtime runtime = Runtime.getRuntime();
                    // Free heap headroom in bytes: the heap limit, minus the Java heap in use,
                    // minus the native heap allocated.
                    double usedJavaMemory = (runtime.maxMemory() - ((double)runtime.totalMemory() - runtime.freeMemory())) - (double) Debug.getNativeHeapAllocatedSize();
                    // Allows 30 bytes per pixel of a square bitmap. With 30,000,000 bytes free,
                    // sqrt(1,000,000) is 1000, so the long side drops from 1280 to 1000. Negative
                    // headroom makes sqrt return NaN, which casts to 0, so the cap is skipped.
                    int safeSize = (int) Math.sqrt(usedJavaMemory / (float) 30);
                    if (safeSize > 0) maxSize = Math.min(safeSize, maxSize);
                    maxSize = (int) maxSize;
                    Bitmap finalBitmap;
                    Canvas canvas;
                    Matrix matrix;
                    // With no frame selected, the export area is the overlay alone, placed as
                    // layoutImage places it in baseMatrix. These lines repeat that placement, so
                    // any change there must be made here too.
                    if (frameFrag.selectedIndex == -1) {
                        float cropWidth = frameFrag.overlayBitmap.getWidth();
                        float cropHeight = frameFrag.overlayBitmap.getHeight();
                        float scale;
                        float offsetX;
                        if (cropView.fitsHeight(frameFrag.overlayBitmap)) {
                            scale = cropView.viewWidth / frameFrag.overlayBitmap.getWidth();
                            offsetX = (int) ((frameFrag.layoutResId - cropView.viewHeight) / 2f);
                        } else {
                            scale = cropView.cropHeight / frameFrag.overlayBitmap.getHeight();
                            offsetX = frameFrag.layoutResId / 2f - frameFrag.overlayBitmap.getWidth() * scale / 2;
                        }
                        float offsetY = frameFrag.animationResId / 2f - frameFrag.overlayBitmap.getHeight() * scale / 2;
                        int width = (int) (cropWidth * scale);
                        int height = (int) (cropHeight * scale);

                        // Scales the long side to maxSize, so the export can grow as well as
                        // shrink. A 1080 by 720 area with maxSize 1280 gives a ratio of about
                        // 1.185 and a 1280 by 853 bitmap.
                        float scaleRatio = maxSize / Math.max(height, width);
                        int exportWidth = (int) (width * scaleRatio);
                        int exportHeight = (int) (height * scaleRatio);

                        // Falls back to the on-screen size when a scaled dimension truncates to 0
                        // or less.
                        finalBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : width, exportHeight > 0 ? exportHeight : height, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(finalBitmap);
                        matrix = new Matrix();
                        matrix.reset();
                        // Translate comes before scale, so the area's top-left corner moves to the
                        // origin before the view-space content is resized to the export size.
                        matrix.postTranslate(-offsetX, -offsetY);
                        matrix.postScale(scaleRatio, scaleRatio);
                        canvas.setMatrix(matrix);

                    } else {
                        // With a frame selected, the export area is the preview image's placement,
                        // which layoutImage stores in imageOffsetX, imageOffsetY and imageScale.
                        float cropOffsetX = cropView.imageOffsetX;
                        float cropOffsetY = cropView.imageOffsetY;
                        float cropWidth = frameFrag.previewBitmap.getWidth();
                        float cropHeight = frameFrag.previewBitmap.getHeight();
                        float scale = cropView.imageScale;
                        int width = (int) (cropWidth * scale);
                        int height = (int) (cropHeight * scale);
                        float scaleRatio = maxSize / Math.max(height, width);
                        int exportWidth = (int) (width * scaleRatio);
                        int exportHeight = (int) (height * scaleRatio);

                        finalBitmap = Bitmap.createBitmap(exportWidth > 0 ? exportWidth : width, exportHeight > 0 ? exportHeight : height, Bitmap.Config.ARGB_8888);
                        canvas = new Canvas(finalBitmap);
                        matrix = new Matrix();
                        matrix.reset();
                        matrix.postTranslate(-cropOffsetX, -cropOffsetY);
                        matrix.postScale(scaleRatio, scaleRatio);
                        canvas.setMatrix(matrix);

                    }
                    // Draws through the same fragment matrices the screen uses, so the export
                    // holds what the view shows inside the chosen area. Dashed guides are included
                    // while snapped is set.
                    cropView.drawContent(canvas);
                    EditActivity activity = fragment.frameLoader.activity;
                    // Empties the activity container before the new bitmap is stored and applied.
                    activity.container.removeAllViews();
                    activity.resultBitmap = finalBitmap;
                    activity.applyBitmap(finalBitmap);
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    BackStackRecord fragmentTransaction = new BackStackRecord(fragmentManager);
                    fragmentTransaction.g(activity.frameFragment);
                    fragmentTransaction.d(true);


                }
                break;
            case 1:
                listener = this.fragment.frameLoader;
                if (listener != null) {
                    listener.activity.finish();
                }
                break;
            default:
                this.fragment.showFrames(this.fragment.listFrameItems(), true);
                break;
        }
    }
}
