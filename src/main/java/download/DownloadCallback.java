/*
 * Retrofit callback for a single sticker download started from StickerFragment. It clears the
 * model's downloading flag, writes the body into a folder named after the model's pack, marks the
 * model downloaded and refreshes its grid cell. Failures at any stage go through onFailure, which
 * also refreshes the cell and shows a snackbar only while the fragment is attached.
 */
package download;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.zaldavex.maker.messages.base.clock.PhotoModel;

import app.ui.sticker.StickerFragment;
import cover.maker.filter.selfie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a downloaded sticker into its pack folder; mode 1 then puts it on the canvas.
 */
public class DownloadCallback implements Callback<ResponseBody> {
    private final StickerFragment fragment;
    private final PhotoModel photoModel;
    private final int position;
    private final int mode;

    public DownloadCallback(StickerFragment fragment, PhotoModel photoModel, int position, int mode) {
        this.fragment = fragment;
        this.photoModel = photoModel;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        // Cleared first so the flag is off on every path, including the early returns to
        // onFailure. onFailure clears it again, which does no harm.
        photoModel.isDownloading = false;
        if (!response.isSuccessful() || response.body() == null) {
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        // One folder per pack, named by getNamePackage. The result of mkdirs is ignored, so a
        // folder that could not be made shows up as an IOException when the file is opened.
        File folder = new File("/data/data/cover.maker.filter.selfie/file/sticker/" + photoModel.getNamePackage());
        folder.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(folder, photoModel.getName()))) {
            // bytes() reads the whole body into memory before anything is written. A failure here
            // goes to onFailure and the model stays not downloaded.
            stream.write(response.body().bytes());
        } catch (IOException e) {
            onFailure(call, e);
            return;
        }
        photoModel.setDownloaded(true);
        // The cell is refreshed by the position given at construction, so that position must still
        // hold this model.
        fragment.templateAdapter.notifyItemChanged(position);
        // Only mode 1 places the sticker, and only while the fragment is attached. Other modes
        // just save it.
        if (mode == 1 && fragment.isAdded()) {
            fragment.showPhoto(photoModel);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        photoModel.isDownloading = false;
        // The cell is refreshed even when the fragment has detached. The snackbar is shown only
        // when it is still attached.
        fragment.templateAdapter.notifyItemChanged(position);
        if (fragment.isAdded()) {
            Snackbar.make(fragment.hostView, fragment.getString(R.string.connection_error), Snackbar.LENGTH_LONG).show();
        }
    }
}
