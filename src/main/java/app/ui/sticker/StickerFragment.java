/*
 * Shows sticker packs in a horizontal list and the selected pack's stickers in a four-column grid,
 * and hands a chosen sticker bitmap to the hosting EditActivity. With a network, it opens a
 * loading dialog and requests the pack list; offline, it lists pack folders already stored on the
 * device and builds both lists at once. loadStickerPhotos fills photoModels from local files and,
 * when online, from templateLists, while ItemClickListener drives pack changes and sticker picks
 * through the shared adapters and photoModels.
 */
package app.ui.sticker;

import app.util.AppConfig;

import com.google.android.material.snackbar.Snackbar;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.loader.log.TopicTempate;
import com.zaldavex.maker.messages.base.clock.PhotoModel;
import com.zaldavex.maker.ui.edit.EditActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiService;

import cover.maker.filter.selfie.R;

import templates.TemplateAdapter;

import base.BaseFragment;

import packs.FontListAdapter;

import callback.LifecycleCallbackChannel;

import loader.BitmapLoader;

import helper.AppUtils;

public class StickerFragment extends BaseFragment {
    /**
     * Pack folder names; the pack list shows them and loadStickerPhotos indexes them by the
     * selected position.
     */
    public ArrayList<String> stickerNames;
    public FontListAdapter stickerAdapter;
    public RecyclerView templateRecycler;
    public TemplateAdapter templateAdapter;
    /**
     * Stickers of the current pack; loadStickerPhotos may replace this list object, so anything
     * holding the old reference must be reassigned.
     */
    public ArrayList<PhotoModel> photoModels = new ArrayList<>();
    /**
     * When false, loadStickerPhotos stops after the local files and never reads templateLists.
     */
    public boolean online = true;
    public List<TopicTempate> templateLists;
    public RecyclerView stickerRecycler;
    public LottieAnimationView loadingAnimation;
    public AlertDialog loadingDialog;
    public LottieAnimationView emptyAnimation;
    public TextView emptyText;
    public View hostView;
    /**
     * Chooses what showPhoto does: 125 sets the sticker bitmap, 124 adds one, and any other value
     * does nothing.
     */
    public int pickTarget = 124;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_editphoto_sticker, new RelativeLayout(getContext()), false);
        templateRecycler = root.findViewById(R.id.list_edtitphoto_sticker);
        stickerRecycler = root.findViewById(R.id.list_edtitphoto_sticker_packs);
        hostView = ((EditActivity) getActivity()).findViewById(R.id.rootEdit);
        emptyAnimation = root.findViewById(R.id.loading_load);
        emptyAnimation.setAnimation("em.json");
        emptyText = root.findViewById(R.id.empty_text);
        templateLists = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View view = getLayoutInflater().inflate(R.layout.template_loading_dialog, null);
        builder.setView(view);
        loadingAnimation = view.findViewById(R.id.loading_load);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();
        loadingDialog = builder.create();
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();
        loadingAnimation.playAnimation();
        loadingDialog.getWindow().setBackgroundDrawable(null);
        if (getContext() == null) {
            return root;
        }

        // Online: only the pack request is queued here; this method neither builds the lists nor
        // closes the loading dialog on this path.
        if (BitmapLoader.isNetworkAvailable(getContext())) {
            online = true;
            String packUrl = AppConfig.stickerLink;
            LifecycleCallbackChannel callback = new LifecycleCallbackChannel(this, 2);
            if (!android.text.TextUtils.isEmpty(packUrl)) {
                AppUtils.getRetrofit().create(ApiService.class)
                        .fetchList(packUrl).enqueue(callback);
            }
            return root;
        }

        // Offline: each folder under the local sticker directory counts as one pack.
        online = false;
        stickerNames = AppUtils.listFiles("/data/data/cover.maker.filter.selfie/file/sticker");
        if (stickerNames.isEmpty()) {
            emptyAnimation.playAnimation();
            emptyAnimation.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyAnimation.cancelAnimation();
            emptyAnimation.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
        // Order matters: photoModels must be loaded before setupTemplateList hands it to its
        // adapter, and stickerAdapter exists only after setupStickerList, which the selection code
        // below needs.
        loadStickerPhotos(0);
        setupStickerList();
        // mark the first sticker pack as selected
        FontListAdapter adapter = stickerAdapter;
        adapter.previousPosition = adapter.selectedPosition;
        adapter.selectedPosition = 0;
        adapter.notifyItemChanged(0);
        adapter.notifyItemChanged(adapter.previousPosition);
        setupTemplateList();
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
        Snackbar.make(hostView, getResources().getString(R.string.you_are_using_no_intent_net), Snackbar.LENGTH_LONG).show();
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        EditActivity activity = (EditActivity) getActivity();
        if (activity != null) {
            activity.stickerLabel.setTextColor(activity.getResources().getColor(R.color.selected_text));
            activity.stickerImage.setImageResource(R.drawable.ic_sticker_select);
        }
    }


    /**
     * Decodes the sticker from its pack folder and file name in app storage; if opening or reading
     * fails, bitmap stays null and is still passed on.
     */
    public final void showPhoto(PhotoModel photoModel) {
        Bitmap bitmap = null;
        try (FileInputStream stream = new FileInputStream("/data/data/cover.maker.filter.selfie/file/sticker/" + photoModel.getNamePackage() + "/" + photoModel.getName())) {
            bitmap = BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        EditActivity activity = (EditActivity) getActivity();
        if (activity != null) {
            if (pickTarget == 125) {
                activity.setStickerBitmap(bitmap);
            } else if (pickTarget == 124) {
                activity.addStickerBitmap(bitmap);
            }
        }
        // Re-applies the sticker tab highlight in the activity.
        onResume();
    }

    /**
     * The grid adapter gets photoModels by reference and spanCount 4 to match the four-column
     * GridLayoutManager; its clicks use mode 2, which ItemClickListener treats as a sticker pick.
     */
    public final void setupTemplateList() {
        TemplateAdapter adapter = new TemplateAdapter(0);
        adapter.items = photoModels;
        templateAdapter = adapter;
        adapter.spanCount = 4;
        adapter.itemListener = new ItemClickListener(this, 2);
        templateRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        templateRecycler.setAdapter(templateAdapter);
    }

    /**
     * selectedPosition starts at -1 so no pack is highlighted until one is chosen; the select
     * listener uses mode 1, the pack-selection path, and orientation 0 makes the list horizontal.
     */
    public final void setupStickerList() {
        FontListAdapter adapter = new FontListAdapter(0);
        adapter.selectedPosition = -1;
        adapter.items = stickerNames;
        stickerAdapter = adapter;
        adapter.itemListener = new ItemClickListener(this, 0);
        adapter.selectListener = new ItemClickListener(this, 1);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        stickerRecycler.setAdapter(stickerAdapter);
    }

    /**
     * Rebuilds photoModels for the pack at offset, which must be a valid index into stickerNames
     * and, when online, into templateLists. Local files become entries marked downloaded, with an
     * empty thumbnail and link.
     */
    public final void loadStickerPhotos(int offset) {
        String linkFull;
        String linkThumb;
        String statusTemp;
        String result;
        photoModels.clear();
        if (stickerNames.size() > 0) {
            String namePackage = stickerNames.get(offset);
            ArrayList<PhotoModel> p2 = new ArrayList<>();
            File f = new File("/data/data/cover.maker.filter.selfie/file/sticker/" + namePackage);
            if (f.exists()) {
                String[] fileNames = f.list();
                for (int i = 0; i < fileNames.length; i++) {
                    p2.add(new PhotoModel("", true, namePackage, fileNames[i], ""));
                }
            }
            // Replaces the list object, so adapters still holding the old one see no change until
            // they are reassigned.
            photoModels = p2;
        }
        if (!online) {
            return;
        }
        // Online: each template whose file is missing from the pack folder is appended as a
        // not-downloaded entry; templates whose file already exists are skipped.
        for (int j = 0; j < templateLists.get(offset).getListTemplate().size(); j++) {
            PhotoModel photoTemp;
            linkFull = templateLists.get(offset).getListTemplate().get(j).getLink();
            // file name: the part of the link after the last '/'
            result = "";
            // Walks back from the end to the last '/' and then reverses, so a link ending in
            // "packs/a/cat.png" yields "cat.png".
            for (int k = linkFull.length() - 1; k > 0; k--) {
                char c = linkFull.charAt(k);
                if (c == '/') break;
                result = result + c;
            }
            result = new StringBuilder(result).reverse().toString();
            linkThumb = templateLists.get(offset).getListTemplate().get(j).getThumbLink();
            statusTemp = templateLists.get(offset).getTemplateName();
            photoTemp = new PhotoModel(linkThumb, false, statusTemp, result, templateLists.get(offset).getListTemplate().get(j).getLink());
            String destionationPath = "/data/data/cover.maker.filter.selfie/file/sticker/" + photoTemp.getNamePackage() + "/" + photoTemp.getName();
            File t = new File(destionationPath);
            if (t.exists()) {
                photoTemp.setDownloaded(true);
            } else {
                photoTemp.setDownloaded(false);
                photoModels.add(photoTemp);
            }
        }
    }
}
