/*
 * Screen listing the files found in the "Cover maker/Saved" folder on external storage, shown in a
 * two-column staggered grid in descending name order. onCreate binds the views and loads a native
 * ad. onResume rescans the folder each time and rebuilds the list, adapter and layout manager, so
 * files saved while the screen was hidden appear on return. updateEmptyView reads savedPaths and
 * the views from onCreate, so it runs only after both are set. A result of 141 from a launched
 * screen is passed on to this screen's own caller.
 */
package com.zaldavex.maker.ui.savedTemplate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.editor.BaseEditActivity;

import com.airbnb.lottie.LottieAnimationView;

import cover.maker.filter.selfie.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.AdLoader;
import gallery.SavedAdapter;
import listeners.SavedItemClickListener;

public class SavedActivity extends BaseEditActivity {

    public static final int DEFAULT_CODE = 0;
    public RecyclerView thumbnailList;

    public SavedAdapter adapter;
    public LottieAnimationView animationView;
    public List<String> savedPaths;
    public TextView emptyText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child returning 141 is forwarded: this screen sets the same code and finishes, so the
        // result travels one more step up the stack.
        if (resultCode == 141) {
            Intent intent = new Intent();
            setResult(141, intent);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mwwdactivity_saved);

        thumbnailList = findViewById(R.id.reThumbnails);
        animationView = findViewById(R.id.animation_view);
        animationView.setAnimation("em.json");

        ImageButton btnBackToolbar = findViewById(R.id.btnBack);

        btnBackToolbar.setOnClickListener(v -> {
            finish();
        });

        emptyText = findViewById(R.id.txt_save_nodata);

        ViewGroup fmlNative = findViewById(R.id.fml_save_sponsored);
        AdLoader.loadNativeAd(this, fmlNative, 1);
    }

    @Override
    public void onResume() {
        super.onResume();

        // If the folder does not exist, the list stays empty and the empty view is shown instead
        // of the grid.
        final String directoryPath = Environment.getExternalStorageDirectory().toString() + File.separator + "Cover maker" + File.separator + "Saved";
        File directory = new File(directoryPath);
        List<String> directoryPaths = new ArrayList<>();
        if (directory.exists()) {
            // File.list can return null on an I/O error even for an existing folder, hence the
            // null check.
            String[] names = directory.list();
            if (names != null) {
                for (String name : names) {
                    directoryPaths.add(directoryPath + File.separator + name);
                }
            }
        }

        // sort
        Collections.sort(directoryPaths);
        // reverse
        savedPaths = new ArrayList<>();
        for (int i = 0; i < directoryPaths.size(); i++) {
            savedPaths.add(directoryPaths.get(directoryPaths.size() - 1 - i));
        }

        // Must follow the assignment of savedPaths above, since it reads that list.
        updateEmptyView();

        // A fresh adapter per resume, so it always reflects the rescan just done.
        adapter = new SavedAdapter(savedPaths);
        adapter.onItemClickListener = new SavedItemClickListener(this);
        thumbnailList.setAdapter(adapter);
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        thumbnailList.setLayoutManager(linearLayoutManager);

    }

    /**
     * With no saved files the animation plays and the placeholder text shows; otherwise the
     * animation is stopped and both are hidden.
     */
    public final void updateEmptyView() {
        if (savedPaths.isEmpty()) {
            animationView.playAnimation();
            animationView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);

        } else {
            animationView.cancelAnimation();
            animationView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }


}
