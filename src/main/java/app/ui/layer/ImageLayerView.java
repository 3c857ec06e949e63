/*
 * An image layer that draws its bitmap through layerMatrix and edits that matrix directly from
 * touches. ACTION_DOWN picks a mode from the handle or body it lands on, ACTION_MOVE posts a
 * translation, or a scale or rotation about the layer's centre, and ACTION_UP or ACTION_CANCEL
 * ends it. Selection changes go to the OnEditModeListener, and the delete handle goes through
 * EditActivity.confirmRemoveView, which needs that listener to be an EditModeListener. The paint
 * carries the opacity and hue, so they apply to every draw.
 */
package app.ui.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.Position;
import com.zaldavex.maker.ui.edit.EditActivity;

import app.ui.edit.EditModeListener;
import helper.AppUtils;

/**
 * One image layer of the editor. layerMatrix maps the bitmap to the screen. The fit scale, pivot
 * and offset of the canvas matrix are kept so an export can draw the layer at base-bitmap
 * coordinates. When selected it shows a frame with rotate (top left), delete (bottom left) and
 * scale (bottom right) handles.
 */
public class ImageLayerView extends View {
    /**
     * Told when a touch selects this layer and when a touch misses a selected one.
     */
    public interface OnEditModeListener {
        void selectImage(ImageLayerView view);

        void releaseImage(ImageLayerView view);
    }

    /**
     * Touch modes chosen at ACTION_DOWN and kept until ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2, ROTATE = 3;
    public Bitmap stickerBitmap;
    /**
     * Maps bitmap pixels to view pixels; moves, scales, rotations and nudges all post onto it.
     */
    public Matrix layerMatrix = new Matrix();
    /**
     * Filled by setMatrixRoot from the canvas matrix: its x and y scale, its translation and where
     * it maps (0,0).
     */
    public float fitScaleX = 1.0F, fitScaleY = 1.0F;
    public float[] scalePivot = {0.0F, 0.0F};
    public float offsetX, offsetY;
    /**
     * Shows the frame and enables the scale, rotate and delete handles.
     */
    public boolean layerSelected;
    public boolean hidden;
    public boolean doubleTouchCall;
    private boolean lock;
    private ImageTemplate imageTemplate;
    private OnEditModeListener editModeListener;
    private String path = "";
    private long idTemplate;
    /**
     * Bitmap filtering smooths the scaled and rotated bitmap; the paint's alpha is the opacity and
     * its colour filter the hue.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Touch radius of each handle in pixels; the drawn circles use half of it.
     */
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public ImageLayerView(Context context, Bitmap bitmap) {
        super(context);
        stickerBitmap = bitmap;
        handleRadius = AppUtils.dpToPx(context, 15.0F);
        framePaint.setStrokeWidth(AppUtils.dpToPx(context, 2.0F));
    }

    public void setEditModeListener(OnEditModeListener listener) {
        // Must be an EditModeListener for the delete handle, since onTouchEvent casts it to reach
        // the activity.
        editModeListener = listener;
    }

    public void setImageTemplateDefault(ImageTemplate template) {
        imageTemplate = template;
    }

    public ImageTemplate getImageTemplate() {
        return imageTemplate;
    }

    public void setLock(boolean lock) {
        // Locked layers ignore touches and show a red frame without handles.
        this.lock = lock;
    }

    public boolean getLock() {
        return lock;
    }

    public void setHide(boolean hidden) {
        this.hidden = hidden;
        invalidate();
    }

    public void setViewSelected(boolean selected) {
        // Does not redraw; the frame changes on the next invalidate.
        layerSelected = selected;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathBitmap() {
        return path;
    }

    public Bitmap getStickerBitmap() {
        return stickerBitmap;
    }

    /** Replaces the bitmap and keeps the layer's on-screen width. */
    public void setStickerBitap(Bitmap bitmap) {
        // Example: old width 200 and new width 400 give 0.5, so the new bitmap still spans 200
        // units in the old bitmap's space. Only widths are compared, so a different aspect ratio
        // changes the on-screen height; the old bitmap must still be set.
        float scale = (float) stickerBitmap.getWidth() / bitmap.getWidth();
        layerMatrix.preScale(scale, scale);
        stickerBitmap = bitmap;
        invalidate();
    }

    public void setIdTemplate(long id) {
        idTemplate = id;
    }

    public long getIdTemplate() {
        return idTemplate;
    }

    public String getMatrixString() {
        return AppUtils.matrixToString(layerMatrix);
    }

    /** 0..255. */
    public void setOpacity(int opacity) {
        paint.setAlpha(opacity);
        invalidate();
    }

    public int getOpacity() {
        // Returns the 0..255 alpha that setOpacity stored.
        return paint.getAlpha();
    }

    /** Turns every colour's hue by degrees (-180..180). */
    public void setHue(float degrees) {
        double angle = Math.toRadians(degrees);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        // Luminance weights of the usual hue-rotation colour matrix; at 0 degrees cos is 1 and sin
        // is 0, so the matrix is the identity and colours are unchanged.
        float lr = 0.213F, lg = 0.715F, lb = 0.072F;
        // Each call replaces the filter, so the hue is absolute, not added to the last turn.
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143F, lg + cos * (1 - lg) + sin * 0.140F, lb + cos * (-lb) + sin * (-0.283F), 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0})));
        invalidate();
    }

    /** Fits the bitmap into position, in base-bitmap units, and maps that through matrix. */
    public void placeAt(Position position, Matrix matrix) {
        // CENTER keeps the aspect ratio and centres the bitmap in the box. Example: a 100 × 50
        // bitmap in a 200 × 200 box scales by 2 and sits 50 units down.
        layerMatrix.setRectToRect(new RectF(0, 0, stickerBitmap.getWidth(), stickerBitmap.getHeight()),
                new RectF(position.left, position.top, position.right, position.bottom), Matrix.ScaleToFit.CENTER);
        // Afterwards the matrix takes bitmap pixels to base-bitmap units, then to the screen.
        layerMatrix.postConcat(matrix);
        setMatrixRoot(matrix);
        invalidate();
    }

    /** Keeps the fit scale, pivot and offset of the canvas matrix for export. */
    public void setMatrixRoot(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        offsetX = values[Matrix.MTRANS_X];
        offsetY = values[Matrix.MTRANS_Y];
        fitScaleX = values[Matrix.MSCALE_X];
        fitScaleY = values[Matrix.MSCALE_Y];
        // scalePivot is where the matrix sends (0,0); without rotation or skew it equals (offsetX,
        // offsetY).
        scalePivot = new float[]{0.0F, 0.0F};
        matrix.mapPoints(scalePivot);
    }

    private float[] corners() {
        float w = stickerBitmap.getWidth(), h = stickerBitmap.getHeight();
        // Corners in order top-left, top-right, bottom-right, bottom-left; indices 0, 2 and 3 are
        // the rotate, scale and delete handles.
        float[] points = {0, 0, w, 0, w, h, 0, h};
        layerMatrix.mapPoints(points);
        return points;
    }

    private boolean near(float[] points, int corner, float x, float y) {
        // A corner is hit within handleRadius pixels of its mapped position, in view coordinates.
        return Math.hypot(points[corner * 2] - x, points[corner * 2 + 1] - y) <= handleRadius;
    }

    private boolean inside(float x, float y) {
        Matrix inverse = new Matrix();
        // If layerMatrix cannot be inverted, invert returns false and inverse stays the identity.
        layerMatrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= stickerBitmap.getWidth() && point[1] <= stickerBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to views underneath.
        if (lock || hidden) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float[] points = corners();
        // The centre is the midpoint of the top-left and bottom-right corners, which holds under
        // any scale or rotation.
        float centerX = (points[0] + points[4]) / 2, centerY = (points[1] + points[5]) / 2;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first and never starts a gesture; confirmRemoveView
                // is skipped while the activity's dialog flag is set.
                if (layerSelected && near(points, 3, x, y)) {
                    EditActivity activity = ((EditModeListener) editModeListener).activity;
                    if (!activity.removeDialogShown) {
                        EditActivity.confirmRemoveView(activity, this);
                    }
                    return true;
                }
                // Priority is scale, then rotate, then the body; the handles count only while
                // selected.
                mode = layerSelected && near(points, 2, x, y) ? SCALE
                        : layerSelected && near(points, 0, x, y) ? ROTATE : inside(x, y) ? MOVE : NONE;
                if (mode == NONE) {
                    // A miss releases a selected layer and returns false, so the event can reach
                    // another layer.
                    if (layerSelected && editModeListener != null) {
                        editModeListener.releaseImage(this);
                    }
                    return false;
                }
                // Every hit selects, including the first touch on an unselected body.
                if (editModeListener != null) {
                    editModeListener.selectImage(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the finger's change since the previous event.
                    layerMatrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Ratio of the finger's current to previous distance from the centre. Example:
                    // 150 px now and 100 px before give 1.5.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY) / Math.hypot(lastX - centerX, lastY - centerY));
                    layerMatrix.postScale(scale, scale, centerX, centerY);
                } else if (mode == ROTATE) {
                    // Change in the finger's angle around the centre since the previous event, in
                    // radians until converted.
                    double angle = Math.atan2(y - centerY, x - centerX) - Math.atan2(lastY - centerY, lastX - centerX);
                    layerMatrix.postRotate((float) Math.toDegrees(angle), centerX, centerY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every event, including ACTION_DOWN, so each move is measured from the one
        // before.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (hidden) {
            return;
        }
        canvas.drawBitmap(stickerBitmap, layerMatrix, paint);
        if (layerSelected) {
            float[] points = corners();
            // Red marks a locked layer.
            framePaint.setColor(lock ? Color.RED : Color.WHITE);
            for (int i = 0; i < 4; i++) {
                int next = (i + 1) % 4;
                canvas.drawLine(points[i * 2], points[i * 2 + 1], points[next * 2], points[next * 2 + 1], framePaint);
            }
            if (!lock) {
                // Handles at corners 0, 2 and 3: rotate, scale and delete, matching the hit tests.
                for (int corner : new int[]{0, 2, 3}) {
                    canvas.drawCircle(points[corner * 2], points[corner * 2 + 1], handleRadius / 2, framePaint);
                }
            }
        }
    }
}
