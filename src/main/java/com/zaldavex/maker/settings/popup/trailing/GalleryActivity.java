/*
 * Hosts the gallery screen. On creation it inflates its layout, places a new GalleryFragment into
 * the gallery container, and attaches the shared click listener to the back button.
 */
package com.zaldavex.maker.settings.popup.trailing;

import app.editor.BaseEditActivity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import gallery.GalleryFragment;
import actions.ActivityClickListener;

import cover.maker.filter.selfie.R;

public class GalleryActivity extends BaseEditActivity {
    public static final int defaultValue = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        FragmentManager fragmentManager = getSupportFragmentManager();
        GalleryFragment fragment = new GalleryFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.gallery_container, fragment);
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost that the transaction may be missing after a state restore.
        fragmentTransaction.commitAllowingStateLoss();

        findViewById(R.id.btnBack).setOnClickListener(new ActivityClickListener(this, 6));
    }
}
