/*
 * Home screen that loads its settings from a remote API, shows a slider of templates with ad pages
 * mixed in, and sends the user on to the editor, the template list or the saved lists.
 * loadCategories fills this activity's fields and the shared AppConfig and AdConfig, then builds
 * the pager, which autoScrollRunnable turns until it reaches the native ad page. Each button first
 * goes through AdHelper.showInterstitial, then checks its runtime permissions, and if they are
 * missing asks for them under a request code that onRequestPermissionsResult maps back to the same
 * action. Camera and gallery images come back through onActivityResult and are turned to match
 * their EXIF orientation. saveTempAndEdit then writes them to tmp.jpg and opens EditActivity, with
 * the shared loading dialog shown and hidden along the way.
 */
package com.zaldavex.maker.ui.home;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.model.CategoryList;
import com.zaldavex.maker.model.Template;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.ui.edit.EditActivity;
import com.zaldavex.maker.ui.savedEdit.SavedEditActivity;
import com.zaldavex.maker.ui.savedTemplate.SavedActivity;
import com.google.android.material.snackbar.Snackbar;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import ads.AdConfig;
import ads.AdHelper;
import ads.AdManager;
import app.cover.core.adapter.SliderPagerAdapter;
import app.api.ApiService;
import app.editor.BaseEditActivity;
import app.cover.core.fragment.AppFragment;
import app.cover.core.fragment.NativeAdsFragment;
import app.cover.core.fragment.SliderItemFragment;
import app.cover.core.fragment.home.HomeActivityPermissionsDispatcher;
import app.cover.core.fragment.home.SliderPageChangeListener;
import app.cover.core.fragment.ratio.RatioFragment;
import app.util.AppConfig;
import app.util.FileUtils;
import app.cover.core.utils.ImagePicker;
import app.cover.core.utils.NoOpDialogListener;
import cover.maker.filter.selfie.R;
import permissions.dispatcher.PermissionUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import helper.AppUtils;
import loader.BitmapLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseEditActivity {

    /**
     * gridCount, link and type come from the API response and are passed on to
     * StyleTemplateActivity as "span", "link" and "type"; openStyleTemplates takes a type of 0 to
     * mean the response has not arrived yet.
     */
    public int gridCount;
    public String link;
    public String policyLink;
    /**
     * Number of server templates in the slider; the pager holds two more pages than this, the
     * native ad page and the app page.
     */
    public int sliderCount;
    public int type = 0;
    public int currentPage = 0;
    public boolean autoScroll = true;
    /**
     * Pager indices where the native ad fragment and the app fragment are inserted; both stay 0
     * until the response is read.
     */
    public int nativeAdsPos = 0;
    public int nativeAppPos = 0;
    public View rootView;
    public View createButton;
    public View madeButton;
    public View myEditButton;
    public View mySaveButton;
    public View rateButton;
    public View appButton;
    public RatioFragment ratioFragment;
    public ImagePicker imagePicker;
    /**
     * Written in onActivityResult for a gallery pick and read by the image picker listener set up
     * in onCreate.
     */
    public int exifOrientation;
    /**
     * Example with sliderCount 3 and nativeAdsPos 2: pages 0 and 1 show 2 s apart, then page 2 is
     * shown and the next run is posted 10 s later. The 200 ms task then clears autoScroll, so that
     * later run shows page 2 again and posts nothing more.
     */
    public Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // sliderCount + 2 is the full page count, so the index goes back to 0 once it runs
            // past the last page.
            if (currentPage >= (sliderCount + 2))
                currentPage = 0;

            viewPager.setCurrentItem(currentPage);
            if (autoScroll) {
                // Reposting depends only on the flag; onPause clears it and onResume sets it
                // again, but a loop that has stopped is not posted anew.
                viewPager.postDelayed(this, (currentPage == nativeAdsPos) ? (10000) : 2000);
            }
            // Stop auto scrolling once the native ad page is reached
            if (currentPage == nativeAdsPos) {
                viewPager.postDelayed(() -> autoScroll = false, 200);
            } else {
                // The index is not moved past the ad page, so each later run lands on that same
                // page.
                currentPage++;
            }
        }
    };
    public ViewPager viewPager;
    public DotsIndicator dotsIndicator;
    /**
     * 0 means no first back press is waiting for a second one.
     */
    public long lastBackPressTime = 0;
    public SliderPagerAdapter pagerAdapter;
    public List<Fragment> fragments;
    public NativeAdsFragment nativeAdsFragment;
    /**
     * Set only by a network failure; openStyleTemplates uses it to request the categories again.
     */
    public boolean sliderLoadFailed = false;
    public AppFragment appFragment;
    public AlertDialog loadingDialog;
    public LottieAnimationView loadingAnimation;
    /**
     * Set in onCreate before loadCategories runs, since the response callback reads it to choose
     * the fragment arguments.
     */
    public int adsLayoutRes;

    /**
     * Fetches the category settings asynchronously with Retrofit; on Android the callback runs on
     * the main thread, so it can touch the views and the pager directly.
     */
    public final void loadCategories() {

        Callback<CategoryList> callback = new Callback<CategoryList>() {

            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                // A non-success response leaves every field at its default, with type still 0.
                // sliderLoadFailed also stays false, so openStyleTemplates shows the wait message
                // but does not retry.
                if (response.isSuccessful()) {
                    CategoryList category = response.body();
                    type = category.getType();
                    link = category.getLink();
                    policyLink = category.getPolicyLink();
                    gridCount = category.getGridCount();
                    nativeAdsPos = category.getNativeAdsPos();
                    nativeAppPos = category.getNativeAppPos();


                    // Static settings kept in AppConfig for other screens to read later.
                    AppConfig.backgroundLink = category.getBackgroundLink();
                    AppConfig.stickerLink = category.getStickerLink();
                    AppConfig.watchVideoTimeout = category.getWatchVideoTimeout();
                    AppConfig.adsAppLink = category.getAdsAppLink();


                    String videoId = category.getAbmobVideo();
                    String bannerId = category.getAbmobBanner();
                    String interstitialId = category.getAbmobInstersital();
                    String nativeId = category.getAbmobNative();
                    // The ad unit ids are stored in the AdConfig singleton first, because
                    // getVideoId and getInterstitialId read them back from there.
                    AdConfig adConfig = AdConfig.getInstance();
                    adConfig.bannerId = bannerId;
                    adConfig.interstitialId = interstitialId;
                    adConfig.videoId = videoId;
                    adConfig.nativeId = nativeId;

                    // The rewarded video is loaded only when the server sent an id for it; the
                    // interstitial is requested either way.
                    if (!TextUtils.isEmpty(videoId)) {
                        AdManager.getInstance(getApplicationContext()).adUnitId = AdConfig.getInstance().getVideoId(HomeActivity.this);
                        AdManager.getInstance(getApplicationContext()).loadAd();
                    }
                    AdHelper.loadInterstitial(HomeActivity.this, AdConfig.getInstance().getInterstitialId(HomeActivity.this));

                    // Both branches build the same two fragments; the only difference is whether a
                    // "layout" argument is added. onCreate sets adsLayoutRes to a non-zero layout
                    // id, so the first branch is the one taken.
                    if (adsLayoutRes != 0) {
                        nativeAdsFragment = new NativeAdsFragment();
                        Bundle adsArgs = new Bundle();
                        adsArgs.putInt("index", category.getNativeAdsPos());
                        adsArgs.putInt("layout", adsLayoutRes);
                        nativeAdsFragment.setArguments(adsArgs);

                        appFragment = new AppFragment();
                        Bundle appArgs = new Bundle();
                        appArgs.putString("link", AppConfig.adsAppLink);
                        appArgs.putInt("layout", adsLayoutRes);
                        appFragment.setArguments(appArgs);
                    } else {
                        nativeAdsFragment = new NativeAdsFragment();
                        Bundle adsArgs = new Bundle();
                        adsArgs.putInt("index", category.getNativeAdsPos());
                        nativeAdsFragment.setArguments(adsArgs);

                        appFragment = new AppFragment();
                        Bundle appArgs = new Bundle();
                        appArgs.putString("link", AppConfig.adsAppLink);
                        appFragment.setArguments(appArgs);
                    }

                    sliderCount = category.getSliderList().size();

                    List<Template> sliderList = category.getSliderList();
                    fragments = new ArrayList<>();
                    // Each template becomes one SliderItemFragment that carries its thumbnail path
                    // and its link.
                    for (int i = 0; i < sliderList.size(); i++) {
                        Fragment fragment = new SliderItemFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("path", sliderList.get(i).getThumbLink());
                        bundle.putString("link", sliderList.get(i).getLink());
                        fragment.setArguments(bundle);
                        fragments.add(fragment);
                    }

                    // The app page is inserted after the ad page, so nativeAppPos counts positions
                    // in a list that already holds the ad page. Example: with 3 sliders,
                    // nativeAdsPos 1 and nativeAppPos 4, the result is [S0, Ad, S1, S2, App]. An
                    // index larger than the list size at that point throws
                    // IndexOutOfBoundsException.
                    fragments.add(nativeAdsPos, nativeAdsFragment);
                    fragments.add(nativeAppPos, appFragment);
                    pagerAdapter = new SliderPagerAdapter(getSupportFragmentManager(), fragments);

                    viewPager.setAdapter(pagerAdapter);
                    dotsIndicator.setViewPager(viewPager);

                    // Starts the auto-scroll loop two seconds after the pages are attached.
                    viewPager.postDelayed(autoScrollRunnable, 2000);

                    viewPager.setOnPageChangeListener(new SliderPageChangeListener(HomeActivity.this));

                }
            }



            @Override
            public void onFailure(Call<CategoryList> call, Throwable throwable) {
                // Only marks the failure; the pager keeps no adapter until a later loadCategories
                // call succeeds.
                sliderLoadFailed = true;
            }
        };

        AppUtils.getRetrofit().create(ApiService.class).getCategories().enqueue(callback);
    }

    /**
     * Reuses a fragment already registered under the "ratioFragment" tag if there is one,
     * otherwise creates a new one. Either way it replaces the field and then adds the fragment to
     * R.id.container.
     */
    public void showRatioFragment() {
        ratioFragment = (RatioFragment) getSupportFragmentManager().findFragmentByTag("ratioFragment");
        if (ratioFragment == null) {
            ratioFragment = new RatioFragment();
            ratioFragment.setArguments(new Bundle());
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container, ratioFragment, "ratioFragment");
        fragmentTransaction.commit();
    }

    /**
     * Needs network access and a loaded response, where a non-zero type means the response
     * arrived. Otherwise it shows a two-second snackbar and, after a failed load, requests the
     * categories again.
     */
    public void openStyleTemplates() {
        if (BitmapLoader.isNetworkAvailable(this)) {
            showLoading();
            if (type != 0) {
                Intent styleIntent = new Intent(this, StyleTemplateActivity.class);
                styleIntent.putExtra("type", type);
                styleIntent.putExtra("span", gridCount);
                styleIntent.putExtra("link", link);
                startActivity(styleIntent);

                // The loading dialog is only flashed here, since startActivity returns at once.
                hideLoading();
            } else {
                String text = getResources().getString(R.string.wait_for_data);
                Snackbar snackbar = Snackbar
                        .make(rootView, text, 2000);

                snackbar.show();
                hideLoading();
                if (sliderLoadFailed) {
                    loadCategories();
                }
            }
        } else {
            String text = getResources().getString(R.string.error_no_network);
            Snackbar snackbar = Snackbar
                    .make(rootView, text, 2000);

            snackbar.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch matches on resultCode 141 alone, whatever request produced it; EditActivity
        // is opened from saveTempAndEdit under request code 141.
        if (resultCode == 141) {
            if (ratioFragment != null) {
                if (ratioFragment.y()) {
                    ratioFragment.G();
                }
            }
        } else if (requestCode == 3005 && resultCode == RESULT_OK) {
            showLoading();

            // Resolves the picked content Uri to a file path so that both the EXIF reader and the
            // stream can open it.
            String path = FileUtils.getPath(this, data.getData());
            try (FileInputStream inputStream = new FileInputStream(path)) {
                // The InputStream constructor of ExifInterface exists from API 24 on, which is
                // what "> M" selects; older releases read by path. A missing tag gives
                // ORIENTATION_NORMAL.
                ExifInterface exif = (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
                        ? new ExifInterface(inputStream)
                        : new ExifInterface(path);
                exifOrientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException e) {
                // On IOException exifOrientation keeps its value from any earlier pick, and
                // handleResult still runs.
                e.printStackTrace();
            }
            // The orientation is stored before this call so that the picker listener can read it.
            imagePicker.handleResult(data);
        } else if (requestCode == 2620 && resultCode == RESULT_OK) {
            try {
                showLoading();
                // The camera result is read back from tmp.jpg where openCamera had it written: the
                // app's files folder from API 24 on, else the root of external storage.
                // saveTempAndEdit then writes the decoded bitmap to the file named tmp.jpg in the
                // app's private files directory.
                Bitmap photo = AppUtils.decodeFile(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? "/data/data/cover.maker.filter.selfie/files/tmp.jpg"
                        : new File(Environment.getExternalStorageDirectory(), "tmp.jpg").getPath());
                // A decode that fails throws inside this try, so the catch hides the dialog.
                saveTempAndEdit(photo);
            } catch (Exception e) {
                e.printStackTrace();
                hideLoading();
            }

        }
    }

    @Override
    public void onBackPressed() {
        if (ratioFragment != null) {
            if (ratioFragment.y()) {
                ratioFragment.G();
                return;
            }
        }
        long time = System.currentTimeMillis();

        // When no press is waiting, passedTime is 0 and goes unused, since the first branch is
        // taken.
        long passedTime = lastBackPressTime == 0 ? lastBackPressTime : time - lastBackPressTime;

        // A second press within 1.5 seconds leaves the screen
        if (lastBackPressTime == 0) {
            lastBackPressTime = time;
            Toast.makeText(this, "Click again to back", Toast.LENGTH_SHORT).show();
        } else if (passedTime < 1500) {
            super.onBackPressed();
        } else {
            // Example: first press at 10000 ms, second at 13000 ms; 3000 is not below 1500, so the
            // stamp is reset and the recursive call takes the first branch, storing 13000 and
            // showing the toast again.
            lastBackPressTime = 0;
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home2_activity);

        // Must be set before loadCategories runs at the end of onCreate.
        int id = R.layout.ads_fragment_home2;
        adsLayoutRes = id;

        rootView = findViewById(R.id.rootActivity);
        createButton = findViewById(R.id.btnCreate);
        madeButton = findViewById(R.id.btnMade);
        myEditButton = findViewById(R.id.btnMyEdit);
        mySaveButton = findViewById(R.id.btnMySave);
        rateButton = findViewById(R.id.btnMyRate);
        appButton = findViewById(R.id.btnApp);


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsIndicator = (DotsIndicator) findViewById(R.id.dots_indicator);

        imagePicker = new ImagePicker(this);
        // Decodes the file the picker returns, turns it by the stored EXIF orientation and hands
        // it to saveTempAndEdit. Any other orientation, such as normal or mirrored, leaves the
        // bitmap unturned.
        imagePicker.listener = fileName -> {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                // Rotate the picked image to match its EXIF orientation
                float degree = 90;
                switch (exifOrientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        bitmap = AppUtils.rotateBitmap(bitmap, degree);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        bitmap = AppUtils.rotateBitmap(bitmap, degree);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        bitmap = AppUtils.rotateBitmap(bitmap, degree);
                        break;
                }

                saveTempAndEdit(bitmap);
            } catch (Exception e) {
                // A file that does not decode, or cannot be turned, closes the loading dialog.
                e.printStackTrace();
                hideLoading();
            }
        };

        // One loading dialog is built here and reused by every showLoading and hideLoading call.
        AlertDialog.Builder loadingBuilder = new AlertDialog.Builder(this);
        View loadingView = getLayoutInflater().inflate(R.layout.layout_dialog_loading, null);
        loadingBuilder.setView(loadingView);
        loadingAnimation = loadingView
                .findViewById(R.id.animation_view);

        loadingAnimation.setVisibility(View.VISIBLE);

        // Bat dau chay loading
        loadingAnimation.setAnimation("loading.json");
        loadingAnimation.playAnimation();

        loadingDialog = loadingBuilder.create();
        loadingBuilder.setCancelable(false);
        // The dialog in use is the one built after setCancelable(false), so neither back nor an
        // outside touch dismisses it; only hideLoading does.
        loadingDialog = loadingBuilder.create();

        // Every gated button follows the same steps: interstitial, then permission check, then
        // either the action or a permission request. The request codes are 0 for ratio, 3 for
        // templates, 1 for saved edits, 4 for saved items, 6 for the camera and 5 for the gallery.
        createButton.setOnClickListener(v -> AdHelper.showInterstitial(this,
                () -> {
                    if (PermissionUtils.hasSelfPermissions(HomeActivity.this,
                            HomeActivityPermissionsDispatcher.PERMISSION_SHOW_RATIO)) {
                        showRatioFragment();
                    } else {
                        ActivityCompat.requestPermissions(HomeActivity.this,
                                HomeActivityPermissionsDispatcher.PERMISSION_SHOW_RATIO, 0);
                    }
                }));

        // These views may be missing from the layout; findViewById then returns null and the
        // button is skipped.
        if (madeButton != null) {
            madeButton.setOnClickListener(v -> AdHelper.showInterstitial(this,
                    () -> {
                        if (PermissionUtils.hasSelfPermissions(HomeActivity.this,
                                HomeActivityPermissionsDispatcher.PERMISSION_OPEN_TEMPLATE)) {
                            openStyleTemplates();
                        } else {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    HomeActivityPermissionsDispatcher.PERMISSION_OPEN_TEMPLATE, 3);
                        }
                    }));
        }

        if (myEditButton != null) {
            myEditButton.setOnClickListener(v ->
                    AdHelper.showInterstitial(this, () -> {

                        if (PermissionUtils
                                .hasSelfPermissions(HomeActivity.this, HomeActivityPermissionsDispatcher.PERMISSION_OPEN_SAVED_EDIT)) {
                            startActivity(new Intent(this, SavedEditActivity.class));
                        } else {
                            ActivityCompat.requestPermissions(HomeActivity.this,
                                    HomeActivityPermissionsDispatcher.PERMISSION_OPEN_SAVED_EDIT, 1);
                        }
                    }));
        }

        mySaveButton.setOnClickListener(v -> AdHelper.showInterstitial(this, () -> {

            if (PermissionUtils
                    .hasSelfPermissions(HomeActivity.this, HomeActivityPermissionsDispatcher.PERMISSION_OPEN_SAVED)) {
                startActivity(new Intent(this, SavedActivity.class));
            } else {
                ActivityCompat.requestPermissions(HomeActivity.this,
                        HomeActivityPermissionsDispatcher.PERMISSION_OPEN_SAVED, 4);
            }
        }));

        rateButton.setOnClickListener((view) -> {
            // Does nothing until the API response has supplied a policy link.
            if (!TextUtils.isEmpty(policyLink)) {
                String url = policyLink;

                if (BitmapLoader.isNetworkAvailable(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View policyView = getLayoutInflater().inflate(R.layout.policy_view, null, false);
                    WebView webView = (WebView) policyView.findViewById(R.id.webview);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(url);
                    builder.setView(policyView);
                    // The button has no listener, so pressing it only closes the dialog.
                    builder.setNegativeButton("Agree", null);
                    builder.show();
                } else {
                    Toast.makeText(HomeActivity.this, getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Shares a plain-text store link built from this app's package name through the system
        // share sheet.
        appButton.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            intent.setType("text/plain");
            startActivity(intent);
        });

        View openCameraButton = findViewById(R.id.btnOpenCamera);
        if (openCameraButton != null) {
            openCameraButton.setOnClickListener(view -> {
                        AdHelper.showInterstitial(this, () -> {
                            if (PermissionUtils.hasSelfPermissions(this,
                                    HomeActivityPermissionsDispatcher.PERMISSION_OPEN_CAMERA)) {
                                openCamera(2620);
                            } else {
                                // The camera request is stored before the permission prompt so
                                // that case 6 in onRequestPermissionsResult can finish it with
                                // request code 2620.
                                HomeActivityPermissionsDispatcher.PENDING_OPEN_CAMERA =
                                        new HomeActivityPermissionsDispatcher.OpenCameraPermissionRequest(this, 2620, null);
                                ActivityCompat.requestPermissions(this,
                                        HomeActivityPermissionsDispatcher.PERMISSION_OPEN_CAMERA, 6);
                            }
                        });

                    }
            );
        }

        View choosePhotoButton = findViewById(R.id.btnChoosePhoto);
        if (choosePhotoButton != null) {
            choosePhotoButton.setOnClickListener(view -> AdHelper.showInterstitial(this, () -> {
                if (PermissionUtils.hasSelfPermissions(this,
                        HomeActivityPermissionsDispatcher.PERMISSION_CHOOSE_PHOTO)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 3005 is the one onActivityResult checks for gallery picks.
                    startActivityForResult(intent, 3005);
                } else {
                    ActivityCompat.requestPermissions(this,
                            HomeActivityPermissionsDispatcher.PERMISSION_CHOOSE_PHOTO, 5);
                }
            }));
        }

        View homeRateButton = findViewById(R.id.imv_home2_rate);
        if (homeRateButton != null) {
            homeRateButton.setOnClickListener((view) -> {
                // Tries the store app's market: scheme first and falls back to the web page when
                // no activity can handle it.
                DialogInterface.OnClickListener okListener = (di, type) -> {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                };

                DialogInterface.OnClickListener noListener = new NoOpDialogListener();


                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                if (!TextUtils.isEmpty("Would you like to try more apps?")) {
                    builder.setTitle("Would you like to try more apps?");
                }
                builder.setMessage("This action will take you to the google play store");
                builder.setCancelable(true);
                builder.setPositiveButton("Ok", okListener);
                builder.setNegativeButton(R.string.negative_dialog_button, noListener);
                builder.create().show();
            });
        }

        // Called last so that the views, the pager and adsLayoutRes are ready when the callback
        // arrives.
        loadCategories();

        // Gives onBackPressed and onActivityResult a fragment object before the first
        // showRatioFragment call, which replaces the field.
        ratioFragment = new RatioFragment();
        ratioFragment.setArguments(new Bundle());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    showRatioFragment();
                }
            }
            break;
            case 1: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    startActivity(new Intent(this, SavedEditActivity.class));
                }
            }
            break;

            case 2: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    // Cases 2 and 6 run a stored pending request and then clear it whether or not
                    // the permission was granted, so a denied request is not kept around.
                    if (HomeActivityPermissionsDispatcher.PENDING_REQUEST != null) {
                        HomeActivityPermissionsDispatcher.PENDING_REQUEST.grant();
                    }
                }
                HomeActivityPermissionsDispatcher.PENDING_REQUEST = null;
            }
            break;

            case 3: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    openStyleTemplates();
                }
            }
            break;

            case 4: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    startActivity(new Intent(this, SavedActivity.class));
                }
            }
            break;

            case 6: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    if (HomeActivityPermissionsDispatcher.PENDING_OPEN_CAMERA != null) {
                        HomeActivityPermissionsDispatcher.PENDING_OPEN_CAMERA.grant();
                    }
                }
                HomeActivityPermissionsDispatcher.PENDING_OPEN_CAMERA = null;
            }
            break;

            case 5: {
                if (PermissionUtils
                        .verifyPermissions(grantResults)) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent,
                            3005);
                }
            }
            break;
        }
    }

    /**
     * Writes the bitmap to private storage and opens the editor on it. The loading dialog is
     * closed whether the write succeeds or fails.
     */
    public final void saveTempAndEdit(Bitmap bitmap) {
        try {
            // MODE_PRIVATE writes tmp.jpg into this app's files directory and replaces any earlier
            // copy.
            FileOutputStream outputStream = openFileOutput("tmp.jpg", Context.MODE_PRIVATE);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            hideLoading();
            Intent intent = new Intent(this, EditActivity.class);
            intent.putExtra("file", "custom");
            intent.putExtra("OpenSticker", true);
            // Launched for a result under request code 141.
            startActivityForResult(intent, 141);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hideLoading();
        } catch (IOException e) {
            e.printStackTrace();
            hideLoading();
        }

    }

    /**
     * Opens the editor on a named file, passing its URL through AppUtils.formatLink.
     */
    public void openEditor(String fileName, String fileUrl) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("file", fileName);
        intent.putExtra("link", AppUtils.formatLink(fileUrl));
        startActivity(intent);
    }

    /**
     * Asks a camera app to write the full-size photo to tmp.jpg via EXTRA_OUTPUT; the 2620 branch
     * of onActivityResult reads it back from the same location.
     */
    public void openCamera(int requestCode) {

        try {
            final Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);

            File f;
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 on, the file goes in app storage and is handed over by Uri, with a
                // read grant set on the intent.
                captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                f = AppUtils.createImageFile("tmp.jpg", this, "", "");

            } else {
                f = new File(Environment.getExternalStorageDirectory(),
                        "tmp.jpg");
            }

            uri = AppUtils.getUriForFile(this, f, false);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(captureIntent, requestCode);

        }
        catch (ActivityNotFoundException e) {
            // Thrown when no installed activity handles ACTION_IMAGE_CAPTURE.
            Toast.makeText(getApplicationContext(), "No camera", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the shared dialog and stops its animation; showLoading starts both again.
     */
    public void hideLoading() {
        loadingDialog.cancel();
        loadingAnimation.cancelAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Makes the scroll loop stop reposting while the screen is hidden.
        autoScroll = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        autoScroll = true;
    }

    public void showLoading() {
        loadingDialog.show();
        loadingAnimation.playAnimation();
        // Removing the window background leaves only the animation visible over the screen.
        loadingDialog.getWindow().setBackgroundDrawable(null);
    }

}
