/*
 * Robolectric tests that start two screens through their full setup and check what they show. Each
 * test first uses declared to assert that the activity is registered, then builds the activity
 * with that intent and runs it to the resumed state. The try block closes the controller when the
 * test ends.
 */
package com.zaldavex.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaldavex.maker.settings.cache.datasource.FrameActivity;
import com.zaldavex.maker.settings.popup.trailing.GalleryActivity;

import cover.maker.filter.selfie.R;

import gallery.GalleryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private static Intent declared(Class<?> activity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
        // resolveActivity gives null for an activity missing from the manifest, which fails the
        // test before the build starts.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    @Test
    public void galleryHostsItsFragmentAndBackClosesIt() {
        try (ActivityController<GalleryActivity> controller =
                     Robolectric.buildActivity(GalleryActivity.class, declared(GalleryActivity.class)).setup()) {
            GalleryActivity activity = controller.get();
            // Passes only when the fragment in gallery_container is a GalleryFragment, so setup
            // must already have added it.
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.gallery_container) instanceof GalleryFragment);
            activity.findViewById(R.id.btnBack).performClick();
            // isFinishing becomes true once finish has been called, so the back button has to
            // finish the activity itself.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void frameShowsItsLayout() {
        try (ActivityController<FrameActivity> controller =
                     Robolectric.buildActivity(FrameActivity.class, declared(FrameActivity.class)).setup()) {
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // A content view with exactly one child that is a FrameLayout means the screen set a
            // single layout with a FrameLayout root.
            assertEquals(1, content.getChildCount());
            assertTrue(content.getChildAt(0) instanceof FrameLayout);
            // Compares the generated id of activity_frame with a fixed number, so this line fails
            // whenever resource ids are numbered differently.
            assertEquals(2131558430, R.layout.activity_frame);
        }
    }
}
