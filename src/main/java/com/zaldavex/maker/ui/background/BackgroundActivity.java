/*
 * Builds two lists on create: a horizontal strip of colours from the color string array, and a
 * three-column image grid. The grid starts with the bundled background assets and gains remote
 * links when the config's background list arrives. A colour tap returns at once. An image tap
 * decodes an asset or downloads a link, and returnImage writes it to private storage before
 * returning. The images list is shared by the grid adapter, the click listener and the remote
 * callback, so adapter positions index straight into it.
 */
package com.zaldavex.maker.ui.background;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.animation.algorithms.dynamic.ResourceOnline;
import com.zaldavex.maker.model.Template;

import app.adapter.ColorListAdapter;
import app.adapter.TextureListAdapter;
import app.api.ApiService;
import app.editor.BaseEditActivity;
import app.util.AppConfig;
import cover.maker.filter.selfie.R;
import helper.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the editor's background: a solid colour comes back as file=colorBackground with its
 * color; an image, bundled or from the config's background link, is written to files/tmp.jpg.
 */
public class BackgroundActivity extends BaseEditActivity {
    public List<String> images = new ArrayList<>();
    public TextureListAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        // Arrays.asList gives a fixed-size list backed by the resource array, and the colour
        // listener indexes it by position.
        List<String> colors = Arrays.asList(getResources().getStringArray(R.array.color));
        ColorListAdapter colorAdapter = new ColorListAdapter(colors);
        colorAdapter.listener = position -> {
            Intent intent = new Intent();
            intent.putExtra("file", "colorBackground");
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and some colour names. Any other entry
            // throws IllegalArgumentException on tap.
            intent.putExtra("color", Color.parseColor(colors.get(position)));
            setResult(RESULT_OK, intent);
            finish();
        };
        RecyclerView colorList = findViewById(R.id.reColorBackground);
        colorList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        try {
            // list returns bare file names from the background asset folder. The prefix turns each
            // into a path that getAssets().open accepts in pickImage. Assets come first, so remote
            // links are appended after them.
            for (String name : getAssets().list("background")) {
                images.add("background/" + name);
            }
        } catch (IOException e) {
            // If listing fails, the grid holds only remote images, if any arrive.
            e.printStackTrace();
        }
        imageAdapter = new TextureListAdapter(images);
        // The listener reads images when tapped, so it also reaches entries that the remote
        // callback adds later.
        imageAdapter.listener = position -> pickImage(images.get(position));
        RecyclerView imageList = findViewById(R.id.reImageBackground);
        imageList.setLayoutManager(new GridLayoutManager(this, 3));
        imageList.setAdapter(imageAdapter);
        // When the config left the link null or empty, no request is made and only bundled images
        // appear.
        if (AppConfig.backgroundLink != null && !AppConfig.backgroundLink.isEmpty()) {
            AppUtils.getRetrofit().create(ApiService.class).getTemplates(AppConfig.backgroundLink)
                    .enqueue(new Callback<ResourceOnline>() {
                        @Override
                        public void onResponse(Call<ResourceOnline> call, Response<ResourceOnline> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                for (Template template : response.body().getListTemplate()) {
                                    // Each link goes through AppUtils.formatLink. pickImage later
                                    // treats an entry as remote only if the result starts with
                                    // http.
                                    images.add(AppUtils.formatLink(template.getLink()));
                                }
                                // Retrofit on Android delivers callbacks on the main thread, so
                                // the adapter can be notified here directly after the append.
                                imageAdapter.notifyDataSetChanged();
                            }
                        }

                        // A failed fetch is ignored, and the grid keeps the bundled images.
                        @Override
                        public void onFailure(Call<ResourceOnline> call, Throwable t) {
                        }
                    });
        }
    }

    public void pickImage(String name) {
        // The http prefix is the only test. An asset path such as background/x.jpg never matches,
        // while an https link also matches because it begins with http.
        if (!name.startsWith("http")) {
            try (InputStream stream = getAssets().open(name)) {
                returnImage(BitmapFactory.decodeStream(stream));
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        AppUtils.getRetrofit().create(ApiService.class).downloadImage(name).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A failed status, an empty body and undecodable bytes all give a null bitmap and
                // are sent to onFailure.
                Bitmap bitmap = response.isSuccessful() && response.body() != null
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                if (bitmap != null) {
                    returnImage(bitmap);
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The activity stays open after the toast, so the user can pick another image.
                Toast.makeText(BackgroundActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void returnImage(Bitmap bitmap) {
        // MODE_PRIVATE replaces any earlier tmp.jpg, so only the latest pick is kept. It is
        // written as JPEG at quality 95 out of 100.
        try (OutputStream stream = openFileOutput("tmp.jpg", MODE_PRIVATE)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        } catch (IOException e) {
            e.printStackTrace();
            // When the write fails, no result is set and the activity stays open.
            return;
        }
        Intent intent = new Intent();
        // Only the file name goes back. openFileOutput wrote the file into this app's private
        // files directory.
        intent.putExtra("file", "tmp.jpg");
        setResult(RESULT_OK, intent);
        finish();
    }
}
