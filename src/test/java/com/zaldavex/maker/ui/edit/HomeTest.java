/*
 * Robolectric tests that launch HomeActivity from the manifest's launcher intent and drive its
 * slider, buttons, permission results and activity results, checking the intents it starts and,
 * through open, the editor those intents produce. The static helpers home, started and grant are
 * package-visible and keep state outside any one activity. Permissions are granted on the shared
 * application shadow. Two tests point the static AppConfig.baseUrl at a closed loopback port and
 * put it back. started pops queued starts one at a time, so its calls must follow the order in
 * which the activity launches screens.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.exifinterface.media.ExifInterface;

import app.util.AppConfig;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.ui.home.HomeActivity;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import cover.maker.filter.selfie.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends EditorTestBase {
    /**
     * Both storage permissions, always granted and reported together; the grant results handed to
     * onRequestPermissionsResult list two values to match these two entries.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Grants on the application's shadow, so the grant holds for every activity started
     * afterwards; granting before a click lets the activity skip its request, granting after one
     * acts as the user accepting it.
     */
    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Starts Home from the manifest's launcher entry and waits until the config has loaded. */
    static HomeActivity home() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Taking the launcher intent from the package manager also checks the manifest: with no
        // launcher entry the result is null and assertNotNull fails before any activity is built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull(launch);
        // setup() drives create, start, postCreate and resume and makes the window visible, so
        // views and click listeners are ready when it returns.
        HomeActivity activity = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // Either outcome ends the wait: a type other than 0 after a successful config load, or
        // sliderLoadFailed when the server cannot be reached, as with the port-9 address used
        // below.
        waitFor(() -> activity.type != 0 || activity.sliderLoadFailed);
        idle(100);
        return activity;
    }

    /**
     * peekNextStartedActivity only looks, while getNextStartedActivity removes the intent, so each
     * call consumes exactly one start; the wait covers starts made from callbacks that run after
     * the click has returned.
     */
    static Intent started(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sliderShowsTheServerPagesWithAdPagesAndScrolls() throws Exception {
        HomeActivity activity = home();
        // Five pages with one dot each; the fragments at positions 1 and 3 are the ad pages,
        // NativeAdsFragment and AppFragment, between the server's pages.
        assertEquals(5, activity.viewPager.getAdapter().getCount());
        assertEquals(5, ((ViewGroup) activity.dotsIndicator.getChildAt(0)).getChildCount());
        assertEquals("NativeAdsFragment", activity.pagerAdapter.getItem(1).getClass().getSimpleName());
        assertEquals("AppFragment", activity.pagerAdapter.getItem(3).getClass().getSimpleName());
        // After 4100 ms with no touch the slider has moved on by exactly one page, from 0 to 1.
        idle(4100);
        assertEquals(1, activity.viewPager.getCurrentItem());

        // Position 2 is a server page; clicking its view starts the editor with that page's
        // template link, baseUrl plus templates/t2.png, whose base image loads 800 wide.
        View page = activity.pagerAdapter.getItem(2).getView();
        page.performClick();
        Intent edit = started(activity);
        assertEquals(AppConfig.baseUrl + "templates/t2.png", edit.getStringExtra("link"));
        assertEquals(800, open(edit).baseBitmap.getWidth());
    }

    @Test
    public void withTheServerDownMadeRetriesTheLoad() throws Exception {
        // Nothing listens on port 9 of the loopback address, so the config load fails and home()
        // returns on sliderLoadFailed; the live URL is kept to put back before the retry.
        String live = AppConfig.baseUrl;
        AppConfig.baseUrl = "http://127.0.0.1:9/";
        HomeActivity activity = home();
        assertTrue(activity.sliderLoadFailed);
        assertNull(activity.viewPager.getAdapter());
        // Restored before the Made click, so the reload that click triggers reaches the server.
        AppConfig.baseUrl = live;
        grant(STORAGE);
        // With no data yet the click shows wait_for_data and loads again; the wait on type 1
        // confirms that reload finished.
        activity.madeButton.performClick();
        idle(100);
        assertTrue(EditorLayersTest.shows(activity.getWindow().getDecorView(), activity.getString(R.string.wait_for_data)));
        waitFor(() -> activity.type == 1);
        // With data present the same button starts StyleTemplateActivity with the relative link
        // styles/list.json and a span of 2.
        activity.madeButton.performClick();
        Intent styles = started(activity);
        assertEquals(StyleTemplateActivity.class.getName(), styles.getComponent().getClassName());
        assertEquals("styles/list.json", styles.getStringExtra("link"));
        assertEquals(2, styles.getIntExtra("span", 0));

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity see no connection, so the third click shows
        // error_no_network instead of starting a screen.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.madeButton.performClick();
        idle(100);
        assertTrue(EditorLayersTest.shows(activity.getWindow().getDecorView(), activity.getString(R.string.error_no_network)));
    }

    @Test
    public void createOpensTheRatioPickerThenAPlainCanvas() throws Exception {
        HomeActivity activity = home();
        // No storage permission is held yet, so the click asks for it with request code 0, which
        // the result below must echo to reach the create branch.
        activity.createButton.performClick();
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(STORAGE);
        // Robolectric does not answer a permission request by itself, so the test grants the
        // permissions and then delivers both PERMISSION_GRANTED results by hand.
        activity.onRequestPermissionsResult(0, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertTrue(activity.ratioFragment.y());
        // Back with the ratio picker up turns y() from true to false and leaves the activity
        // running, so back closes the picker first.
        activity.onBackPressed();
        idle(100);
        assertFalse(activity.ratioFragment.y());
        assertFalse(activity.isFinishing());

        // Permission is held now, so the click opens the picker with no new request.
        activity.createButton.performClick();
        idle(100);
        ViewGroup ratios = activity.ratioFragment.getView().findViewById(R.id.llRatio);
        Button fourFive = (Button) ratios.getChildAt(1);
        assertEquals("4:5", fourFive.getText().toString());
        fourFive.performClick();
        Intent edit = started(activity);
        // A ratio click starts the editor with file set to color, a plain canvas: 4:5 at a width
        // of 1080 gives 1080 × 5 / 4 = 1350 rows, filled white.
        assertEquals("color", edit.getStringExtra("file"));
        EditActivity canvas = open(edit);
        assertEquals(1080, canvas.baseBitmap.getWidth());
        assertEquals(1350, canvas.baseBitmap.getHeight());
        assertEquals(Color.WHITE, canvas.baseBitmap.getPixel(5, 5));
    }

    @Test
    public void myEditsAndMySavesOpenOnceStorageIsGranted() throws Exception {
        HomeActivity activity = home();
        // My Edits asks with request code 1, distinct from Create's 0, so the code alone picks
        // which screen the result opens.
        activity.myEditButton.performClick();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Clears starts queued before the grant, so started() below returns the one the permission
        // result triggers.
        shadowOf(activity).clearNextStartedActivities();
        grant(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SavedEditActivity.class.getName(), started(activity).getComponent().getClassName());
        activity.mySaveButton.performClick();
        assertEquals(SavedActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void cameraAndGalleryOpenTheEditorOnTheUprightPhoto() throws Exception {
        HomeActivity activity = home();
        grant(Manifest.permission.CAMERA);
        grant(STORAGE);
        activity.findViewById(R.id.btnOpenCamera).performClick();
        Intent capture = started(activity);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test writes the photo the camera would have saved, a 120 × 90 yellow JPEG at the
        // app's files/tmp.jpg; the editor opening 120 wide shows the activity reads that file
        // after RESULT_OK.
        try (FileOutputStream out = new FileOutputStream("/data/data/cover.maker.filter.selfie/files/tmp.jpg")) {
            EditorLayersTest.solid(120, 90, Color.YELLOW).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Intent edit = started(activity);
        assertEquals("custom", edit.getStringExtra("file"));
        assertTrue(edit.getBooleanExtra("OpenSticker", false));
        assertEquals(120, open(edit).baseBitmap.getWidth());

        // A 100 × 40 JPEG tagged ORIENTATION_ROTATE_90: the editor applies the tag, so its base
        // comes out 40 wide and 100 tall, width and height swapped.
        File photo = new File(activity.getCacheDir(), "sideways.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            EditorLayersTest.solid(100, 40, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        activity.findViewById(R.id.btnChoosePhoto).performClick();
        Intent pick = started(activity);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://media/external/images/7");
        byte[] bytes = Files.readAllBytes(photo.toPath());
        // A supplier hands out a fresh stream on each open, so the uri can be read more than once;
        // registerInputStream below gives a single stream.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent upright = started(activity);
        EditActivity editor = open(upright);
        assertEquals(40, editor.baseBitmap.getWidth());
        assertEquals(100, editor.baseBitmap.getHeight());

        // A third pick whose content is plain text cannot be decoded, and the loading dialog must
        // be closed again afterwards.
        activity.findViewById(R.id.btnChoosePhoto).performClick();
        Uri text = Uri.parse("content://media/external/images/8");
        shadowOf(activity.getContentResolver()).registerInputStream(text, new ByteArrayInputStream("not an image".getBytes()));
        shadowOf(activity).receiveResult(started(activity), Activity.RESULT_OK, new Intent().setData(text));
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void policyShareMoreAppsAndDoubleBackToLeave() throws Exception {
        String live = AppConfig.baseUrl;
        // With the config never loaded, the rate button opens no dialog at all.
        AppConfig.baseUrl = "http://127.0.0.1:9/";
        HomeActivity early = home();
        early.rateButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        AppConfig.baseUrl = live;

        HomeActivity activity = home();
        // After a real load the same button opens a dialog whose WebView loads the policy page
        // from the local server.
        activity.rateButton.performClick();
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:8089/policy.html", shadowOf(web).getLastLoadedUrl());

        activity.appButton.performClick();
        Intent share = started(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=cover.maker.filter.selfie"));

        // checkActivities(true) makes startActivity throw when nothing resolves the intent, so the
        // browser ResolveInfo is registered for the exact store URL the rate dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=cover.maker.filter.selfie"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web2, browser);
        activity.findViewById(R.id.imv_home2_rate).performClick();
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(web2.getData(), started(activity).getData());

        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a network the rate button shows the connection_error toast instead of the
        // dialog.
        shadowOf(network).setActiveNetworkInfo(null);
        activity.rateButton.performClick();
        assertEquals(activity.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());

        // The first back only shows the toast and keeps the activity; the second back finishes it.
        activity.onBackPressed();
        assertEquals("Click again to back", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
