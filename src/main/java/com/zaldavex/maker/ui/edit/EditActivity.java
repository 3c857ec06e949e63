/*
 * Runs the photo editor screen. The inner BackgroundView draws a base bitmap with an optional
 * effect bitmap over it, and text and image layers are stacked above them in textImageContainer.
 * onCreate binds the views and gets the base bitmap from a private file, a solid colour, a saved
 * layout read by LoadSaveTask, or a download. initEditor then places the template layers and wires
 * every panel, list and button. The selected layer is tracked in selectedTextView,
 * selectedImageView and selectedIndex, and getLayerItems keeps childViews and the layer list in
 * the same order, so one index names the same layer in both. SaveImageTask and SaveEditTask save
 * off the main thread, but the pixels are rendered on the UI thread through exportOnUiThread while
 * the task waits.
 */
package com.zaldavex.maker.ui.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.maker.model.ImageTemplate;
import com.zaldavex.maker.model.LayerItem;
import com.zaldavex.maker.model.LayoutEdit;
import com.zaldavex.maker.model.LayoutSave;
import com.zaldavex.maker.model.Position;
import com.zaldavex.maker.model.TemplateBuilder;
import com.zaldavex.maker.model.TemplateEdit;
import com.zaldavex.maker.model.TextTemplate;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import com.zaldavex.maker.widget.ButtonLongPress;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdSize;

import ads.AdConfig;
import ads.AdHelper;
import ads.AdSizeListener;
import app.adapter.ColorListAdapter;
import app.adapter.EffectListAdapter;
import app.adapter.FontListAdapter;
import app.adapter.LayerListAdapter;
import app.adapter.TextureListAdapter;
import app.api.ApiService;
import app.base.CanvasBaseView;
import app.callback.ItemTouchAdapter;
import app.editor.BaseEditActivity;
import app.network.ImageLoadHandler;
import app.network.ImageLoadRequest;
import app.ui.edit.BackgroundOpacitySeekListener;
import app.ui.edit.BlurShadowSeekListener;
import app.ui.edit.BorderOpacitySeekListener;
import app.ui.edit.BorderSizeSeekListener;
import app.ui.edit.CalloutListener;
import app.ui.edit.DelayedTextSetup;
import app.ui.edit.EditModeListener;
import app.ui.edit.EffectOpacitySeekListener;
import app.ui.edit.HueSeekListener;
import app.ui.edit.ImageDownListener;
import app.ui.edit.ImageLeftListener;
import app.ui.edit.ImageLoadCallback;
import app.ui.edit.ImageOpacitySeekListener;
import app.ui.edit.ImageRightListener;
import app.ui.edit.ImageUpListener;
import app.ui.edit.LayerSelectCallback;
import app.ui.edit.LineHeightSeekListener;
import app.ui.edit.ScrollChangeListener;
import app.ui.edit.ShadowOpacitySeekListener;
import app.ui.edit.SpaceSeekListener;
import app.ui.edit.TextDownListener;
import app.ui.edit.TextLeftListener;
import app.ui.edit.TextOpacitySeekListener;
import app.ui.edit.TextRightListener;
import app.ui.edit.TextUpListener;
import app.ui.layer.AutoResizeTextView;
import app.ui.layer.ImageLayerView;
import app.ui.layer.TextLayerView;
import app.ui.sticker.StickerFragment;
import app.util.AppConfig;
import app.util.FileUtils;
import cover.maker.filter.selfie.R;
import helper.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor state lives in public fields. The seek, move, selection and load listener objects are
 * built with this activity as their constructor argument, so they read and change these fields
 * directly.
 */
public class EditActivity extends BaseEditActivity {
    public TextView controlsTab;
    public TextView fontsTab;
    public TextView colorTab;
    public TextView opacityTab;
    public TextView shadowTab;
    public TextView borderTab;
    public TextView backgroundTextTab;
    public ImageButton alignLeftButton;
    public ImageButton alignCenterButton;
    public ImageButton alignRightButton;
    public ImageButton lowerCaseButton;
    public ImageButton boldButton;
    public ImageButton underlineButton;
    public ImageButton italicButton;
    public ButtonLongPress btUp;
    public ButtonLongPress btDown;
    public ButtonLongPress btLeft;
    public ButtonLongPress btRight;
    public ImageButton moveFontUpButton;
    public ImageButton moveFontDownButton;
    public ImageButton layerButton;
    public ButtonLongPress btIUp;
    public ButtonLongPress btIDown;
    public ButtonLongPress btIRight;
    public ButtonLongPress btILeft;
    /**
     * Parent of pipView; a tap on it that reaches this layout hides the layer panel, and
     * hideLayerPanel makes it unclickable while the slide-out runs.
     */
    public RelativeLayout bodyLayout;
    /**
     * Holds every layer view plus each text layer's AutoResizeTextView. Its child order is the
     * drawing order, and getLayerItems reads it to rebuild childViews, overlayViews and the layer
     * list.
     */
    public RelativeLayout textImageContainer;
    /**
     * Its visibility is saved under the "layer" preference after each toggle and read back at the
     * end of initEditor.
     */
    public RelativeLayout layerPanel;
    public RelativeLayout footerTextLayout;
    public ConstraintLayout footerImageLayout;
    public ConstraintLayout controlsLayout;
    public RelativeLayout fontsLayout;
    public LinearLayout colorLayout;
    public ConstraintLayout opacityLayout;
    public LinearLayout backgroundLayout;
    public LinearLayout shadowLayout;
    public LinearLayout borderLayout;
    public LinearLayout moveAboveButtonLayout;
    public LinearLayout moveBelowButtonLayout;
    public LinearLayout lockButtonLayout;
    public LinearLayout resetLayout;
    public ConstraintLayout lockAllLayout;
    public ConstraintLayout resetAllLayout;
    public ImageView lockAllIcon;
    public TextView lockAllLabel;
    public ImageButton backButton;
    public ImageButton saveButton;
    public ConstraintLayout textButton;
    public ConstraintLayout stickerButton;
    public ConstraintLayout imageButton;
    public ConstraintLayout effectButton;
    public ConstraintLayout editButton;
    public ConstraintLayout copyButton;
    public ConstraintLayout backgroundButton;
    public ConstraintLayout replaceButton;
    public RecyclerView layerRecycler;
    public LayerListAdapter layerAdapter;
    /**
     * One entry per layer, built by getLayerItems in the same order as childViews, so an adapter
     * position equals an index into childViews.
     */
    public List<LayerItem> layerItems;
    /**
     * Text and image layer views in container order, bottom layer first; selectedIndex, swapLayers
     * and the export loop all index this list.
     */
    public List<View> childViews;
    /**
     * Container children that are neither layer type, such as the AutoResizeTextViews;
     * rebuildOverlayOrder adds them back after all layers.
     */
    public List<View> overlayViews;
    public LinearLayout optionLayerLayout;
    public ImageView lockIcon;
    public TextView lockLabel;
    public ImageButton moreOptionButton;
    public RecyclerView fontRecycler;
    public FontListAdapter fontAdapter;
    public List<String> fontNames;
    public RecyclerView colorRecycler;
    public ColorListAdapter colorAdapter;
    public List<String> colorNames;
    public LinearLayoutManager colorLayoutManager;
    public ImageButton pickerButton;
    public SeekBar letterSpacingSeekBar;
    public SeekBar textLineSpacingSeekBar;
    public SeekBar textOpacitySeeker;
    public SeekBar imageOpacitySeeker;
    public SeekBar hueSeekBar;
    public SeekBar shadowBlurSeekBar;
    public SeekBar shadowOpacitySeekBar;
    public SeekBar borderSizeSeekBar;
    public SeekBar borderOpacitySeekBar;
    public RecyclerView shadowColorRecycler;
    public ColorListAdapter shadowColorAdapter;
    public LinearLayoutManager shadowLayoutManager;
    public ImageButton pickerShadowButton;
    public RecyclerView borderRecycler;
    public ColorListAdapter borderAdapter;
    public LinearLayoutManager borderLayoutManager;
    public ImageButton borderPickerButton;
    public RecyclerView backgroundColorRecycler;
    public RecyclerView backgroundImageRecycler;
    public List<String> backgroundTextureNames;
    public TextureListAdapter textureAdapter;
    public ColorListAdapter backgroundColorAdapter;
    public LinearLayoutManager backgroundColorLayoutManager;
    public ImageButton pickerBackgroundButton;
    public SeekBar backgroundAlphaSeekBar;
    public RelativeLayout effectLayout;
    public RecyclerView effectRecycler;
    public EffectListAdapter effectAdapter;
    public List<String> effectNames;
    public SeekBar effectOpacitySeek;
    public ImageView scrollRightImage;
    public ImageView scrollLeftImage;
    public ImageButton footerToggleButton;
    public HorizontalScrollView menuScroll;
    /**
     * Source of the template layers; for a json_save session LoadSaveTask builds it from the saved
     * layout.
     */
    public TemplateEdit templateEdit;
    /**
     * Draws the base and effect bitmaps and owns the canvas matrix that maps bitmap coordinates to
     * the screen; layers are placed through that matrix.
     */
    public BackgroundView pipView;
    /**
     * Current background bitmap. Exports, effect bitmaps and background replacements all take
     * their size from it.
     */
    public Bitmap baseBitmap;
    /**
     * Copy taken in initEditor before any background change; Reset All rebuilds baseBitmap from a
     * fresh copy of it.
     */
    public Bitmap originalBitmap;
    public int screenWidth;
    public int screenHeight;
    public ImageView stickerImage;
    public ImageView effectIcon;
    /**
     * At most one of this and selectedImageView is meant to be set; the image path of selectView
     * clears this one.
     */
    public TextLayerView selectedTextView;
    public ImageLayerView selectedImageView;
    public CalloutListener selectionListener;
    public ImageLayerView.OnEditModeListener imageEditListener;
    public ItemTouchAdapter itemTouchCallback;
    public View rootView;
    public LayerListAdapter.OnLayerListener layerListener;
    /**
     * Set to 4 dp in screen pixels in onCreate, then divided by the canvas scale in initEditor so
     * it is held in bitmap units.
     */
    public int edgePaddingPx;
    public LinearLayoutManager fontLayoutManager;
    /**
     * Working list of text templates; new text, copies and Reset All change it, while
     * layoutTextTemplates keeps the layout's own templates for Reset All to replay.
     */
    public List<TextTemplate> textTemplateList;
    public List<TextTemplate> layoutTextTemplates;
    /**
     * 124 means the next picked or captured image becomes a new layer, 125 means it replaces the
     * selected image layer's bitmap.
     */
    public int pendingAction;
    public List<ImageTemplate> imageTemplateList;
    public List<ImageTemplate> layoutImageTemplates;
    /**
     * Drawn over the base at the effect opacity; null until an effect is picked, unless a saved
     * layout supplies one.
     */
    public Bitmap effectBitmap;
    public String backgroundPath;
    public LayoutSave layoutSave;
    /**
     * The "file" extra: "custom", "color" and "json_save" are handled directly, and any other
     * value loads the image from the "link" extra.
     */
    public String sourceType;
    public TextView stickerLabel;
    public TextView effectLabel;
    /**
     * Set by the text button so the first tap in the input dialog clears the field and sets the
     * add-text title.
     */
    public boolean awaitingTextInput;
    public LottieAnimationView ani;
    public Dialog loadDialog;
    /**
     * Created in onCreate on the main thread, so the runnables posted to it run on the UI thread.
     */
    public Handler mainHandler;
    /**
     * True while the remove confirmation dialog is open; both of its buttons set it back to false.
     */
    public boolean removeDialogShown;
    public boolean exitDialogShowing;
    /**
     * Assigned in onBackPressed just before SaveEditTask starts; the preview PNG that exportCanvas
     * writes is named after it.
     */
    public String editId;
    /**
     * Banner height in pixels; the fit matrix in initEditor leaves this much space below the
     * canvas.
     */
    public int adHeight;
    public StickerFragment stickerFragment;
    /**
     * -1 means no layer is selected. It is otherwise an index into childViews and layerItems.
     */
    public int selectedIndex = -1;
    /**
     * Flipped by the Lock All button, which then applies the same lock value to every layer.
     */
    public boolean allLocked = false;
    /**
     * Multiplies a view's line value back into template units for copies; it mirrors the division
     * by 4 in createTextView.
     */
    public float lineScale = 4.0F;
    /**
     * Multiplies a view's letter spacing back into template units for copies; it mirrors the
     * division by 1100 in createTextView.
     */
    public float spaceScale = 1100.0F;
    /**
     * Persisted under the "footer" preference whenever the footer toggle is pressed, and restored
     * at the end of initEditor.
     */
    public boolean footerCollapsed = false;
    public boolean optionLayerCollapsed = false;
    /**
     * When the banner loads, imvAds is given adHeight as its height; onCreate sets adHeight right
     * after loadBanner is called.
     */
    public AdSizeListener adSizeListener = new AdSizeListener() {
        public void onAdLoaded() {
            ViewGroup.LayoutParams layoutParams = EditActivity.this.findViewById(R.id.imvAds)
                    .getLayoutParams();
            EditActivity activity = EditActivity.this;
            layoutParams.height = activity.adHeight;
            activity.findViewById(R.id.imvAds).requestLayout();
        }
    };
    /**
     * Longest side, in pixels, that scaleBitmap keeps for picked images before it scales them
     * down.
     */
    public int maxBitmapSize = 1000;
    /**
     * This list and extraRenderData are both cleared at the start of every exportCanvas pass.
     */
    public List<Object> renderData = new ArrayList<>();
    public List<Object> extraRenderData = new ArrayList<>();

    /**
     * Runs exportCanvas on the UI thread and waits for its result. The export moves the layers'
     * matrices while it draws them, so it must not run beside the on-screen draws.
     */
    public final String exportOnUiThread(boolean preview) {
        // The FutureTask carries the export's return value, or any exception it throws, back to
        // the waiting thread through get.
        FutureTask<String> export = new FutureTask<>(() -> exportCanvas(this, preview));
        // Called from the UI thread, runOnUiThread runs the task at once, so get returns without
        // blocking; from a worker thread the task is queued on the main looper and get blocks
        // until it has run.
        runOnUiThread(export);
        try {
            return export.get();
        } catch (Exception e) {
            // Interruption or an exception inside exportCanvas is rethrown unchecked here, which
            // fails the calling AsyncTask's doInBackground.
            throw new RuntimeException(e);
        }
    }

    /**
     * Renders the base, the effect and every layer into one bitmap the size and config of
     * baseBitmap, so export resolution follows the base image and not the screen. Both save tasks
     * wait for it in AsyncTask.doInBackground through exportOnUiThread. With preview true it
     * writes a PNG named after editId under the private preview folder and returns "". Otherwise
     * it writes a timestamped PNG to external storage and returns the absolute path, or null if
     * writing failed. SaveImageTask relies on that null.
     */
    public static String exportCanvas(EditActivity activity, boolean preview) {
        // Layers are composited onto this bitmap in childViews order, so each later layer covers
        // the earlier ones, as they are stacked on screen.
        Bitmap bitmap = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(),
                activity.baseBitmap.getConfig());
        Canvas canvas = new Canvas(bitmap);
        Bitmap base = activity.baseBitmap;
        String result = null;
        // The base is drawn at the origin with no matrix: the export works in bitmap coordinates,
        // and pipView's screen matrix is not applied.
        canvas.drawBitmap(base, 0.0F, 0.0F, null);
        Bitmap effect = activity.effectBitmap;
        if (effect != null) {
            // This paint's alpha is only set inside BackgroundView.onDraw, so the effect is
            // exported at the opacity of the most recent screen draw.
            canvas.drawBitmap(effect, 0.0F, 0.0F, activity.pipView.getPaintAlpha());
        }
        activity.extraRenderData.clear();
        activity.renderData.clear();
        // Only childViews are drawn; overlayViews are not visited by this loop.
        for (int i = 0; i < activity.childViews.size(); i++) {
            View view = activity.childViews.get(i);
            if (view instanceof TextLayerView) {
                TextLayerView layer = (TextLayerView) view;
                // Selection flags are cleared before drawing and are not set back afterwards, so
                // after an export no layer is marked selected.
                layer.setSelected(false);
                layer.setViewSelected(false);
                // Undo the fit scale and offset so the layer draws at bitmap coordinates
                layer.resetToSave();
                // Each layer is drawn into its own transparent bitmap of base size, and that
                // bitmap is then drawn over the result at the origin.
                Bitmap layerBitmap = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(),
                        activity.baseBitmap.getConfig());
                // The layer's draw runs on a plain Canvas with no view matrix, so the transform
                // set by resetToSave alone decides where it lands.
                layer.draw(new Canvas(layerBitmap));
                canvas.drawBitmap(layerBitmap, 0.0F, 0.0F, null);
                // Restore the on-screen transform
                layer.invertReset();
            } else if (view instanceof ImageLayerView) {
                ImageLayerView layer = (ImageLayerView) view;
                layer.setSelected(false);
                layer.setViewSelected(false);
                // Undo the fit scale and offset so the layer draws at bitmap coordinates
                Matrix matrix = layer.layerMatrix;
                // The inverse of the fit scale: with fitScaleX 0.5, sx is 2, so a layer shown at
                // half size is drawn at full bitmap size. The scale is applied around scalePivot,
                // and the offset is removed after it.
                float sx = 1.0F / layer.fitScaleX;
                float sy = 1.0F / layer.fitScaleY;
                float[] pivot = layer.scalePivot;
                matrix.postScale(sx, sy, pivot[0], pivot[1]);
                layer.layerMatrix.postTranslate(-layer.offsetX, -layer.offsetY);
                Bitmap layerBitmap = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(),
                        activity.baseBitmap.getConfig());
                layer.draw(new Canvas(layerBitmap));
                canvas.drawBitmap(layerBitmap, 0.0F, 0.0F, null);
                // Restore the on-screen transform
                layer.layerMatrix.postTranslate(layer.offsetX, layer.offsetY);
                // Restoring runs in the reverse order, offset first and fit scale second, so the
                // matrix returns to its on-screen transform apart from float rounding.
                Matrix restored = layer.layerMatrix;
                float scaleX = layer.fitScaleX;
                float scaleY = layer.fitScaleY;
                float[] restoredPivot = layer.scalePivot;
                restored.postScale(scaleX, scaleY, restoredPivot[0], restoredPivot[1]);
            }
        }
        // The preview branch sets the result to "" before writing, so a failed preview write is
        // only logged and the caller still gets "".
        if (preview) {
            result = "";
            if (bitmap != null) {
                // The preview folder is made on first use under the app's private data path.
                File folder = new File("/data/data/cover.maker.filter.selfie/file/edited/preview/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // editId + "" turns the timestamp string into the file name, with no extension.
                String fileName = activity.editId + "";
                File file = new File(folder, fileName);
                // Any earlier file with the same name is deleted first, so the new PNG replaces
                // it.
                if (file.exists()) {
                    file.delete();
                }
                try {
                    FileOutputStream stream = new FileOutputStream(file);
                    // Quality 100 is passed, but PNG is lossless, so the value makes no difference
                    // to the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.flush();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (bitmap != null) {
            // The shared export lands under the external storage root, in the folders named by
            // AppConfig.APP_FOLDER and AppConfig.IMAGE_FOLDER.
            String root = Environment.getExternalStorageDirectory().toString();
            File folder = new File(root + File.separator + AppConfig.APP_FOLDER + File.separator
                    + AppConfig.IMAGE_FOLDER);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name is "cm" plus the current milliseconds plus ".png", so two exports made in
            // the same millisecond share a name, and the delete below lets the later one win.
            String fileName = "cm" + System.currentTimeMillis() + ".png";
            File file = new File(folder, fileName);
            if (file.exists()) {
                file.delete();
            }
            try {
                FileOutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                // The path is assigned only after compress, flush and close have all returned, so
                // any exception in between leaves result null.
                result = file.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Clears the selection flag on every layer except the selected text or image layer, and
     * returns that layer's index in childViews. For example, with childViews [text A, image B,
     * text C] and selectedImageView B, A and C are cleared and 1 is returned. If no layer matches,
     * the result is 0.
     */
    public static int deselectOthers(EditActivity activity) {
        int selected = 0;
        for (int i = 0; i < activity.childViews.size(); i++) {
            View view = activity.childViews.get(i);
            Runnable runnable;
            if (view instanceof TextLayerView) {
                if (view != activity.selectedTextView) {
                    ((TextLayerView) view).viewSelected = false;
                    // Redraws are posted with runOnUiThread, so this helper does not need to run
                    // on the main thread.
                    runnable = () -> ((TextLayerView) view).invalidate();
                    activity.runOnUiThread(runnable);
                    continue;
                }
            } else {
                if (!(view instanceof ImageLayerView)) {
                    continue;
                }
                if (view != activity.selectedImageView) {
                    ((ImageLayerView) view).layerSelected = false;
                    runnable = () -> view.invalidate();
                    activity.runOnUiThread(runnable);
                    continue;
                }
            }
            // Reached only for the selected view; if it appears more than once, the last index
            // wins.
            selected = i;
        }
        return selected;
    }

    /**
     * Reuses the fragment found under the "stickerFragment" tag or makes a new one, adds it to
     * containerFragment, closes the effect panel and highlights the sticker button.
     */
    public final void showStickerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if ((stickerFragment = (StickerFragment) fragmentManager.findFragmentByTag("stickerFragment")) == null) {
            StickerFragment fragment = new StickerFragment();
            fragment.setArguments(new Bundle());
            stickerFragment = fragment;
        }
        // 124 is the same value the image button stores in pendingAction for adding a new image
        // layer.
        stickerFragment.pickTarget = 124;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.containerFragment, stickerFragment, "stickerFragment");
        transaction.commit();
        hideEffectPanel();
        stickerLabel.setTextColor(getResources().getColor(R.color.selected_text));
        stickerImage.setImageResource(R.drawable.ic_sticker_select);
    }

    /**
     * Hidden layers cannot be selected: tapping one clears every selection and releases the
     * current one. Any other view type is ignored.
     */
    public final void selectView(View view) {
        View target;
        if (view instanceof TextLayerView) {
            TextLayerView textLayer = (TextLayerView) view;
            // A hidden text layer is not selected; every layer is cleared and the current text
            // selection is released through the callout listener.
            if (textLayer.isHide()) {
                deselectAllViews();
                TextLayerView current = selectedTextView;
                if (current != null) {
                    selectionListener.releaseText(current);
                }
                return;
            }
            // Text selection goes through CalloutListener. Afterwards selectedTextView is read,
            // marked selected and redrawn at the end.
            selectionListener.selectText(textLayer);
            selectionListener.activity.hideEffectPanel();
            selectionListener.showOptions(true);
            TextLayerView current = selectedTextView;
            target = current;
            current.viewSelected = true;
        } else {
            if (!(view instanceof ImageLayerView)) {
                return;
            }
            ImageLayerView imageLayer = (ImageLayerView) view;
            if (imageLayer.hidden) {
                deselectAllViews();
                ImageLayerView current = selectedImageView;
                if (current != null) {
                    ((EditModeListener) imageEditListener).releaseImage(current);
                }
                return;
            }
            // Image selection sets the fields here: the text selection is cleared, the image is
            // stored, and selectedIndex comes from deselectOthers, which also clears the flags of
            // the other layers.
            EditModeListener listener = (EditModeListener) imageEditListener;
            EditActivity activity = listener.activity;
            activity.selectedTextView = null;
            activity.selectedImageView = imageLayer;
            activity.selectedIndex = deselectOthers(activity);
            listener.activity.hideEffectPanel();
            ((EditModeListener) imageEditListener).showOptions(true);
            ImageLayerView current = selectedImageView;
            target = current;
            current.layerSelected = true;
        }
        // One redraw of whichever layer became selected, so its selected state shows.
        target.invalidate();
    }

    /**
     * Builds a text layer from a template and a stored matrix. createTextView sets the base text,
     * and this method adds the shadow, stroke, background and hidden values from the template. A
     * default template stored as edited/default/<id>.dat, when it exists, becomes the layer's
     * default after the layer is built.
     */
    public final void addSavedTextTemplate(TextTemplate template, Matrix matrix, int index, boolean scaleDown) {
        AutoResizeTextView textView = createTextView(template);
        String id = template.getId();
        TextTemplate savedTemplate;
        // Try-with-resources closes both streams. A missing file, unreadable data or an unknown
        // class all give null, and the passed template then stays the default.
        try (FileInputStream stream = new FileInputStream(new File("/data/data/cover.maker.filter.selfie/file/edited/default/"
                    + id + ".dat"));
             ObjectInputStream objectStream = new ObjectInputStream(stream)) {
            savedTemplate = (TextTemplate) objectStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savedTemplate = null;
        } catch (IOException e) {
            e.printStackTrace();
            savedTemplate = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            savedTemplate = null;
        }
        textView.setOpacityText(template.getOpacityText());
        textView.setBlurShadow(template.getBlurShadowBlur());
        // Shadow opacity is stored from 0 to 255 and turned into a percent here: 153 becomes 153 *
        // 100 / 255 = 60.
        textView.setOpacityShaDow((int) toPercent((float) template.getOpacityShadow(), 0.0F, 255.0F));
        textView.setWidthShadow(template.getWidthShadow());
        textView.setColorShadow(template.getColorShadow());
        textView.setSizeStrokeNoRange(template.getSizeStroker());
        textView.setOpacityBorder(template.getOpacityStroke());
        textView.setColorStroke(template.getColorStroker());
        textView.setAlphaBackground(template.getOpacityBackground());
        textView.setBackgroundBitmap(template.getBackgourndBitmap());
        textView.hidden = template.getHide();
        // addTextView takes the lock from the default template, so the passed one is set first.
        textView.setDefaultTextTemplate(template);
        // A null position makes addTextView use the matrix as the layer's canvas matrix and matrix
        // root, rather than placing the layer by a position.
        addTextView(template.getId(), textView, null, matrix, template.getFonts(), index, scaleDown);
        // Swapped in after the layer exists, so the single-layer reset rebuilds the text from this
        // stored default.
        if (savedTemplate != null) {
            textView.setDefaultTextTemplate(savedTemplate);
        }
    }

    /**
     * The text selection is checked first. The label names the action the button will take, so a
     * locked layer shows "Unlock", and a locked layer also loses its footer so its edit controls
     * cannot be reached. With nothing selected nothing changes.
     */
    public final void updateLockButton() {
        TextLayerView textLayer = selectedTextView;
        if (textLayer != null) {
            if (textLayer.isLock()) {
                lockIcon.setImageResource(R.drawable.ic_unlock);
                lockLabel.setText("Unlock");
                hideTextFooter();
            } else {
                lockIcon.setImageResource(R.drawable.ic_is_lock);
                lockLabel.setText("Lock");
                showTextFooter();
            }
        } else {
            ImageLayerView imageLayer = selectedImageView;
            if (imageLayer != null) {
                if (imageLayer.getLock()) {
                    lockIcon.setImageResource(R.drawable.ic_unlock);
                    lockLabel.setText("Unlock");
                    hideImageFooter();
                } else {
                    lockIcon.setImageResource(R.drawable.ic_is_lock);
                    lockLabel.setText("Lock");
                    showImageFooter();
                }
            }
        }
    }

    /**
     * The code chooses the target: 111 is the shadow colour, 222 the text colour, 880 the text
     * background and 367 the border colour. Only the OK button applies a colour, since the live
     * selection listener does nothing.
     */
    public void openColorPicker(int code) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.with(this);
        builder.setTitle("Color Picker");
        // -1 as an ARGB int is opaque white.
        builder.initialColor(-1);
        builder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        builder.density(12);
        OnColorSelectedListener selectedListener = color -> {};
        builder.setOnColorSelectedListener(selectedListener);
        ColorPickerClickListener clickListener = (dialog, color, colors) -> {
            // Shadow colour: after it is set, control falls to the shared redraw at the end of the
            // listener.
            if (code == 111) {
                TextLayerView layer = selectedTextView;
                if (layer == null) {
                    return;
                }
                layer.getAutoResizeTextView().setColorShadow(color);
            } else {
                if (code != 222) {
                    // Text background: a bitmap the size of the selected layer view is filled with
                    // the colour and passed to setTextBackground. The runnable is run directly on
                    // the current thread.
                    if (code == 880) {
                        if (selectedTextView != null) {
                            ((Runnable) () -> {
                                Bitmap bitmap = Bitmap.createBitmap(selectedTextView.getWidth(),
                                        selectedTextView.getHeight(), Bitmap.Config.ARGB_8888);
                                new Canvas(bitmap).drawColor(color);
                                setTextBackground(bitmap);
                            }).run();
                        }
                        return;
                    }
                    // Border colour: the border size slider is synced from the stroke size on a 0
                    // to 50 scale (a size of 10 gives progress 20), and the preset highlight is
                    // cleared because a custom colour is in use.
                    if (code == 367) {
                        selectedTextView.getAutoResizeTextView().setBordorColor(color);
                        borderSizeSeekBar.setProgress((int) toPercent(
                                selectedTextView.getAutoResizeTextView().getSizeStroke(), 0.0F, 50.0F));
                        selectedTextView.invalidate();
                        borderAdapter.setSelected(-1);
                    }
                    return;
                }
                // Text colour: both the int and the string form are set.
                TextLayerView layer = selectedTextView;
                if (layer == null) {
                    return;
                }
                layer.getAutoResizeTextView().setColor(color);
                // Copy and save read the colour string, which Color.parseColor reads back.
                layer.getAutoResizeTextView().setColorString(String.format("#%08X", color));
            }
            // The shared redraw for codes 111 and 222; codes 880 and 367 return before they reach
            // it.
            selectedTextView.invalidate();
        };
        builder.setPositiveButton("OK", clickListener);
        DialogInterface.OnClickListener cancelListener = (dialog, which) -> {};
        builder.setNegativeButton("Cancel", cancelListener);
        builder.build().show();
    }

    /**
     * Each style flag of the selected text chooses the plain or selected icon for its button; with
     * no text selected the icons are left as they are.
     */
    public final void updateStyleButtons() {
        TextLayerView layer = selectedTextView;
        if (layer != null) {
            AutoResizeTextView textView = layer.getAutoResizeTextView();
            if (!Boolean.valueOf(textView.lowerCase)) {
                lowerCaseButton.setImageResource(R.drawable.ic_lowercase);
            } else {
                lowerCaseButton.setImageResource(R.drawable.ic_lower_selected);
            }
            if (!Boolean.valueOf(textView.underline)) {
                underlineButton.setImageResource(R.drawable.ic_under);
            } else {
                underlineButton.setImageResource(R.drawable.ic_under_selected);
            }
            if (!textView.bold) {
                boldButton.setImageResource(R.drawable.ic_bold);
            } else {
                boldButton.setImageResource(R.drawable.ic_bold_selected);
            }
            if (!textView.italic) {
                italicButton.setImageResource(R.drawable.ic_italic);
            } else {
                italicButton.setImageResource(R.drawable.ic_italic_selected);
            }
        }
    }

    /**
     * Second setup phase. It needs baseBitmap and sourceType, layoutSave for json_save and
     * templateEdit for the other template sources. It is run from the delayed runnable in onCreate
     * or from LoadSaveTask.onPostExecute. It builds pipView, adds the template layers, wires every
     * control and restores the panel states saved in preferences.
     */
    public void initEditor() {
        // Both listeners must exist before any layer is added, because addTextView and
        // addImageView hand them to each new layer.
        selectionListener = new CalloutListener(this);
        imageEditListener = new EditModeListener(this);
        // setOnScrollChangeListener is available on View from API 23, so older devices get no
        // scroll hints and the arrow images are hidden.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            menuScroll.setOnScrollChangeListener(new ScrollChangeListener(this));
        } else {
            scrollLeftImage.setVisibility(View.INVISIBLE);
            scrollRightImage.setVisibility(View.INVISIBLE);
        }
        effectOpacitySeek.setOnSeekBarChangeListener(new EffectOpacitySeekListener(this));
        shadowBlurSeekBar.setOnSeekBarChangeListener(new BlurShadowSeekListener(this));
        backgroundAlphaSeekBar.setOnSeekBarChangeListener(new BackgroundOpacitySeekListener(this));
        borderSizeSeekBar.setOnSeekBarChangeListener(new BorderSizeSeekListener(this));
        borderOpacitySeekBar.setOnSeekBarChangeListener(new BorderOpacitySeekListener(this));
        shadowOpacitySeekBar.setOnSeekBarChangeListener(new ShadowOpacitySeekListener(this));
        letterSpacingSeekBar.setOnSeekBarChangeListener(new SpaceSeekListener(this));
        textLineSpacingSeekBar.setOnSeekBarChangeListener(new LineHeightSeekListener(this));
        textOpacitySeeker.setOnSeekBarChangeListener(new TextOpacitySeekListener(this));
        imageOpacitySeeker.setOnSeekBarChangeListener(new ImageOpacitySeekListener(this));
        hueSeekBar.setOnSeekBarChangeListener(new HueSeekListener(this));
        // The collapsed state is saved under "option_layer" on each toggle and read back at the
        // end of this method.
        moreOptionButton.setOnClickListener(v -> {
            if (optionLayerCollapsed) {
                optionLayerCollapsed = false;
                expandOptionLayer();
            } else {
                optionLayerCollapsed = true;
                collapseOptionLayer();
            }
            AppUtils.saveBoolean(this, "option_layer", optionLayerCollapsed);
        });
        footerToggleButton.setOnClickListener(v -> {
            if (footerCollapsed) {
                footerCollapsed = false;
                expandFooter();
            } else {
                footerCollapsed = true;
                collapseFooter();
            }
            AppUtils.saveBoolean(this, "footer", footerCollapsed);
        });
        bodyLayout.setOnClickListener(v -> hideLayerPanel());
        borderPickerButton.setOnClickListener(v -> openColorPicker(367));
        pickerBackgroundButton.setOnClickListener(v -> openColorPicker(880));
        backButton.setOnClickListener(v -> onBackPressed());
        // Each press starts a new SaveImageTask, which exports to external storage and opens the
        // share screen.
        saveButton.setOnClickListener(v -> new SaveImageTask(this).execute(new Void[0]));
        // pendingAction 124 tells onActivityResult to add the picked or captured image as a new
        // layer.
        imageButton.setOnClickListener(v -> {
            openImageMenu();
            pendingAction = 124;
            hideEffectPanel();
            deselectAllViews();
            hideStickerFragment();
        });
        // The preference is written 500 ms later because hideLayerPanel sets INVISIBLE only after
        // its 300 ms slide. The stored int is the View visibility constant, 0 for VISIBLE and 4
        // for INVISIBLE.
        layerButton.setOnClickListener(v -> {
            if (layerPanel.getVisibility() == View.INVISIBLE) {
                showLayerPanel();
            } else {
                hideLayerPanel();
            }
            layerPanel.postDelayed(() -> {
                int visibility = layerPanel.getVisibility();
                getSharedPreferences("mySharePereferences", 0).edit().putInt("layer", visibility).commit();
            }, 500L);
        });
        // Mode 888 opens the dialog for a new text layer.
        textButton.setOnClickListener(v -> {
            awaitingTextInput = true;
            showTextInputDialog(888);
            hideEffectPanel();
            deselectAllViews();
            hideStickerFragment();
        });
        // When the fragment exists and its y() returns true, its G() is called and the sticker
        // button goes back to its plain look; otherwise the fragment is shown.
        stickerButton.setOnClickListener(v -> {
            StickerFragment fragment = stickerFragment;
            if (fragment != null && fragment.y()) {
                stickerFragment.G();
                hideEffectPanel();
                stickerLabel.setTextColor(getResources().getColor(R.color.white));
                stickerImage.setImageResource(R.drawable.ic_sticker);
            } else {
                showStickerFragment();
            }
            deselectAllViews();
        });
        effectButton.setOnClickListener(v -> {
            if (effectLayout.getVisibility() == View.VISIBLE) {
                hideEffectPanel();
            } else {
                effectLayout.setVisibility(View.VISIBLE);
                effectLabel.setTextColor(getResources().getColor(R.color.selected_text));
                effectIcon.setImageResource(R.drawable.ic_effect_select);
            }
            deselectAllViews();
            hideStickerFragment();
        });
        // The background screen is told the base size through "w" and "h" and gets the source code
        // 145 under "from"; its result arrives in onActivityResult as request 87.
        backgroundButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, BackgroundActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("from", 145);
            bundle.putInt("w", baseBitmap.getWidth());
            bundle.putInt("h", baseBitmap.getHeight());
            intent.putExtras(bundle);
            startActivityForResult(intent, 87);
            hideEffectPanel();
            deselectAllViews();
            hideStickerFragment();
        });
        // A copy is taken before pipView gets baseBitmap, so Reset All can restore the background
        // even after it has been replaced.
        originalBitmap = Bitmap.createBitmap(baseBitmap);
        (pipView = new BackgroundView(this, baseBitmap)).setPathBackground(backgroundPath);
        // json_save restores the saved canvas matrix. Other sources fit the bitmap into the screen
        // height minus 112 dp of toolbars and adHeight: a 2400 px screen at density 3 with a 150
        // px banner leaves 2400 - 336 - 150 = 1914 px.
        if (sourceType.equals("json_save")) {
            Matrix matrix = AppUtils.parseMatrix(layoutSave.getPipMatrix());
            pipView.setMatrixSetup(matrix);
        } else {
            pipView.setMatrixSetup(AppUtils.getFitMatrix(baseBitmap, screenWidth,
                    (int) (screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112.0F,
                            getResources().getDisplayMetrics())) - adHeight));
        }
        bodyLayout.addView(pipView);
        // Custom and colour sources have no template layers, so the layer panel, text footer and
        // option controls are hidden, the last ones after 300 ms.
        if (!sourceType.equals("custom") && !sourceType.equals("color")) {
            // layoutImageTemplates is the snapshot Reset All replays, so it is emptied before it
            // is refilled.
            if (!layoutImageTemplates.isEmpty()) {
                layoutImageTemplates.clear();
            }
            if (sourceType.equals("json_save")) {
                for (int i = 0; i < layoutSave.getImageTemplates().size(); i++) {
                    ImageTemplate template = layoutSave.getImageTemplates().get(i);
                    layoutImageTemplates.add(template);
                    Bitmap bitmap = template.getBitmap();
                    // A saved image's position is its own bitmap bounds at the origin, because its
                    // saved matrix alone places it on the canvas.
                    template.setPosition(new Position(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight()));
                    addSavedImageView(template, AppUtils.parseMatrix(template.matrix), bitmap);
                }
            } else if ((imageTemplateList = templateEdit.getImageTemplateList()) != null) {
                for (int i = 0; i < imageTemplateList.size(); i++) {
                    // Template images are placed by their template position inside the current
                    // canvas matrix.
                    addImageView(imageTemplateList.get(i), pipView.getCanvasMatrix());
                    layoutImageTemplates.add(imageTemplateList.get(i));
                }
            }
            if (!layoutTextTemplates.isEmpty()) {
                layoutTextTemplates.clear();
            }
            if (sourceType.equals("json_save")) {
                if ((textTemplateList = layoutSave.getTextTemplates()) != null) {
                    for (int i = 0; i < textTemplateList.size(); i++) {
                        // The loop index becomes the layer's index, and scaleDown false keeps the
                        // saved size.
                        addSavedTextTemplate(textTemplateList.get(i),
                                AppUtils.parseMatrix(textTemplateList.get(i).matrix), i, false);
                        layoutTextTemplates.add(textTemplateList.get(i));
                    }
                }
            } else if ((textTemplateList = templateEdit.getTextTemplateList()) != null) {
                for (int i = 0; i < textTemplateList.size(); i++) {
                    addTextTemplate(textTemplateList.get(i), pipView.getCanvasMatrix(), i, false);
                    layoutTextTemplates.add(textTemplateList.get(i));
                }
            }
        } else {
            hideLayerPanel();
            hideTextFooter();
            mainHandler.postDelayed(() -> {
                optionLayerLayout.setVisibility(View.INVISIBLE);
                moreOptionButton.setVisibility(View.INVISIBLE);
                resetAllLayout.setVisibility(View.INVISIBLE);
                lockAllLayout.setVisibility(View.INVISIBLE);
            }, 300L);
        }
        // Converts the padding to bitmap units: 4 dp is 12 px at density 3, and with a canvas
        // scale of 0.5 that becomes 24.
        edgePaddingPx = (int) (edgePaddingPx / AppUtils.getScale(pipView.getCanvasMatrix()));
        layerListener = new LayerSelectCallback(this);
        // The adapter is built only once. Reverse layout with stack-from-end puts the last item,
        // the top layer, at the top of the list.
        if (layerItems == null || layerAdapter == null) {
            List<LayerItem> items = layerItems = getLayerItems(textImageContainer);
            (layerAdapter = new LayerListAdapter(items)).listener = layerListener;
            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
            manager.setStackFromEnd(true);
            layerAdapter.layoutManager = manager;
            layerRecycler.setLayoutManager(manager);
            layerRecycler.setAdapter(layerAdapter);
            ItemTouchAdapter touchCallback = itemTouchCallback = new ItemTouchAdapter(layerAdapter);
            ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
            // Attach the drag helper to the layer list
            touchHelper.attachToRecyclerView(layerRecycler);
        }
        ArrayList<String> fonts = new ArrayList<>();
        try {
            // Font names are listed as asset fonts first, then downloaded fonts, so an adapter
            // position is an index into fontNames.
            String[] assetFonts = getAssets().list("fonts");
            for (int i = 0; i < assetFonts.length; i++) {
                fonts.add(assetFonts[i]);
            }
            // File.list returns null when the folder does not exist, which the check below covers.
            String[] savedFonts = new File("/data/data/cover.maker.filter.selfie/file/edited/font/").list();
            if (savedFonts != null) {
                for (int i = 0; i < savedFonts.length; i++) {
                    fonts.add(savedFonts[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        fontNames = fonts;
        (fontAdapter = new FontListAdapter(fonts)).listener = position -> {
            if (selectedTextView != null) {
                Typeface typeface;
                try {
                    // Opening and closing the asset tests whether the font is bundled. An
                    // IOException falls back to the downloaded font file, and when neither exists
                    // the typeface is null.
                    getAssets().open("fonts/" + fontNames.get(position)).close();
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontNames.get(position));
                } catch (IOException e) {
                    File file = new File("/data/data/cover.maker.filter.selfie/file/edited/font/"
                            + fontNames.get(position));
                    typeface = file.exists() ? Typeface.createFromFile(file) : null;
                }
                selectedTextView.getAutoResizeTextView().setFont(typeface);
                selectedTextView.setFontName(fontNames.get(position));
                selectedTextView.invalidate();
                FontListAdapter adapter = fontAdapter;
                // The old and new selected rows are both notified, so both redraw their highlight.
                adapter.previousPosition = adapter.selectedPosition;
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                adapter.notifyItemChanged(adapter.previousPosition);
            }
        };
        LinearLayoutManager fontManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        fontLayoutManager = fontManager;
        fontAdapter.layoutManager = fontManager;
        fontRecycler.setLayoutManager(fontManager);
        fontRecycler.setAdapter(fontAdapter);
        String[] stringArray = getResources().getStringArray(R.array.color);
        ArrayList<String> colors = new ArrayList<>();
        colorNames = colors;
        // "none" sits at position 0 of colorNames, which the text, shadow, border and background
        // colour adapters all share; it maps to colour 0, fully transparent.
        colors.add("none");
        for (int i = 0; i < stringArray.length; i++) {
            colorNames.add(stringArray[i]);
        }
        colorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        (colorAdapter = new ColorListAdapter(colorNames)).listener = position -> {
            colorAdapter.setSelected(position);
            if (selectedTextView != null) {
                String color = colorNames.get(position);
                if (color.equals("none")) {
                    selectedTextView.getAutoResizeTextView().setColorString("none");
                    selectedTextView.getAutoResizeTextView().setColor(0);
                } else {
                    selectedTextView.getAutoResizeTextView().setColorString(color);
                    // The string is stored next to the int because copy and save read the colour
                    // back from the string.
                    selectedTextView.getAutoResizeTextView().setColor(Color.parseColor(color));
                }
                selectedTextView.invalidate();
            }
        };
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        (shadowColorAdapter = new ColorListAdapter(colorNames)).listener = position -> {
            if (selectedTextView != null) {
                AutoResizeTextView textView;
                int color;
                if (colorNames.get(position).equals("none")) {
                    textView = selectedTextView.getAutoResizeTextView();
                    color = 0;
                } else {
                    textView = selectedTextView.getAutoResizeTextView();
                    color = Color.parseColor(colorNames.get(position));
                }
                textView.setColorShadow(color);
                selectedTextView.invalidate();
                shadowColorAdapter.setSelected(position);
                // The sliders are synced again from the selected text after the shadow colour
                // changes.
                updateSlidersText();
            }
        };
        LinearLayoutManager shadowManager = shadowLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shadowColorRecycler.setLayoutManager(shadowManager);
        shadowColorRecycler.setAdapter(shadowColorAdapter);
        (borderAdapter = new ColorListAdapter(colorNames)).listener = position -> {
            if (selectedTextView != null) {
                AutoResizeTextView textView;
                int color;
                if (colorNames.get(position).equals("none")) {
                    textView = selectedTextView.getAutoResizeTextView();
                    color = 0;
                } else {
                    textView = selectedTextView.getAutoResizeTextView();
                    color = Color.parseColor(colorNames.get(position));
                }
                textView.setBordorColor(color);
                selectedTextView.invalidate();
                borderAdapter.setSelected(position);
            }
        };
        LinearLayoutManager borderManager = borderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        borderRecycler.setLayoutManager(borderManager);
        borderRecycler.setAdapter(borderAdapter);
        backgroundColorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        (backgroundColorAdapter = new ColorListAdapter(colorNames)).listener = position -> {
            // The background is a bitmap the size of the selected layer view filled with the
            // chosen colour; "none" gives a transparent fill.
            View view = selectedTextView;
            if (view != null) {
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), selectedTextView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawColor(colorNames.get(position).equals("none") ? 0
                        : Color.parseColor(colorNames.get(position)));
                setTextBackground(bitmap);
            }
            backgroundColorAdapter.setSelected(position);
        };
        backgroundColorRecycler.setLayoutManager(backgroundColorLayoutManager);
        backgroundColorRecycler.setAdapter(backgroundColorAdapter);
        ArrayList<String> textures = new ArrayList<>();
        try {
            String[] assetTextures = getAssets().list(AppConfig.TEXTURE_FOLDER);
            for (int i = 0; i < assetTextures.length; i++) {
                textures.add(AppConfig.TEXTURE_FOLDER + File.separator + assetTextures[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        backgroundTextureNames = textures;
        // "none" is put at index 0 after the asset paths are listed, so every texture path sits
        // one position after its place in the asset folder.
        textures.add(0, "none");
        (textureAdapter = new TextureListAdapter(backgroundTextureNames)).listener = position -> {
            // Decoding runs on a new thread, and setTextBackground posts the view update to the UI
            // thread. Position 0 makes an empty transparent bitmap the size of the text view,
            // which clears the texture.
            Runnable runnable = () -> {
                Bitmap bitmap;
                if (position == 0) {
                    bitmap = Bitmap.createBitmap(selectedTextView.getAutoResizeTextView().getWidth(),
                            selectedTextView.getAutoResizeTextView().getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    try (InputStream stream = getAssets().open(backgroundTextureNames.get(position))) {
                        bitmap = BitmapFactory.decodeStream(stream);
                    } catch (IOException e) {
                        e.printStackTrace();
                        bitmap = null;
                    }
                }
                setTextBackground(bitmap);
            };
            new Thread(runnable).start();
            TextureListAdapter adapter = textureAdapter;
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(adapter.previousPosition);
        };
        backgroundImageRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundImageRecycler.setAdapter(textureAdapter);
        ArrayList<String> effects = new ArrayList<>();
        try {
            String[] assetEffects = getAssets().list("effect");
            for (String effect : assetEffects) {
                effects.add(effect);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectNames = effects;
        effects.add(0, "none");
        (effectAdapter = new EffectListAdapter(effectNames)).listener = position -> {
            EffectListAdapter adapter = effectAdapter;
            adapter.previousPosition = adapter.selectedPosition;
            adapter.selectedPosition = position;
            adapter.notifyItemChanged(position);
            adapter.notifyItemChanged(adapter.previousPosition);
            // Position 0 sets a blank transparent bitmap of base size rather than null, so later a
            // save still finds an effect bitmap to write.
            if (position != 0) {
                try (InputStream stream = getAssets().open("effect/" + effectNames.get(position))) {
                    Bitmap effect = BitmapFactory.decodeStream(stream);
                    // The effect is drawn through AppUtils.getFillMatrix for the base rectangle
                    // into a base-sized bitmap, so it lines up pixel for pixel with the base both
                    // on screen and in exportCanvas.
                    effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                            baseBitmap.getConfig());
                    Canvas canvas = new Canvas(effectBitmap);
                    canvas.setMatrix(AppUtils.getFillMatrix(new Rect(0, 0, baseBitmap.getWidth(),
                            baseBitmap.getHeight()), effect));
                    canvas.drawBitmap(effect, 0.0F, 0.0F, null);
                    pipView.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                        baseBitmap.getConfig());
                pipView.invalidate();
            }
        };
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setAdapter(effectAdapter);
        hideTextFooter();
        moveAboveButtonLayout.setOnClickListener(v -> {
            // Only a selected layer below the top can move up. The swap is applied to childViews
            // and the adapter list alike, and selectedIndex follows the layer.
            if (selectedIndex >= 0 && selectedIndex < childViews.size() - 1) {
                int index = selectedIndex;
                swapLayers(index, index + 1);
                LayerListAdapter adapter = layerAdapter;
                int current = selectedIndex;
                adapter.moveItem(current, current + 1);
                selectedIndex++;
            }
        });
        moveBelowButtonLayout.setOnClickListener(v -> {
            int index = selectedIndex;
            // Mirror of move-above: index 0, the bottom layer, cannot move further down.
            if (index > 0) {
                swapLayers(index, index - 1);
                LayerListAdapter adapter = layerAdapter;
                int current = selectedIndex;
                adapter.moveItem(current, current - 1);
                selectedIndex--;
            }
        });
        // Toggles the lock of the selected text layer first, else of the selected image layer,
        // shows or hides its footer to match, then re-highlights the selection and updates the
        // lock button.
        lockButtonLayout.setOnClickListener(v -> {
            TextLayerView textLayer = selectedTextView;
            View target;
            if (textLayer != null) {
                if (textLayer.isLock()) {
                    textLayer.setLock(false);
                    showTextFooter();
                } else {
                    textLayer.setLock(true);
                    hideTextFooter();
                }
                target = selectedTextView;
                target.invalidate();
            } else {
                ImageLayerView imageLayer = selectedImageView;
                if (imageLayer != null) {
                    if (imageLayer.getLock()) {
                        selectedImageView.setLock(false);
                        showImageFooter();
                    } else {
                        selectedImageView.setLock(true);
                        hideImageFooter();
                    }
                    target = selectedImageView;
                    target.invalidate();
                }
            }
            layerAdapter.setSelected(selectedIndex);
            updateLockButton();
        });
        lockAllLayout.setOnClickListener(v -> {
            // XOR with true flips the flag, and that one value is then applied as the lock of
            // every layer.
            allLocked ^= true;
            for (int i = 0; i < childViews.size(); i++) {
                View child = childViews.get(i);
                if (child instanceof TextLayerView) {
                    ((TextLayerView) child).setLock(allLocked);
                } else if (child instanceof ImageLayerView) {
                    ((ImageLayerView) child).setLock(allLocked);
                }
                child.invalidate();
                layerAdapter.notifyDataSetChanged();
                if (allLocked) {
                    lockAllIcon.setImageResource(R.drawable.ic_unlock_all);
                    lockAllLabel.setText("Unlock All");
                } else {
                    lockAllIcon.setImageResource(R.drawable.ic_lock_all);
                    lockAllLabel.setText("Lock All");
                }
            }
        });
        // Reset All runs only when the container has children: it clears the effect, restores the
        // original background and rebuilds every layer from the layout snapshots.
        resetAllLayout.setOnClickListener(v -> {
            if (textImageContainer.getChildCount() > 0) {
                // The effect becomes a transparent base-sized bitmap, and the effect list
                // highlight moves to "none" at position 0.
                effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                        baseBitmap.getConfig());
                pipView.invalidate();
                EffectListAdapter adapter = effectAdapter;
                adapter.previousPosition = adapter.selectedPosition;
                adapter.selectedPosition = 0;
                adapter.notifyItemChanged(0);
                adapter.notifyItemChanged(adapter.previousPosition);
                textImageContainer.removeAllViews();
                // baseBitmap becomes a fresh copy of originalBitmap, so later background edits
                // never touch the stored original.
                Bitmap bitmap = baseBitmap = Bitmap.createBitmap(originalBitmap);
                pipView.setBitmap(bitmap);
                pipView.invalidate();
                textImageContainer.removeAllViews();
                // The working lists are refilled from the layout snapshots, so layers added during
                // the session, such as copies, stickers and new text, are dropped.
                List<TextTemplate> texts = textTemplateList;
                if (texts == null) {
                    textTemplateList = new ArrayList<>();
                } else {
                    texts.clear();
                }
                for (int i = 0; i < layoutTextTemplates.size(); i++) {
                    textTemplateList.add(layoutTextTemplates.get(i));
                }
                List<ImageTemplate> images = imageTemplateList;
                if (images == null) {
                    imageTemplateList = new ArrayList<>();
                } else {
                    images.clear();
                }
                for (int i = 0; i < layoutImageTemplates.size(); i++) {
                    imageTemplateList.add(layoutImageTemplates.get(i));
                }
                for (int i = 0; i < imageTemplateList.size(); i++) {
                    if (imageTemplateList.get(i) != null) {
                        // json_save layers replay their saved matrices. Other text layers use
                        // their own matrixRoot when they have one, else the current canvas matrix.
                        if (sourceType.equals("json_save")) {
                            addSavedImageView(imageTemplateList.get(i),
                                    AppUtils.parseMatrix(imageTemplateList.get(i).matrix),
                                    imageTemplateList.get(i).getBitmap());
                        } else {
                            addImageView(imageTemplateList.get(i), pipView.getCanvasMatrix());
                        }
                    }
                }
                for (int i = 0; i < textTemplateList.size(); i++) {
                    if (sourceType.equals("json_save")) {
                        addSavedTextTemplate(textTemplateList.get(i),
                                AppUtils.parseMatrix(textTemplateList.get(i).matrix), i, false);
                    } else {
                        TextTemplate template;
                        Matrix canvasMatrix;
                        if (textTemplateList.get(i).matrixRoot == null) {
                            template = textTemplateList.get(i);
                            canvasMatrix = pipView.getCanvasMatrix();
                        } else {
                            template = textTemplateList.get(i);
                            canvasMatrix = AppUtils.parseMatrix(textTemplateList.get(i).matrixRoot);
                        }
                        addTextTemplate(template, canvasMatrix, i, false);
                    }
                }
                // The layer list is rebuilt from the new container children, and the adapter gets
                // the new list.
                layerItems.clear();
                List<LayerItem> items = layerItems = getLayerItems(textImageContainer);
                LayerListAdapter layers = layerAdapter;
                layers.items = items;
                layers.notifyDataSetChanged();
            }
        });
        resetLayout.setOnClickListener(v -> {
            // Resets only the selected layer, text first, else image.
            TextLayerView textLayer = selectedTextView;
            if (textLayer != null) {
                TextTemplate defaultTextTemplate = textLayer.getAutoResizeTextView().getDefaultTextTemplate();
                // The old text view is removed, and a new one built from the layer's default
                // template takes its place in the container and in the layer.
                textImageContainer.removeView(selectedTextView.getAutoResizeTextView());
                AutoResizeTextView textView = createTextView(defaultTextTemplate);
                textImageContainer.addView(textView);
                selectedTextView.setAutoResizeTextView(textView);
                if (sourceType.equals("json_save")) {
                    selectedTextView.setPosition(textView.getDefaultTextTemplate().getPosition(), pipView.getCanvasMatrix());
                }
                TextLayerView layer = selectedTextView;
                layer.reset();
                // The returned list is not used; the call rebuilds childViews and overlayViews so
                // they hold the new text view.
                getLayerItems(textImageContainer);
            } else {
                ImageLayerView imageLayer = selectedImageView;
                if (imageLayer != null) {
                    // The image matrix is cleared and the layer is placed again from its template
                    // position inside the canvas matrix.
                    imageLayer.layerMatrix.reset();
                    ImageLayerView layer = selectedImageView;
                    layer.placeAt(layer.getImageTemplate().getPosition(), pipView.getCanvasMatrix());
                }
            }
        });
        pickerShadowButton.setOnClickListener(v -> openColorPicker(111));
        pickerButton.setOnClickListener(v -> openColorPicker(222));
        btIUp.setClickListener(new ImageUpListener(this));
        btIDown.setClickListener(new ImageDownListener(this));
        btIRight.setClickListener(new ImageRightListener(this));
        btILeft.setClickListener(new ImageLeftListener(this));
        // Duplicates the selected text layer into a new template and adds it as a saved-style
        // layer 30 dp lower.
        copyButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                // The millisecond timestamp gives the copy its own id.
                String id = "" + System.currentTimeMillis();
                String text = selectedTextView.getText();
                Float size = selectedTextView.getAutoResizeTextView().getSize();
                String colorPaint = selectedTextView.getAutoResizeTextView().getColorPaint();
                String fontName = selectedTextView.getFontName();
                String styleString = selectedTextView.getAutoResizeTextView().getStyleString();
                // spaceScale and lineScale turn the view's values back into template units so
                // createTextView's division restores them. For example, space 0.1 is stored as
                // "110.0". In a json_save session it keeps spacing up to 1.5 and line up to 100
                // as they are, so those are not scaled.
                float spacing = selectedTextView.getAutoResizeTextView().getSpace();
                float line = selectedTextView.getAutoResizeTextView().getLine();
                boolean saved = sourceType.contains("json_save");
                spacing = saved && spacing <= 1.5F ? spacing : spacing * spaceScale;
                line = saved && line <= 100.0F ? line : line * lineScale;
                String alignPain = selectedTextView.getAutoResizeTextView().getAlignPain();
                TextTemplate copy = new TextTemplate(id, text, size, colorPaint, fontName, null, styleString,
                        "" + spacing, "" + line, alignPain);
                Matrix matrix = new Matrix();
                matrix.set(selectedTextView.getCanvasMatrix());
                // The 30 dp offset is turned into bitmap units: 90 px at density 3 with a canvas
                // scale of 0.5 is a move of 180.
                matrix.postTranslate(0.0F, AppUtils.dpToPx(this, 30.0F) / AppUtils.getScale(pipView.getCanvasMatrix()));
                copy.matrix = AppUtils.matrixToString(matrix);
                copy.setOpacityText("" + selectedTextView.getOpacity());
                copy.setBlurShadowBlur(selectedTextView.getAutoResizeTextView().getBlurShadowValues());
                copy.setOpacityShadow((int) selectedTextView.getAutoResizeTextView().getOpacityShadow());
                copy.setColorShadow(selectedTextView.getAutoResizeTextView().getColorShadow());
                copy.setOpacityBackground(selectedTextView.getAutoResizeTextView().getAlphaBackground());
                copy.setOpacityStroke(selectedTextView.getAutoResizeTextView().getOpacityStoke());
                copy.setSizeStroker((int) selectedTextView.getAutoResizeTextView().getSizeStroke());
                copy.setColorStroker(selectedTextView.getAutoResizeTextView().getColorStroke());
                // The copy keeps the original's default position, so resetting the copy puts it
                // where the original started.
                copy.setPosition(selectedTextView.getAutoResizeTextView().getDefaultTextTemplate().getPosition());
                if (selectedTextView.getAutoResizeTextView().getBackgroundBitmap() != null) {
                    copy.setBackgourndBitmap(Bitmap.createBitmap(
                            selectedTextView.getAutoResizeTextView().getBackgroundBitmap()));
                }
                List<TextTemplate> templates = textTemplateList;
                // The copy goes in just before the last template in the list.
                templates.add(templates.size() - 1, copy);
                // The matrix is parsed back from the string just written, and addSavedTextTemplate
                // loads edited/default/<id>.dat for the new id when that file exists.
                addSavedTextTemplate(copy, AppUtils.parseMatrix(copy.matrix), textTemplateList.size() - 1, false);
                // Selects the new top layer, scrolls the layer list to it and shows its options.
                updateLayerList(true);
            }
        });
        // pendingAction 125 makes the next picked or captured image replace the selected image
        // layer's bitmap.
        replaceButton.setOnClickListener(v -> {
            pendingAction = 125;
            openImageMenu();
        });
        // Steps the font selection up one row, scrolls it into view with a 10 dp offset and
        // applies it. At the first row the current font is applied again.
        moveFontUpButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                FontListAdapter adapter = fontAdapter;
                int position = adapter.selectedPosition;
                String fontName;
                if (position > 0) {
                    adapter.previousPosition = position;
                    position--;
                    adapter.selectedPosition = position;
                    fontName = adapter.fonts.get(position);
                    adapter.layoutManager.scrollToPositionWithOffset(adapter.selectedPosition, (int) AppUtils.dpToPx(adapter.context, 10.0F));
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.notifyItemChanged(adapter.previousPosition);
                } else {
                    fontName = adapter.fonts.get(position);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadTypeface(fontName));
                selectedTextView.invalidate();
                selectedTextView.setFontName(fontName);
            }
        });
        // Steps the font selection down one row; at the last row the current font is applied
        // again.
        moveFontDownButton.setOnClickListener(v -> {
            if (selectedTextView != null) {
                FontListAdapter adapter = fontAdapter;
                String fontName;
                if (adapter.selectedPosition < adapter.fonts.size() - 1) {
                    int position = adapter.selectedPosition = (adapter.previousPosition = adapter.selectedPosition) + 1;
                    fontName = adapter.fonts.get(position);
                    adapter.layoutManager.scrollToPositionWithOffset(adapter.selectedPosition, (int) AppUtils.dpToPx(adapter.context, 10.0F));
                    adapter.notifyItemChanged(adapter.selectedPosition);
                    adapter.notifyItemChanged(adapter.previousPosition);
                } else {
                    fontName = adapter.fonts.get(adapter.selectedPosition);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadTypeface(fontName));
                selectedTextView.invalidate();
                selectedTextView.setFontName(fontName);
            }
        });
        // Each tab hides every panel, the effect panel included, shows its own panel and
        // highlights only its own label.
        controlsTab.setOnClickListener(v -> {
            resetTabColors();
            hideAllPanels();
            controlsLayout.setVisibility(View.VISIBLE);
            controlsTab.setTextColor(getResources().getColor(R.color.selected_text));
        });
        fontsTab.setOnClickListener(v -> {
            hideAllPanels();
            fontsLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            fontsTab.setTextColor(getResources().getColor(R.color.selected_text));
        });
        colorTab.setOnClickListener(v -> {
            hideAllPanels();
            colorLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            colorTab.setTextColor(getResources().getColor(R.color.selected_text));
        });
        opacityTab.setOnClickListener(v -> {
            hideAllPanels();
            opacityLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            opacityTab.setTextColor(getResources().getColor(R.color.selected_text));
        });
        shadowTab.setOnClickListener(v -> {
            hideAllPanels();
            shadowLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            shadowTab.setTextColor(getResources().getColor(R.color.selected_text));
            // A text with no shadow blur gets starting values when the tab opens: black, blur
            // progress 30 and opacity progress 60. setProgress calls the seek listeners with
            // fromUser false whenever the value changes.
            TextLayerView layer = selectedTextView;
            if (layer != null && layer.getAutoResizeTextView().getBlurShadowValues() == 0) {
                selectedTextView.getAutoResizeTextView().setColorShadow(Color.BLACK);
                shadowBlurSeekBar.setProgress(30);
                shadowOpacitySeekBar.setProgress(60);
            }
        });
        borderTab.setOnClickListener(v -> {
            hideAllPanels();
            borderLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            borderTab.setTextColor(getResources().getColor(R.color.selected_text));
            TextLayerView layer = selectedTextView;
            // A text with no border gets starting values: black, size progress 20 and opacity
            // progress 60, sent through the border seek listeners.
            if (layer != null && layer.getAutoResizeTextView().getSizeStroke() == 0.0F) {
                selectedTextView.getAutoResizeTextView().setBordorColor(Color.BLACK);
                borderSizeSeekBar.setProgress(20);
                borderOpacitySeekBar.setProgress(60);
            }
        });
        backgroundTextTab.setOnClickListener(v -> {
            hideAllPanels();
            backgroundLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            backgroundTextTab.setTextColor(getResources().getColor(R.color.selected_text));
        });
        btUp.setClickListener(new TextUpListener(this));
        btDown.setClickListener(new TextDownListener(this));
        btRight.setClickListener(new TextRightListener(this));
        btLeft.setClickListener(new TextLeftListener(this));
        // The align codes "l", "c" and "r" are the ones createTextView and updateAlignButtons test
        // for.
        alignLeftButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                layer.setAlignment("l");
                updateAlignButtons();
            }
        });
        alignCenterButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                layer.setAlignment("c");
                updateAlignButtons();
            }
        });
        alignRightButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                layer.setAlignment("r");
                updateAlignButtons();
            }
        });
        // The bold flag, the "b" in the style string and the paint's fake bold stay in step; the
        // style string is what copy and save store, so style "u" becomes "ub".
        boldButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                AutoResizeTextView textView = layer.getAutoResizeTextView();
                boolean bold;
                if (textView.bold) {
                    bold = false;
                    textView.bold = false;
                    if (textView.style.contains("b")) {
                        textView.removeStyle('b');
                    }
                } else {
                    bold = true;
                    textView.bold = true;
                    textView.style = textView.style + "b";
                }
                textView.paint.setFakeBoldText(bold);
                textView.requestLayout();
                layer.invalidate();
                updateStyleButtons();
            }
        });
        // The italic flag, the "i" in the style string and the paint's skew stay in step; -0.25
        // slants the glyphs and 0 sets them upright.
        italicButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                AutoResizeTextView textView = layer.getAutoResizeTextView();
                Paint paint;
                float skew;
                if (textView.italic) {
                    textView.italic = false;
                    if (textView.style.contains("i")) {
                        textView.removeStyle('i');
                    }
                    paint = textView.paint;
                    skew = 0.0F;
                } else {
                    textView.italic = true;
                    textView.style = textView.style + "i";
                    paint = textView.paint;
                    skew = -0.25F;
                }
                paint.setTextSkewX(skew);
                textView.requestLayout();
                layer.invalidate();
                updateStyleButtons();
            }
        });
        underlineButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                AutoResizeTextView textView = layer.getAutoResizeTextView();
                if (textView.underline) {
                    textView.underline = false;
                    if (textView.style.contains("u")) {
                        textView.removeStyle('u');
                    }
                    textView.paint.setUnderlineText(false);
                } else {
                    textView.underline = true;
                    textView.style = textView.style + "u";
                    textView.paint.setUnderlineText(true);
                }
                textView.requestLayout();
                layer.invalidate();
                updateStyleButtons();
            }
        });
        // Switching lower case on lowers the whole text; switching it off sets the whole text to
        // upper case rather than to its earlier case.
        lowerCaseButton.setOnClickListener(v -> {
            TextLayerView layer = selectedTextView;
            if (layer != null) {
                AutoResizeTextView textView = layer.getAutoResizeTextView();
                String text;
                if (textView.lowerCase) {
                    textView.lowerCase = false;
                    text = textView.getText().toString().toUpperCase();
                } else {
                    textView.lowerCase = true;
                    text = textView.getText().toString().toLowerCase();
                }
                textView.setText(text);
                textView.requestLayout();
                layer.invalidate();
                updateStyleButtons();
            }
        });
        // Mode 999 opens the dialog filled with the selected text for editing.
        editButton.setOnClickListener(v -> showTextInputDialog(999));
        // Puts layers first and overlay views after them in the container.
        rebuildOverlayOrder();
        controlsLayout.setVisibility(View.VISIBLE);
        controlsTab.setTextColor(getResources().getColor(R.color.selected_text));
        // The loading dialog shown in onCreate is closed 500 ms after setup.
        mainHandler.postDelayed(() -> dismissLoading(), 500L);
        // Missing preference keys read as false, so the option layer and footer start expanded.
        if (optionLayerCollapsed = getSharedPreferences("mySharePereferences", 0).getBoolean("option_layer", false)) {
            collapseOptionLayer();
        } else {
            expandOptionLayer();
        }
        if (footerCollapsed = getSharedPreferences("mySharePereferences", 0).getBoolean("footer", false)) {
            collapseFooter();
        } else {
            expandFooter();
        }
        // A missing "layer" value reads as 0, View.VISIBLE, so the panel is shown by default.
        if (getSharedPreferences("mySharePereferences", 0).getInt("layer", 0) == 0) {
            showLayerPanel();
        } else {
            hideLayerPanel();
        }
        // An "OpenSticker" extra opens the sticker picker straight away.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("OpenSticker")) {
            showStickerFragment();
        }
    }

    /**
     * Results by request code: 232 is a gallery pick, 87 the background screen and 323 the camera.
     * A result code of 141 from any screen closes this one with the same code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 232) {
                try {
                    showLoading();
                    Bitmap bitmap = FileUtils.decodeUri(this, data.getData());
                    // pendingAction 124 adds the image as a new layer and 125 replaces the
                    // selected layer's bitmap.
                    if (pendingAction == 124) {
                        addStickerBitmap(bitmap);
                        // The loading dialog is closed 100 ms later, after the new layer has been
                        // added.
                        mainHandler.postDelayed(() -> dismissLoading(), 100L);
                    } else {
                        if (pendingAction != 125) {
                            return;
                        }
                        setStickerBitmap(bitmap);
                        mainHandler.postDelayed(() -> dismissLoading(), 100L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decode or layer failure closes the loading dialog, and no layer changes.
                    dismissLoading();
                }
            } else if (requestCode == 87) {
                String file = data.getStringExtra("file");
                if (file != null) {
                    // "colorBackground" replaces the base with a solid bitmap of the same size,
                    // drawn with the "color" extra, which defaults to -1, white.
                    if (file.equals("colorBackground")) {
                        baseBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(),
                                baseBitmap.getConfig());
                        new Canvas(baseBitmap).drawColor(data.getIntExtra("color", -1));
                        pipView.setBitmap(baseBitmap);
                        pipView.invalidate();
                    } else {
                        try {
                            // The picked background is read from tmp.jpg in the app's files and
                            // stretched to the current base size without filtering, so existing
                            // layers keep their places.
                            Bitmap bitmap = baseBitmap = Bitmap.createScaledBitmap(
                                    BitmapFactory.decodeStream(openFileInput("tmp.jpg")),
                                    baseBitmap.getWidth(), baseBitmap.getHeight(), false);
                            pipView.setBitmap(bitmap);
                            pipView.invalidate();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 323 && resultCode == RESULT_OK) {
                showLoading();
                // The camera writes tmp.jpg where openImageMenu asked: the app files folder from
                // API 24 on, else the root of external storage. The image is decoded back from there.
                Bitmap bitmap = AppUtils.decodeFile(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? "/data/data/cover.maker.filter.selfie/files/tmp.jpg"
                        : new File(Environment.getExternalStorageDirectory(), "tmp.jpg").getPath());
                // The captured image is used the same way as a gallery pick, depending on
                // pendingAction.
                int action = pendingAction;
                if (action == 124) {
                    addStickerBitmap(bitmap);
                } else if (action == 125) {
                    setStickerBitmap(bitmap);
                }
                dismissLoading();
            }
        } else if (resultCode == 141) {
            // Passes the 141 result on to the screen that opened this one, then finishes.
            setResult(141, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // When the sticker fragment exists and its y() returns true, its G() is called instead of
        // showing the save dialog.
        StickerFragment fragment = stickerFragment;
        if (fragment != null && fragment.y()) {
            stickerFragment.G();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.save_current_edit);
            builder.setNeutralButton("Cancel", (dialog, which) -> {});
            builder.setPositiveButton("Yes", (dialog, which) -> {
                // The layers are split by type for LayoutEdit. childViews holds only the two layer
                // types, so every entry that is not an image is a text layer.
                ArrayList<TextLayerView> textLayers = new ArrayList<>();
                ArrayList<ImageLayerView> imageLayers = new ArrayList<>();
                for (int i = 0; i < childViews.size(); i++) {
                    View view = childViews.get(i);
                    if (view instanceof ImageLayerView) {
                        imageLayers.add((ImageLayerView) view);
                    } else {
                        textLayers.add((TextLayerView) view);
                    }
                }
                LayoutEdit edit = new LayoutEdit();
                // The same timestamp becomes the edit id and editId, which names the preview PNG.
                editId = edit.id = "" + System.currentTimeMillis();
                edit.listText = textLayers;
                edit.listImage = imageLayers;
                edit.pipView = pipView;
                TemplateEdit template = templateEdit;
                // A new project gets its own background and effect files; a reopened one keeps its name.
                edit.name = template == null ? "custom_" + System.currentTimeMillis()
                        : sourceType.equals("json_save") ? template.getName() : template.getName() + "_" + edit.id;
                new SaveEditTask().execute(new LayoutEdit[]{edit});
            });
            // "No" finishes without saving, from the callback passed to AdHelper.showInterstitial.
            builder.setNegativeButton("No", (dialog, which) -> AdHelper.showInterstitial(this, () -> finish()));
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_acitivity);
        adHeight = 0;
        AdHelper.loadBanner(this, (ViewGroup) findViewById(R.id.fml_editor_sponsored), 1,
                AdConfig.getInstance().getBannerId(this), adSizeListener, false);
        // adHeight is set to the standard banner height, which adSizeListener applies once the
        // banner loads.
        adHeight = AdSize.BANNER.getHeightInPixels(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        Bitmap bitmap = null;
        View view = layoutInflater.inflate(R.layout.layout_dialog_loading, null);
        builder.setView(view);
        (ani = (LottieAnimationView) view.findViewById(R.id.animation_view)).setVisibility(View.VISIBLE);
        ani.setAnimation("loading.json");
        ani.playAnimation();
        // The dialog is created a second time after setCancelable(false), so loadDialog ends up as
        // one the user cannot cancel.
        loadDialog = builder.create();
        builder.setCancelable(false);
        loadDialog = builder.create();
        // Stays up until initEditor's delayed dismissLoading, or until LoadSaveTask finishes the
        // screen.
        showLoading();
        controlsTab = (TextView) findViewById(R.id.btnControls);
        fontsTab = (TextView) findViewById(R.id.btnFonts);
        colorTab = (TextView) findViewById(R.id.btnColor);
        opacityTab = (TextView) findViewById(R.id.btnOpacity);
        shadowTab = (TextView) findViewById(R.id.btnShadow);
        borderTab = (TextView) findViewById(R.id.btnBoder);
        btIUp = (ButtonLongPress) findViewById(R.id.btnUpImage);
        btIDown = (ButtonLongPress) findViewById(R.id.btnDownImage);
        btIRight = (ButtonLongPress) findViewById(R.id.btnRightImage);
        btILeft = (ButtonLongPress) findViewById(R.id.btnLeftImage);
        btUp = (ButtonLongPress) findViewById(R.id.btnUp);
        btDown = (ButtonLongPress) findViewById(R.id.btnDown);
        btLeft = (ButtonLongPress) findViewById(R.id.btnleft);
        btRight = (ButtonLongPress) findViewById(R.id.btnRight);
        editButton = (ConstraintLayout) findViewById(R.id.btnEdit);
        copyButton = (ConstraintLayout) findViewById(R.id.btnCopy);
        replaceButton = (ConstraintLayout) findViewById(R.id.btnReplace);
        alignLeftButton = (ImageButton) findViewById(R.id.btnAlignLeft);
        alignRightButton = (ImageButton) findViewById(R.id.btnAlignRight);
        alignCenterButton = (ImageButton) findViewById(R.id.btnAlignCenter);
        lowerCaseButton = (ImageButton) findViewById(R.id.btnLowerCase);
        boldButton = (ImageButton) findViewById(R.id.btnUpperCase);
        underlineButton = (ImageButton) findViewById(R.id.btnUnderline);
        italicButton = (ImageButton) findViewById(R.id.btnItalic);
        moveFontUpButton = (ImageButton) findViewById(R.id.btnMoveUpFont);
        moveFontDownButton = (ImageButton) findViewById(R.id.btnMoveDownFonts);
        pickerShadowButton = (ImageButton) findViewById(R.id.btnPickerShadow);
        pickerButton = (ImageButton) findViewById(R.id.btnPicker);
        optionLayerLayout = (LinearLayout) findViewById(R.id.llOptionLayer);
        layerButton = (ImageButton) findViewById(R.id.btnLayer);
        moveAboveButtonLayout = (LinearLayout) findViewById(R.id.llAbove);
        moveBelowButtonLayout = (LinearLayout) findViewById(R.id.llBelow);
        lockButtonLayout = (LinearLayout) findViewById(R.id.llLock);
        resetLayout = (LinearLayout) findViewById(R.id.llReset);
        moreOptionButton = (ImageButton) findViewById(R.id.btnMoreOptionLayer);
        lockAllLayout = (ConstraintLayout) findViewById(R.id.llLockAll);
        resetAllLayout = (ConstraintLayout) findViewById(R.id.llResetAll);
        lockAllIcon = (ImageView) findViewById(R.id.imvLockAll);
        lockAllLabel = (TextView) findViewById(R.id.textLockAll);
        lockIcon = (ImageView) findViewById(R.id.imvLock);
        lockLabel = (TextView) findViewById(R.id.tvLock);
        layerPanel = (RelativeLayout) findViewById(R.id.llLayer);
        layerRecycler = (RecyclerView) findViewById(R.id.reLayer);
        fontRecycler = (RecyclerView) findViewById(R.id.reFont);
        colorRecycler = (RecyclerView) findViewById(R.id.reColor);
        shadowColorRecycler = (RecyclerView) findViewById(R.id.reShadow);
        borderRecycler = (RecyclerView) findViewById(R.id.reBorder);
        backgroundColorRecycler = (RecyclerView) findViewById(R.id.reBackgroundColor);
        backgroundImageRecycler = (RecyclerView) findViewById(R.id.reBackgroundImage);
        pickerBackgroundButton = (ImageButton) findViewById(R.id.btnPickerBackground);
        effectRecycler = (RecyclerView) findViewById(R.id.reEffect);
        effectLayout = (RelativeLayout) findViewById(R.id.llEffect);
        (effectOpacitySeek = (SeekBar) findViewById(R.id.sbOpacityEffect)).setProgress(50);
        // Slider starts at 50, in step with BackgroundView's default alphaPaint, fromPercent(50,
        // 0, 255) = 127.
        mainHandler = new Handler();
        rootView = findViewById(R.id.rootEdit);
        stickerImage = (ImageView) findViewById(R.id.imvSticker);
        effectIcon = (ImageView) findViewById(R.id.imvEffect);
        menuScroll = (HorizontalScrollView) findViewById(R.id.llMenu);
        scrollRightImage = (ImageView) findViewById(R.id.imvScrollRight);
        scrollLeftImage = (ImageView) findViewById(R.id.imvScrollLeft);
        footerToggleButton = (ImageButton) findViewById(R.id.btnUpDownFooter);
        stickerLabel = (TextView) findViewById(R.id.tvSticker);
        effectLabel = (TextView) findViewById(R.id.tvEffect);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        textButton = (ConstraintLayout) findViewById(R.id.btnText);
        stickerButton = (ConstraintLayout) findViewById(R.id.btnSticker);
        imageButton = (ConstraintLayout) findViewById(R.id.btnImage);
        effectButton = (ConstraintLayout) findViewById(R.id.btnEffect);
        backgroundButton = (ConstraintLayout) findViewById(R.id.btnBackground);
        backgroundTextTab = (TextView) findViewById(R.id.btnBackgroundText);
        bodyLayout = (RelativeLayout) findViewById(R.id.llBody);
        textImageContainer = (RelativeLayout) findViewById(R.id.llContainerTextImage);
        footerTextLayout = (RelativeLayout) findViewById(R.id.llFooterText);
        footerImageLayout = (ConstraintLayout) findViewById(R.id.llFooterImage);
        letterSpacingSeekBar = (SeekBar) findViewById(R.id.sbSpace);
        textLineSpacingSeekBar = (SeekBar) findViewById(R.id.sbLineHeight);
        textOpacitySeeker = (SeekBar) findViewById(R.id.sbOpacity);
        imageOpacitySeeker = (SeekBar) findViewById(R.id.sbOpacityImage);
        hueSeekBar = (SeekBar) findViewById(R.id.sbHue);
        shadowBlurSeekBar = (SeekBar) findViewById(R.id.sbBlurShadow);
        shadowOpacitySeekBar = (SeekBar) findViewById(R.id.sbOpacityShadow);
        borderSizeSeekBar = (SeekBar) findViewById(R.id.sbSizeBorder);
        borderOpacitySeekBar = (SeekBar) findViewById(R.id.sbOpacityBorder);
        borderPickerButton = (ImageButton) findViewById(R.id.btnPickerBorder);
        backgroundAlphaSeekBar = (SeekBar) findViewById(R.id.sbOpacityBackground);
        controlsLayout = (ConstraintLayout) findViewById(R.id.llControls);
        fontsLayout = (RelativeLayout) findViewById(R.id.llFonts);
        colorLayout = (LinearLayout) findViewById(R.id.llColor);
        opacityLayout = (ConstraintLayout) findViewById(R.id.llOpacity);
        shadowLayout = (LinearLayout) findViewById(R.id.llShadow);
        borderLayout = (LinearLayout) findViewById(R.id.llBorder);
        backgroundLayout = (LinearLayout) findViewById(R.id.llBackground);
        layoutTextTemplates = new ArrayList<>();
        layoutImageTemplates = new ArrayList<>();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 4 dp in screen pixels; initEditor turns it into bitmap units.
        edgePaddingPx = (int) AppUtils.dpToPx(this, 4.0F);
        childViews = new ArrayList<>();
        overlayViews = new ArrayList<>();
        imageTemplateList = new ArrayList<>();
        Handler handler;
        Runnable runnable;
        // The "file" extra is required; it picks one of four ways to get the base bitmap.
        if ((sourceType = getIntent().getExtras().getString("file")).equals("custom")) {
            try {
                // The custom image is read from tmp.jpg in the app's files; if the file is
                // missing, baseBitmap stays null.
                bitmap = BitmapFactory.decodeStream(openFileInput("tmp.jpg"));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            baseBitmap = bitmap;
            handler = new Handler(Looper.getMainLooper());
            runnable = () -> initEditor();
        } else {
            if (!sourceType.equals("color")) {
                if (sourceType.equals("json_save")) {
                    String path = getIntent().getExtras().getString("path");
                    // json_save returns here; LoadSaveTask sets the bitmaps and runs initEditor
                    // itself.
                    new LoadSaveTask().execute(new String[]{path});
                    return;
                }
                // Any other source downloads the image at the "link" extra through ApiService,
                // with the response passed to ImageLoadHandler and ImageLoadCallback; no
                // initEditor is scheduled here.
                String link = getIntent().getExtras().getString("link");
                ImageLoadRequest request = new ImageLoadRequest();
                request.callback = new ImageLoadCallback(this);
                AppUtils.getRetrofit().create(ApiService.class).downloadImage(link).enqueue(new ImageLoadHandler(request, this));
                return;
            }
            Bundle extras = getIntent().getExtras();
            int color = extras.getInt("color");
            int width = extras.getInt("w");
            int height = extras.getInt("h");
            Bitmap colorBitmap;
            // Width values under 20 are a w:h ratio and give a 1080-wide bitmap whose height is
            // height * 1080 / width. For example, w 4 and h 5 give 1080x1350.
            if (width < 20) {
                // The float division keeps fractional ratios, and the cast drops the rest: w 3 and
                // h 2 give 1080x720.
                colorBitmap = Bitmap.createBitmap(1080, (int) (height * 1080.0F / width), Bitmap.Config.ARGB_8888);
            } else {
                colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            new Canvas(colorBitmap).drawColor(color);
            baseBitmap = colorBitmap;
            handler = new Handler(Looper.getMainLooper());
            runnable = () -> initEditor();
        }
        // initEditor runs 200 ms later on the main looper for the custom and colour sources.
        handler.postDelayed(runnable, 200L);
    }

    /**
     * Opens the share screen with the exported path under request 141; a 141 result then finishes
     * this screen as well.
     */
    public static void openShareScreen(EditActivity activity, String path) {
        Intent intent = new Intent(activity, SaveAndShareActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, 141);
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons always runs and clears
     * removeDialogShown.
     */
    public static void confirmRemoveView(EditActivity activity, View view) {
        activity.removeDialogShown = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.remove_tittle));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> activity.onRemoveConfirmed(view, dialog, which));
        builder.setNegativeButton("No", (dialog, which) -> activity.onRemoveCancelled(dialog, which));
        builder.show();
    }

    /**
     * Builds an image layer from a template's bitmap, placed by its position inside the given
     * matrix. Boolean.parseBoolean is true only for "true" in any case, so any other lock string,
     * or null, leaves the layer unlocked.
     */
    public final void addImageView(ImageTemplate template, Matrix matrix) {
        Bitmap bitmap = template.getBitmap();
        ImageLayerView imageLayer = new ImageLayerView(this, bitmap);
        imageLayer.setImageTemplateDefault(template);
        imageLayer.setLock(Boolean.parseBoolean(template.getLock()));
        imageLayer.placeAt(template.getPosition(), matrix);
        imageLayer.setEditModeListener(imageEditListener);
        imageLayer.setPath(template.getPathOfline());
        textImageContainer.addView(imageLayer);
    }

    /**
     * Image counterpart of addSavedTextTemplate. It reads a stored default template from
     * edited/default/<id>.dat, falling back to the passed template, and it also sets the layer's
     * matrix root to the current canvas matrix.
     */
    public final void addSavedImageView(ImageTemplate template, Matrix matrix, Bitmap bitmap) {
        ImageLayerView imageLayer = new ImageLayerView(this, bitmap);
        long id = template.getId();
        ImageTemplate savedTemplate;
        try (FileInputStream stream = new FileInputStream(new File("/data/data/cover.maker.filter.selfie/file/edited/default/"
                    + id + ".dat"));
             ObjectInputStream objectStream = new ObjectInputStream(stream)) {
            savedTemplate = (ImageTemplate) objectStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            savedTemplate = null;
        } catch (IOException e) {
            e.printStackTrace();
            savedTemplate = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            savedTemplate = null;
        }
        // The stored default wins when it could be read, else the passed template is the default
        // that a reset returns to.
        imageLayer.setImageTemplateDefault(savedTemplate == null ? template : savedTemplate);
        imageLayer.setLock(Boolean.parseBoolean(template.getLock()));
        imageLayer.placeAt(template.getPosition(), matrix);
        // The current canvas matrix is recorded as the layer's root, next to the saved matrix that
        // places it.
        imageLayer.setMatrixRoot(pipView.getCanvasMatrix());
        imageLayer.setEditModeListener(imageEditListener);
        imageLayer.setHide(template.getHide());
        textImageContainer.addView(imageLayer);
    }

    /**
     * Scales the image down, places it centred on the base and adds it as a new selected layer.
     * Wider stickers span the middle half of the base width, and taller ones span the middle two
     * thirds of its height.
     */
    public void addStickerBitmap(Bitmap bitmap) {
        Bitmap scaled = scaleBitmap(bitmap);
        if (imageTemplateList == null) {
            imageTemplateList = new ArrayList<>();
        }
        Bitmap base = baseBitmap;
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        float baseRatio = (float) base.getWidth() / base.getHeight();
        float stickerRatio = (float) width / height;
        int left;
        int right;
        int top;
        int bottom;
        // Choosing the band: on a 1080x1350 base (ratio 0.8), an 800x400 sticker is wider than
        // tall and takes the width band. A 400x800 sticker (ratio 0.5, below 0.8) takes the height
        // band. A 900x1000 sticker (ratio 0.9, above 0.8) also takes the width band.
        if (baseRatio < 1.0F ? width > height || !(baseRatio > stickerRatio)
                : width > height && !(baseRatio > stickerRatio)) {
            // Width band: left 270 and right 810 on a 1080 base. An 800x400 sticker gets height
            // 400 * 540 / 800 = 270, centred at top 540 and bottom 810 on a 1350 base.
            left = base.getWidth() / 4;
            right = (int) (base.getWidth() * 3 / 4.0F);
            int targetHeight = scaled.getHeight() * (right - left) / scaled.getWidth();
            top = (base.getHeight() - targetHeight) / 2;
            bottom = targetHeight + top;
        } else {
            // Height band: top 225 and bottom 1125 on a 1350 base. A 400x800 sticker gets width
            // 400 * 900 / 800 = 450, centred at left 315 and right 765.
            top = base.getHeight() / 6;
            bottom = (int) (base.getHeight() * 5 / 6.0F);
            int targetWidth = scaled.getWidth() * (bottom - top) / scaled.getHeight();
            left = (base.getWidth() - targetWidth) / 2;
            right = left + targetWidth;
        }
        Rect rect = new Rect(left, top, right, bottom);
        // The new template has an empty name and path, and its position is the rectangle worked
        // out above in base bitmap coordinates.
        ImageTemplate template = new ImageTemplate("", "", new Position(rect.left, rect.top, rect.right, rect.bottom));
        template.setBitmap(scaled);
        imageTemplateList.add(template);
        List<ImageTemplate> templates = imageTemplateList;
        // The last template is the one just added; addSavedImageView looks for a stored default
        // under its id, and updateLayerList then selects the new top layer.
        addSavedImageView(templates.get(templates.size() - 1), pipView.getCanvasMatrix(), scaled);
        updateLayerList(true);
    }

    /**
     * Wraps a text view in a TextLayerView at the canvas scale and adds both to the container, the
     * layer first. The lock comes from the text view's default template.
     */
    public final void addTextView(String id, AutoResizeTextView textView, Position position, Matrix matrix,
                                  String fontName, int index, boolean scaleDown) {
        // The rotation is read from the text view before it is attached to the layer, and it is
        // applied to the layer at the end.
        float rotate = textView.getRotate();
        TextLayerView layer = new TextLayerView(this, AppUtils.getScale(matrix));
        layer.setIndex(index);
        layer.setId(id);
        layer.setLock(Boolean.parseBoolean(textView.getDefaultTextTemplate().getLock()));
        layer.setAutoResizeTextView(textView);
        // A null position uses the matrix as the layer's canvas matrix and root, with pipView's
        // matrix as the canvas root; otherwise the layer is placed by position inside the matrix.
        if (position == null) {
            layer.setCanvasMatrix(matrix);
            layer.setMatrixRoot(matrix);
            layer.setCanvasRoot(pipView.getCanvasMatrix());
        } else {
            layer.setPosition(position, matrix);
        }
        // scaleDown shrinks the new layer to 30 percent of its size.
        if (scaleDown) {
            layer.setScale(0.3F);
        }
        int opacityText = textView.getOpacityText();
        // The text opacity slider follows the newest layer: an opacity of 255 gives progress 100.
        textOpacitySeeker.setProgress((int) toPercent(opacityText, 0.0F, 255.0F));
        layer.setOpacity(opacityText);
        layer.setCalloutListener(selectionListener);
        ViewGroup container = textImageContainer;
        container.addView(layer);
        container.addView(layer.getAutoResizeTextView());
        layer.setFontName(fontName);
        layer.setRotate(rotate);
        layer.setHide(textView.hidden);
    }

    /**
     * Builds an AutoResizeTextView from a template's string fields. Empty strings for rotation,
     * style, spacing and line keep the view's own values, and an empty align gives left gravity.
     */
    public final AutoResizeTextView createTextView(TextTemplate template) {
        String content = template.getContent();
        float sizeText = template.getSizeText();
        String color = template.getColor();
        String fonts = template.getFonts();
        String style = template.getStyle();
        String spacing = template.getSpacing();
        String lineHeight = template.getLineHeight();
        String align = template.getAlign();
        String rotate = template.getRotate();
        int opacityStroke = template.getOpacityStroke();
        int sizeStroker = template.getSizeStroker();
        int colorStroker = template.getColorStroker();
        // The font name is resolved like the font list does: assets first, then the download folder.
        Typeface typeface = !fonts.isEmpty() ? loadTypeface(fonts) : null;
        AutoResizeTextView textView = new AutoResizeTextView(this, typeface);
        textView.setDefaultTextTemplate(template);
        textView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOpacityBorder(opacityStroke);
        textView.setSizeStroke(sizeStroker);
        textView.setColorStroke(colorStroker);
        // Template sizes are in pixels, so the text size is set with the pixel unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText * 1.0F);
        if (!rotate.isEmpty()) {
            // The stored rotation is applied with its sign flipped.
            textView.setRotate(-Float.parseFloat(rotate));
        }
        if (!style.isEmpty()) {
            // Underline is set through the fields directly, while bold and italic go through
            // setters; an upper-case "B" also counts as bold.
            if (style.contains("u")) {
                textView.style = textView.style + "u";
                textView.paint.setUnderlineText(true);
                textView.underline = true;
                textView.requestLayout();
            }
            if (style.contains("b") || style.contains("B")) {
                textView.setBold(true);
            }
            if (style.contains("i")) {
                textView.setItatic(true);
            }
        }
        if (!spacing.isEmpty()) {
            float parsed = Float.parseFloat(spacing);
            // Outside json_save, and for values above 1.5, spacing is divided by 1100: "110" gives
            // 0.1. A json_save value up to 1.5, such as "1.2", is used as it is.
            textView.setSpacing(!sourceType.contains("json_save") || !(parsed <= 1.5F) ? parsed / 1100.0F : parsed);
        }
        if (!lineHeight.isEmpty()) {
            float parsed = Float.parseFloat(lineHeight);
            // Outside json_save, and for values above 100, line height is divided by 4: "40" gives
            // 10 and "150" gives 37.5. A json_save value up to 100 is used as it is.
            textView.setLine(!sourceType.contains("json_save") || !(parsed <= 100.0F) ? parsed / 4.0F : parsed);
        }
        textView.setText(content);
        if (!align.isEmpty()) {
            // Upper- and lower-case letters are both accepted, and "l" is tested before "c" and
            // "r", so an align string holding more than one letter resolves to the first match in
            // that order.
            if (align.contains("l") || align.contains("L")) {
                textView.setAlign("l");
            } else if (align.contains("c") || align.contains("C")) {
                textView.setAlign("c");
            } else if (align.contains("r") || align.contains("R")) {
                textView.setAlign("r");
            }
        } else {
            textView.setGravity(Gravity.LEFT);
        }
        // "none" keeps a transparent text colour; any other string must be something
        // Color.parseColor accepts.
        if (color.equals("none")) {
            textView.setColor(0);
            textView.setColorString("none");
        } else {
            textView.setColor(Color.parseColor(color));
            textView.setColorString(color);
        }
        textView.setVisibility(View.INVISIBLE);
        return textView;
    }

    /**
     * Rebuilds the layer list from the container. With selectLast true it selects the top layer,
     * highlights it and scrolls the list to it; layerItems and childViews share indices, so the
     * last item is the top layer.
     */
    public final void updateLayerList(boolean selectLast) {
        layerItems.clear();
        List<LayerItem> items = layerItems = getLayerItems(textImageContainer);
        LayerListAdapter adapter = layerAdapter;
        adapter.items = items;
        adapter.notifyDataSetChanged();
        if (selectLast) {
            int last = layerItems.size() - 1;
            selectView(layerItems.get(last).getView());
            layerAdapter.setSelected(last);
            layerAdapter.layoutManager.scrollToPositionWithOffset(last, 0);
        }
    }

    public static void closeEffectPanel(EditActivity activity) {
        activity.hideEffectPanel();
    }

    public static void closeLayerPanel(EditActivity activity) {
        activity.hideLayerPanel();
    }

    public static void closeImageFooter(EditActivity activity) {
        activity.hideImageFooter();
    }

    public static void closeTextFooter(EditActivity activity) {
        activity.hideTextFooter();
    }

    /**
     * Empties the container and adds back every layer, then every overlay view, so the layers take
     * the childViews order and the overlays sit above them.
     */
    public final void rebuildOverlayOrder() {
        textImageContainer.removeAllViews();
        for (View view : childViews) {
            textImageContainer.addView(view);
        }
        for (View view : overlayViews) {
            textImageContainer.addView(view);
        }
    }

    public final void resetAlignIcons() {
        alignRightButton.setImageResource(R.drawable.ic_align_right);
        alignCenterButton.setImageResource(R.drawable.ic_align_center);
        alignLeftButton.setImageResource(R.drawable.ic_align_left);
    }

    /**
     * Resets every tab label to white; the tab handlers then highlight the chosen one.
     */
    public final void resetTabColors() {
        controlsTab.setTextColor(Color.WHITE);
        fontsTab.setTextColor(Color.WHITE);
        colorTab.setTextColor(Color.WHITE);
        opacityTab.setTextColor(Color.WHITE);
        shadowTab.setTextColor(Color.WHITE);
        borderTab.setTextColor(Color.WHITE);
        backgroundTextTab.setTextColor(Color.WHITE);
    }

    /**
     * Jumps the footers and the toggle down by the text footer's height, then slides them up to 0
     * over 300 ms. The image footer uses the text footer's height too, and the icon changes after
     * 50 ms.
     */
    public final void expandFooter() {
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerTextLayout.animate().translationY(0.0F).setDuration(300L).start();
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerImageLayout.animate().translationY(0.0F).setDuration(300L).start();
        footerToggleButton.animate().translationY(footerTextLayout.getHeight()).start();
        footerToggleButton.animate().translationY(0.0F).setDuration(300L).start();
        footerToggleButton.postDelayed(() -> footerToggleButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_go_down)), 50L);
    }

    /**
     * Shows the image footer and hides the text footer, so only one footer is visible at a time.
     */
    public final void showImageFooter() {
        footerImageLayout.setVisibility(View.VISIBLE);
        footerTextLayout.setVisibility(View.INVISIBLE);
        footerToggleButton.setVisibility(View.VISIBLE);
    }

    public final void showTextFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        footerTextLayout.setVisibility(View.VISIBLE);
        footerToggleButton.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the panel off screen at minus its width plus the layer button's height, then slides
     * it and the Lock All and Reset All buttons in over 300 ms.
     */
    public final void showLayerPanel() {
        layerPanel.setVisibility(View.VISIBLE);
        int width = layerPanel.getWidth();
        int offset = layerButton.getHeight() + width;
        ViewPropertyAnimator animator = layerPanel.animate();
        float start = -offset;
        animator.translationX(start).setDuration(0L).start();
        layerPanel.animate().translationX(0.0F).setDuration(300L).start();
        // The two buttons are made visible again because custom and colour sources hide them
        // during setup.
        if (lockAllLayout.getVisibility() == View.INVISIBLE) {
            lockAllLayout.setVisibility(View.VISIBLE);
            resetAllLayout.setVisibility(View.VISIBLE);
        }
        resetAllLayout.animate().translationX(start).setDuration(0L).start();
        resetAllLayout.animate().translationX(0.0F).setDuration(300L).start();
        lockAllLayout.animate().translationX(start).setDuration(0L).start();
        lockAllLayout.animate().translationX(0.0F).setDuration(300L).start();
    }

    /**
     * The isShowing check stops a second show. The window background is removed on each show, so
     * only the dialog's own view is drawn.
     */
    public void showLoading() {
        if (!loadDialog.isShowing()) {
            loadDialog.show();
            ani.playAnimation();
            loadDialog.getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Places the option layer one width plus 10 dp to the right, then slides it and the
     * more-option button back to 0; the icon changes after 50 ms.
     */
    public final void expandOptionLayer() {
        ViewPropertyAnimator animator = optionLayerLayout.animate();
        float width = optionLayerLayout.getWidth();
        animator.translationX(AppUtils.dpToPx(this, 10.0F) + width).start();
        optionLayerLayout.animate().translationX(0.0F).setDuration(300L).start();
        ViewPropertyAnimator buttonAnimator = moreOptionButton.animate();
        float layerWidth = optionLayerLayout.getWidth();
        buttonAnimator.translationX(AppUtils.dpToPx(this, 10.0F) + layerWidth).start();
        moreOptionButton.animate().translationX(0.0F).setDuration(300L).start();
        moreOptionButton.postDelayed(() -> moreOptionButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_hide_option_layer)), 50L);
    }

    /**
     * Lets the user choose camera or gallery. The camera writes tmp.jpg and returns as request
     * 323, and the gallery returns a content Uri as request 232.
     */
    public final void openImageMenu() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_action, new RelativeLayout(this));
        ImageView camera = (ImageView) view.findViewById(R.id.btnUseCamera);
        ImageView gallery = (ImageView) view.findViewById(R.id.btnUseGallery);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        camera.setOnClickListener(v -> {
            File file = null;
            try {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // From API 24 the target file comes from AppUtils.createImageFile and the intent
                // carries a read grant; earlier versions write to tmp.jpg at the external storage
                // root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    file = AppUtils.createImageFile("tmp.jpg", this, "", "");
                } else {
                    file = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
                }
                // "output" is the extra key camera apps read for the place to write the full-size
                // photo.
                intent.putExtra("output", AppUtils.getUriForFile(this, file, false));
                startActivityForResult(intent, 323);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No camera", Toast.LENGTH_LONG).show();
            }
            file.getAbsolutePath();
            dialog.dismiss();
        });
        gallery.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            startActivityForResult(intent, 232);
            dialog.dismiss();
        });
    }

    /**
     * Clears the selection flag on every layer, redraws it and hides both footers.
     * selectedTextView and selectedImageView are left as they are.
     */
    public final void deselectAllViews() {
        for (int i = 0; i < childViews.size(); i++) {
            View view = childViews.get(i);
            if (view instanceof TextLayerView) {
                ((TextLayerView) view).viewSelected = false;
            } else {
                ((ImageLayerView) view).layerSelected = false;
            }
            view.invalidate();
        }
        hideTextFooter();
        hideImageFooter();
    }

    /**
     * Maps value from min..max to 0..100: toPercent(128, 0, 255) is about 50.2, which callers
     * truncate to 50.
     */
    public float toPercent(float value, float min, float max) {
        return (value - min) * 100.0F / (max - min);
    }

    /**
     * Inverse of toPercent: fromPercent(50, 0, 255) is 127.5, and an int cast makes it 127.
     */
    public float fromPercent(int percent, float min, float max) {
        return (max - min) * percent / 100.0F + min;
    }

    /**
     * Asset fonts are tried before downloaded ones. A name found in neither place gives null,
     * which callers pass to setFont as it is.
     */
    public final Typeface loadTypeface(String fontName) {
        Typeface typeface;
        try {
            getAssets().open("fonts/" + fontName).close();
            typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontName);
        } catch (IOException e) {
            File file = new File("/data/data/cover.maker.filter.selfie/file/edited/font/" + fontName);
            typeface = file.exists() ? Typeface.createFromFile(file) : null;
        }
        return typeface;
    }

    /**
     * Rebuilds childViews and overlayViews from the group and returns one LayerItem per layer in
     * child order. For children [text A, its text view, image B], childViews is [A, B],
     * overlayViews holds the text view, and the items are A's text and B's thumbnail.
     */
    public final List<LayerItem> getLayerItems(ViewGroup group) {
        ArrayList<LayerItem> items = new ArrayList<>();
        childViews.clear();
        overlayViews.clear();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            LayerItem item = new LayerItem();
            List<View> target;
            if (child instanceof TextLayerView) {
                item.setTitle(((TextLayerView) child).getText());
                item.setView(child);
                items.add(item);
                target = childViews;
            } else if (!(child instanceof ImageLayerView)) {
                target = overlayViews;
            } else {
                Bitmap stickerBitmap = ((ImageLayerView) child).getStickerBitmap();
                // The thumbnail is taken from a mutable copy, since OPTIONS_RECYCLE_INPUT recycles
                // the bitmap it is given and the sticker bitmap must stay usable.
                item.setThumbnail(ThumbnailUtils.extractThumbnail(stickerBitmap.copy(stickerBitmap.getConfig(), true),
                        100, 100, ThumbnailUtils.OPTIONS_RECYCLE_INPUT));
                items.add(item);
                item.setView(child);
                target = childViews;
            }
            target.add(child);
        }
        return items;
    }

    /**
     * Swaps two entries of childViews, then re-adds every view. For [A, B, C] with first 1 and
     * second 2, the steps give [A, B], [A, B, B], [A, B] and finally [A, C, B].
     */
    public final void swapLayers(int first, int second) {
        View firstView = childViews.get(first);
        View secondView = childViews.get(second);
        childViews.remove(second);
        childViews.add(second, firstView);
        childViews.remove(first);
        childViews.add(first, secondView);
        rebuildOverlayOrder();
    }

    public void onRemoveCancelled(DialogInterface dialog, int which) {
        removeDialogShown = false;
    }

    /**
     * Removes the layer, rebuilds the layer list without selecting anything, clears every
     * selection and hides the option controls.
     */
    public void onRemoveConfirmed(View view, DialogInterface dialog, int which) {
        textImageContainer.removeView(view);
        updateLayerList(false);
        deselectAllViews();
        optionLayerLayout.setVisibility(View.INVISIBLE);
        moreOptionButton.setVisibility(View.INVISIBLE);
        removeDialogShown = false;
    }

    /**
     * Like addSavedTextTemplate, but the layer is placed by the template's position inside the
     * matrix, and no stored default is read.
     */
    public final void addTextTemplate(TextTemplate template, Matrix matrix, int index, boolean scaleDown) {
        AutoResizeTextView textView = createTextView(template);
        textView.setDefaultTextTemplate(template);
        addTextView(template.getId(), textView, template.getPosition(), matrix, template.getFonts(), index, scaleDown);
    }

    /**
     * May be called from a worker thread by the texture list. The bitmap is stored at once, but
     * the layer update is posted to the UI thread and skipped while the text view has no width.
     */
    public final void setTextBackground(Bitmap bitmap) {
        selectedTextView.getAutoResizeTextView().setBackgroundBitmap(bitmap);
        if (selectedTextView.getAutoResizeTextView().getWidth() == 0) {
            return;
        }
        runOnUiThread(() -> selectedTextView.updateBackground());
    }

    /**
     * Needs a valid selectedIndex. The selected image gets the scaled bitmap, and the matching
     * layer item gets it as its thumbnail.
     */
    public final void setStickerBitmap(Bitmap bitmap) {
        Bitmap scaled = scaleBitmap(bitmap);
        ImageLayerView imageLayer = selectedImageView;
        if (imageLayer != null) {
            imageLayer.setStickerBitap(scaled);
        }
        layerItems.get(selectedIndex).setThumbnail(scaled);
        layerAdapter.setSelected(selectedIndex);
    }

    /**
     * Copies the image, then scales it to fit maxBitmapSize on its long side. The width is checked
     * first: 2000x1500 becomes 1000x750, 800x1600 becomes 500x1000, and 1200x3000 becomes
     * 1000x2500.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap) {
        Bitmap scaled = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        new Canvas(scaled).drawBitmap(bitmap, 0.0F, 0.0F, null);
        if (scaled.getWidth() > maxBitmapSize) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int maxSize = maxBitmapSize;
            scaled = Bitmap.createScaledBitmap(scaled, maxSize, (int) (maxSize / ratio), false);
        } else if (scaled.getHeight() > maxBitmapSize) {
            float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
            int maxSize = maxBitmapSize;
            scaled = Bitmap.createScaledBitmap(scaled, (int) (maxSize * ratio), maxSize, false);
        }
        // The input bitmap is recycled, so callers must not use it after this call.
        bitmap.recycle();
        return scaled;
    }

    /**
     * Highlights the icon for the selected text's alignment, testing "l", then "c", then "r"; with
     * no match the icons are left as they are.
     */
    public final void updateAlignButtons() {
        TextLayerView layer = selectedTextView;
        if (layer != null) {
            String alignPain = layer.getAutoResizeTextView().getAlignPain();
            if (alignPain.contains("l")) {
                resetAlignIcons();
                alignLeftButton.setImageResource(R.drawable.ic_align_left_selected);
            } else if (alignPain.contains("c")) {
                resetAlignIcons();
                alignCenterButton.setImageResource(R.drawable.ic_align_center_selected);
            } else {
                if (!alignPain.contains("r")) {
                    return;
                }
                resetAlignIcons();
                alignRightButton.setImageResource(R.drawable.ic_align_right_selected);
            }
        }
    }

    /**
     * Sets each slider from the selected text using the ranges the seek listeners work in: spacing
     * 0 to 1.5, line -20 to 100, blur and stroke 0 to 50, opacities 0 to 255. A line of 40 gives
     * (40 + 20) * 100 / 120 = 50.
     */
    public final void updateSlidersText() {
        TextLayerView layer = selectedTextView;
        if (layer != null) {
            letterSpacingSeekBar.setProgress((int) toPercent(layer.getAutoResizeTextView().getSpace(), 0.0F, 1.5F));
            textLineSpacingSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getLine(),
                    -20.0F, 100.0F));
            textOpacitySeeker.setProgress((int) toPercent((float) selectedTextView.getAutoResizeTextView().getOpacityText(),
                    0.0F, 255.0F));
            shadowBlurSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getBlurShadow(),
                    0.0F, 50.0F));
            shadowOpacitySeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getOpacityShadow(),
                    0.0F, 255.0F));
            borderSizeSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getSizeStroke(),
                    0.0F, 50.0F));
            borderOpacitySeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getOpacityBorder(),
                    0.0F, 255.0F));
        }
    }

    /**
     * Mode 999 edits the selected text and mode 888 adds a new text layer. An empty entry closes
     * the dialog and changes nothing.
     */
    public final void showTextInputDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_inputtext, null, false);
        EditText input = (EditText) view.findViewById(R.id.inputText);
        TextView title = (TextView) view.findViewById(R.id.title);
        Button okButton = (Button) view.findViewById(R.id.btnOk);
        Button cancelButton = (Button) view.findViewById(R.id.btnCancel);
        builder.setView(view);
        Dialog dialog = builder.create();
        // Edit mode needs a selected text layer, since its text fills the field.
        if (mode == 999) {
            input.setText(selectedTextView.getText());
            title.setText(getResources().getString(R.string.edit_text));
            okButton.setText(getResources().getString(R.string.edit_label));
        }
        // Only the first tap after the text button clears the field, through awaitingTextInput.
        input.setOnClickListener(v -> {
            if (awaitingTextInput) {
                awaitingTextInput = false;
                input.setText("");
                title.setText(getResources().getString(R.string.add_text));
            }
        });
        okButton.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (text != null && !text.equals("")) {
                if (mode == 999) {
                    TextLayerView layer = selectedTextView;
                    if (layer != null) {
                        layer.setText(text);
                    }
                    // The list is rebuilt because a text layer's title is its text.
                    updateLayerList(false);
                } else if (mode == 888) {
                    if (textTemplateList == null) {
                        textTemplateList = new ArrayList<>();
                    }
                    // A new text starts 50 dp high, white, in roboto.ttf, with a random UUID as
                    // its id; it is centred and given a 10 dp line.
                    textTemplateList.add(new TextTemplate(UUID.randomUUID().toString(), text,
                            AppUtils.dpToPx(this, 50.0F), "#ffffff", "roboto.ttf", null, "", "", "", ""));
                    List<TextTemplate> templates = textTemplateList;
                    TextTemplate template = templates.get(templates.size() - 1);
                    template.setAlign("c");
                    AutoResizeTextView textView = createTextView(template);
                    textView.setLine(AppUtils.dpToPx(this, 10.0F));
                    // The text view is added to the container now, and DelayedTextSetup runs 200
                    // ms later with the view and its template.
                    textImageContainer.addView(textView);
                    mainHandler.postDelayed(new DelayedTextSetup(this, textView, template), 200L);
                }
            }
            dialog.dismiss();
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Calls G() and restores the sticker button's plain look only when the fragment exists and its
     * y() returns true.
     */
    public final void hideStickerFragment() {
        StickerFragment fragment = stickerFragment;
        if (fragment != null && fragment.y()) {
            stickerFragment.G();
            stickerLabel.setTextColor(getResources().getColor(R.color.white));
            stickerImage.setImageResource(R.drawable.ic_sticker);
        }
    }

    /**
     * Hides every text tool panel and the effect panel, so the tab handlers can show exactly one.
     */
    public void hideAllPanels() {
        controlsLayout.setVisibility(View.INVISIBLE);
        fontsLayout.setVisibility(View.INVISIBLE);
        colorLayout.setVisibility(View.INVISIBLE);
        opacityLayout.setVisibility(View.INVISIBLE);
        shadowLayout.setVisibility(View.INVISIBLE);
        borderLayout.setVisibility(View.INVISIBLE);
        backgroundLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
    }

    public final void hideEffectPanel() {
        effectLayout.setVisibility(View.INVISIBLE);
        effectLabel.setTextColor(getResources().getColor(R.color.white));
        effectIcon.setImageResource(R.drawable.ic_effect);
    }

    /**
     * Reverse of expandFooter: slides the footers and the toggle down by the text footer's height
     * over 300 ms and shows the up icon after 50 ms.
     */
    public final void collapseFooter() {
        footerTextLayout.animate().translationY(0.0F).start();
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        footerImageLayout.animate().translationY(0.0F).start();
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        footerToggleButton.animate().translationY(0.0F).start();
        footerToggleButton.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        footerToggleButton.postDelayed(() -> footerToggleButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_go_up)), 50L);
    }

    /**
     * Hides the image footer and the toggle but leaves the text footer as it is.
     */
    public final void hideImageFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        footerToggleButton.setVisibility(View.INVISIBLE);
    }

    public final void hideTextFooter() {
        footerTextLayout.setVisibility(View.INVISIBLE);
        footerToggleButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Does nothing while the panel is already INVISIBLE. Otherwise it slides the panel and the
     * Lock All and Reset All buttons out to the left over 300 ms.
     */
    public final void hideLayerPanel() {
        if (layerPanel.getVisibility() != View.INVISIBLE) {
            int width = layerPanel.getWidth();
            int offset = layerButton.getHeight() + width;
            layerPanel.animate().translationX(0.0F).setDuration(0L).start();
            ViewPropertyAnimator animator = layerPanel.animate();
            float target = -offset;
            animator.translationX(target).setDuration(300L).start();
            // Clicks on the canvas and the body are blocked for the 300 ms slide, then turned back
            // on when the panel becomes INVISIBLE.
            pipView.setClickable(false);
            bodyLayout.setClickable(false);
            layerPanel.postDelayed(() -> {
                layerPanel.setVisibility(View.INVISIBLE);
                pipView.setClickable(true);
                bodyLayout.setClickable(true);
            }, 300L);
            lockAllLayout.animate().translationX(0.0F).setDuration(0L).start();
            lockAllLayout.animate().translationX(target).setDuration(300L).start();
            resetAllLayout.animate().translationX(0.0F).setDuration(0L).start();
            resetAllLayout.animate().translationX(target).setDuration(300L).start();
        }
    }

    /**
     * cancel, rather than dismiss, runs any cancel listener, and the animation is stopped with the
     * dialog.
     */
    public void dismissLoading() {
        if (loadDialog.isShowing()) {
            loadDialog.cancel();
            ani.cancelAnimation();
        }
    }

    /**
     * Slides the option layer and its button right by the layer's width plus 10 dp over 300 ms,
     * and shows the show-option icon after 50 ms.
     */
    public final void collapseOptionLayer() {
        optionLayerLayout.animate().translationX(0.0F).start();
        ViewPropertyAnimator animator = optionLayerLayout.animate();
        float width = optionLayerLayout.getWidth();
        animator.translationX(AppUtils.dpToPx(this, 10.0F) + width).setDuration(300L).start();
        moreOptionButton.animate().translationX(0.0F).start();
        ViewPropertyAnimator buttonAnimator = moreOptionButton.animate();
        float layerWidth = optionLayerLayout.getWidth();
        buttonAnimator.translationX(AppUtils.dpToPx(this, 10.0F) + layerWidth).setDuration(300L).start();
        moreOptionButton.postDelayed(() -> moreOptionButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_show_option_layer)), 50L);
    }

    /**
     * Parses the saved layout JSON off the main thread, sets baseBitmap, effectBitmap and
     * templateEdit from it, then assigns layoutSave and calls initEditor on the main thread.
     * layoutSave must be set before initEditor, which reads it for json_save. A layout that
     * cannot be read closes the screen.
     */
    public class LoadSaveTask extends AsyncTask {
        /**
         * Reads and parses the JSON file off the main thread. Any read or parse error returns
         * null, which onPostExecute handles by finishing.
         */
        @Override
        public Object doInBackground(Object[] params) {
            String path = ((String[]) params)[0];
            LayoutSave save;
            try {
                String json = AppUtils.readFile(path);
                save = AppUtils.parseLayoutSave(new JSONObject(json));
                save.pathJson = path;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // These fields are written on the worker thread. AsyncTask makes them visible to
            // onPostExecute, which is where initEditor reads them.
            EditActivity.this.baseBitmap = save.getBitmap();
            EditActivity.this.effectBitmap = save.getEffectBitmap();
            EditActivity activity = EditActivity.this;
            // The template lists from the saved layout feed templateEdit, so Reset All and
            // initEditor read the same layers.
            activity.templateEdit = new TemplateBuilder().setName(save.getName())
                    .setImageTemplateList(save.getImageTemplates())
                    .setTextList(save.getTextTemplates()).build();
            return save;
        }

        @Override
        public void onPostExecute(Object result) {
            LayoutSave save = (LayoutSave) result;
            // A null result means the layout could not be read, so the screen closes before
            // initEditor.
            super.onPostExecute(save);
            if (save == null) {
                finish();
                return;
            }
            EditActivity activity = EditActivity.this;
            activity.layoutSave = save;
            // The opacity is set after initEditor because the effect slider's listener is only
            // attached there.
            EditActivity.this.initEditor();
            // The effect opacity is stored as an integer string, 0..255; the slider, now wired to
            // the canvas, takes a percent.
            activity.effectOpacitySeek.setProgress((int) toPercent(Integer.parseInt(save.getOpacityEffect()), 0.0F, 255.0F));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Writes the current edit: a preview PNG, one JSON file per save, the per-layer templates and
     * bitmaps keyed by a timestamp id, and the background and effect PNGs named after edit.name.
     * A failed write returns null.
     */
    public class SaveEditTask extends AsyncTask {
        /**
         * The preview is exported first, then the layout JSON is built, then the files are
         * written. The JSON keys written here are the ones LoadSaveTask reads back.
         */
        @Override
        public Object doInBackground(Object[] params) {
            LayoutEdit[] edits = (LayoutEdit[]) params;
            // Blocks this worker until the UI thread has written the preview PNG named after
            // editId.
            exportOnUiThread(true);
            LayoutEdit edit = edits[0];
            JSONObject json;
            try {
                json = new JSONObject();
                json.put("idLayout", edit.id);
                json.put("name", edit.name);
                json.put("o_e_t", edit.pipView.getAlphaPaint());
                json.put("m_p_t", edit.pipView.getMatrixString());
                JSONArray texts = new JSONArray();
                for (int i = 0; i < edit.listText.size(); i++) {
                    // This id is what addSavedTextTemplate and addSavedImageView later look up as
                    // <id>.dat when the layout is reopened. The index keeps layers saved within
                    // the same millisecond apart.
                    long templateId = System.currentTimeMillis() + i;
                    // Text template ids are the current millis plus the loop index. Each default
                    // template is written under its id, and its background bitmap under
                    // /backgroundText/ with the same id.
                    edit.listText.get(i).getAutoResizeTextView().setIdDefault(templateId);
                    AppUtils.saveTemplate(edit.listText.get(i).getAutoResizeTextView().defaultTemplate, templateId);
                    JSONObject textJson = new JSONObject();
                    TextLayerView layer = edit.listText.get(i);
                    textJson.put("idText", layer.getAutoResizeTextView().getIdTextTempalte());
                    textJson.put("text", layer.getText());
                    textJson.put("size", layer.getAutoResizeTextView().getSize());
                    textJson.put("color", layer.getAutoResizeTextView().getColorPaint());
                    textJson.put("font", layer.getFontName());
                    textJson.put("style", layer.getAutoResizeTextView().getStyleString());
                    textJson.put("spacing", "" + layer.getAutoResizeTextView().getSpace());
                    textJson.put("line", layer.getAutoResizeTextView().getLine());
                    textJson.put("align", layer.getAutoResizeTextView().getAlignPain());
                    textJson.put("opacityText", layer.getOpacity());
                    textJson.put("blurShadow", layer.getAutoResizeTextView().getBlurShadowValues());
                    textJson.put(AppConfig.KEY_OPACITY_SHADOW, layer.getAutoResizeTextView().getOpacityShadow());
                    textJson.put("colorShadow", layer.getAutoResizeTextView().getColorShadow());
                    textJson.put("alphaBackground", layer.getAutoResizeTextView().getAlphaBackground());
                    textJson.put("opacityStroke", layer.getAutoResizeTextView().getOpacityStoke());
                    textJson.put("sizeStroke", layer.getAutoResizeTextView().getSizeStroke());
                    textJson.put("colorStroke", layer.getAutoResizeTextView().getColorStroke());
                    textJson.put("widthShadow", layer.getAutoResizeTextView().getWidthShadow());
                    textJson.put("lock", layer.isLock());
                    textJson.put("hide", layer.isHide());
                    if (layer.getAutoResizeTextView().getBackgroundBitmap() != null) {
                        AppUtils.saveBitmap(layer.getAutoResizeTextView().getBackgroundBitmap(), "/backgroundText/",
                                templateId + ".dat");
                    }
                    textJson.put("matrix_text", layer.getMatrixString());
                    texts.put(textJson);
                }
                json.put("text", texts);
                JSONArray images = new JSONArray();
                for (int i = 0; i < edit.listImage.size(); i++) {
                    ImageLayerView layer = edit.listImage.get(i);
                    // Image ids add the number of text layers to the current millis, so images
                    // saved in the same millisecond as the texts follow them: two texts at millis
                    // t give t and t + 1, and the first image gets t + 2 or more.
                    long templateId = System.currentTimeMillis() + edit.listText.size() + i;
                    layer.setIdTemplate(templateId);
                    AppUtils.saveTemplate(layer.getImageTemplate(), templateId);
                    JSONObject imageJson = new JSONObject();
                    imageJson.put("idImage", layer.getIdTemplate());
                    imageJson.put("path", layer.getPathBitmap());
                    imageJson.put("matrix_image", layer.getMatrixString());
                    imageJson.put("lock", layer.getLock());
                    imageJson.put("hide", layer.hidden);
                    // The sticker bitmap is stored under /sticker/ with the same id as its
                    // template.
                    AppUtils.saveBitmap(layer.stickerBitmap, "/sticker/", templateId + ".dat");
                    images.put(imageJson);
                }
                json.put("image", images);
            } catch (JSONException e) {
                e.printStackTrace();
                // A failed JSON build leaves json null; toString then throws below, and the catch
                // turns that into a null result.
                json = null;
            }
            try {
                File editFolder = new File("/data/data/cover.maker.filter.selfie/file/edited/edit/");
                if (!editFolder.exists()) {
                    editFolder.mkdirs();
                }
                File editFile = new File("/data/data/cover.maker.filter.selfie/file/edited/edit/",
                        "edit_" + System.currentTimeMillis() + ".txt");
                FileOutputStream stream = new FileOutputStream(editFile);
                stream.write(json.toString().getBytes());
                stream.flush();
                stream.close();
                File backgroundFolder = new File("/data/data/cover.maker.filter.selfie/file/edited/background/");
                if (!backgroundFolder.exists()) {
                    backgroundFolder.mkdirs();
                }
                File effectFolder = new File("/data/data/cover.maker.filter.selfie/file/edited/effect/");
                if (!effectFolder.exists()) {
                    effectFolder.mkdirs();
                }
                // The background PNG is named after edit.name, so a reopened json_save layout,
                // which keeps its name, overwrites its own background file.
                File backgroundFile = new File("/data/data/cover.maker.filter.selfie/file/edited/background/" + edit.name);
                FileOutputStream backgroundStream = new FileOutputStream(backgroundFile);
                edit.pipView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, backgroundStream);
                backgroundStream.close();
                // With no effect picked there is no effect bitmap, and no effect file is written.
                if (edit.pipView.getEffectBitap() != null) {
                    File effectFile = new File("/data/data/cover.maker.filter.selfie/file/edited/effect/" + edit.name);
                    FileOutputStream effectStream = new FileOutputStream(effectFile);
                    edit.pipView.getEffectBitap().compress(Bitmap.CompressFormat.PNG, 100, effectStream);
                    effectStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return "";
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute((String) result);
            // A failed write keeps the screen open with the edit, and says so.
            if (result == null) {
                EditActivity.this.dismissLoading();
                Toast.makeText(getApplicationContext(), "Cannot save the edit", Toast.LENGTH_LONG).show();
                return;
            }
            // A json_save session reports RESULT_OK so the opening screen knows the saved layout
            // changed.
            if (EditActivity.this.sourceType.equals("json_save")) {
                Intent intent = new Intent();
                EditActivity.this.setResult(RESULT_OK, intent);
            }
            // The loading dialog closes and the screen finishes only from the callback passed to
            // AdHelper.showInterstitial.
            AdHelper.showInterstitial(EditActivity.this, () -> {
                EditActivity.this.dismissLoading();
                EditActivity.this.finish();
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The loading dialog covers the whole save, including the export on the UI thread.
            EditActivity.this.showLoading();
        }
    }

    /**
     * Requests a media scan of one file, so the exported PNG shows up in media indexes. The
     * constructor starts a scanner connection, and both callbacks disconnect it.
     */
    public final class MediaScanClient implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public String mimeType;
        public MediaScannerConnection connection;

        public MediaScanClient(Context context, File file, String mimeType) {
            filePath = file.getAbsolutePath();
            this.mimeType = mimeType;
            (connection = new MediaScannerConnection(context, this)).connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The static scanFile is used with this activity as context, and the connection is
            // disconnected from its completion callback.
            MediaScannerConnection.scanFile(EditActivity.this, new String[]{filePath}, new String[]{mimeType},
                    (path, uri) -> connection.disconnect());
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            connection.disconnect();
        }
    }

    /**
     * Exports to external storage off the main thread. On success it requests a media scan and
     * opens the share screen; a null path only closes the loading dialog. The activity is held
     * weakly, and a cleared reference skips the follow-up.
     */
    public class SaveImageTask extends AsyncTask {
        public WeakReference<EditActivity> activityRef;

        @Override
        public Object doInBackground(Object[] params) {
            Void[] voids = (Void[]) params;
            // Returns the absolute path of the saved PNG, or null when writing failed.
            return exportOnUiThread(false);
        }

        @Override
        public void onPostExecute(Object result) {
            String path = (String) result;
            super.onPostExecute(path);
            EditActivity.this.dismissLoading();
            if (activityRef.get() != null && path != null) {
                EditActivity activity = EditActivity.this;
                // onMediaScannerConnected is called right after construction, so the static scan
                // request goes out without waiting for the connection callback.
                activity.new MediaScanClient(activity.getApplicationContext(), new File(path), "image/png")
                        .onMediaScannerConnected();
                // The share screen opens from the callback passed to AdHelper.showInterstitial,
                // with the saved path.
                AdHelper.showInterstitial(EditActivity.this, () -> EditActivity.openShareScreen(EditActivity.this, path));
            }
        }

        public SaveImageTask(EditActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EditActivity.this.showLoading();
            activityRef.get();
        }
    }

    /**
     * Draws the base bitmap through canvasMatrix, with effectBitmap over it at alphaPaint. Touches
     * on it clear the layer selection and are consumed only when they fall on the bitmap.
     */
    public class BackgroundView extends CanvasBaseView {
        public Matrix canvasMatrix;
        public String pathBackground = "";
        /**
         * Starts at 50 percent of 255, truncated to 127, which matches the effect slider's
         * starting value.
         */
        public int alphaPaint = (int) EditActivity.this.fromPercent(50, 0.0F, 255.0F);
        public Bitmap bitmap;
        public Paint paint;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            EditActivity activity = EditActivity.this;
            // Any touch on the background clears the selected index and the highlight in the layer
            // list.
            activity.selectedIndex = -1;
            activity.layerAdapter.setSelected(-1);
            invalidate();
            // The touch is mapped into bitmap coordinates through the inverse canvas matrix. With
            // scale 0.5 and a 100 px downward shift, the point (270, 775) maps to (540, 1350).
            float[] point = {event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            canvasMatrix.invert(inverse);
            inverse.mapPoints(point);
            // The bounds are inclusive, so on a 1080x1350 bitmap (540, 1350) is consumed, while a
            // touch outside the bitmap returns false and can reach the views behind it.
            return !(point[0] < 0.0F) && !(point[0] > bitmap.getWidth()) && !(point[1] < 0.0F)
                    && !(point[1] > bitmap.getHeight());
        }

        public BackgroundView(Context context, Bitmap bitmap) {
            super(context, bitmap);
            this.bitmap = bitmap;
            paint = new Paint();
        }

        public int getAlphaPaint() {
            return alphaPaint;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Matrix getCanvasMatrix() {
            return canvasMatrix;
        }

        public Bitmap getEffectBitap() {
            return EditActivity.this.effectBitmap;
        }

        public int getIndexEffect() {
            return 1;
        }

        public String getMatrixString() {
            float[] values = new float[9];
            // The nine values come out in row order and are joined with commas, so the identity
            // matrix becomes "1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0".
            canvasMatrix.getValues(values);
            String result = "";
            for (int i = 0; i < 9; i++) {
                result = result + values[i];
                if (i != 8) {
                    result = result + ",";
                }
            }
            return result;
        }

        public Paint getPaintAlpha() {
            return paint;
        }

        public String getPathBackground() {
            return pathBackground;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The canvas matrix places the bitmap-sized drawing on screen, which is why layers and
            // the effect share bitmap coordinates.
            canvas.setMatrix(canvasMatrix);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            if (EditActivity.this.effectBitmap != null) {
                // This is where the paint's alpha is set, which exportCanvas later reuses for the
                // effect.
                paint.setAlpha(alphaPaint);
                canvas.drawBitmap(EditActivity.this.effectBitmap, 0.0F, 0.0F, paint);
            }
        }

        public void setAlphaPaint(int alphaPaint) {
            this.alphaPaint = alphaPaint;
            invalidate();
        }

        public void setBitmap(Bitmap bitmap) {
            // It does not redraw by itself, so callers invalidate after setting a new bitmap.
            this.bitmap = bitmap;
        }

        public void setIndexEffect(int index) {}

        public void setMatrixSetup(Matrix matrix) {
            // The matrix object is kept, not copied, so later changes to it move the drawing and
            // every layer placed with getCanvasMatrix.
            canvasMatrix = matrix;
        }

        public void setPathBackground(String pathBackground) {
            this.pathBackground = pathBackground;
        }
    }
}
