/*
 * Robolectric tests of project saves listed by SavedEditActivity and images listed by
 * SavedActivity, going from the editor's back dialog to the list, back into the editor and through
 * the results these screens pass one another. Each test deletes its folder first, since the lists
 * show whatever files are present. saveProject and openSavedEdits are the shared steps, and a save
 * is awaited before a list is opened.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import app.ui.layer.ImageLayerView;
import app.ui.layer.TextLayerView;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import app.util.AppConfig;
import helper.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedScreensTest extends EditorTestBase {
    /** Back, then "Yes": the editor saves the project and closes. */
    static void saveProject(EditActivity activity) throws InterruptedException {
        // Back on the editor raises a confirm dialog whose positive button saves; the wait on
        // isFinishing covers a save that closes the editor after the click returns.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    static SavedEditActivity openSavedEdits() throws InterruptedException {
        SavedEditActivity screen = Robolectric.buildActivity(SavedEditActivity.class).setup().get();
        // layoutSaves stays null until the list has loaded, so callers read it and emptyText only
        // after this wait.
        waitFor(() -> screen.layoutSaves != null);
        return screen;
    }

    @Test
    public void projectsAreSavedListedReopenedAndReplaced() throws Exception {
        EditorLayersTest.deleteTree(new File(AppUtils.EDITED_FOLDER));
        SavedEditActivity none = openSavedEdits();
        assertEquals(View.VISIBLE, none.emptyText.getVisibility());

        EditActivity activity = canvas();
        TextLayerView text = addText(activity, "Project");
        // The font is picked by its index in fontNames, and the text width is measured under it so
        // the reopened layer can be checked for the same font.
        activity.fontAdapter.listener.onClick(activity.fontNames.indexOf("script-mt.ttf"));
        float width = text.getAutoResizeTextView().getPaint().measureText("Project");
        activity.lockButtonLayout.performClick();
        activity.imageButton.performClick();
        EditorLayersTest.pickFromGallery(activity, EditorLayersTest.solid(90, 60, Color.MAGENTA));
        // The image's matrix right after the pick, kept to check that reset on the reopened layer
        // returns to it.
        float[] placed = values(activity.selectedImageView.layerMatrix);
        activity.effectAdapter.listener.onClick(2);
        // Opacity 80 of 100 comes back as an alpha of 204, that is 0.8 × 255.
        activity.effectOpacitySeek.setProgress(80);
        saveProject(activity);

        SavedEditActivity saved = openSavedEdits();
        assertEquals(1, saved.layoutSaves.size());
        assertEquals(View.GONE, saved.emptyText.getVisibility());
        RecyclerAssist.row(saved.recyclerView, 0).performClick();
        Intent reopen = shadowOf(saved).getNextStartedActivity();
        // A row opens the editor with file json_save and the saved JSON's path, which the replace
        // check below needs.
        assertEquals("json_save", reopen.getStringExtra("file"));
        String firstPath = reopen.getStringExtra("path");

        EditActivity again = open(reopen);
        // Layer order survives, image at 0 and text at 1, along with the lock, the font width, the
        // effect and the 600-wide rgb(30, 60, 90) base.
        assertEquals(2, again.childViews.size());
        assertEquals("Project", ((TextLayerView) again.childViews.get(1)).getText());
        assertEquals(Color.MAGENTA, ((ImageLayerView) again.childViews.get(0)).getStickerBitmap().getPixel(5, 5));
        assertNotNull(again.effectBitmap);
        assertEquals(204, again.pipView.getAlphaPaint());
        assertEquals(Color.rgb(30, 60, 90), again.baseBitmap.getPixel(5, 5));
        assertEquals(600, again.baseBitmap.getWidth());
        TextLayerView reopened = (TextLayerView) again.childViews.get(1);
        assertTrue(reopened.isLock());
        assertEquals(width, reopened.getAutoResizeTextView().getPaint().measureText("Project"), 0.01f);
        row(again, 0).itemView.performClick();
        // Reset on the reopened image restores the matrix from the pick, within half a unit.
        again.resetLayout.performClick();
        assertArrayEquals(placed, values(((ImageLayerView) again.childViews.get(0)).layerMatrix), 0.5f);
        row(again, 1).itemView.performClick();
        again.copyButton.performClick();
        idle(100);
        TextLayerView copy = (TextLayerView) again.childViews.get(again.childViews.size() - 1);
        assertEquals(reopened.getAutoResizeTextView().getLine(), copy.getAutoResizeTextView().getLine(), 0.01f);

        // Saving a reopened project returns RESULT_OK; fed back to the list, it reloads with still
        // one entry under a new path and the first file deleted, so the project is replaced, not
        // added.
        saveProject(again);
        assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
        shadowOf(saved).receiveResult(reopen, Activity.RESULT_OK, new Intent());
        waitFor(() -> !new File(firstPath).exists() && saved.layoutSaves.size() == 1
                && !saved.layoutSaves.get(0).getPathJson().equals(firstPath));
        // The old intent now names a deleted file, and the editor finishes at once.
        assertTrue(open(reopen).isFinishing());
    }

    @Test
    public void twoProjectsFromOneTemplateKeepTheirOwnEffect() throws Exception {
        EditorLayersTest.deleteTree(new File(AppUtils.EDITED_FOLDER));
        Intent template = editor("334").putExtra("link", AppConfig.baseUrl + "templates/t1.png");
        EditActivity first = open(template);
        first.effectAdapter.listener.onClick(1);
        // Copied so the sample keeps the first project's effect whatever the editor does to its
        // bitmap later.
        Bitmap effect = first.pipView.getEffectBitap().copy(Bitmap.Config.ARGB_8888, false);
        saveProject(first);
        SavedEditActivity saved = openSavedEdits();
        RecyclerAssist.row(saved.recyclerView, 0).performClick();
        Intent reopen = shadowOf(saved).getNextStartedActivity();

        // A second project from the same template with another effect must not overwrite the first
        // one's effect image.
        EditActivity second = open(template);
        second.effectAdapter.listener.onClick(2);
        saveProject(second);
        // The PNG comes back in another config, so a few pixels differ by rounding.
        Bitmap reopened = open(reopen).effectBitmap;
        int same = 0;
        // Every sixth column and eighth row of the 600 × 800 image gives 100 × 100 = 10000
        // samples; more than 9500 equal means over 95% match.
        for (int x = 0; x < 600; x += 6) {
            for (int y = 0; y < 800; y += 8) {
                same += reopened.getPixel(x, y) == effect.getPixel(x, y) ? 1 : 0;
            }
        }
        assertTrue(same > 9500);
    }

    @Test
    public void savedImagesAreListedNewestFirstAndOpenTheShareScreen() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved");
        EditorLayersTest.deleteTree(folder);
        SavedActivity empty = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.emptyText.getVisibility());

        folder.mkdirs();
        // Written in the order cm100, cm300, cm200, yet the list puts cm300 first and cm100 last,
        // so it does not follow write order.
        for (String name : new String[]{"cm100.png", "cm300.png", "cm200.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                EditorLayersTest.solid(40, 40, Color.CYAN).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        SavedActivity screen = Robolectric.buildActivity(SavedActivity.class).setup().get();
        assertTrue(screen.savedPaths.get(0).endsWith("cm300.png"));
        assertTrue(screen.savedPaths.get(2).endsWith("cm100.png"));
        RecyclerAssist.row(screen.thumbnailList, 1).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("path").endsWith("cm200.png"));
        // The share screen's result code, 141 here, is passed on unchanged and the list closes.
        shadowOf(screen).receiveResult(share, 141, new Intent());
        assertEquals(141, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
