/*
 * Starts one stub HTTP server per test class and points AppConfig.baseUrl at it, so every link the
 * editor builds from baseUrl goes to the stub. The other helpers let tests run the editor on
 * Robolectric's paused main looper. open and waitFor advance looper time while letting real
 * background threads run, and render draws the layer container into a bitmap. touch, drag and
 * onScreen send events at points mapped from a layer's own frame. startServer must run before any
 * test reads baseUrl, which the BeforeClass annotation ensures.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.ui.layer.TextLayerView;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import cover.maker.filter.selfie.R;

import com.sun.net.httpserver.HttpServer;

import app.util.AppConfig;

import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** The stub server and the helpers of the editor tests. */
public abstract class EditorTestBase {
    static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and baseUrl is built from the port actually
        // bound.
        server = StubServer.start(0);
        AppConfig.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Each round advances 50 ms of looper time, then sleeps 10 ms of real time so that network and
     * decode threads can progress. The wait fails after 10 s of wall time.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static EditActivity open(Intent intent) throws InterruptedException {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // A finishing activity also ends the wait, so open can return an editor that refused its
        // input. The 600 ms idle then runs work it posted.
        waitFor(() -> activity.pipView != null || activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    static Intent editor(String file) {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("file", file);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static EditActivity canvas() throws InterruptedException {
        // A 600x600 canvas in rgb(30, 60, 90); the save test counts pixels that differ from this
        // colour.
        return open(editor("color").putExtra("color", Color.rgb(30, 60, 90)).putExtra("w", 600).putExtra("h", 600));
    }

    /** Types text into the add-text dialog and waits until its layer is selected. */
    static TextLayerView addText(EditActivity activity, String text) {
        activity.textButton.performClick();
        idle(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputText)).setText(text);
        dialog.findViewById(R.id.btnOk).performClick();
        idle(600);
        return activity.selectedTextView;
    }

    /** Picks a text colour on the colour wheel and presses OK. */
    static void pickOnWheel(EditActivity activity) {
        // The wheel is given a 200x200 layout by hand, and the touch at (190, 100) lands near its
        // right edge at mid height, off the wheel's centre. The event goes straight to
        // onTouchEvent.
        activity.openColorPicker(222);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = ((android.view.ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        wheel.layout(0, 0, 200, 200);
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 190, 100, 0));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
    }

    /** Lays out and draws the layers, as the screen would, and returns their pixels. */
    static int[] render(EditActivity activity) {
        // Idling first lets pending layout run, so the container has its size before a bitmap of
        // that size is made.
        idle(100);
        View view = activity.textImageContainer;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Pixels are returned row by row, so two renders of the same size can be compared with
        // Arrays.equals.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, and the event passes through dispatchTouchEvent
        // so touch listeners see it as well as onTouchEvent.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Drags on the layer from (x, y) by (dx, dy), in screen pixels. */
    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Two moves, halfway and at the end, make handlers that work from the change between
        // events see more than one step.
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
        idle(50);
    }

    /** Where a point of the layer's own frame is on screen. */
    static float[] onScreen(TextLayerView layer, float x, float y) {
        float[] point = {x, y};
        // Maps in place, so the returned array is the point in the container's coordinates.
        layer.getCanvasMatrix().mapPoints(point);
        return point;
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    static androidx.recyclerview.widget.RecyclerView.ViewHolder row(EditActivity activity, int position) {
        // Idling and then a forced 300x300 measure and layout bind the rows.
        // findViewHolderForAdapterPosition returns null for a row that was not laid out.
        idle(500);
        activity.layerRecycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        activity.layerRecycler.layout(0, 0, 300, 300);
        return activity.layerRecycler.findViewHolderForAdapterPosition(position);
    }
}
