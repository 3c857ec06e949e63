/*
 * Screen that fetches a list over the network and passes it on to TemplateListActivity. onCreate
 * shows a non-cancelable loading dialog, reads type, span and link from the intent extras, then
 * with type 1 enqueues a style template request, otherwise a template request plus a native ad
 * load. Each Retrofit callback is built with this activity. openTemplateList starts the list
 * screen, closes the loading dialog and can finish this one.
 */
package com.zaldavex.maker.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.editor.BaseEditActivity;

import callbacks.StyleTemplateCallback;
import callbacks.TemplateListCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.animation.reflection.dialogs.StyleTemplate;
import com.zaldavex.maker.model.Template;
import com.zaldavex.maker.update.ui.loadState.TemplateListActivity;
import com.google.android.material.snackbar.Snackbar;

import cover.maker.filter.selfie.R;
import helper.AppUtils;

import fragments.StyleFragment;

import java.io.Serializable;
import java.util.List;

import ads.AdLoader;

public class StyleTemplateActivity extends BaseEditActivity {
    public RecyclerView recyclerView;
    public StyleFragment fragment;
    public List<StyleTemplate> styleTemplates;
    public style.StyleTemplateAdapter adapter;
    //layout type read from the intent extras, 1 loads the style list, anything else loads the template list
    public int templateType;
    //this is the span count for this activity
    public int span;
    public List<Template> templates;
    public String link;
    public View rootView;
    public LottieAnimationView loadingAnimation;
    public Dialog loadingDialog;
    /**
     * Static helper that shows the message on rootView for 2000 ms; rootView is only set in
     * onCreate after setContentView, so calls must come after that.
     */
    public static void showSnackbar(StyleTemplateActivity activity,String mess){
        Snackbar.make(activity.rootView, mess, 2000).show();
    }
    public final static int DEFAULT_VALUE = 0;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only 141 is acted on; the same code is set as this screen's result, so it keeps
        // travelling upward through each screen that forwards it this way.
        if (resultCode == 141){
            setResult(141,new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        //if the fragment is showing, let it handle the back press
        if (fragment != null && fragment.y()){
            fragment.G();
        }
        else {
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //for loading dialog

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.mwwdlayout_dialog_loading, null);
        dialogBuilder.setView(layoutView);
        loadingAnimation  = (LottieAnimationView) layoutView.findViewById(R.id.animation_view);

        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();

        loadingDialog = dialogBuilder.create();
        // The builder's setCancelable(false) applies only to dialogs created afterwards, so the
        // second create is the one kept and it cannot be dismissed by back or outside taps.
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        loadingDialog.show();
        loadingAnimation.playAnimation();
        loadingDialog.getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.mwwdactivity_tem_topic);
        recyclerView = findViewById(R.id.reStyle);
        //back button
        findViewById(R.id.btnBack).setOnClickListener(v -> onBackPressed());
        rootView = findViewById(R.id.rootActivity);
        //du lieu
        templateType = getIntent().getExtras().getInt("type");
        span = getIntent().getExtras().getInt("span");
        link = getIntent().getExtras().getString("link");
        if(templateType == 1){
            StyleTemplateCallback callback = new StyleTemplateCallback(this);
            AppUtils.getRetrofit().create(ApiService.class).getStyleTemplates(link).enqueue(callback);
        }
        else {
            TemplateListCallback callback = new TemplateListCallback(this);
            AppUtils.getRetrofit().create(ApiService.class).getTemplates(link).enqueue(callback);
            ViewGroup nativeAdContainer = (ViewGroup) findViewById(R.id.fml_template_list_sponsored);
            AdLoader.loadNative(StyleTemplateActivity.this, nativeAdContainer, 1);
        }


    }
    /**
     * Example: openTemplateList(list, 3, true) starts the list screen with span 3, cancels the
     * loading dialog and animation, then finishes this activity so back skips it. The list is cast
     * to Serializable, so it must be an implementation such as ArrayList or the cast throws.
     */
    public void openTemplateList(List<Template> templates , int span,boolean deleteThis){
        Intent intent = new Intent(this, TemplateListActivity.class);
        intent.putExtra("span", span);
        intent.putExtra("list", (Serializable)templates);
        startActivity(intent);
        dismissLoading();
        if (deleteThis){
            finish();
        }
    }
    /**
     * loadingDialog and loadingAnimation are both assigned in onCreate, so this can only run after
     * it.
     */
    public void dismissLoading(){
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
    }

}
