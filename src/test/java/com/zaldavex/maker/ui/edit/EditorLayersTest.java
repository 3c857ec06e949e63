/*
 * Drives EditActivity through image layers, stickers, effects and backgrounds, drawing with native
 * graphics so that pixel checks see real output. Image input is faked by answering the intents the
 * activity starts: a gallery pick registers a PNG stream on a content Uri, and a camera shot
 * writes a JPEG to the app's files/tmp.jpg before the result is delivered and the main looper is
 * idled. Touch targets for moving, scaling, rotating and deleting come from mapping the layer
 * bitmap's corners through layerMatrix. Sticker and background lists come from the stub server
 * that EditorTestBase starts. The sticker folder is cleared so that download, disk fallback and
 * the empty list each happen.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.layer.ImageLayerView;
import app.ui.sticker.StickerFragment;
import app.util.AppConfig;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import cover.maker.filter.selfie.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorLayersTest extends EditorTestBase {
    /**
     * Returns a mutable ARGB_8888 bitmap filled with one colour, so a pixel read anywhere in a
     * layer built from it shows which photo the layer came from.
     */
    static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Picks a photo in the gallery for request 232, as the system picker would answer. */
    static void pickFromGallery(EditActivity activity, Bitmap photo) {
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.btnUseGallery)).performClick();
        // Taking the intent also removes it from the started-activity queue, so the next call sees
        // only what later clicks start.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // PNG is lossless, so the layer's pixel can be compared exactly with the colour it was
        // filled with.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        Uri uri = Uri.parse("content://media/picked/" + photo.getWidth());
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        // Replying with the same request intent hands the activity the request code it started the
        // picker with.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        idle(300);
    }

    /** Takes a photo for request 323: the camera writes it where the app asked. */
    static void takePhoto(EditActivity activity, Bitmap photo) throws Exception {
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.btnUseCamera)).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera result carries no data intent, so the activity can only read this file; the
        // JPEG must exist before the result arrives. JPEG is lossy, so later checks use colour
        // ranges.
        try (FileOutputStream out = new FileOutputStream("/data/data/cover.maker.filter.selfie/files/tmp.jpg")) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        idle(300);
    }

    /**
     * Corners run 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left in bitmap space. For
     * example, an 80x40 bitmap under a plain translation of (10, 20) gives corner 2 at (90, 60).
     */
    static float[] corner(ImageLayerView layer, int index) {
        float w = layer.getStickerBitmap().getWidth(), h = layer.getStickerBitmap().getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        layer.layerMatrix.mapPoints(points);
        return new float[]{points[index * 2], points[index * 2 + 1]};
    }

    /**
     * Searches depth-first for a TextView whose text matches exactly. It is true only if a match
     * and all its ancestors are shown; a hidden match does not stop the search.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * listFiles is null for plain files and missing paths, so a folder that doesn't exist is
     * accepted. Children go first because File.delete fails on a non-empty directory.
     */
    static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    @Test
    public void imageLayersComeFromGalleryAndCameraAndFollowEveryControl() throws Exception {
        EditActivity activity = canvas();
        // The image button opens the source dialog that pickFromGallery clicks; the first pick
        // adds a new layer and selects it.
        activity.imageButton.performClick();
        pickFromGallery(activity, solid(200, 100, Color.RED));
        ImageLayerView layer = activity.selectedImageView;
        assertEquals(1, activity.childViews.size());
        assertEquals(Color.RED, layer.getStickerBitmap().getPixel(10, 10));
        assertEquals(View.VISIBLE, activity.footerImageLayout.getVisibility());

        // Replace reuses the selected layer, so the count stays at one while its pixels become the
        // camera's blue.
        activity.replaceButton.performClick();
        takePhoto(activity, solid(80, 40, Color.BLUE));
        assertEquals(1, activity.childViews.size());
        int replaced = layer.getStickerBitmap().getPixel(10, 10);
        assertTrue(Color.blue(replaced) > 200 && Color.red(replaced) < 50);

        // The midpoint of corners 0 and 2 is the layer's centre; a drag started there moves the
        // layer by the full 25 px within half a pixel.
        float[] before = values(layer.layerMatrix);
        float[] center = corner(layer, 0);
        float[] opposite = corner(layer, 2);
        drag(layer, (center[0] + opposite[0]) / 2, (center[1] + opposite[1]) / 2, 25, 15);
        assertEquals(before[Matrix.MTRANS_X] + 25, values(layer.layerMatrix)[Matrix.MTRANS_X], 0.5f);
        // Width is measured along the top edge on screen, and the drag from the bottom-right
        // corner must widen it.
        float width = corner(layer, 1)[0] - corner(layer, 0)[0];
        float[] scale = corner(layer, 2);
        drag(layer, scale[0], scale[1], 30, 30);
        assertTrue(corner(layer, 1)[0] - corner(layer, 0)[0] > width);
        // A drag from the top-left corner must rotate the layer, which shows as a nonzero skew
        // term in the matrix.
        float[] rotate = corner(layer, 0);
        drag(layer, rotate[0], rotate[1], 0, 40);
        assertNotEquals(0, values(layer.layerMatrix)[Matrix.MSKEW_X], 0.01f);
        float x = values(layer.layerMatrix)[Matrix.MTRANS_X];
        // Pressing a nudge button, letting 20 ms pass and releasing must have moved the layer
        // right.
        touch(activity.btIRight, MotionEvent.ACTION_DOWN, 5, 5);
        idle(20);
        touch(activity.btIRight, MotionEvent.ACTION_UP, 5, 5);
        assertTrue(values(layer.layerMatrix)[Matrix.MTRANS_X] > x);

        // Each render is compared with the previous one, so opacity and hue must each change the
        // drawn pixels by themselves.
        int[] plain = render(activity);
        activity.imageOpacitySeeker.setProgress(30);
        int[] faded = render(activity);
        assertTrue(!Arrays.equals(plain, faded));
        activity.hueSeekBar.setProgress(80);
        assertTrue(!Arrays.equals(faded, render(activity)));

        // While the layer is locked, a drag from its centre must leave every matrix value
        // unchanged. The second click unlocks it so the steps after this work.
        activity.lockButtonLayout.performClick();
        assertTrue(layer.getLock());
        float[] locked = values(layer.layerMatrix);
        drag(layer, (corner(layer, 0)[0] + corner(layer, 2)[0]) / 2, (corner(layer, 0)[1] + corner(layer, 2)[1]) / 2, 20, 0);
        assertTrue(Arrays.equals(locked, values(layer.layerMatrix)));
        activity.lockButtonLayout.performClick();

        activity.imageButton.performClick();
        takePhoto(activity, solid(60, 60, Color.GREEN));
        assertEquals(2, activity.childViews.size());
        ImageLayerView second = activity.selectedImageView;
        // Corner 3 of the new layer is its delete control; touching it opens a confirm dialog
        // whose positive button removes only that layer.
        float[] delete = corner(second, 3);
        touch(second, MotionEvent.ACTION_DOWN, delete[0], delete[1]);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(50);
        assertEquals(1, activity.childViews.size());

        activity.imageButton.performClick();
        ((View) ShadowDialog.getLatestDialog().findViewById(R.id.btnUseGallery)).performClick();
        // Text bytes stand in for an undecodable pick. The load dialog must be closed afterwards
        // and no layer added.
        Uri text = Uri.parse("content://media/picked/text");
        shadowOf(activity.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(text));
        idle(300);
        assertFalse(activity.loadDialog.isShowing());
        assertEquals(1, activity.childViews.size());
    }

    @Test
    public void stickersComeFromTheServerAndFromDisk() throws Exception {
        // Clearing the cached sticker folder makes the first open download the packs instead of
        // reading them from disk.
        File stickers = new File("/data/data/cover.maker.filter.selfie/file/sticker");
        deleteTree(stickers);
        AppConfig.stickerLink = AppConfig.baseUrl + "stickers/packs.json";
        EditActivity activity = canvas();
        activity.stickerButton.performClick();
        StickerFragment fragment = activity.stickerFragment;
        // The adapter is built only after the pack list arrives from the server, so the test polls
        // for it instead of idling a fixed time.
        waitFor(() -> fragment.stickerAdapter != null);
        assertEquals(Arrays.asList("shapes", "marks"), fragment.stickerNames);
        assertEquals(3, fragment.photoModels.size());
        // Clicking a sticker downloads it, saves it under its pack's folder and adds it as a
        // layer, so both the file and the layer are checked.
        RecyclerAssist.row(fragment.templateRecycler, 1).performClick();
        waitFor(() -> activity.childViews.size() == 1);
        assertTrue(new File(stickers, "shapes/square.png").exists());
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), activity.selectedImageView.getStickerBitmap().getPixel(60, 60));
        // Choosing pack row 1 swaps the sticker list to that pack's files.
        RecyclerAssist.row(fragment.stickerRecycler, 1).performClick();
        assertEquals("star.png", fragment.templateAdapter.items.get(0).getName());
        // A second press of the sticker button closes the fragment.
        activity.stickerButton.performClick();
        idle(100);
        assertTrue(!fragment.isAdded());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the fragment falls back to disk. Only the pack saved above is
        // found, and the no-network message must be on screen.
        shadowOf(network).setActiveNetworkInfo(null);
        // The OpenSticker extra opens the sticker fragment at launch, so no button press is
        // needed.
        EditActivity offline = open(editor("color").putExtra("color", Color.GRAY).putExtra("w", 300).putExtra("h", 300)
                .putExtra("OpenSticker", true));
        idle(500);
        assertEquals(Arrays.asList("shapes"), offline.stickerFragment.stickerNames);
        assertEquals("square.png", offline.stickerFragment.photoModels.get(0).getName());
        assertTrue(shows(offline.getWindow().getDecorView(), offline.getString(R.string.you_are_using_no_intent_net)));

        // With neither network nor files on disk, the fragment shows its empty text.
        deleteTree(stickers);
        EditActivity empty = open(editor("color").putExtra("color", Color.GRAY).putExtra("w", 300).putExtra("h", 300)
                .putExtra("OpenSticker", true));
        idle(500);
        assertEquals(View.VISIBLE, empty.stickerFragment.emptyText.getVisibility());
    }

    @Test
    public void effectsOverlayTheBaseAndReachTheExport() throws Exception {
        EditActivity activity = canvas();
        // The first effect entry is none, and the others are the effect file names from the list.
        assertEquals(Arrays.asList("none", "sun.png", "triangle.png"), activity.effectNames);
        activity.effectButton.performClick();
        assertEquals(View.VISIBLE, activity.effectLayout.getVisibility());
        // Picking effect 1 builds an overlay at the canvas's 600 px size, so the centre pixel
        // lines up with the base.
        activity.effectAdapter.listener.onClick(1);
        assertEquals(600, activity.effectBitmap.getWidth());
        assertEquals(Color.rgb(0xFF, 0xD5, 0x4F), activity.effectBitmap.getPixel(300, 300));
        // Full opacity must reach the view's paint as alpha 255, and the export must carry the
        // effect's colour at the centre.
        activity.effectOpacitySeek.setProgress(100);
        assertEquals(255, activity.pipView.getAlphaPaint());
        String path = EditActivity.exportCanvas(activity, false);
        assertEquals(Color.rgb(0xFF, 0xD5, 0x4F), BitmapFactory.decodeFile(path).getPixel(300, 300));
        // Entry 0 clears the overlay to transparent pixels instead of dropping it.
        activity.effectAdapter.listener.onClick(0);
        assertEquals(0, activity.effectBitmap.getPixel(300, 300));
    }

    @Test
    public void backgroundIsAColourOrAnImageAtTheSameSize() throws Exception {
        AppConfig.backgroundLink = AppConfig.baseUrl + "backgrounds/list.json";
        EditActivity activity = canvas();
        activity.backgroundButton.performClick();
        // The background screen is started with the canvas size, so images it returns can be sized
        // to match.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(600, request.getIntExtra("w", 0));

        // The background screen is built from the same request intent the editor started, so it
        // gets the same size extras.
        BackgroundActivity colours = Robolectric.buildActivity(BackgroundActivity.class, request).setup().get();
        RecyclerAssist.row(colours.findViewById(R.id.reColorBackground), 3).findViewById(R.id.color_card_view).performClick();
        // A colour pick returns the marker colorBackground. Delivering it fills the base with that
        // colour at the full 600 px width.
        assertEquals("colorBackground", shadowOf(colours).getResultIntent().getStringExtra("file"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(colours).getResultIntent());
        assertEquals(Color.parseColor("#F44336"), activity.baseBitmap.getPixel(300, 300));
        assertEquals(600, activity.baseBitmap.getWidth());

        BackgroundActivity images = Robolectric.buildActivity(BackgroundActivity.class, request).setup().get();
        // The image list arrives from the stub server, so the test waits for all four entries.
        waitFor(() -> images.images.size() == 4);
        images.pickImage(images.images.get(2));
        waitFor(images::isFinishing);
        // An image pick is written to tmp.jpg and named in the result. The editor then rebuilds
        // the base at 600 px; JPEG loss is why the colour check uses ranges.
        assertEquals("tmp.jpg", shadowOf(images).getResultIntent().getStringExtra("file"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals(600, activity.baseBitmap.getHeight());
        int center = activity.baseBitmap.getPixel(300, 300);
        assertTrue(Color.red(center) > 180 && Color.green(center) < 100);
    }
}
