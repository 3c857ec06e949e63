/*
 * Draws one text layer as a bitmap snapshot of its AutoResizeTextView rather than drawing the text
 * itself. Each draw, except during a drag, recaptures the text into bgCopyText, rebuilds rect with
 * margins around it, and draws the snapshot and any background image through canvasMatrix, which
 * maps callout units to view pixels. setPosition builds canvasMatrix from a template position and
 * a root matrix; touches then move it, scale it about the rect centre and rotate it with 90-degree
 * snapping. onDraw refreshes invert and scale for the next touch, so hit tests rely on an earlier
 * draw, and selection and deletion go to the activity through calloutListener.
 */
package app.ui.layer;


import helper.AppUtils;

import app.editor.PostedRefreshRunnable;
import app.ui.edit.CalloutListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.zaldavex.maker.model.Position;
import com.zaldavex.maker.ui.edit.EditActivity;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cover.maker.filter.selfie.R;

public class TextLayerView extends View implements Serializable {
    /**
     * Below this uniform scale the scale handle can only enlarge.
     */
    private static final float MIN_ZOOM = 0.1f;
    /**
     * Set through setAutoResizeTextView; drawing, capture and every text setter read it, so it
     * must be set first.
     */
    AutoResizeTextView autoResizeTextView;
    /**
     * Background image filled to widthView × heightView, rebuilt when rect's size changes.
     */
    private Bitmap backgroundText;
    /**
     * Latest snapshot of the text view, larger than it by offsetX and offsetY; null until the
     * first capture.
     */
    private Bitmap bgCopyText;
    /**
     * Route to the activity for selection, release and deletion.
     */
    CalloutListener calloutListener;
    private Paint calloutPaint;
    private Canvas canvasCopyText;
    private Paint circlePaint;
    private Paint dashPaint;
    private Path dashPathHorizontalTemp;
    private Path dashPathVerticalTemp;
    private String fontName;
    /**
     * Pointer id of the finger that began the gesture; drags follow only that finger.
     */
    private int idFirstPoint;
    private boolean inFlip;
    private boolean inRect;
    private boolean inRemove;
    private boolean inRotate;
    private boolean inScale;
    private int index;
    private boolean isHide;
    private boolean isScaling;
    boolean isUnderline;
    private boolean lock;
    private String mId;
    /**
     * offsetX and offsetY pad the capture bitmap; offsetXRect and offsetYRect are the margins of
     * rect around it.
     */
    public int offsetX;
    public int offsetXRect;
    public int offsetY;
    public int offsetYRect;
    /**
     * Set while a rotation sits on a right angle; onDraw then shows the centre guides.
     */
    boolean orthogonal;
    Paint paintChat;
    /**
     * Alpha of the drawn snapshot, set together with the text opacity.
     */
    private int paintAlpha;
    private Paint paintLine;
    private Paint paintRect;
    private int pointerIndex;
    private boolean savedViewSelected;
    ScaleGestureDetector scaleGestureDetector;
    /**
     * Root scale and translation, read from the root matrix by setPosition or setCanvasRoot and
     * used by resetToSave and invertReset.
     */
    private float scaleXRoot;
    private float scaleYRoot;
    private float translateXRoot;
    private float translateYRoot;
    private String textContent;
    AutoResizeTextView textFinal;
    /**
     * Width and height of rect: capture size plus both margins.
     */
    public int widthView;

    boolean inCircleSkew;

    public int heightView;

    /**
     * Handle icon size in pixels, also the disc radius and the on-screen hit radius.
     */
    private int radiusIcon;
    /**
     * Negated screen angle of the last applied finger position around pts.
     */
    private float startAngle;

    Bitmap btnDelete;
    Bitmap btnFlip;
    Bitmap btnRotate;
    Bitmap btnScale;
    Bitmap bgAffterFillColor;
    Canvas filledCanvas;

    /**
     * Latest touch point while a finger is down; null after release.
     */
    float[] coorToScale;
    Context context;
    /**
     * Fill colour of calloutPaint, taken up at the next createPaint.
     */
    private int bgColor;

    /**
     * Content bounds with margins, in callout units; built by each capture, so it is null until
     * the first one, and the hit tests need it.
     */
    Rect rect;
    /**
     * The pivot is the point (widthView/2, heightView/2) mapped to screen when the post runs, 5 ms
     * later, not at call time.
     */
    public void setRotate(float degrees) {
        postDelayed(() -> {
            float[] center = {(float) (widthView / 2), (float) (heightView / 2)};
            canvasMatrix.mapPoints(center);
            // Posts onto the current matrix, so calls add up: two calls with 30 leave the callout
            // turned 60 degrees further.
            canvasMatrix.postRotate(degrees, center[0], center[1]);
            invalidate();
        }, 5);
    }

    /**
     * Maps callout units, with the capture's top-left at the origin, to view pixels. Gestures post
     * onto it, so their amounts are in view pixels.
     */
    Matrix canvasMatrix = new Matrix();

    float sizeText = 50;
    float scale = 1.0f;

    /**
     * Last position of the dragging finger, in view pixels.
     */
    float[] previous = new float[2];
    public boolean viewSelected = false;
    /**
     * Inverse of canvasMatrix as of the last draw, used to map touches into callout units.
     */
    Matrix invert = new Matrix();
    /**
     * Root matrix from the first setPosition or from setMatrixRoot; reset and the null case of
     * setPosition restore from it.
     */
    Matrix matrixRoot;
    /**
     * Scratch arrays: matrixValues for getMatrixRotation, values for getScale.
     */
    float[] matrixValues = new float[9];
    float[] values = new float[9];
    float mScaleFactor;
    /**
     * Template position kept from the first setPosition.
     */
    Position position;
    /**
     * Finger position at the last applied scale step.
     */
    PointF zoomStart = new PointF();
    /**
     * Pivot for scale and rotate: rect's centre mapped to view pixels at ACTION_DOWN, and shared
     * with getPts callers.
     */
    private float[] pts = new float[2];

    /**
     * This scales about the screen origin and does not invalidate.
     */
    public void setScale(float factor) {
        // Example: factor 2 on a callout at (100,50) moves it to (200,100) as well as doubling its
        // size.
        canvasMatrix.postScale(factor, factor);
    }

    /**
     * The text view is added after this view, so it is the later child.
     */
    public void addParrent(ViewGroup viewGroup) {
        viewGroup.addView(this);
        viewGroup.addView(autoResizeTextView);
    }

    /**
     * Bounding box of pixels whose alpha byte, the top 8 bits of ARGB, is non-zero. Example: opaque
     * pixels only at (2,3) and (5,7) give a 4 × 5 crop from (2,3). A fully transparent bitmap
     * leaves maxX = -1 and returns null.
     */
    public Bitmap cropBitmapTransparency(Bitmap bitmap) {
        int maxX = -1;
        int maxY = -1;
        int minX = bitmap.getWidth();
        int minY = bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only the alpha byte is tested, so a pixel with any colour but zero alpha is
                // trimmed.
                if (((bitmap.getPixel(x, y) >> 24) & 255) > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < minX || maxY < minY) {
            return null;
        }
        // Bounds are inclusive, hence the +1 on each size.
        return Bitmap.createBitmap(bitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    private void copyBgText() {
        // The capture runs only for a laid-out text view under 10000 px tall. The bitmap is padded
        // by offsetX and offsetY, and rect and every paint are rebuilt from its size.
        if(autoResizeTextView.getHeight() > 0 && autoResizeTextView.getHeight() < 10000){
        bgCopyText = Bitmap.createBitmap(autoResizeTextView.getWidth()+offsetX, autoResizeTextView.getHeight()+offsetY, Config.ARGB_8888);
        canvasCopyText = new Canvas(bgCopyText);
        // draw runs the text view's own onDraw, including its border pass, into the capture.
        autoResizeTextView.draw(canvasCopyText);
        // rect follows the capture, so widthView and heightView change whenever the text's
        // laid-out size does.
        createRect(bgCopyText.getWidth(), bgCopyText.getHeight());
        createPaint();}
    }
    private void createPaint() {
        // Runs from the constructor and after every capture, so these paints are rebuilt each
        // time; paintLine comes back white, and drawRectSelected recolours it before use.
        calloutPaint = new Paint();
        calloutPaint.setColor(bgColor);
        circlePaint = new Paint();
        circlePaint.setStyle(Style.FILL);
        circlePaint.setColor(Color.WHITE);
        paintLine = new Paint();
        paintLine.setColor(Color.WHITE);
        paintLine.setStyle(Style.STROKE);
        paintLine.setStrokeWidth(AppUtils.dpToPx(context, 2.0f));
        dashPaint.setColor(Color.RED);
        dashPaint.setStyle(Style.STROKE);
        dashPaint.setStrokeWidth(AppUtils.dpToPx(context, 0.5f));
    }


    /**
     * Linear interpolation, percent of the way from from to to. Example: range(25, 10, 30) = 15.
     */
    public float range(int percent, float from, float to) {
        return (((to - from) * ((float) percent)) / 100.0f) + from;
    }

    /**
     * This undoes the root scale and translate from setPosition in reverse order; invertReset
     * reapplies them in forward order. Both need vertRoot and the root scales set by setPosition
     * or setCanvasRoot, and a root scale of 0 would divide by zero here.
     */
    public void resetToSave() {
        // Example: a root scale of 0.5 becomes a scale by 2 here, then the root translation is
        // subtracted.
        this.canvasMatrix.postScale(1.0f / this.scaleXRoot, 1.0f / this.scaleYRoot, this.vertRoot[0], this.vertRoot[1]);
        this.canvasMatrix.postTranslate(-this.translateXRoot, -this.translateYRoot);
    }

    public void invertReset() {
        this.canvasMatrix.postTranslate(this.translateXRoot, this.translateYRoot);
        this.canvasMatrix.postScale(this.scaleXRoot, this.scaleYRoot, this.vertRoot[0], this.vertRoot[1]);
    }

    /**
     * Angle of point (x, y) around centre (centerX, centerY) in whole degrees, 0 to 359, growing
     * clockwise on screen because y points down. Examples with centre (0,0): (10,0) gives 0, (0,10) gives
     * 90, (-10,0) gives 180, (0,-10) gives 270. A point on the centre gives 0.
     */
    public static int pointToAngle(float x, float y, float centerX, float centerY) {
        if (x >= centerX && y < centerY) {
            // Above-right: atan measures from straight up, 0 to 89, then 270 is added. Example:
            // (10,-10) gives 45 + 270 = 315.
            return ((int) Math.toDegrees(Math.atan(((double) (x - centerX)) / ((double) (centerY - y))))) + 270;
        }
        if (x > centerX && y >= centerY) {
            // Below-right: the angle from the positive x axis, 0 to 89.
            return (int) Math.toDegrees(Math.atan(((double) (y - centerY)) / ((double) (x - centerX))));
        }
        if (x <= centerX && y > centerY) {
            // Below-left: measured from straight down, then 90 is added.
            return ((int) Math.toDegrees(Math.atan(((double) (centerX - x)) / ((double) (y - centerY))))) + 90;
        }
        if (x < centerX && y <= centerY) {
            // Above-left: measured from the negative x axis, then 180 is added. The casts
            // truncate, so 44.9 degrees counts as 44.
            return ((int) Math.toDegrees(Math.atan(((double) (centerY - y)) / ((double) (centerX - x))))) + 180;
        }
        return 0;
    }

    /**
     * Static entry for other classes; it recaptures at once, even during a drag, then redraws.
     */
    public static void applyTextChange(TextLayerView calloutView) {
        calloutView.refreshTextCopy();
    }

    public static void setScaling(TextLayerView calloutView) {
        calloutView.isScaling = true;
    }

    /**
     * This returns the live pivot array, not a copy.
     */
    public static float[] getPts(TextLayerView calloutView) {
        return calloutView.pts;
    }

    private void refreshTextCopy() {
        copyBgText();
        invalidate();
    }

    public boolean isMoving = false;

    /**
     * Where the root matrix maps (0,0); the pivot of the root scale in setPosition, resetToSave
     * and invertReset.
     */
    float[] vertRoot;

    /**
     * zoom is used only to shrink the handle margin; rect and the capture are made at the first
     * draw of a laid-out text, not here.
     */
    public TextLayerView(Context context, float zoom) {
        super(context);
        this.isUnderline = false;
        this.orthogonal = false;
        this.paintAlpha = 255;
        // -1 as an ARGB int is opaque white.
        this.bgColor = -1;
        this.savedViewSelected = false;
        this.dashPathVerticalTemp = new Path();
        this.dashPathHorizontalTemp = new Path();
        // dashPaint must exist before createPaint, which configures it but never creates it.
        this.dashPaint = new Paint();
        this.textContent = "";
        this.fontName = "";
        this.lock = false;
        this.isHide = false;

        this.context = context;
        // Pinch events reach CalloutScaleListener because onTouchEvent forwards every event.
        this.scaleGestureDetector = new ScaleGestureDetector(context, new CalloutScaleListener(this));
        // Icons are decoded at resource size, then replaced by radiusIcon-square copies below.
        this.btnDelete = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
        this.btnScale = BitmapFactory.decodeResource(getResources(), R.drawable.ic_scale);
        this.btnFlip = BitmapFactory.decodeResource(getResources(), R.drawable.ic_flip);
        this.btnRotate = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate);
        // Unit 1 is COMPLEX_UNIT_DIP; each button icon is scaled to this many pixels square.
        this.radiusIcon = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, getResources().getDisplayMetrics());
        // Filtering is off, so the icons are scaled by nearest neighbour.
        this.btnDelete = Bitmap.createScaledBitmap(this.btnDelete, this.radiusIcon, this.radiusIcon, false);
        this.btnScale = Bitmap.createScaledBitmap(this.btnScale, this.radiusIcon, this.radiusIcon, false);
        this.btnRotate = Bitmap.createScaledBitmap(this.btnRotate, this.radiusIcon, this.radiusIcon, false);
        this.btnFlip = Bitmap.createScaledBitmap(this.btnFlip, this.radiusIcon, this.radiusIcon, false);
        // Translucent black fill for the selected frame; drawRectSelected sets it again on every
        // draw.
        this.paintRect = new Paint();
        this.paintRect.setColor(Color.BLACK);
        this.paintRect.setAlpha(50);
        this.paintRect.setStyle(Paint.Style.FILL);

        // Dividing by zoom keeps the 10 dp handle margin constant on screen. Example: zoom 2
        // leaves 5 dp in callout units.
        this.offsetYRect = (int) AppUtils.dpToPx(context, 10.0f);
        this.offsetXRect = this.offsetYRect;
        this.offsetYRect = (int) (((float) this.offsetYRect) / zoom);
        this.offsetXRect = (int) (((float) this.offsetXRect) / zoom);
        // createPaint needs context, which is assigned above.
        createPaint();
    }

    /**
     * rect pads the content by offsetXRect and offsetYRect on each side, so its origin is
     * negative. Example: width 200, offset 30 gives left -30, right 230 and widthView 260.
     */
    private void createRect(int width, int height) {
        this.rect = new Rect(-this.offsetXRect, -this.offsetYRect, this.offsetXRect  + width, this.offsetYRect +height);
        this.widthView = this.rect.right - this.rect.left;
        this.heightView = this.rect.bottom - this.rect.top;
    }

    public void updateBackground() {
        // Needs a background bitmap and positive widthView and heightView from a capture, or
        // createBitmap fails.
        this.backgroundText = Bitmap.createBitmap(this.widthView, this.heightView, Config.ARGB_8888);
        // AppUtils.getFillMatrix supplies the transform from the background bitmap onto a box of
        // this size.
        Matrix H = AppUtils.getFillMatrix(new Rect(0, 0, this.widthView, this.heightView), this.autoResizeTextView.getBackgroundBitmap());
        Canvas canvas = new Canvas(this.backgroundText);
        canvas.setMatrix(H);
        // Drawn at (0,0) in the new bitmap; onDraw later places it at the negative margin.
        canvas.drawBitmap(this.autoResizeTextView.getBackgroundBitmap(), 0.0f, 0.0f, null);
        invalidate();
    }

    private void drawOrthogonal(Canvas canvas) {
        // A 0 dp inset, so both guides run the full width and height of rect.
        float applyDimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.0f, getResources().getDisplayMetrics());
        // l is the guide width in pixels before the scale divides it.
        float l = AppUtils.dpToPx(this.context, 2.0f);
        // Dividing by the scale keeps the guide 2 dp wide on screen while the canvas is
        // transformed.
        this.dashPaint.setStrokeWidth(l / getScale());
        // Midpoints of rect's top, right, bottom and left edges.
        float[][] edgeCenters = new float[][]{new float[]{(float) this.rect.centerX(), (float) this.rect.top}, new float[]{(float) this.rect.right, (float) this.rect.centerY()}, new float[]{(float) this.rect.centerX(), (float) this.rect.bottom}, new float[]{(float) this.rect.left, (float) this.rect.centerY()}};
        this.dashPathVerticalTemp.reset();
        this.dashPathHorizontalTemp.reset();
        // dashPathVerticalTemp joins the left and right midpoints, and dashPathHorizontalTemp the
        // top and bottom ones.
        this.dashPathVerticalTemp.moveTo(edgeCenters[3][0] + applyDimension, edgeCenters[3][1]);
        this.dashPathVerticalTemp.lineTo(edgeCenters[1][0] - applyDimension, edgeCenters[1][1]);
        this.dashPathHorizontalTemp.moveTo(edgeCenters[0][0], edgeCenters[0][1] + applyDimension);
        this.dashPathHorizontalTemp.lineTo(edgeCenters[2][0], edgeCenters[2][1] - applyDimension);
        canvas.drawPath(this.dashPathVerticalTemp, this.dashPaint);
        canvas.drawPath(this.dashPathHorizontalTemp, this.dashPaint);
    }

    /**
     * Corners are mapped to screen and the matrix is cleared, so lines and icons keep a fixed
     * pixel size at any zoom. Rotate is top-left, delete is bottom-left and scale is bottom-right,
     * matching the hit tests. Each icon is offset by half its size to centre it on the corner.
     */
    private void drawPointCorner(Canvas canvas) {
        List<float[]> corners = new ArrayList();
        corners.add(new float[]{(float) this.rect.left, (float) this.rect.top});
        corners.add(new float[]{(float) this.rect.right, (float) this.rect.centerY()});
        corners.add(new float[]{(float) this.rect.right, (float) this.rect.bottom});
        corners.add(new float[]{(float) this.rect.right, (float) this.rect.top});
        corners.add(new float[]{(float) this.rect.left, (float) this.rect.bottom});
        for (float[] corner : corners) {
            this.canvasMatrix.mapPoints(corner);
        }
        // setMatrix(null) resets the canvas to identity; nothing after this in onDraw draws, so
        // only the frame and handles are in screen pixels.
        canvas.setMatrix(null);
        // Frame order: top-left, top-right, bottom-right, bottom-left, back to top-left.
        canvas.drawLine(corners.get(0)[0], corners.get(0)[1], corners.get(3)[0], corners.get(3)[1], this.paintLine);
        canvas.drawLine(corners.get(3)[0], corners.get(3)[1], corners.get(2)[0], corners.get(2)[1], this.paintLine);
        canvas.drawLine(corners.get(2)[0], corners.get(2)[1], corners.get(4)[0], corners.get(4)[1], this.paintLine);
        canvas.drawLine(corners.get(4)[0], corners.get(4)[1], corners.get(0)[0], corners.get(0)[1], this.paintLine);
        // Each disc has radius radiusIcon, twice the icon's half-size, so it rings the icon.
        canvas.drawCircle(corners.get(0)[0], corners.get(0)[1], (float) this.radiusIcon, this.circlePaint);
        canvas.drawBitmap(this.btnRotate, corners.get(0)[0] + ((float) ((-this.radiusIcon) / 2)), corners.get(0)[1] + ((float) ((-this.radiusIcon) / 2)), null);
        canvas.drawCircle(corners.get(4)[0], corners.get(4)[1], (float) this.radiusIcon, this.circlePaint);
        canvas.drawBitmap(this.btnDelete, corners.get(4)[0] + ((float) ((-this.radiusIcon) / 2)), corners.get(4)[1] + ((float) ((-this.radiusIcon) / 2)), null);
        canvas.drawCircle(corners.get(2)[0], corners.get(2)[1], (float) this.radiusIcon, this.circlePaint);
        canvas.drawBitmap(this.btnScale, corners.get(2)[0] + ((float) ((-this.radiusIcon) / 2)), corners.get(2)[1] + ((float) ((-this.radiusIcon) / 2)), null);
    }

    /**
     * The first argument sets offsetY and the second sets offsetX.
     */
    public void setOffset(float offsetY, float offsetX) {
        this.offsetY = (int) offsetY;
        this.offsetX = (int) offsetX;
    }

    public void translateX(int offsetX) {
        // Posts after the current transform, so the shift is in view pixels whatever the scale or
        // rotation.
        this.canvasMatrix.postTranslate((float) offsetX, 0.0f);
        invalidate();
    }

    public void translatey(int offsetY) {
        // Same as translateX on the y axis; NudgeListener calls both.
        this.canvasMatrix.postTranslate(0.0f, (float) offsetY);
        invalidate();
    }

    /**
     * The paintLine colour set here carries into drawPointCorner, which runs after it.
     */
    private void drawRectSelected(Canvas canvas) {
        if (lock) {
            paintRect.setColor(Color.RED);
            paintRect.setAlpha(20);
            paintLine.setColor(Color.RED);
        } else {
            paintRect.setColor(Color.BLACK);
            paintRect.setAlpha(50);
            paintLine.setColor(Color.WHITE);
        }

        // The canvas still holds canvasMatrix here, so rect is drawn in callout units and turns
        // with the text.
        canvas.drawRect(rect, paintRect);
    }

    public void setColorFill(int color) {
        // Redraws now, but calloutPaint takes the colour only at the next createPaint.
        this.bgColor = color;
        invalidate();
    }

    /**
     * This returns the distance from A to M's projection on line AB, divided by |AB|. Example:
     * A(0,0), B(2,0), M(3,5) gives 3 / 2 = 1.5. A and B must differ, or the result divides by
     * zero.
     */
    private double getScaleFromABM(float[] a, float[] b, float[] m) {
        if (a[0] == b[0]) {
            // Vertical line: only y distances count. Example: A(0,0), B(0,4), M(7,2) gives 2 / 4 =
            // 0.5.
            return Math.sqrt(Math.pow((double) (m[1] - a[1]), 2)) / Math.sqrt(Math.pow((double) (b[1] - a[1]), 2));
        }
        // project m onto the line through a and b
        double slope = (double) ((b[1] - a[1]) / (b[0] - a[0]));
        double intercept = ((double) a[1]) - ((double) a[0]) * slope;
        double[] projection = new double[2];
        double d3 = ((-slope) * intercept) + ((double) m[0]);
        // Foot of the perpendicular: x = (m.x + slope × (m.y − intercept)) / (slope² + 1).
        projection[0] = ((((double) m[1]) * slope) + d3) / ((slope * slope) + 1.0d);
        projection[1] = (slope * projection[0]) + intercept;
        double pow2 = Math.pow(projection[0] - ((double) a[0]), 2.0d);
        double pow3 = Math.pow(projection[1] - ((double) a[1]), 2.0d);
        double pow4 = Math.pow((double) (b[0] - a[0]), 2.0d);
        double pow5 = Math.pow((double) (b[1] - a[1]), 2.0d);
        return Math.sqrt(pow3 + pow2) / Math.sqrt(pow5 + pow4);
    }

    public void reset() {
        // Everything from gestures and setters is dropped; setPosition then reapplies the first
        // stored position and matrixRoot.
        this.canvasMatrix.reset();
        setPosition(this.position, this.matrixRoot);
        invalidate();
    }

    /**
     * The nine getValues entries are joined with a comma between each pair and none after the
     * last.
     */
    public String getMatrixString() {
        float[] entries = new float[9];
        this.canvasMatrix.getValues(entries);
        String text = "";
        int i = 0;
        while (i < 9) {
            // Floats print in Java's default form, so the identity gives
            // 1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0.
            text = text + entries[i];
            if (i != 8) {
                text = text + ",";
            }
            i++;
        }
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets locked or hidden callouts pass touches to views below.
        if (lock || isHide) return false;

        float x = event.getX();
        float y = event.getY();
        float[] localPoint = new float[2];
        localPoint[0] = x;
        localPoint[1] = y;
        // Hit tests use the touch mapped back into callout coordinates through invert, which
        // onDraw last recomputed. previous, zoomStart and pts stay in screen coordinates.
        this.invert.mapPoints(localPoint);
        this.isMoving = true;
        coorToScale = new float[]{x, y};
        // Every event feeds the pinch detector, whatever handle was hit.
        this.scaleGestureDetector.onTouchEvent(event);
        double angle;
        // getAction is not masked, so extra fingers' down and up events match no case and reach
        // only the pinch detector.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The index for pointer 0's id is 0, so previous starts at the first finger.
                this.pointerIndex = event.findPointerIndex(event.getPointerId(0));
                this.idFirstPoint = event.getPointerId(0);
                this.previous[0] = event.getX(this.pointerIndex);
                this.previous[1] = event.getY(this.pointerIndex);
                this.inScale = inScale(localPoint[0], localPoint[1]);
                this.inRotate = inRotate(localPoint[0], localPoint[1]);
                this.inFlip = inFlip(localPoint[0], localPoint[1]);
                this.inRemove = inRemove(localPoint[0], localPoint[1]);
                // inScale, inFlip and inRemove clear viewSelected on a miss, but this assignment
                // runs last, so viewSelected ends as whether the touch is inside rect.
                this.viewSelected = isOnRectCheck(localPoint[0], localPoint[1]);

                this.inRect = this.viewSelected;
                // Enters for every touch except one on the delete handle, unless that touch is
                // also on the scale handle, which wins where the two overlap.
                if (this.inScale || !this.inRemove) {
                    this.zoomStart.set(x, y);
                    // rect's centre in callout units, mapped in place to view pixels on the next
                    // line.
                    this.pts[0] = (float) this.rect.centerX();
                    this.pts[1] = (float) this.rect.centerY();

                    this.canvasMatrix.mapPoints(this.pts, this.pts);

                    // Negated to match the sign of getMatrixRotation; pts is in screen
                    // coordinates, like x and y.
                    this.startAngle = -pointToAngle(x, y, this.pts[0], this.pts[1]);

                    // Any hit on a handle or inside rect selects the callout.
                    if (this.inScale || this.inRect || this.inRotate || this.inFlip || this.inRemove) {

                        this.viewSelected = true;
                        if (this.calloutListener != null) {
                            // case 1, case 2 and the delete branch use calloutListener without a
                            // null check, so it must be set before touches arrive.
                            this.calloutListener.selectText(this);
                            // hideEffectPanel runs on each selecting touch.
                            this.calloutListener.activity.hideEffectPanel();
                        }
                    }else if (this.calloutListener != null) {
                        // A touch off every handle and outside rect leaves the callout unselected.
                        this.calloutListener.onTouchOutside();
                    }
                }else {
                    // touch on the delete handle
                    EditActivity activity = this.calloutListener.activity;
                    // A callout is only removed while the activity's removeDialogShown flag is false.
                    if (!activity.removeDialogShown) {
                        EditActivity.confirmRemoveView(activity, this);
                    }
                }
                break;
            // Clearing isMoving lets the next draw recapture the text; clearing orthogonal hides
            // the guides. A cancelled gesture ends the same way.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                coorToScale=null;
                this.isMoving = false;
                this.orthogonal = false;
                // The listener hears true here and false on each move.
                this.calloutListener.setTouchReleased(true);
                break;
            case MotionEvent.ACTION_MOVE:
                this.calloutListener.setTouchReleased(false);
                // ratio is the finger's current to starting distance from the pivot.
                // Example: 100 px at the start, 150 px now gives 1.5. zoomStart is reset after
                // each step, so ratios are incremental.
                if (this.inScale) {
                    double distance = Math.sqrt(Math.pow((double) (x - this.pts[0]), 2.0d) + Math.pow((double) (y - this.pts[1]), 2.0d));
                    double startDistance = Math.sqrt(Math.pow((double) (this.zoomStart.x - this.pts[0]), 2.0d) + Math.pow((double) (this.zoomStart.y - this.pts[1]), 2.0d));
                    float ratio = ((float) distance) / ((float) startDistance);
                    this.scale = getScale();
                    // Below MIN_ZOOM only growth (ratio > 1) is accepted. The check precedes the
                    // scale, so one step can still end below it: 0.12 × 0.5 = 0.06.
                    if (this.scale >= MIN_ZOOM||this.scale < MIN_ZOOM && ratio >1) {
                        // Scales about pts, in view pixels, so the rect centre stays in place.
                        this.canvasMatrix.postScale(ratio, ratio, this.pts[0], this.pts[1]);
                        this.zoomStart.set(x, y);
                        this.scale = getScale();
                    }
                } else if (this.inRotate) {
                    // getMatrixRotation reads atan2 of MSKEW_X and MSCALE_X, which is the negative
                    // of the clockwise angle postRotate applies. So rotation - startAngle +
                    // fingerAngle is minus the rotation this move would leave, and each test below
                    // snaps when that result is within 4 degrees of 0, -90, 90, -180 or 180.
                    float fingerAngle = (float) (-pointToAngle(x, y, this.pts[0], this.pts[1]));
                    float rotation = getMatrixRotation(this.canvasMatrix);

                    // Already on a right angle and within 4 degrees of the start: nothing rotates
                    // and startAngle is not moved, so the finger must drift 4 degrees from the
                    // starting angle before the callout leaves the snap.
                    if ((rotation == 0.0f || rotation == 90.0f || rotation == 180.0f || rotation == -180.0f || rotation == -90.0f) && Math.abs(this.startAngle - fingerAngle) < 4.0f) {
                        this.orthogonal = true;
                    } else {
                        // snap to a multiple of 90 degrees when within 4 degrees of it
                        if (Math.abs(rotation - this.startAngle + fingerAngle) < 4.0f) {
                            // The result leaves the rotation exactly on the snap angle. Example:
                            // rotation 0, startAngle -10, fingerAngle -12: the candidate
                            // rotation is 2, so angle becomes -10 and the postRotate
                            // below turns by 0.
                            angle = this.startAngle - rotation;
                            this.orthogonal = true;
                        } else {
                            if (Math.abs(90.0f - ((rotation - this.startAngle) + fingerAngle)) < 4.0f) {
                                angle = (this.startAngle + 90.0f) - rotation;
                                this.orthogonal = true;
                            } else {
                                if (Math.abs(180.0f - ((rotation - this.startAngle) + fingerAngle)) < 4.0f) {
                                    angle = (this.startAngle + 180.0f) - rotation;
                                    this.orthogonal = true;
                                } else {
                                    if (Math.abs(-180.0f - ((rotation - this.startAngle) + fingerAngle)) < 4.0f) {
                                        angle = (this.startAngle + -180.0f) - rotation;
                                        this.orthogonal = true;
                                    } else {
                                        if (Math.abs(-90.0f - ((rotation - this.startAngle) + fingerAngle)) < 4.0f) {
                                            angle = (this.startAngle + -90.0f) - rotation;
                                            this.orthogonal = true;
                                        } else {
                                            // No snap: the raw finger angle is applied.
                                            angle = (double) fingerAngle;
                                            this.orthogonal = false;
                                        }
                                    }
                                }
                            }
                        }
                        // fingerAngle now holds the angle to apply, snapped or not.
                        fingerAngle = (float) angle;
                        this.canvasMatrix.postRotate(this.startAngle - fingerAngle, this.pts[0], this.pts[1]);
                        // Storing the applied angle makes the next move rotate only by the new
                        // increment.
                        this.startAngle = fingerAngle;
                    }
                    invalidate();
                } else if (this.inRect) {
                    if (this.idFirstPoint >= 0) {
                        try {
                            // findPointerIndex returns -1 once the first finger has lifted. getX
                            // then throws IllegalArgumentException, and the move is dropped.
                            this.pointerIndex = event.findPointerIndex(this.idFirstPoint);
                            // The delta is in view pixels, since the translation posts after the
                            // current transform.
                            this.canvasMatrix.postTranslate(event.getX(this.pointerIndex) - this.previous[0], event.getY(this.pointerIndex) - this.previous[1]);
                            this.previous[0] = event.getX(this.pointerIndex);
                            this.previous[1] = event.getY(this.pointerIndex);
                        } catch (IllegalArgumentException e) {
                        }
                    }
                }
                break;
        }
        invalidate();
        // The touch is consumed only while the callout is selected.
        return this.viewSelected;
    }

    /**
     * vertRoot is where the matrix puts the origin. Example: scale 2, translate (30,40) gives
     * (30,40).
     */
    public void setCanvasRoot(Matrix matrix) {
        // Only reads matrix; canvasMatrix is untouched, so this just primes resetToSave and
        // invertReset.
        float[] entries = new float[9];
        matrix.getValues(entries);
        this.translateXRoot = entries[Matrix.MTRANS_X];
        entries = new float[9];
        matrix.getValues(entries);
        this.translateYRoot = entries[Matrix.MTRANS_Y];
        entries = new float[9];
        matrix.getValues(entries);
        this.scaleXRoot = entries[Matrix.MSCALE_X];
        entries = new float[9];
        matrix.getValues(entries);
        this.scaleYRoot = entries[Matrix.MSCALE_Y];
        this.vertRoot = new float[]{0.0f, 0.0f};
        matrix.mapPoints(this.vertRoot);
    }

    public void setMatrixRoot(Matrix matrix) {
        // Copies, unlike setPosition, which keeps the caller's reference.
        this.matrixRoot = new Matrix();
        this.matrixRoot.set(matrix);
    }

    /**
     * The first call fixes position and matrixRoot. Later calls keep them, and matrixRoot is kept
     * by reference. The steps post-concatenate onto whatever canvasMatrix already holds, so
     * reset() clears it first.
     */
    public void setPosition(Position position, Matrix matrix) {
        if (this.position == null) {
            this.position = position;
            this.matrixRoot = matrix;
        }
        // With a null argument canvasMatrix becomes a copy of matrixRoot; Matrix.set with null
        // resets to identity when no root was ever stored.
        if (position == null || matrix == null) {
            this.canvasMatrix.reset();
            this.canvasMatrix.set(this.matrixRoot);
            return;
        }
        // Scaling by 1 leaves the matrix as it is.
        this.canvasMatrix.postScale(1.0f, 1.0f);
        float[] entries = new float[9];
        this.matrixRoot.getValues(entries);
        this.translateXRoot = entries[Matrix.MTRANS_X];
        entries = new float[9];
        this.matrixRoot.getValues(entries);
        this.translateYRoot = entries[Matrix.MTRANS_Y];
        entries = new float[9];
        this.matrixRoot.getValues(entries);
        this.scaleXRoot = entries[Matrix.MSCALE_X];
        entries = new float[9];
        this.matrixRoot.getValues(entries);
        this.scaleYRoot = entries[Matrix.MSCALE_Y];
        // The order is position translate, then root translate, then root scale about vertRoot.
        // Example: position (100,50), root scale 0.5 and translate (20,10): (0,0) ends at (70,35),
        // the same as the root applied to (100,50).
        this.canvasMatrix.postTranslate(position.left, position.top);
        this.canvasMatrix.postTranslate(this.translateXRoot, this.translateYRoot);
        this.vertRoot = new float[]{0.0f, 0.0f};
        // vertRoot comes from the matrix passed now, while the root scales and translation come
        // from matrixRoot; on later calls the two may differ.
        matrix.mapPoints(this.vertRoot);
        // Scaling about vertRoot keeps the root origin fixed while every other point moves toward
        // or away from it.
        this.canvasMatrix.postScale(this.scaleXRoot, this.scaleYRoot, this.vertRoot[0], this.vertRoot[1]);
        invalidate();
    }

    public Matrix getCanvasMatrix() {
        // The live matrix, not a copy; a caller's changes show on the next draw.
        return this.canvasMatrix;
    }

    /**
     * Example: postRotate(90) on the identity sets MSKEW_X to -1 and MSCALE_X to 0, giving -90.
     */
    public float getMatrixRotation(Matrix matrix) {
        matrix.getValues(this.matrixValues);
        // Rounded to whole degrees, -180 to 180.
        return (float) Math.round(Math.toDegrees(Math.atan2(this.matrixValues[Matrix.MSKEW_X], this.matrixValues[Matrix.MSCALE_X])));
    }

    /**
     * This keeps the caller's matrix by reference, so later gestures change it too.
     */
    public void setCanvasMatrix(Matrix matrix) {
        this.canvasMatrix = matrix;
        float[] origin = new float[]{0.0f, 0.0f};
        matrix.mapPoints(origin);
        // Scaling by 1 about that point leaves the matrix unchanged.
        this.canvasMatrix.postScale(1.0f, 1.0f, origin[0], origin[1]);
    }

    public Bitmap getBitmap() {
        // Unlike bgCopyText this capture has no offset padding; the text view must have a non-zero
        // size, or createBitmap throws.
        Bitmap createBitmap = Bitmap.createBitmap(this.autoResizeTextView.getWidth(), this.autoResizeTextView.getHeight(), Config.ARGB_8888);
        this.autoResizeTextView.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until the text view is laid out with a non-zero size.
        if (autoResizeTextView.getWidth() > 0 && this.autoResizeTextView.getHeight() > 0) {
            // The text is recaptured on every frame except during a drag, which reuses the last
            // capture.
            if(!isMoving){
            copyBgText();}
            // Replaces the canvas's transform with canvasMatrix, so everything below is in callout
            // units until drawPointCorner clears it.
            canvas.setMatrix(this.canvasMatrix);
            // One Paint carries the background alpha, then the text alpha.
            Paint paint = new Paint();
            if (this.autoResizeTextView.getBackgroundBitmap() != null) {
                if (this.backgroundText == null || this.backgroundText.getWidth() != this.widthView
                        || this.backgroundText.getHeight() != this.heightView) {
                    // Rebuilt only when missing or when rect's size has changed since the last
                    // build.
                    updateBackground();
                }
                paint.setAlpha(this.autoResizeTextView.getAlphaBackground());
                // Drawn at the negative margin so it covers all of rect, not just the text.
                canvas.drawBitmap(this.backgroundText, (float) (-this.offsetXRect), (float) (-this.offsetYRect), paint);
            }

            if (this.isHide) {
                // A hidden callout draws its capture fully transparent; its frame and handles are
                // skipped below.
                paint.setAlpha(0);
            } else {
                paint.setAlpha(this.paintAlpha);
            }

            if(bgCopyText!=null && !bgCopyText.isRecycled()){
                Bitmap cop= Bitmap.createBitmap(bgCopyText);
                canvas.drawBitmap(cop, 0.0f, 0.0f, paint);
                cop.recycle();
            }

            // invert is refreshed here for the next touch; scale below feeds the handle hit tests.
            if (this.canvasMatrix != null) {
                // If canvasMatrix is singular, for example after a zero scale, invert returns
                // false and keeps its previous value.
                this.canvasMatrix.invert(this.invert);
            }
            this.scale = getScale();
            if (this.orthogonal) {
                // Guides are drawn over the text, in callout units.
                drawOrthogonal(canvas);
            }
            if (this.viewSelected && !this.isHide && this.rect != null) {
                // The frame shows only when selected, visible and captured; handles are left out
                // when locked.
                drawRectSelected(canvas);
                if (!lock) {
                    drawPointCorner(canvas);
                }
            }

        }
    }

    /**
     * The length of the first column is the uniform scale whatever the rotation. Example: scale 2
     * rotated 90 degrees has values[0] = 0 and values[3] = 2, giving 2.
     */
    public float getScale() {
        if (this.canvasMatrix == null) {
            return 0.0f;
        }
        this.canvasMatrix.getValues(this.values);
        return (float) Math.sqrt(Math.pow((double) this.values[0], 2.0d) + Math.pow((double) this.values[3], 2.0d));
    }

    public boolean inFlip(float x, float y) {
        // Top-right corner of rect, in callout units.
        float d = (y - rect.top) * (y - rect.top) + (x - rect.right) * (x - rect.right);
        // The threshold is radiusIcon squared over scale squared, which is a radius of radiusIcon
        // screen pixels expressed in callout units. Example: radiusIcon 45, scale 1.5 gives 2025 /
        // 2.25 = 900. A miss also clears viewSelected; inRotate does not.
        if (d >= this.radiusIcon * this.radiusIcon / (this.scale * this.scale)) {
            this.viewSelected = false;
            return false;
        }
        return true;
    }

    public boolean inRemove(float x, float y) {
        // Bottom-left corner, the delete handle.
        float d = (y - rect.bottom) * (y - rect.bottom) + (x - rect.left) * (x - rect.left);
        if (d >= this.radiusIcon * this.radiusIcon / (this.scale * this.scale)) {
            this.viewSelected = false;
            return false;
        }
        return true;
    }

    public boolean inRotate(float x, float y) {
        // Top-left corner, the rotate handle.
        float d = (y - rect.top) * (y - rect.top) + (x - rect.left) * (x - rect.left);
        return !(d >= this.radiusIcon * this.radiusIcon / (this.scale * this.scale));
    }

    public boolean inScale(float x, float y) {
        // Bottom-right corner, the scale handle.
        float d = (y - rect.bottom) * (y - rect.bottom) + (x - rect.right) * (x - rect.right);
        if (d >= this.radiusIcon * this.radiusIcon / (this.scale * this.scale)) {
            this.viewSelected = false;
            return false;
        }
        return true;
    }

    public boolean isOnRectCheck(float x, float y) {
        this.rect.width();
        this.rect.height();
        getScale();
        // Only points strictly inside rect, in callout coordinates, count; edges are excluded. A
        // miss clears viewSelected.
        if (!(x <= this.rect.left + 0.0f) && !(x >= this.rect.right - 0.0f)
                && !(y <= this.rect.top + 0.0f) && !(y >= this.rect.bottom - 0.0f)) {
            return true;
        }
        this.viewSelected = false;
        return false;
    }

    public String getSelfId() {
        // The string id from setId(String), separate from View's int id.
        return this.mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setText(String text) {
        // Only the text view is invalidated here; PostedRefreshRunnable gets this view and runs
        // 200 ms later.
        this.autoResizeTextView.setText(text);
        this.autoResizeTextView.invalidate();
        postDelayed(new PostedRefreshRunnable(this, 1), 200);
    }

    public void setText(SpannableString spannableString) {
        // Invalidating this view makes the next draw recapture the new text.
        this.autoResizeTextView.setText(spannableString);
        invalidate();
    }

    public void setUnderline() {
        this.isUnderline = true;
        // getText returns plain text, so earlier spans are replaced; the text view's underline
        // flag and style letter are not changed.
        String text = getText();
        SpannableString spannableString = new SpannableString(text);
        // For empty text the span covers 0 to 0.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        setText(spannableString);
    }

    public void setHeight(int height) {
        // TextView.setHeight fixes the height in pixels; the next capture, and so rect, follow it.
        this.autoResizeTextView.setHeight(height);
        this.autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setWidth(int width) {
        this.autoResizeTextView.setWidth(width);
        this.autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setGravity(int gravity) {
        // Sets the text view's gravity directly, bypassing setAlign, so the stored align letter
        // keeps its old value.
        this.autoResizeTextView.setGravity(gravity);
        this.autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        // Set on the text view directly, so fontName is not changed.
        this.autoResizeTextView.setTypeface(typeface);
        this.autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setOpacity(int opacity) {
        // The text view only stores the value; paintAlpha is the one applied to the drawn capture.
        this.autoResizeTextView.setOpacityText(opacity);
        this.paintAlpha = opacity;
        invalidate();
    }

    public void setTextSize(int size) {
        // TextView.setTextSize takes the size in sp.
        this.autoResizeTextView.setTextSize(size);
        this.autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setAlignment(String alignment) {
        // setAlign also stores the letter, unlike setGravity.
        this.autoResizeTextView.setAlign(alignment);
        invalidate();
    }

    public int getPaintAlpha() {
        return this.paintAlpha;
    }

    public int getOpacity() {
        return this.autoResizeTextView.getOpacityText();
    }

    public String getText() {
        // A null text reads as an empty string.
        if (this.autoResizeTextView.getText() != null) {
            return this.autoResizeTextView.getText().toString();
        }
        return "";
    }

    /**
     * Only the underline flag changes, so anti-aliasing and fake bold stay as they are.
     */
    public void toogleUnderline() {
        AutoResizeTextView autoResizeTextView = this.autoResizeTextView;
        Paint paint;
        // The text view's fields and paint are changed directly, bypassing its setters.
        if (autoResizeTextView.underline) {
            autoResizeTextView.underline = false;
            paint = autoResizeTextView.paint;
            if (autoResizeTextView.style.contains("u")) {
                autoResizeTextView.removeStyle('u');
            }
            paint.setUnderlineText(false);
        } else {
            autoResizeTextView.underline = true;
            paint = autoResizeTextView.paint;
            // The letter is appended without a check; the off branch removes every 'u'.
            autoResizeTextView.style = autoResizeTextView.style + "u";
            paint.setUnderlineText(true);
        }
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void toogleAlpha() {
        // Hidden callouts draw transparent and ignore touches.
        this.isHide = !this.isHide;
        invalidate();
    }

    /**
     * The text itself is rewritten, so its previous casing is lost, and toString drops any spans,
     * such as setUnderline's.
     */
    public void toogleLowerUpper() {
        AutoResizeTextView autoResizeTextView = this.autoResizeTextView;
        // lowerCase true means the text is lower now, so it goes to upper.
        if (autoResizeTextView.lowerCase) {
            autoResizeTextView.lowerCase = false;
            autoResizeTextView.setText(autoResizeTextView.getText().toString().toUpperCase());
        } else {
            autoResizeTextView.lowerCase = true;
            autoResizeTextView.setText(autoResizeTextView.getText().toString().toLowerCase());
        }
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void toogleItatic() {
        AutoResizeTextView autoResizeTextView = this.autoResizeTextView;
        Paint paint;
        if (autoResizeTextView.italic) {
            autoResizeTextView.italic = false;
            if (autoResizeTextView.style.contains("i")) {
                autoResizeTextView.removeStyle('i');
            }

            paint = autoResizeTextView.paint;
            paint.setTextSkewX(0.0f);
        } else {
            autoResizeTextView.italic = true;
            autoResizeTextView.style = autoResizeTextView.style + "i";
            paint = autoResizeTextView.paint;
            paint.setTextSkewX(-0.25f);
        }
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public String getFontName() {
        return this.fontName;
    }

    public void toogleBold() {
        AutoResizeTextView autoResizeTextView = this.autoResizeTextView;
        Paint paint;
        if (autoResizeTextView.bold) {
            autoResizeTextView.bold = false;
            paint = autoResizeTextView.paint;
            if (autoResizeTextView.style.contains("b")) {
                autoResizeTextView.removeStyle('b');
            }
            paint.setFakeBoldText(false);
        } else {
            autoResizeTextView.bold = true;
            paint = autoResizeTextView.paint;
            autoResizeTextView.style = autoResizeTextView.style + "b";
            paint.setFakeBoldText(true);
        }
        autoResizeTextView.requestLayout();
        invalidate();
    }

    public void setHide(boolean hide) {
        // Unlike toogleAlpha this does not redraw.
        this.isHide = hide;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setLock(boolean lock) {
        // Locked callouts ignore touches and draw a red frame without handles.
        this.lock = lock;
    }

    public boolean isLock() {
        return this.lock;
    }

    public void setCalloutListener(CalloutListener calloutListener) {
        this.calloutListener = calloutListener;
    }

    public void setViewSelected(boolean selected) {
        // Does not redraw.
        this.viewSelected = selected;
    }

    public boolean isHide() {
        return this.isHide;
    }

    public AutoResizeTextView getAutoResizeTextView() {
        return this.autoResizeTextView;
    }

    public void setBgColor(int color) {
        // Same as setColorFill without the redraw.
        this.bgColor = color;
    }

    public void setAutoResizeTextView(AutoResizeTextView autoResizeTextView) {
        // requestLayout makes the new text view measure again before the next capture.
        this.autoResizeTextView = autoResizeTextView;
        this.autoResizeTextView.requestLayout();
    }
}
