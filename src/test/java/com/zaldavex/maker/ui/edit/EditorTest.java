/*
 * Tests EditActivity opened from each source, and text layers through editing, moving, nudging,
 * scaling, rotating, copying, styling, reordering, locking, resetting and saving. Each test builds
 * its own editor with EditorTestBase's helpers, so tests share only the stub server and AppConfig.
 * Geometry checks first call render so that the layer has a size, then map points of the layer's
 * own frame through its canvas matrix to find the centre and the corner controls. Styling steps
 * are checked by comparing whole rendered pixel arrays before and after each change. The save test
 * follows the exported file into SaveAndShareActivity and returns its result code to the editor.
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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends EditorTestBase {

    @Test
    public void opensOnEachSource() throws Exception {
        // The color source builds the base from the colour and w/h extras and puts pipView into
        // bodyLayout.
        EditActivity color = open(editor("color").putExtra("color", Color.RED).putExtra("w", 400).putExtra("h", 300));
        assertEquals(400, color.baseBitmap.getWidth());
        assertEquals(Color.RED, color.baseBitmap.getPixel(10, 10));
        assertTrue(color.pipView.getParent() == color.bodyLayout);

        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The custom source reads tmp.jpg from the app's files folder, so the base takes the 120
        // px width of this photo.
        try (OutputStream out = RuntimeEnvironment.getApplication().openFileOutput("tmp.jpg", 0)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        EditActivity custom = open(editor("custom"));
        assertEquals(120, custom.baseBitmap.getWidth());

        // Source 334 downloads the template at link from the stub server, and the base takes the
        // downloaded image's 600 px width.
        EditActivity template = open(editor("334").putExtra("link", AppConfig.baseUrl + "templates/t1.png"));
        assertEquals(600, template.baseBitmap.getWidth());
        assertNotNull(template.templateEdit);

        // A template link the server can't serve makes the editor finish with result code 324
        // instead of opening.
        EditActivity missing = open(editor("334").putExtra("link", AppConfig.baseUrl + "templates/none.png"));
        assertTrue(missing.isFinishing());
        assertEquals(324, shadowOf(missing).getResultCode());
    }

    @Test
    public void textLayerIsAddedEditedMovedCopiedAndDeleted() throws Exception {
        EditActivity activity = canvas();
        TextLayerView layer = addText(activity, "Hello");
        assertEquals(1, activity.childViews.size());
        assertEquals("Hello", layer.getText());

        // The edit dialog is filled with the layer's current text, and OK writes the new text
        // back.
        activity.editButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Hello", ((EditText) edit.findViewById(R.id.inputText)).getText().toString());
        ((EditText) edit.findViewById(R.id.inputText)).setText("Cover");
        edit.findViewById(R.id.btnOk).performClick();
        assertEquals("Cover", layer.getText());

        // Rendering first gives the layer its size, so widthView and heightView are set before
        // points are mapped.
        render(activity);
        float[] before = values(layer.getCanvasMatrix());
        // The drawn box is shifted by offsetXRect/offsetYRect, so subtracting them from half the
        // size gives the box centre in the layer's frame.
        float[] center = onScreen(layer, layer.widthView / 2f - layer.offsetXRect, layer.heightView / 2f - layer.offsetYRect);
        drag(layer, center[0], center[1], 30, 20);
        float[] moved = values(layer.getCanvasMatrix());
        assertEquals(before[Matrix.MTRANS_X] + 30, moved[Matrix.MTRANS_X], 0.5f);
        assertEquals(before[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.5f);

        // Pressing and holding a nudge button moves the layer while it is held.
        touch(activity.btRight, MotionEvent.ACTION_DOWN, 5, 5);
        idle(20);
        touch(activity.btRight, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(values(layer.getCanvasMatrix())[Matrix.MTRANS_X] > moved[Matrix.MTRANS_X]);
        touch(activity.btDown, MotionEvent.ACTION_DOWN, 5, 5);
        idle(20);
        // Ending the press with CANCEL must stop the repeat: after 450 ms of real time and 200 ms
        // of looper time, y has not moved again.
        touch(activity.btDown, MotionEvent.ACTION_CANCEL, 5, 5);
        float down = values(layer.getCanvasMatrix())[Matrix.MTRANS_Y];
        assertTrue(down > moved[Matrix.MTRANS_Y]);
        Thread.sleep(450);
        idle(200);
        assertEquals(down, values(layer.getCanvasMatrix())[Matrix.MTRANS_Y], 0.01f);

        render(activity);
        float scale = layer.getScale();
        // The box's bottom-right corner is the scale control.
        float[] corner = onScreen(layer, layer.widthView - layer.offsetXRect, layer.heightView - layer.offsetYRect);
        drag(layer, corner[0], corner[1], 40, 40);
        assertTrue(layer.getScale() > scale);

        render(activity);
        // The box's top-left corner is the rotate control; a 60 px downward drag there must turn
        // the layer by more than 10 degrees.
        float[] rotate = onScreen(layer, -layer.offsetXRect, -layer.offsetYRect);
        drag(layer, rotate[0], rotate[1], 0, 60);
        assertTrue(Math.abs(layer.getMatrixRotation(layer.getCanvasMatrix())) > 10);

        // Setting a colour before copying gives the copy's colour check a value that differs from
        // the default.
        pickOnWheel(activity);
        activity.copyButton.performClick();
        idle(100);
        assertEquals(2, activity.childViews.size());
        assertEquals("Cover", ((TextLayerView) activity.childViews.get(1)).getText());
        assertEquals(layer.getAutoResizeTextView().getCurrentTextColor(),
                ((TextLayerView) activity.childViews.get(1)).getAutoResizeTextView().getCurrentTextColor());

        render(activity);
        TextLayerView copy = (TextLayerView) activity.childViews.get(1);
        // The bottom-left corner of the copy is its delete control; after confirming, the original
        // must be the only layer left.
        float[] delete = onScreen(copy, -copy.offsetXRect, copy.heightView - copy.offsetYRect);
        touch(copy, MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(1, activity.childViews.size());
        assertTrue(activity.childViews.get(0) == layer);
    }

    @Test
    public void everyTextStyleChangesWhatTheLayerDraws() throws Exception {
        EditActivity activity = canvas();
        // Two lines of text give alignment and line spacing something to change.
        TextLayerView layer = addText(activity, "Cover text\nA");
        // LinkedHashMap keeps the insertion order, so styles pile up in a fixed order and each
        // must change the drawing from the state the one before left. The key is the failure
        // message.
        Map<String, Runnable> styles = new LinkedHashMap<>();
        styles.put("font", () -> activity.fontAdapter.listener.onClick(activity.fontNames.indexOf("serif.ttf")));
        styles.put("colour list", () -> activity.colorAdapter.listener.apply(4));
        styles.put("colour wheel", () -> pickOnWheel(activity));
        styles.put("opacity", () -> activity.textOpacitySeeker.setProgress(40));
        styles.put("shadow", () -> activity.shadowTab.performClick());
        styles.put("border", () -> activity.borderTab.performClick());
        styles.put("background colour", () -> activity.backgroundColorAdapter.listener.apply(5));
        styles.put("texture", () -> {
            activity.textureAdapter.listener.onClick(1);
            try {
                // The sleep gives the texture real time to finish before render idles the looper.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        styles.put("spacing", () -> activity.letterSpacingSeekBar.setProgress(60));
        styles.put("line height", () -> activity.textLineSpacingSeekBar.setProgress(80));
        styles.put("align left", () -> activity.alignLeftButton.performClick());
        styles.put("align right", () -> activity.alignRightButton.performClick());
        styles.put("bold", () -> activity.boldButton.performClick());
        styles.put("italic", () -> activity.italicButton.performClick());
        styles.put("underline", () -> activity.underlineButton.performClick());
        styles.put("case", () -> activity.lowerCaseButton.performClick());
        for (Map.Entry<String, Runnable> style : styles.entrySet()) {
            int[] before = render(activity);
            style.getValue().run();
            layer.invalidate();
            assertTrue(style.getKey(), !Arrays.equals(before, render(activity)));
        }
        // Bold is drawn as fake bold on the text view's paint.
        assertTrue(layer.getAutoResizeTextView().paint.isFakeBoldText());

        activity.editButton.performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.inputText)).setText("cover text\na\nb");
        edit.findViewById(R.id.btnOk).performClick();
        int[] taller = render(activity);
        // After the text grows to three lines, another updateBackground must not change the
        // pixels, since the background already follows the new height.
        layer.updateBackground();
        assertTrue(Arrays.equals(taller, render(activity)));
    }

    @Test
    public void layerListFollowsSelectsReordersLocksAndResets() throws Exception {
        EditActivity activity = canvas();
        TextLayerView first = addText(activity, "One");
        // The first layer's spacing is kept before the second layer's spacing changes, so
        // selecting the first layer can be checked to restore it.
        int spacing = activity.letterSpacingSeekBar.getProgress();
        TextLayerView second = addText(activity, "Two");
        activity.letterSpacingSeekBar.setProgress(spacing + 30);
        idle(100);
        assertEquals(2, activity.layerAdapter.getItemCount());
        assertEquals("Two", activity.layerAdapter.items.get(1).getTitle());
        // This touch on the base at (1, 1) comes before moveAbove, and the first layer must still
        // be at index 0 afterwards.
        touch(activity.pipView, MotionEvent.ACTION_DOWN, 1, 1);
        activity.moveAboveButtonLayout.performClick();
        assertTrue(activity.childViews.get(0) == first);
        render(activity);
        float[] tap = onScreen(first, first.widthView / 2f - first.offsetXRect, first.heightView / 2f - first.offsetYRect);
        // Touching a layer selects it and loads its own spacing back into the seek bar.
        touch(first, MotionEvent.ACTION_DOWN, tap[0], tap[1]);
        assertTrue(activity.selectedTextView == first);
        assertEquals(spacing, activity.letterSpacingSeekBar.getProgress());
        touch(first, MotionEvent.ACTION_UP, tap[0], tap[1]);

        // Clicking a row of the layer list selects the same layer, and its position becomes
        // selectedIndex.
        row(activity, 0).itemView.performClick();
        assertTrue(activity.selectedTextView == first);
        assertEquals(0, activity.selectedIndex);

        // Move above changes the container's drawing order, and selectedIndex follows the layer to
        // 1.
        activity.moveAboveButtonLayout.performClick();
        assertTrue(activity.textImageContainer.indexOfChild(first) > activity.textImageContainer.indexOfChild(second));
        assertEquals(1, activity.selectedIndex);
        activity.moveBelowButtonLayout.performClick();
        assertTrue(activity.childViews.get(0) == first);

        // The drag callback's onMove reorders childViews and the adapter items together.
        activity.itemTouchCallback.onMove(activity.layerRecycler, row(activity, 0), row(activity, 1));
        assertTrue(activity.childViews.get(1) == first);
        assertEquals("One", activity.layerAdapter.items.get(1).getTitle());

        // Lock acts only on the selected layer. Lock all locks every layer, and a second press
        // unlocks them all.
        activity.lockButtonLayout.performClick();
        assertTrue(first.isLock());
        assertTrue(!second.isLock());
        activity.lockAllLayout.performClick();
        assertTrue(first.isLock() && second.isLock());
        activity.lockAllLayout.performClick();
        assertTrue(!first.isLock() && !second.isLock());

        float[] placed = values(first.getCanvasMatrix());
        // Reset must undo this 50 px shift and put the layer back where it was placed.
        first.translateX(50);
        activity.resetLayout.performClick();
        assertEquals(placed[Matrix.MTRANS_X], values(first.getCanvasMatrix())[Matrix.MTRANS_X], 0.5f);

        activity.effectAdapter.listener.onClick(1);
        // Reset all also clears the chosen effect back to entry 0 and empties both the container
        // and the layer list.
        activity.resetAllLayout.performClick();
        assertEquals(0, activity.effectAdapter.selectedPosition);
        assertEquals(0, activity.textImageContainer.getChildCount());
        assertEquals(0, activity.layerAdapter.getItemCount());
    }

    @Test
    public void saveExportsTheCanvasAndOpensTheShareScreen() throws Exception {
        EditActivity activity = canvas();
        addText(activity, "Saved");
        activity.saveButton.performClick();
        // The export finishes after the click returns, so the test waits until the share screen
        // has been started.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap exported = BitmapFactory.decodeFile(share.getStringExtra("path"));
        assertEquals(600, exported.getWidth());
        assertEquals(600, exported.getHeight());
        // Every third pixel on both axes is sampled, 200 x 200 = 40000 samples. Those differing
        // from the canvas colour must number more than 50, so the text reached the file.
        int changed = 0;
        for (int x = 0; x < 600; x += 3) {
            for (int y = 0; y < 600; y += 3) {
                changed += exported.getPixel(x, y) != Color.rgb(30, 60, 90) ? 1 : 0;
            }
        }
        assertTrue(changed > 50);

        SaveAndShareActivity screen = Robolectric.buildActivity(SaveAndShareActivity.class, share).setup().get();
        // With its package not installed, this share button only shows the not-installed toast.
        screen.findViewById(R.id.share_facebook).performClick();
        assertEquals(screen.getString(R.string.facebook_not_installed), ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Once the package is installed, the other share button sends ACTION_SEND to that package
        // with the exported path as its stream.
        shadowOf(screen.getPackageManager()).installPackage(whatsapp);
        screen.findViewById(R.id.share_whatsapp).performClick();
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(share.getStringExtra("path"), sent.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // Home finishes the share screen with 141. Passed back to the editor, the same code makes
        // the editor finish with it too.
        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(141, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        shadowOf(activity).receiveResult(share, 141, new Intent());
        assertEquals(141, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
