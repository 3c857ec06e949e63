/*
 * Screen showing a grid of templates passed in the launching intent: "list" holds the templates
 * and "span" the column count. Each template becomes a LayerItem carrying its thumbnail link and,
 * when shared preferences hold true under the template's link, a flag hiding the watch-video
 * marker. A tap opens EditActivity with request code 99. Result 141 is passed on to this screen's
 * caller, and result 324 for request 99 shows an error snackbar. A loading dialog covers setup and
 * is cancelled 500 ms after the adapter is attached. Ads load from the configured networks, then
 * the defaults, then a one-entry fallback list.
 */
package com.zaldavex.maker.update.ui.loadState;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.BaseEditActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.model.Template;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.model.LayerItem;
import com.google.android.material.snackbar.Snackbar;

import cover.maker.filter.selfie.R;

import java.util.ArrayList;
import java.util.List;

import ads.AdLoader;
import ads.AppConfig;
import templates.TemplateAdapter;

public class TemplateListActivity extends BaseEditActivity {

    public List<Template> templates;
    public TemplateAdapter templateAdapter;
    public List<LayerItem> layerItems;
    public RecyclerView templateList;
    /**
     * Index of the most recently tapped template, set by the adapter's click listener.
     */
    public int position;
    public static final int DEFAULT_REQUEST = 0;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards 141 to this screen's own caller and closes, like the saved-files screen.
        if (resultCode == 141) {
            Intent intent = new Intent();
            setResult(141, intent);
            finish();

        }
        // Fires only when both codes match, i.e. for an editor started by openTemplate that
        // returned 324; the snackbar stays 2000 ms.
        if (resultCode == 324 && requestCode == 99) {
            final Snackbar snack = Snackbar.make(findViewById(R.id.rootActivity), "Cannot load this template", 2000);
            snack.show();
        }
    }

    public Dialog loadingDialog;
    public LottieAnimationView loadingAnimation;
    public int spanCount = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mwwdactivity_template_list_none_title);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.mwwdlayout_dialog_loading, null);
        builder.setView(view);
        loadingAnimation = view.findViewById(R.id.animation_view);
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();

        // This first dialog is replaced below by one created after setCancelable(false), so the
        // dialog kept in loadingDialog cannot be dismissed by the user.
        loadingDialog = builder.create();

        builder.setCancelable(false);

        AlertDialog alertDialog = builder.create();
        loadingDialog = alertDialog;


        loadingDialog.show();
        loadingAnimation.playAnimation();
        // Clears the window background, so only the inflated loading layout is visible.
        loadingDialog.getWindow().setBackgroundDrawable(null);

        // getExtras must be non-null here; a missing "span" reads as 0, which falls back to 2
        // columns.
        spanCount = getIntent().getExtras().getInt("span");
        if (spanCount == 0) {
            spanCount = 2;
        }


        layerItems = new ArrayList<>();
        // layerItems is built index-for-index from this list, so an adapter position maps straight
        // back to the same template.
        templates = (List<Template>) getIntent().getExtras().getSerializable("list");

        for (int i = 0; i < templates.size(); i++) {
            Template curItem = templates.get(i);
            LayerItem curLayer = new LayerItem();
            curLayer.setPaththumbnails(curItem.getThumbLink());

            String temKey = templates.get(i).getLink();
            // The lookup defaults to false, so a template with no stored key keeps its watch-video
            // marker.
            SharedPreferences sharedPreferences = getSharedPreferences("mySharePereferences", MODE_PRIVATE);

            if (sharedPreferences.getBoolean(temKey, false)) {
                // you already watched video
                curLayer.setHideWatchVideo(true);
            }

            layerItems.add(curLayer);
        }

        templateList = findViewById(R.id.reTemplate);

        ImageButton btnBackToolbar = findViewById(R.id.btnBack);

        btnBackToolbar.setOnClickListener(v -> {
            finish();
        });

        templateAdapter = new TemplateAdapter(layerItems);

        // The position indexes templates directly, which holds because layerItems and templates
        // are built in the same order.
        templateAdapter.onItemClickListener = position -> {
            this.position = position;
            openTemplate(templates.get(position).getLink());
        };
        Resources r = getResources();
        float padding = r.getDimension(R.dimen.item_template_decoration);

        GridLayoutManager linearLayoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        templateList.setLayoutManager(linearLayoutManager);
        templateList.setHasFixedSize(true);
        templateList.setAdapter(templateAdapter);
        // Posted on the RecyclerView with a fixed 500 ms delay, so the dialog closes whether or
        // not thumbnails have finished loading.
        templateList.postDelayed(() -> {
            TemplateListActivity.this.loadingDialog.cancel();
            TemplateListActivity.this.loadingAnimation.cancelAnimation();
        }, 500);

        AdLoader.AdListener nativeListener = () -> {
        };
        // Chooses the ad network list: the configured list if non-empty, else the default list
        // when useDefaultAdNetworks allows it, else a list holding only "am".
        if (AppConfig.getInstance().adNetworks != null && AppConfig.getInstance().adNetworks.size() > 0) {
            AdLoader.loadAds(this, AppConfig.getInstance().adNetworks, nativeListener);
        } else {
            if (AppConfig.getInstance().useDefaultAdNetworks()) {
                AdLoader.loadAds(this, AppConfig.getInstance().defaultAdNetworks, nativeListener);
            } else {
                List<String> adsList = new ArrayList<>();
                adsList.add("am");

                AdLoader.loadAds(this, adsList, nativeListener);
            }
        }

        ViewGroup fmlNative = findViewById(R.id.fml_template_list_sponsored);
        AdLoader.loadNativeAd(this, fmlNative, 1);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * imgResId carries the template link, passed on as extra "link"; request code 99 is the one
     * onActivityResult checks. The dialog is cancelled as soon as startActivityForResult returns,
     * without waiting for the editor to load.
     */
    public void openTemplate(String imgResId) {
        loadingDialog.show();
        loadingAnimation.playAnimation();
        loadingDialog.getWindow().setBackgroundDrawable(null);

        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("file", "334");
        intent.putExtra("link", imgResId);

        startActivityForResult(intent, 99);
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();

    }


}
