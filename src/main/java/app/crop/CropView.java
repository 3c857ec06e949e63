/*
 * A custom View that lays out and draws the fragment's overlay, base and preview bitmaps through
 * matrices it stores on the fragment. It lets the user rotate the overlay with two fingers,
 * snapping to right angles, and drag it with one finger. layoutImage builds baseMatrix,
 * overlayMatrix and previewMatrix and computes imageScale and the image offsets. drawContent,
 * touch handling and the export in CropClickListener all read that shared state, so layoutImage
 * must run first; the constructor calls it. Rotation always runs, but dragging only runs while a
 * frame is selected.
 */
package app.crop;

import callback.CropListener;
import gesture.ScaleListener;
import rotation.TouchState;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public final class CropView extends View {
    public final FrameSelectFragment fragment;
    public final int maxSize;

    public CropView(FrameSelectFragment frameSelectFragment, Context context) {
        super(context);
        this.fragment = frameSelectFragment;
        maxSize = 1280;
        imageRect = new RectF();
        viewRect = new RectF();

        // Stored as 0xffffffff, which as an int is -1, the same "no pointer" value the touch code
        // uses.
        activePointerId = 0xffffffff;
        cropRect = new RectF();
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        pointBuffer = new float[2];
        layerRect = new RectF();
        dragBlocked = true;
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        matrixPoints = new float[2];
        pivot = new PointF();
        displayPath = new Path();
        displayPathBottom = new Path();

        snapped = false;
        RectF rect = new RectF();
        rotation = 0f;
        snapThreshold = 4;
        // The rotation code later reads this listener's target back as a CropView, so it must wrap
        // this view.
        CropListener tslh = new CropListener(this, 21);
        guidePaint = new Paint();
        guideVertical = new Path();
        guideHorizontal = new Path();



        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // layoutImage sets both sizes again from layoutResId, so these values only matter until it
        // runs.
        viewWidth = frameSelectFragment.layoutResId;
        viewHeight = frameSelectFragment.layoutResId;

        buildGuides();
        // Needs fragment.overlayBitmap and builds the fragment's matrices. The next lines also
        // read overlayBitmap without a null check, so it must be set before this view is created.
        layoutImage();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this, 3));
        imageWidth = frameSelectFragment.overlayBitmap.getWidth();
        imageHeight = frameSelectFragment.overlayBitmap.getHeight();
        // -1 in either pointer id means that finger is not down; rotation only runs when both ids
        // are set.
        TouchState state = new TouchState();
        state.firstPointerId = -1;
        state.secondPointerId = -1;
        state.listener = tslh;
        touchState = state;
        rect.set(0f, 0f, imageWidth, imageHeight);
        // Dash length follows the layout size: 1080 gives dashes and gaps of 27 and a stroke of
        // 4.5. A size of 0 or less falls back to 5.
        float dashLength = frameSelectFragment.layoutResId / 40f;
        if (dashLength <= 0f) {
            dashLength = 5f;
        }

        float strokeWidth = dashLength / 6f;
        if (strokeWidth <= 0f) {
            strokeWidth = 5f;
        }

        guidePaint.setStrokeWidth(strokeWidth);
        guidePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0f));
        guidePaint.setStyle(Paint.Style.STROKE);
        // The first buildGuides call runs while imageWidth and imageHeight are still 0, so this
        // call rebuilds the guides with the real overlay size.
        buildGuides();
    }

    public final RectF imageRect;
    public final RectF viewRect;
    public int activePointerId;
    public float lastX;
    public float lastY;
    public final RectF cropRect;
    public final Paint bitmapPaint;
    public final Paint layerPaint;
    public final float[] pointBuffer;
    public final RectF layerRect;
    public boolean dragBlocked;
    public final Paint overlayPaint;
    public float imageScale;
    public float imageOffsetX;
    public float imageOffsetY;
    public float[] matrixPoints;
    public PointF pivot;
    public final Path displayPath;
    public final Path displayPathBottom;
    public boolean snapped;
    public float rotation;
    public final float snapThreshold;
    public final Paint guidePaint;
    public final Path guideVertical;
    public final Path guideHorizontal;
    public float offsetXRaw;
    public float offsetYRaw;
    public float baseScaleY;


    public float cropHeight;
    public final float imageWidth;
    public final float imageHeight;
    public float viewWidth;
    public float viewHeight;
    public final ScaleGestureDetector scaleDetector;
    public final TouchState touchState;

    /**
     * Called after each drag step. imageRect becomes the overlay's bounds mapped through
     * baseMatrix into view coordinates, and viewRect keeps the unmapped bitmap bounds.
     */
    public final void updateRects() {
        FrameSelectFragment fragment = this.fragment;
        this.imageRect.set(0.0F, 0.0F, (float)fragment.overlayBitmap.getWidth(), (float)fragment.overlayBitmap.getHeight());
        fragment.baseMatrix.mapRect(this.imageRect);
        this.viewRect.set(0.0F, 0.0F, (float)fragment.overlayBitmap.getWidth(), (float)fragment.overlayBitmap.getHeight());
    }

    /**
     * Shared by onDraw and the export, so it draws only through the fragment's matrices and never
     * relies on view state from the canvas.
     */
    public final void drawContent(Canvas canvas) {
        FrameSelectFragment fragment = this.fragment;
        Bitmap bitmap;
        int saveCount;
        if (fragment.selectedIndex != -1) {
            // Limits the offscreen layer to the layoutResId by animationResId area.
            this.layerRect.set(0.0F, 0.0F, (float)fragment.layoutResId, (float)fragment.animationResId);
            bitmap = fragment.baseBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                saveCount = canvas.saveLayer(this.layerRect, (android.graphics.Paint)null, 0b11111);
                canvas.drawBitmap(fragment.baseBitmap, fragment.overlayMatrix, this.overlayPaint);
                bitmap = fragment.overlayBitmap;
                if (bitmap != null && !bitmap.isRecycled()) {
                    // layerPaint uses SRC_IN, so overlay pixels stay only where the base already
                    // drew into this layer, with alpha multiplied by the base's alpha.
                    canvas.drawBitmap(fragment.overlayBitmap, fragment.baseMatrix, this.layerPaint);
                }

                // Compositing the layer here keeps the SRC_IN masking away from whatever the
                // canvas already held.
                canvas.restoreToCount(saveCount);
            }

            // The preview is drawn last, on top of the masked result.
            bitmap = fragment.previewBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(fragment.previewBitmap, fragment.previewMatrix, this.bitmapPaint);
            }
        } else {
            bitmap = fragment.overlayBitmap;
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(fragment.overlayBitmap, fragment.baseMatrix, this.bitmapPaint);
            }
        }

        // While a rotation is snapped to a right angle, the guides are mapped through baseMatrix
        // so they turn with the overlay, then drawn dashed.
        if (this.snapped) {
            Path verticalLine = this.guideVertical;
            Matrix matrix = fragment.baseMatrix;
            Path bottomLine = this.displayPath;
            verticalLine.transform(matrix, bottomLine);
            verticalLine = this.guideHorizontal;
            matrix = fragment.baseMatrix;
            bottomLine = this.displayPathBottom;
            verticalLine.transform(matrix, bottomLine);
            Paint guidePaint = this.guidePaint;
            canvas.drawPath(this.displayPath, guidePaint);
            canvas.drawPath(this.displayPathBottom, guidePaint);
        }

    }

    /**
     * Maps the base bitmap's center through overlayMatrix. The returned array is the shared
     * pointBuffer, so the next call overwrites it. baseBitmap must not be null.
     */
    public final float[] getCenterPoints() {
        FrameSelectFragment fragment = this.fragment;
        float[] points = this.pointBuffer;
        points[0] = (float)fragment.baseBitmap.getWidth() / 2.0F;
        points[1] = (float)fragment.baseBitmap.getHeight() / 2.0F;
        fragment.overlayMatrix.mapPoints(points);
        return points;
    }

    /**
     * True when the bitmap, scaled to viewWidth, is no taller than cropHeight. With viewWidth 1080
     * and cropHeight 1500, a 2000 by 1000 bitmap gives a height of 540 and returns true; a 1000 by
     * 2000 bitmap gives 2160 and returns false.
     */
    public final boolean fitsHeight(Bitmap bitmap) {
        float scale = this.viewWidth / bitmap.getWidth();
        float height = bitmap.getHeight() * scale;
        return this.cropHeight >= height;
    }

    /**
     * Does nothing without an overlay. Otherwise it rebuilds all three fragment matrices from
     * scratch, so any drag or rotation already applied to baseMatrix is discarded.
     */
    public final void layoutImage() {
        FrameSelectFragment view = this.fragment;
        if (view.overlayBitmap == null) {
            return;
        }

        this.viewHeight = view.layoutResId;
        this.buildGuides();
        this.viewWidth = (float)view.layoutResId;
        float baseWidth;
        int baseHeight;

        if (view.baseBitmap == null) {
            baseWidth = view.overlayBitmap.getWidth();
            baseHeight = view.overlayBitmap.getHeight();
        } else {
            baseWidth = view.baseBitmap.getWidth();
            baseHeight = view.baseBitmap.getHeight();
        }
        float overlayW = view.overlayBitmap.getWidth();
        float overlayH = view.overlayBitmap.getHeight();
        // Cover scale, so the scaled overlay is at least as large as the base on both axes. A 1000
        // by 1000 base and a 500 by 250 overlay give max(2, 4) = 4, an overlay of 2000 by 1000.
        float scale = Math.max(baseWidth / overlayW, (float) baseHeight / overlayH);
        // Height left for the image once the thumbnail strips and a dimension resource are taken
        // from animationResId.
        this.cropHeight = (float) view.animationResId - (float) view.thumbnailSize * 2f - this.getResources().getDimension(2131165459);
        boolean fits;
        int imgWidth;
        int imgHeight;
        // The preview bitmap, when present, sets the on-screen scale and offsets; otherwise the
        // overlay does.
        if (view.previewBitmap == null) {
            fits = fitsHeight(view.overlayBitmap);
            imgWidth = view.overlayBitmap.getWidth();
            imgHeight = view.overlayBitmap.getHeight();
        } else {
            fits = fitsHeight(view.previewBitmap);
            imgWidth = view.previewBitmap.getWidth();
            imgHeight = view.previewBitmap.getHeight();
        }

        if (fits) {
            imageScale = viewWidth / imgWidth;
            float leftMargin = (int) (((float)view.layoutResId - viewHeight) / 2f);
            imageOffsetX = leftMargin;
        } else {
            // Too tall to fit the width, so the image is fitted to cropHeight and centered
            // horizontally. With layoutResId 1080, cropHeight 1500 and a 1000 by 2000 image, the
            // scale is 0.75, the width 750, imageOffsetX 165 and imageOffsetY 0.
            imageScale = cropHeight / imgHeight;
            float horizontalCentering = (float) view.layoutResId / 2f - (imgWidth * imageScale) / 2f;
            imageOffsetX = horizontalCentering;
        }
        imageOffsetY = cropHeight / 2f - imgHeight * imageScale / 2f;
        // With no frame selected, baseMatrix alone places the overlay, scaled and then translated
        // into place. CropClickListener repeats these numbers for the export.
        if (view.selectedIndex == -1) {
            if (view.baseMatrix == null){
                view.baseMatrix = new Matrix();
            }
            view.baseMatrix.reset();
            if (fitsHeight(view.overlayBitmap)) {
                baseScaleY = viewWidth / (float) view.overlayBitmap.getWidth();
                offsetXRaw = (int) (((float) view.layoutResId - viewHeight) / 2f);
            } else {
                baseScaleY = cropHeight / (float) view.overlayBitmap.getHeight();
                offsetXRaw = (float) view.layoutResId / 2f - (float) (view.overlayBitmap.getWidth()) * baseScaleY / 2f;
            }

            offsetYRaw = (float) view.animationResId / 2f - (float) view.overlayBitmap.getHeight() * baseScaleY / 2f;
            view.baseMatrix.postScale(baseScaleY, baseScaleY);
            view.baseMatrix.postTranslate(offsetXRaw, offsetYRaw);
        } else {
            if (view.baseMatrix == null){
                view.baseMatrix = new Matrix();
            }
            view.baseMatrix.reset();
            // Only the cover scale for now; the preview scale and offsets are added below, after
            // overlayMatrix is built.
            view.baseMatrix.postScale(scale, scale);
        }

        // Offsets that center the scaled overlay over the base bitmap
        float wd = -(overlayW * scale - baseWidth) / 2f;
        // With the numbers above, wd = -(2000 - 1000) / 2 = -500 and hd = 0.
        float hd = -(scale * overlayH - (float) baseHeight) / 2f;

        // A fresh Matrix each time, so a matrix held from an earlier layout no longer tracks the
        // fragment.
        view.previewMatrix = new Matrix();
        view.previewMatrix.reset();
        view.previewMatrix.postScale(imageScale, imageScale);
        view.previewMatrix.postTranslate(imageOffsetX, imageOffsetY);

        view.overlayMatrix = new Matrix();
        view.overlayMatrix.reset();
        view.overlayMatrix.postScale(imageScale, imageScale);
        // With a selection, baseMatrix follows the preview's scale and offset plus wd/hd scaled to
        // the view, which keeps the overlay centered over the base.
        if (view.selectedIndex != -1) {
            view.baseMatrix.postScale(imageScale, imageScale);
        }

        view.overlayMatrix.postTranslate(imageOffsetX, imageOffsetY);
        if (view.selectedIndex != -1) {
            // Needs baseBitmap when a frame is selected.
            view.baseMatrix.postTranslate(imageOffsetX + wd * imageScale, imageOffsetY + hd * imageScale);
            float baseW = view.baseBitmap.getWidth();
            float baseH = view.baseBitmap.getHeight();
            // cropRect is the base's area in view coordinates; a drag only starts from a touch
            // inside it.
            RectF cropRect = this.cropRect;
            cropRect.set(0f, 0f, baseW, baseH);
            view.overlayMatrix.mapRect(cropRect);
        }
    }

    /**
     * Both guides cross at the overlay's center and run past it by a fifth on each side. For a
     * 1000 by 500 image, the vertical guide runs at x 500 from y -100 to y 600.
     */
    public final void buildGuides() {
        this.guideVertical.reset();
        this.guideHorizontal.reset();
        guideVertical.moveTo(this.imageWidth / 2f, -this.imageHeight / 5f);
        this.guideVertical.lineTo(this.imageWidth / 2f, this.imageHeight * 6f / 5f);
        this.guideHorizontal.moveTo(-this.imageWidth / 5f, this.imageHeight / 2f);
        this.guideHorizontal.lineTo(this.imageWidth * 6f / 5f, this.imageHeight / 2f);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        this.drawContent(canvas);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector gets every event before the rotation and drag handling below.
        this.scaleDetector.onTouchEvent(event);
        TouchState tstlocal = this.touchState;

        // Two-finger rotation of the base matrix
        switch(event.getActionMasked()) {
            case 0:
                // ACTION_DOWN records the first finger; ACTION_UP and ACTION_CANCEL below clear
                // it.
                tstlocal.firstPointerId = event.getPointerId(event.getActionIndex());
                break;
            case 1:
                tstlocal.firstPointerId = -1;
                break;
            case 3:
                tstlocal.firstPointerId = -1;
                tstlocal.secondPointerId = -1;
                break;
            case 2:
                if (tstlocal.firstPointerId != -1 && tstlocal.secondPointerId != -1) {
                    int pointerIndex1 = event.findPointerIndex(tstlocal.firstPointerId);
                    int pointerIndex2 = event.findPointerIndex(tstlocal.secondPointerId);
                    int pointerCount = event.getPointerCount();
                    if (pointerIndex1 >= 0 && pointerIndex1 < pointerCount && pointerIndex2 >= 0 && pointerIndex2 < pointerCount) {
                        float x2 = event.getX(event.findPointerIndex(tstlocal.firstPointerId));
                        float y2 = event.getY(event.findPointerIndex(tstlocal.firstPointerId));
                        // The start positions are set once, in ACTION_POINTER_DOWN, so each move
                        // measures the full angle since the second finger came down, not the
                        // change since the last event.
                        float x1 = tstlocal.secondStartX;
                        float y1 = tstlocal.secondStartY;
                        float prevX2 = tstlocal.firstStartX;
                        float prevY2 = tstlocal.firstStartY;
                        float currentX2 = event.getX(event.findPointerIndex(tstlocal.secondPointerId));
                        float currentY2 = event.getY(event.findPointerIndex(tstlocal.secondPointerId));
                        float angle1 = (float)Math.atan2((double)(y1 - prevY2), (double)(x1 - prevX2));
                        float angle2 = (float)Math.atan2((double)(currentY2 - y2), (double)(currentX2 - x2));
                        // Difference between the start and current angles of the line from the
                        // first finger to the second, wrapped into -180 to 180. A line starting
                        // along +x that now points along +y gives -90.
                        float deltaAngle = (float)Math.toDegrees((double)(angle1 - angle2)) % 360f;
                        if (deltaAngle < -180f) {
                            deltaAngle += 360f;
                        }

                        if (deltaAngle > 180f) {
                            deltaAngle -= 360f;
                        }

                        CropView tgv = (CropView)tstlocal.listener.target;
                        Matrix baseMatrix = tgv.fragment.baseMatrix;
                        float[] values = new float[9];
                        baseMatrix.getValues(values);
                        // Rotation of baseMatrix in whole degrees. Index 1 of a rotated Matrix
                        // holds minus the sine, so this is the matrix angle negated. That is why
                        // the predicted angle below is prevAngle - rotation + deltaAngle.
                        float prevAngle = (float)Math.round(Math.atan2((double)values[1], (double)values[0]) * 57.29577951308232);
                        float snap = tgv.snapThreshold;
                        // Already on a right angle with little movement: stay there; otherwise snap to the nearest right angle
                        if (prevAngle != 0.0F && prevAngle != 90.0F && prevAngle != 180.0F && prevAngle != -180.0F && prevAngle != -90.0F
                                || !(Math.abs(tgv.rotation - deltaAngle) < snap)) {
                            // Each branch checks whether the predicted angle is within
                            // snapThreshold of 0, ±90 or ±180 and, if so, changes deltaAngle so
                            // the result lands exactly on it. With prevAngle 88, rotation -10 and
                            // deltaAngle -11, the prediction is 87; deltaAngle becomes -8 and the
                            // matrix turns by -2 to reach 90.
                            if (Math.abs(prevAngle - tgv.rotation + deltaAngle) < snap) {
                                deltaAngle = tgv.rotation - prevAngle;
                                tgv.snapped = true;
                            } else if (Math.abs(90f - (prevAngle - tgv.rotation + deltaAngle)) < snap) {
                                deltaAngle = tgv.rotation + 90f - prevAngle;
                                tgv.snapped = true;
                            } else if (Math.abs(180f - (prevAngle - tgv.rotation + deltaAngle)) < snap) {
                                deltaAngle = tgv.rotation + 180f - prevAngle;
                                tgv.snapped = true;
                            } else if (Math.abs(-180f - (prevAngle - tgv.rotation + deltaAngle)) < snap) {
                                deltaAngle = tgv.rotation - 180f - prevAngle;
                                tgv.snapped = true;
                            } else if (Math.abs(-90f - (prevAngle - tgv.rotation + deltaAngle)) < snap) {
                                deltaAngle = tgv.rotation - 90f - prevAngle;
                                tgv.snapped = true;
                            } else {
                                tgv.snapped = false;
                            }

                            // pivot and matrixPoints are public and not final, so they are rebuilt
                            // if something set them to null.
                            if (tgv.pivot == null){
                                tgv.pivot = new PointF();
                            }

                            if (tgv.matrixPoints == null){
                                tgv.matrixPoints = new float[2];
                            }
                            // The pivot is the overlay's center mapped through baseMatrix, so the
                            // overlay turns about its own on-screen center.
                            float centerX = tgv.imageWidth / 2f;
                            float centerY = tgv.imageHeight / 2f;
                            float[] points = tgv.matrixPoints;
                            points[0] = centerX;
                            points[1] = centerY;
                            FrameSelectFragment tgvf = tgv.fragment;
                            tgvf.baseMatrix.mapPoints(points);
                            tgv.pivot.set(tgv.matrixPoints[0], tgv.matrixPoints[1]);
                            Matrix matrix = tgvf.baseMatrix;
                            // Only the change since the last applied gesture angle is rotated.
                            // With rotation -30 and a new deltaAngle of -35, the matrix turns by 5
                            // degrees.
                            matrix.postRotate(tgv.rotation - deltaAngle, tgv.pivot.x, tgv.pivot.y);
                            tgv.rotation = deltaAngle;
                            tgv.invalidate();
                        } else {
                            tgv.snapped = true;
                        }
                    }
                }
                break;
            case 5:
                // If either pointer cannot be found in this event, the second id is cleared and
                // rotation stays off until another finger comes down.
                tstlocal.secondPointerId = event.getPointerId(event.getActionIndex());
                int pointerIndex1 = event.findPointerIndex(tstlocal.firstPointerId);
                int pointerIndex2 = event.findPointerIndex(tstlocal.secondPointerId);
                int pointerCount = event.getPointerCount();
                if (pointerIndex1 >= 0 && pointerIndex1 < pointerCount && pointerIndex2 >= 0 && pointerIndex2 < pointerCount) {
                    tstlocal.firstStartX = event.getX(pointerIndex1);
                    tstlocal.firstStartY = event.getY(pointerIndex1);
                    tstlocal.secondStartX = event.getX(pointerIndex2);
                    tstlocal.secondStartY = event.getY(pointerIndex2);
                } else {
                    tstlocal.secondPointerId = -1;
                }
                break;
            case 4:
            default:
                break;
            case 6:
                // Lifting any extra finger clears the second id, which ends the rotation.
                tstlocal.secondPointerId = -1;
        }

        int action = event.getAction();
        FrameSelectFragment setter = this.fragment;
        // Without a selected frame the drag below is off, though the rotation above has already
        // run.
        if (setter.selectedIndex == -1) {
            return false;
        } else {
            int pin = 0;
            // Single-finger drag of the base matrix
            switch(action & 255) {
                case 0:
                    float x = event.getX();
                    float y = event.getY();
                    lastX = x;
                    lastY = y;
                    activePointerId = event.getPointerId(pin);
                    RectF cropRectFLocal = cropRect;
                    // A drag only starts when the touch lands inside cropRect, the base's
                    // on-screen area.
                    if (x >= cropRectFLocal.left && x <= cropRectFLocal.right && y >= cropRectFLocal.top && y <= cropRectFLocal.bottom) {
                        dragBlocked = false;
                    } else {
                        dragBlocked = true;
                    }
                    break;
                case 1:
                    activePointerId = -1;
                    snapped = false;
                    break;
                default:
                    break;
                case 2:
                    if (this.dragBlocked)
                        return false;
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    float moveX = event.getX(pointerIndex);
                    float moveY = event.getY(pointerIndex);
                    float dx = moveX - lastX;
                    float dy = moveY - lastY;
                    // Moves baseMatrix by the finger's change since the last event, then stores
                    // the new position as the next baseline.
                    setter.baseMatrix.postTranslate(dx, dy);
                    this.updateRects();
                    lastX = moveX;
                    lastY = moveY;
                    invalidate();
                    break;
                case 3:
                    activePointerId = -1;
                    snapped = false;
                    break;
                case 6:
                    // Resets the gesture baseline, so the next two-finger rotation starts from 0
                    // and the matrix does not jump.
                    rotation = 0;
                    snapped = false;
                    // The index of the lifted finger, taken from the pointer-index bits of the
                    // action.
                    int pin0 = (action & 0xFF00) >> 8;
                    if (event.getPointerId(pin0) == activePointerId) {
                        // If the dragging finger lifts, the drag moves to the other of the first
                        // two fingers, and lastX and lastY are reset so the next move has no jump.
                        int newPin = (pin0 == 0) ? 1 : 0;
                        lastX = event.getX(newPin);
                        lastY = event.getY(newPin);
                        activePointerId = event.getPointerId(newPin);
                    }
                    break;
            }

            // Redraws after every handled event, including a press or release with no movement.
            postInvalidate();
            return true;
        }
    }

}
