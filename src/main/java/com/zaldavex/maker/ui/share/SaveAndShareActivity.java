/*
 * Shows a saved image and sends it to social apps. onCreate reads the image path from the
 * launching intent, parses it into imageUri, loads one bitmap into both the main view and a
 * full-screen preview overlay, and gives each button a ShareClickListener with its own code. The
 * per-app handlers fetch a localized not-installed message and call shareTo, which relies on
 * imagePath and imageUri having been set by onCreate. A back press closes the preview overlay
 * first and leaves the screen only when the overlay is already hidden.
 */
package com.zaldavex.maker.ui.share;

import app.editor.BaseEditActivity;

import ads.InterstitialHelper;
import loader.BitmapLoader;
import share.ShareClickListener;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import cover.maker.filter.selfie.R;

public class SaveAndShareActivity extends BaseEditActivity {
    public final static int defaultValue = 0;
    public String imagePath;
    /**
     * Package names passed to shareTo. Each is used for the install check and, except for Twitter,
     * as the explicit target of the share intent.
     */
    public final String messengerPackage = "com.facebook.orca";
    public final String instagramPackage = "com.instagram.android";
    public final String whatsappPackage = "com.whatsapp";
    public final String twitterPackage = "com.twitter.android";
    public final String facebookPackage = "com.facebook.katana";
    public ConstraintLayout shareFacebook, shareInstagram, shareWhatsapp, shareMessenger, shareTwitter, shareMore;
    public ImageView previewImage, mainImage;
    public RelativeLayout overlayLayout;
    public ImageButton closeButton, backButton, homeButton;
    public Uri imageUri;

    /**
     * If getPackageInfo reports the package missing, shows message as a short toast and returns
     * early, so no intent is built for an app that is not installed.
     */
    public final void shareTo(String packageName, String message) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            return;
        }
        // Twitter is handled separately: instead of using setPackage, it searches the matching
        // activities for a composer class and targets that class by name.
        if (packageName.equals(twitterPackage)) {
            final String imagePath = this.imagePath;
            Uri imageUri = this.imageUri;
            // With no image path, nothing is sent and no feedback is shown.
            if (imagePath != null) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The stream is the Uri parsed in onCreate. On API 24 and later the receiving
                    // app reads it under the read-URI grant set above.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                    // Target Twitter's composer directly; fall back to a chooser if it is not found
                    List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    boolean composerFound = false;
                    // Stops at the first activity whose class name contains the composer path, so
                    // if several match, the order returned by queryIntentActivities decides.
                    for (ResolveInfo info : resInfos) {
                        if (info.activityInfo.name.contains("twitter.composer.ComposerActivity")) {
                            shareIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                            composerFound = true;
                            break;
                        }
                    }
                    if (!composerFound) {
                        shareIntent = Intent.createChooser(shareIntent, "Choose one");
                    }
                    InterstitialHelper.show();
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
                if (!TextUtils.isEmpty("")) intent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                intent.setPackage(packageName);
                InterstitialHelper.show();
                startActivity(intent);
            } catch (Exception e) {
                Toast ts = Toast.makeText(SaveAndShareActivity.this, getString(R.string.share_failed), Toast.LENGTH_LONG);
                // Centers the long toast and halves its default offsets.
                ts.setGravity(Gravity.CENTER, ts.getXOffset() / 2, ts.getYOffset() / 2);
                ts.show();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The preview overlay acts as a layer on top of the screen: the first back press hides it,
        // and the next one takes the normal back path.
        if (overlayLayout.getVisibility() == View.VISIBLE) {
            overlayLayout.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        // The launching intent must carry extras with a "path" string; with no extras, getExtras()
        // returns null and this line throws.
        imagePath = getIntent().getExtras().getString("path");
        mainImage = findViewById(R.id.imvMain);

        shareFacebook = findViewById(R.id.share_facebook);
        shareInstagram = findViewById(R.id.share_instagram);
        shareWhatsapp = findViewById(R.id.share_whatsapp);
        shareMessenger = findViewById(R.id.share_messenger);
        shareTwitter = findViewById(R.id.share_twitter);
        shareMore = findViewById(R.id.share_more);

        overlayLayout = findViewById(R.id.rlPreview);
        previewImage = findViewById(R.id.imvPreview);
        closeButton = findViewById(R.id.btnClose);
        backButton = findViewById(R.id.btnBack);
        homeButton = findViewById(R.id.btnHome);

        backButton.setOnClickListener(new ShareClickListener(this, 0));
        homeButton.setOnClickListener(new ShareClickListener(this, 1));
        shareFacebook.setOnClickListener(new ShareClickListener(this, 2));
        shareInstagram.setOnClickListener(new ShareClickListener(this, 3));
        shareWhatsapp.setOnClickListener(new ShareClickListener(this, 4));
        shareMessenger.setOnClickListener(new ShareClickListener(this, 5));
        shareTwitter.setOnClickListener(new ShareClickListener(this, 6));
        shareMore.setOnClickListener(new ShareClickListener(this, 7));

        imageUri = Uri.parse(imagePath);

        Bitmap image = BitmapLoader.load(this, imageUri, 0f, 1400);
        // The same Bitmap instance backs both the main image and the preview, so it is decoded
        // only once.
        mainImage.setImageBitmap(image);
        previewImage.setImageBitmap(image);

        mainImage.setOnClickListener(new ShareClickListener(this, 8));
        closeButton.setOnClickListener(new ShareClickListener(this, 9));
    }

    /**
     * Each of these handlers only looks up its app's not-installed string and delegates to
     * shareTo. Adding a target app takes a package constant, a string resource and a handler like
     * these.
     */
    public void onFacebook(View view) {
        String notInstalled = getString(R.string.facebook_not_installed);
        shareTo(facebookPackage, notInstalled);
    }

    public void onInstagram(View view) {
        String notInstalled = getString(R.string.instagram_not_installed);
        shareTo(instagramPackage, notInstalled);
    }

    public void onMessenger(View view) {
        this.shareTo(messengerPackage, getString(R.string.messenger_not_installed));
    }

    public void onTwitter(View view) {
        String notInstalled = getString(R.string.twitter_not_installed);
        shareTo(twitterPackage, notInstalled);
    }

    public void onWhatsapp(View view) {
        String notInstalled = getString(R.string.whatsapp_not_installed);
        shareTo(whatsappPackage, notInstalled);
    }
}
