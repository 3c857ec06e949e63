/*
 * Lets the user pick a frame for a crop preview. listFrameItems gathers frame folders from the
 * app's assets and from a local directory into frameItems, keeping each folder's name at the same
 * index in frameNames. onViewCreated either opens the only folder's frames and selects the first,
 * or lists all the folders. showFrames binds a list to the horizontal RecyclerView, selectFrame
 * moves the highlight and starts a thread, and setFrameBitmaps stores new bitmaps and asks the
 * CropView to lay out and redraw. onViewCreated relies on the context field that onStart sets, so
 * onStart has to have run first.
 */
package app.crop;

import base.BaseFragment;

import bitmap.BitmapMatrixUtil;


import listener.FrameClickListener;

import app.editor.ActivityHolder;

import sticker.grid.StickerAdapter;
import sticker.grid.StickerViewHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.A_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.applovin.exoplayer2.d.B_2;
import com.zaldavex.maker.integration.provider.ads.StickerGridItem;
import com.yandex.mobile.ads.impl.O0_2;

import cover.maker.filter.selfie.R;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FrameSelectFragment extends BaseFragment {

    /**
     * Folder names kept in step with frameItems: both lists get one entry per folder in
     * listFrameItems, so index i in one matches index i in the other.
     */
    public final ArrayList frameNames;
    public StickerAdapter frameAdapter;
    public RecyclerView frameRecyclerView;
    public CropView framePreview;
    public ActivityHolder frameLoader;
    public Bitmap selectedBitmap;
    public ImageButton nextButton;
    /**
     * frameItems holds one entry per folder; assetFrameItems holds the frame files of the single
     * folder opened directly.
     */
    public ArrayList frameItems;
    public ArrayList assetFrameItems;
    public ImageButton previousButton;
    public RelativeLayout previewContainer;
    public LinearLayout controlsLayout;
    public int animationResId;
    public Bitmap previewBitmap;
    public Bitmap baseBitmap;
    public ImageView emptyStateView;
    public ImageView addFrameView;
    public int thumbnailSize;
    public FragmentActivity context;
    public final A_2 seekBarListener;
    public Matrix baseMatrix;
    public Matrix overlayMatrix;
    public Matrix previewMatrix;
    public int layoutResId;
    /**
     * Index of the frame whose bitmaps are shown, or -1 when no frame is applied.
     */
    public int selectedIndex;
    public Bitmap overlayBitmap;

    public FrameSelectFragment() {
        new Matrix();
        new Matrix();
        animationResId = 0;
        layoutResId = 0;
        selectedIndex = -1;
        frameItems = new ArrayList();
        assetFrameItems = new ArrayList();
        frameNames = new ArrayList();
        seekBarListener = new A_2(this, 1);
    }

    @Override
    public final void onCreate(Bundle bundle) {
    }

    @Override
    public final void onStart() {
        context = g();
        float density = m().getDisplayMetrics().density;
        // Pixel size from the dimension resource.
        thumbnailSize = (int) m().getDimension(R.dimen.photo_quality_thumbnail);
        layoutResId = BitmapMatrixUtil.layoutResId;
        Context activity = context;
        boolean isNetworkAvailable = false;
        // Any exception, such as a null active network, leaves the flag false.
        try {
            isNetworkAvailable = ((ConnectivityManager) activity.getSystemService("connectivity")).getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
        }

        if (isNetworkAvailable) {
            animationResId = BitmapMatrixUtil.animationResId;
        } else {
            animationResId = BitmapMatrixUtil.animationResId;
        }
    }

    @Override
    public final void onViewCreated(View view) {
        frameRecyclerView = view.findViewById(R.id.list_frames);
        previewContainer = view.findViewById(R.id.layout_preview_frames);
        nextButton = view.findViewById(R.id.button_next);
        previousButton = view.findViewById(R.id.button_previous);
        controlsLayout = view.findViewById(R.id.layout_btn);
        SeekBar seekBar = view.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        framePreview = new CropView(this, context);
        // Wrap-content size; rule 13 with -1 is CENTER_IN_PARENT, so the CropView sits centred in
        // the preview container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(13, -1);
        previewContainer.addView(framePreview, params);
        emptyStateView = view.findViewById(R.id.image_none);
        addFrameView = view.findViewById(R.id.image_add_frame);
        // Each click listener gets this fragment and a distinct code: 2 for the empty-state image,
        // 0 for previous and 1 for next.
        emptyStateView.setOnClickListener(new CropClickListener(this, 2));
        // With no folders found, nothing is bound to the list and the controls keep their layout
        // visibility.
        frameItems = this.listFrameItems();
        if (frameItems.size() > 0) {
            // A single frame folder is opened directly; otherwise the folders are listed
            if (frameItems.size() == 1) {
                StickerGridItem item = (StickerGridItem) frameItems.get(0);
                // The folder name, not the item path, is used here, because loadFrameItems builds
                // the paths itself from the name.
                String folderPath = (String) frameNames.get(0);
                assetFrameItems = loadFrameItems(item.getType(), folderPath);
                showFrames(assetFrameItems, false);
                if (!assetFrameItems.isEmpty()) {
                    selectFrame((StickerGridItem) assetFrameItems.get(0), 0);
                }
            } else {
                showFrames(frameItems, true);
            }
        }

        previousButton.setOnClickListener(new CropClickListener(this, 0));
        nextButton.setOnClickListener(new CropClickListener(this, 1));
    }

    /**
     * True when listing folders: the adapter then gets the folder names as labels, the seek bar
     * controls are GONE (8) and the add-frame image is VISIBLE (0). False shows the controls for a
     * folder's frames.
     */
    public final void showFrames(ArrayList items, boolean isGif) {
        int layoutId = isGif ? R.layout.row_item_sticker_gif : R.layout.row_item_sticker_view;
        frameAdapter = new StickerAdapter(items, context, isGif, layoutId);
        if (isGif) {
            frameAdapter.labels = frameNames;
            controlsLayout.setVisibility(8);
            addFrameView.setVisibility(0);
            emptyStateView.setVisibility(8);
        } else {
            controlsLayout.setVisibility(0);
            addFrameView.setVisibility(8);
            emptyStateView.setVisibility(8);
        }

        frameAdapter.presenter = new O0_2(3, this, isGif);
        frameAdapter.loader = new FrameClickListener(this, 19);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_item_anim_show);
        // One span with orientation 0 gives a single horizontal row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, 0);
        frameRecyclerView.setLayoutAnimation(controller);
        frameRecyclerView.setLayoutManager(layoutManager);
        frameRecyclerView.setAdapter(frameAdapter);
    }

    /**
     * Returns the first entry under "frames" for which a_2.K is true and whose name contains str,
     * or null if none matches or the listing fails.
     */
    public final String findFrameFolder(String str) {
        try {
            String[] list = i().getAssets().list("frames");

            for (int i = 0; i < list.length; ++i) {
                if (androidx.appcompat.app.a_2.K(list[i]) && list[i].contains(str)) {
                    return list[i];
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Type 3 lists files under the assets folder "frames/<folderName>"; type 0 lists the local
     * directory. Any other type returns an empty list. For folderName "x" and file "a.png" the
     * asset path is "frames/x/a.png".
     */
    public final ArrayList loadFrameItems(int type, String folderName) {
        ArrayList items = new ArrayList();
        int i = 0;
        String[] files;
        String path;
        if (type == 3) {
            try {
                files = context.getAssets().list("frames/" + folderName);

                for (int length = files.length; i < length; ++i) {
                    path = files[i];
                    StickerGridItem item = new StickerGridItem(-1, "frames/" + folderName + "/" + path);
                    item.setType(3);
                    items.add(item);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (type == 0) {
            files = new File("/data/data/cover.maker.filter.selfie/file/f/" + folderName).list();
            int count = files.length;

            while (i < count) {
                path = files[i];
                // Entries whose names contain ".io" are left out of the frames.
                if (!path.contains(".io")) {
                    StickerGridItem item = new StickerGridItem(-1, "/data/data/cover.maker.filter.selfie/file/f/" + folderName + "/" + path);
                    item.setType(0);
                    items.add(item);
                }
                ++i;
            }
        }

        return items;
    }

    /**
     * Asset folders come first, then local folders, so indices into the result follow that order.
     */
    public final ArrayList listFrameItems() {
        ArrayList items = new ArrayList();
        // Cleared here so the names are rebuilt together with the returned items and stay
        // index-aligned.
        frameNames.clear();
        String[] assetFolders;

        try {
            assetFolders = context.getAssets().list("frames");
            if (assetFolders != null && assetFolders.length > 0) {
                for (int i = 0; i < assetFolders.length; ++i) {
                    String folder = assetFolders[i];
                    if (!androidx.appcompat.app.a_2.K(folder)) {
                        try {
                            String[] subFiles = i().getAssets().list("frames/" + assetFolders[i]);
                            if (subFiles != null) {
                                // The item's path uses the matching entry found by
                                // findFrameFolder, while frameNames keeps the raw folder name.
                                folder = findFrameFolder(assetFolders[i]);
                                StickerGridItem item = new StickerGridItem(-1, "frames/" + folder);
                                item.setType(3);
                                items.add(item);
                                frameNames.add(assetFolders[i]);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // Any subdirectory whose listing succeeds becomes an item of type 0.
        File file = new File("/data/data/cover.maker.filter.selfie/file/f/");
        assetFolders = file.list();
        if (assetFolders != null && assetFolders.length > 0) {
            for (int i = 0; i < assetFolders.length; ++i) {
                File dir = new File(file, assetFolders[i]);
                if (dir.list() != null) {
                    // The item path is the folder path with ".dat" appended, not the folder
                    // itself.
                    StickerGridItem item = new StickerGridItem(-1, file.getAbsolutePath() + "/" + assetFolders[i] + ".dat");
                    item.setType(0);
                    items.add(item);
                    frameNames.add(assetFolders[i]);
                }
            }
        }

        return items;
    }

    /**
     * Moves the highlight from the adapter's previous selected position to index, then starts a
     * thread with this fragment, the item and the index.
     */
    public final void selectFrame(StickerGridItem item, int index) {
        int lastSelectedPosition = frameAdapter.selectedPosition;
        frameAdapter.selectedPosition = index;
        FrameClickListener loader = frameAdapter.loader;
        if (loader != null) {
            FrameSelectFragment fragment = (FrameSelectFragment) loader.target;
            // Only holders currently laid out are found; off-screen rows return null and are
            // skipped, the adapter's selectedPosition covering them when they are bound.
            StickerViewHolder holder = (StickerViewHolder) fragment.frameRecyclerView.findViewHolderForAdapterPosition(lastSelectedPosition);
            if (holder != null) {
                // INVISIBLE (4) rather than GONE keeps the row's size unchanged.
                holder.selectedLayer.setVisibility(4);
            }

            holder = (StickerViewHolder) fragment.frameRecyclerView.findViewHolderForAdapterPosition(index);
            if (holder != null) {
                holder.selectedLayer.setVisibility(0);
            }
        }

        (new Thread(new B_2(this, item, index, 3))).start();
    }

    /**
     * A negative position is clamped to 0, so -1 stores 0. When both bitmaps are present the
     * previous pair is recycled and replaced, so callers must not use the old bitmaps afterwards.
     */
    public final void setFrameBitmaps(int position, Bitmap newBitmap, Bitmap overlayBitmap) {
        if (position < 0) {
            position = 0;
        }

        if (newBitmap != null && overlayBitmap != null) {
            selectedIndex = position;
            if (this.overlayBitmap != null) {
                this.overlayBitmap.recycle();
            }

            this.overlayBitmap = newBitmap;
            if (baseBitmap != null) {
                baseBitmap.recycle();
            }

            baseBitmap = overlayBitmap;
            if (framePreview != null) {
                framePreview.layoutImage();
                framePreview.invalidate();
            }
        } else {
            // When either bitmap is missing, the current bitmaps are kept but selectedIndex marks
            // no frame applied; the preview is re-laid out either way.
            selectedIndex = -1;
            if (framePreview != null) {
                framePreview.layoutImage();
                framePreview.invalidate();
            }
        }

    }
}
