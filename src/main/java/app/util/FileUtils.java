/*
 * Turns a picked uri into something the editor can read. getPath returns a filesystem path,
 * copying content through the ContentResolver into the cache folder when the uri is not a plain
 * file. decodeUri returns a Bitmap or throws. Both close their streams through try-with-resources.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /** A file holding what the uri points to: its own file, or a copy in the cache folder. */
    public static String getPath(Context context, Uri uri) {
        // A file-scheme uri already names a real path, so it is returned as is, with no copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Every call copies to this one fixed name in the cache folder, so the returned path holds
        // only the latest picked content.
        File copy = new File(context.getCacheDir(), "picked");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream. The loop also stops on 0, which a blocking read
            // into a non-empty buffer does not return.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure gives null, so callers of getPath must check the result
            // before using it.
            return null;
        }
        return copy.getPath();
    }

    /** Decodes the image behind a picked content or file uri. */
    public static Bitmap decodeUri(Context context, Uri uri) throws IOException {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // BitmapFactory returns null instead of throwing when the bytes are not a decodable
            // image. Turning that into an IOException gives callers a single failure path.
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        }
    }
}
