/*
 * Reports whether a network connection is up, and decodes images down-sampled to a size limit.
 * load calls decode twice. The first pass reads only the image's dimensions, and the second
 * decodes pixels with a power-of-two sample size chosen from them. The result is rotated only when
 * asked.
 */
package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Network state and image loading for the screens.
 */
public class BitmapLoader {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network means there is no connection at all.
        return info != null && info.isConnected();
    }

    /** Decodes a file path or content uri, at most maxSize on its longer side, turned by rotation degrees. */
    public static Bitmap load(Context context, Uri uri, float rotation, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side divided by it is at most maxSize, so a
        // 3000x2000 image with maxSize 400 stops at 8 and gives 375x250. If the bounds pass
        // failed, both sizes are -1 and the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(context, uri, options);
        // A failed decode gives null, which is returned as is. With no rotation, the decoded
        // bitmap comes back without a copy.
        if (bitmap == null || rotation == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // A bare path has no scheme and is read as a file, the same as a file uri. Any other
        // scheme goes through the content resolver, which opens a new stream for each of the two
        // passes.
        if (uri.getScheme() == null || uri.getScheme().equals("file")) {
            return BitmapFactory.decodeFile(uri.getPath(), options);
        }
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (IOException e) {
            // A stream that cannot be opened gives null here, so load returns null.
            e.printStackTrace();
            return null;
        }
    }
}
