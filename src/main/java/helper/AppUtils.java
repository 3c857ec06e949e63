/*
 * Static helpers that the screens share: a preference write, conversion of a graphics Matrix to
 * and from text, fit and fill matrices for placing a bitmap, file reads and writes under
 * EDITED_FOLDER, and a Retrofit client. parseLayoutSave reads a saved project for
 * SavedFileUtils.loadAll. It rebuilds each text and image layer from the JSON and loads their
 * bitmaps from files in EDITED_FOLDER's subfolders, named by layer id or by project name.
 */
package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.LayoutSave;
import com.zaldavex.maker.model.TextTemplate;

import app.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helpers shared by the screens: units, matrices, files, settings and the server connection.
 */
public class AppUtils {
    /** Folder of the saved projects and of the files each one keeps. */
    public static final String EDITED_FOLDER = "/data/data/cover.maker.filter.selfie/file/edited";

    public static void saveBoolean(Context context, String key, boolean value) {
        // Mode 0 is Context.MODE_PRIVATE. apply commits to memory at once and writes to disk in
        // the background.
        context.getSharedPreferences("mySharePereferences", 0).edit().putBoolean(key, value).apply();
    }

    /** Reads the nine comma-separated values that matrixToString writes. */
    public static Matrix parseMatrix(String text) {
        // Exactly nine values are read. Fewer throws ArrayIndexOutOfBoundsException, a non-number
        // throws NumberFormatException, and any extra values are ignored.
        String[] parts = text.split(",");
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            values[i] = Float.parseFloat(parts[i].trim());
        }
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }

    public static String matrixToString(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            // Float's own text form is written, and parseFloat reads it back to the same value;
            // the identity matrix becomes 1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0.
            builder.append(values[i]);
            if (i != 8) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    /** Scales the bitmap to fit inside width x height and centres it there. */
    public static Matrix getFitMatrix(Bitmap bitmap, int width, int height) {
        // min keeps both sides inside the box. For a 200x100 bitmap in 400x400 the scale is min(2,
        // 4) = 2, giving 400x200.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Scaling comes first, so the translation is in target units. The example moves by (0,
        // 100) to centre its 200 px height in 400.
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2.0F, (height - bitmap.getHeight() * scale) / 2.0F);
        return matrix;
    }

    /** Scales the bitmap to cover the whole rect, centred, cropping what overflows. */
    public static Matrix getFillMatrix(Rect rect, Bitmap bitmap) {
        // max makes both sides at least as large as the rect's. A 200x100 bitmap in a 400x400 rect
        // scales by max(2, 4) = 4, to 800x400.
        float scale = Math.max((float) rect.width() / bitmap.getWidth(), (float) rect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Centring adds the rect's offset. With left 10 and top 20, the 800 px wide example moves
        // by 10 + (400 - 800) / 2 = -190 across and 20 down, so 200 px spill past each side.
        matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2.0F,
                rect.top + (rect.height() - bitmap.getHeight() * scale) / 2.0F);
        return matrix;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) throws IOException {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap returns a new bitmap sized to the rotated bounds, so a 90 degree turn swaps
        // width and height; filter true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The uniform scale of a matrix, whatever its rotation. */
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // For scale s combined with rotation a, values[0] is s cos a and values[3] is s sin a, so
        // the root of their squares is s. Scale 2 turned 90 degrees gives sqrt(0 + 4) = 2. With
        // skew or unequal scales, the result is only the length of the matrix's x axis.
        return (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
    }

    public static float dpToPx(Context context, float dp) {
        // Uses the display density, so at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** A link from the server, made absolute against the base url when it is relative. */
    public static String formatLink(String link) {
        // Both http and https links start with http and are kept as they are. Anything else is
        // joined to the base url as is, with no separator added.
        return link.startsWith("http") ? link : AppConfig.baseUrl + link;
    }

    /** The names in a folder, none when it does not exist. */
    public static ArrayList<String> listFiles(String path) {
        ArrayList<String> names = new ArrayList<>();
        // File.list is null when the path is not a readable folder, and the names come in no set
        // order.
        String[] list = new File(path).list();
        if (list != null) {
            Collections.addAll(names, list);
        }
        return names;
    }

    /** The server's client; its callbacks run on the main thread. */
    public static Retrofit getRetrofit() {
        Handler main = new Handler(Looper.getMainLooper());
        // A new client is built on each call; main::post puts each response callback on the main
        // looper's queue. Retrofit rejects a base url that does not end in a slash.
        return new Retrofit.Builder().baseUrl(AppConfig.baseUrl).callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    /** A file in the app's files folder, named prefix + name + suffix. */
    public static File createImageFile(String name, Context context, String prefix, String suffix) {
        // Only the File object is returned and nothing is created on disk. mkdirs just makes sure
        // the folder exists, and returns false without harm when it already does.
        File folder = new File("/data/data/" + context.getPackageName() + "/files");
        folder.mkdirs();
        return new File(folder, prefix + name + suffix);
    }

    /** A uri other apps can write to through the app's file provider, or a plain file uri. */
    public static Uri getUriForFile(Context context, File file, boolean plainFile) {
        if (plainFile) {
            return Uri.fromFile(file);
        }
        // The authority must match a FileProvider declared as the package name plus .provider.
        // FileProvider throws IllegalArgumentException for a file outside its configured paths.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static String readFile(String path) throws IOException {
        // The whole file is read into memory and decoded as UTF-8; a missing file throws.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    /** Writes a layer's default template to edited/default/<id>.dat. */
    public static void saveTemplate(Serializable template, long id) {
        File folder = new File(EDITED_FOLDER + "/default/");
        folder.mkdirs();
        // An existing file for the same id is overwritten. The template and everything it refers
        // to must be Serializable. Any write error is printed and dropped, so callers cannot tell
        // that the save failed.
        try (ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(new File(folder, id + ".dat")))) {
            stream.writeObject(template);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Writes a PNG to edited/<folder>/<name>. */
    public static void saveBitmap(Bitmap bitmap, String folder, String name) {
        // folder is appended to EDITED_FOLDER as it is, so it needs its own leading slash, as in
        // /background.
        File dir = new File(EDITED_FOLDER + folder);
        dir.mkdirs();
        try (FileOutputStream stream = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so quality 100 has no effect. A failed write is printed and the
            // caller is not told.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a project that EditActivity's SaveEditTask wrote, with its background, effect, text
     * backgrounds and image bitmaps.
     */
    public static LayoutSave parseLayoutSave(JSONObject json) throws JSONException {
        // getString, getInt and getDouble throw JSONException for a missing key, which fails the
        // whole project. Only the image path uses optString, which yields an empty string instead.
        String name = json.getString("name");
        List<TextTemplate> texts = new ArrayList<>();
        JSONArray textArray = json.getJSONArray("text");
        for (int i = 0; i < textArray.length(); i++) {
            JSONObject item = textArray.getJSONObject(i);
            // The constructor takes the text layer's main fields; the rest are set by the setters
            // that follow.
            TextTemplate template = new TextTemplate(item.getString("idText"), item.getString("text"),
                    (float) item.getDouble("size"), item.getString("color"), item.getString("font"), null,
                    item.getString("style"), item.getString("spacing"), item.getString("line"), item.getString("align"));
            template.setOpacityText(item.getString("opacityText"));
            template.setBlurShadowBlur(item.getInt("blurShadow"));
            // Values read with getDouble and cast to int are truncated, so 2.7 becomes 2.
            template.setOpacityShadow((int) item.getDouble(AppConfig.KEY_OPACITY_SHADOW));
            template.setColorShadow(item.getInt("colorShadow"));
            template.setOpacityBackground(item.getInt("alphaBackground"));
            template.setOpacityStroke(item.getInt("opacityStroke"));
            template.setSizeStroker((int) item.getDouble("sizeStroke"));
            template.setColorStroker(item.getInt("colorStroke"));
            template.setWidthShadow((float) item.getDouble("widthShadow"));
            template.setLock(item.getString("lock"));
            template.setHide(item.getString("hide"));
            template.matrix = item.getString("matrix_text");
            // decodeFile returns null for a missing or unreadable file, so a layer without a
            // background file gets a null bitmap rather than failing the load.
            template.setBackgourndBitmap(BitmapFactory.decodeFile(EDITED_FOLDER + "/backgroundText/" + template.getId() + ".dat"));
            texts.add(template);
        }
        List<ImageTemplate> images = new ArrayList<>();
        JSONArray imageArray = json.getJSONArray("image");
        for (int i = 0; i < imageArray.length(); i++) {
            JSONObject item = imageArray.getJSONObject(i);
            ImageTemplate template = new ImageTemplate("", item.optString("path"), null);
            template.setId(item.getLong("idImage"));
            template.setLock(item.getString("lock"));
            template.setHide(item.getString("hide"));
            template.matrix = item.getString("matrix_image");
            // The bitmap path uses getId, so setId must run before it, as it does here.
            template.setBitmap(BitmapFactory.decodeFile(EDITED_FOLDER + "/sticker/" + template.getId() + ".dat"));
            images.add(template);
        }
        // The background file and the effect file are both named by the project name, so two
        // projects with the same name read the same files.
        LayoutSave save = new LayoutSave(name, EDITED_FOLDER + "/background/" + name, "1",
                json.getString("o_e_t"), json.getString("m_p_t"), texts, images);
        save.id = json.getString("idLayout");
        save.setBackgorundBitmap(BitmapFactory.decodeFile(save.getPathBackground()));
        save.setEffectBitmap(BitmapFactory.decodeFile(EDITED_FOLDER + "/effect/" + name));
        return save;
    }
}
