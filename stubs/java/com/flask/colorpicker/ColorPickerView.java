/*
 * Draws one continuous wheel, hue by angle and saturation by distance at full brightness, and
 * calls the selected listeners on every touch inside it while ignoring touches outside; the
 * library's view instead picks the nearest of its drawn colour circles and calls those listeners
 * only when the finger lifts.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the colour-picker library (not served here): a colour wheel, hue around it and
 * saturation from the centre out; a touch picks the colour under the finger.
 */
public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private int selectedColor = Color.WHITE;
    private float markerX = -1, markerY = -1;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(4);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    public void setInitialColor(int color) {
        selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 2.0F - 8;
    }

    /** The wheel's colour at (x, y), or null outside the wheel. */
    public Integer colorAt(float x, float y) {
        float dx = x - getWidth() / 2.0F, dy = y - getHeight() / 2.0F;
        double distance = Math.hypot(dx, dy);
        if (distance > radius()) {
            return null;
        }
        float hue = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360);
        return Color.HSVToColor(new float[]{hue, (float) (distance / radius()), 1.0F});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Integer color = colorAt(event.getX(), event.getY());
        if (color != null) {
            selectedColor = color;
            markerX = event.getX();
            markerY = event.getY();
            for (OnColorSelectedListener listener : listeners) {
                listener.onColorSelected(color);
            }
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0F, cy = getHeight() / 2.0F, r = radius();
        int[] hues = new int[13];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 30 % 360, 1, 1});
        }
        wheelPaint.setShader(new ComposeShader(new SweepGradient(cx, cy, hues, null),
                new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP), PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, r, wheelPaint);
        if (markerX >= 0) {
            markerPaint.setColor(Color.BLACK);
            canvas.drawCircle(markerX, markerY, 12, markerPaint);
        }
    }
}
