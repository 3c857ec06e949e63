/*
 * Lists saved layouts in a two-column staggered grid. onCreate builds a non-cancelable loading
 * dialog and starts LoadSavedTask, which shows it, reads every saved layout off the UI thread,
 * then closes it and passes the result to showLayouts. showLayouts keeps the list reversed in
 * layoutSaves and either shows the empty state or installs a fresh adapter. When a launched screen
 * returns RESULT_OK, the layout at selectedIndex is updated on disk and the list reloaded; result
 * 141 is passed to this screen's caller.
 */
package com.zaldavex.maker.ui.savedEdit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.editor.BaseEditActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.model.LayoutSave;

import cover.maker.filter.selfie.R;

import listeners.SavedItemListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ads.AdLoader;

import saved.SavedLayoutAdapter;

public class SavedEditActivity extends BaseEditActivity {

    public ImageButton backButton;

    public RecyclerView recyclerView;

    public SavedLayoutAdapter adapter;

    public List<LayoutSave> layoutSaves;

    public LottieAnimationView loadingAnimation;

    public Dialog loadingDialog;
    public LottieAnimationView emptyAnimation;
    public TextView emptyText;

    /**
     * Index into the reversed layoutSaves list, read when a launched screen returns RESULT_OK; it
     * must still point at the edited entry at that moment.
     */
    public int selectedIndex;

    public final static int DEFAULT_VALUE = 0;
    /**
     * Non-static inner class so its callbacks reach the activity's dialog and views; onPreExecute
     * and onPostExecute run on the UI thread, doInBackground on a worker thread.
     */
    public class LoadSavedTask extends AsyncTask<Void, Void, List<LayoutSave> > {

        @Override
        public List<LayoutSave> doInBackground(Void... voids) {
          List<LayoutSave> data = files.SavedFileUtils.loadAll();
            return data;
        }

        @Override
        public void onPostExecute(List<LayoutSave> strings) {
            super.onPostExecute(strings);
            //dissmiss dialog before we show recyclerview
            loadingDialog.cancel();
            loadingAnimation.cancelAnimation();

            showLayouts(SavedEditActivity.this, strings);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            //show dialog first
            loadingDialog.show();
            loadingAnimation.playAnimation();
            loadingDialog.getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Static and taking the activity explicitly, so both the task and the reload thread's posted
     * runnable can call it; it must run on the UI thread because it changes views. Example:
     * loadAll returning [A, B, C] gives layoutSaves [C, B, A], since step i copies index size - 1
     * - i.
     */
    public static void showLayouts(SavedEditActivity activity , List<LayoutSave> layoutSaves){
        //make new array
        activity.layoutSaves = new ArrayList<>();
        //reverse here
        for (int i = 0; i < layoutSaves.size(); i++) {
            activity.layoutSaves.add(layoutSaves.get(layoutSaves.size() - 1 -  i));
        }
        //if empty, show empty sine
        if (activity.layoutSaves.isEmpty()){
            activity.emptyAnimation.playAnimation();
            activity.emptyAnimation.setVisibility(View.VISIBLE);
            activity.emptyText.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.emptyAnimation.cancelAnimation();
            activity.emptyAnimation.setVisibility(View.GONE);
            activity.emptyText.setVisibility(View.GONE);
            //Callback for recyclerview
            SavedItemListener onItemSubCallBack = new SavedItemListener(activity);
            //after we have layout datas cache here, we send this to adapter
            activity.adapter = new SavedLayoutAdapter(onItemSubCallBack);
            //layout manager
            RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

            activity.recyclerView.setLayoutManager(mLayoutManager);
            activity.recyclerView.setAdapter(activity.adapter);

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //update the selected file, then read the saved layouts again
        if (resultCode == RESULT_OK){
            // A plain thread does the file update and reload so disk work stays off the UI thread;
            // recyclerView.post then hands the result back to the UI thread for showLayouts.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    files.SavedFileUtils.update(new File(layoutSaves.get(selectedIndex).getPathJson()) );
                    List<LayoutSave> data = files.SavedFileUtils.loadAll();
                   recyclerView.post(() -> showLayouts(SavedEditActivity.this, data));
                }
            }.start();
        }
        //pass result 141 on and close this screen too
        else if (resultCode == 141){
            setResult(141,new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mwwdactivity_saved_edit);
        // link view
        backButton = findViewById(R.id.btnBack);
        recyclerView = findViewById(R.id.reThumbnails);
        backButton.setOnClickListener(v -> finish());
        emptyAnimation = findViewById(R.id.animation_view);
        emptyAnimation.setVisibility(View.VISIBLE);
        emptyAnimation.setAnimation("em.json");
        emptyText = findViewById(R.id.txt_save_nodata);

        //loading
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View layoutView = getLayoutInflater().inflate(R.layout.mwwdlayout_dialog_loading, null);
        dialogBuilder.setView(layoutView);
        loadingAnimation  = (LottieAnimationView) layoutView.findViewById(R.id.animation_view);

        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();

        loadingDialog = dialogBuilder.create();
        // setCancelable(false) only affects dialogs created after it, so the second create is the
        // one kept.
        dialogBuilder.setCancelable(false);
        loadingDialog = dialogBuilder.create();
        //load data here
        new LoadSavedTask().execute();
        ViewGroup nativeAdContainer = (ViewGroup) findViewById(R.id.fml_save_sponsored);
        AdLoader.loadNative(SavedEditActivity.this, nativeAdContainer, 1);

    }
}
