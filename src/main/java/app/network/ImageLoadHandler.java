/*
 * Retrofit callback for one raw download. On success it decodes the body into a Bitmap and passes
 * it, with the requested address, to the request's callback. An HTTP error, an empty body,
 * undecodable bytes or a network failure all end in onFailed.
 */
package app.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Decodes a downloaded image and hands it to the request's callback.
 */
public class ImageLoadHandler implements Callback<ResponseBody> {
    private final ImageLoadRequest request;
    private final Context context;

    public ImageLoadHandler(ImageLoadRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // decodeStream returns null for bytes that are not an image, so that case joins the
        // failure path below.
        Bitmap bitmap = response.isSuccessful() && response.body() != null
                ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
        if (bitmap == null) {
            request.callback.onFailed();
        } else {
            // The address is taken from the call itself, so it is the one that was actually
            // requested.
            request.callback.onLoaded(call.request().url().toString(), bitmap);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        request.callback.onFailed();
    }
}
