/*
 * Single click handler for many toolbar and panel buttons of an EditActivity. The action code
 * fixed at construction picks the button, and onClick reads and changes the activity's public
 * fields directly. The cases reorder layers while keeping selectedLayer and the layer list adapter
 * in step. Others step through fonts, switch the visible tool panel, set alignment and style, lock
 * layers, reset the canvas or one layer, duplicate a text layer, and toggle bottom panels.
 * Selection lives in the activity as selectedCallout, selectedSticker and selectedLayer. The font,
 * alignment, style and duplicate actions do nothing when no callout is selected.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import androidx.fragment.app.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zaldavex.maker.animation.template.ImageTemplate;
import com.zaldavex.maker.fullspan.mapping.CalloutView;
import com.zaldavex.maker.integration.StickerView;
import com.zaldavex.maker.loader.log.view.TextTemplate;
import com.zaldavex.maker.messages.process.itemclick.EditActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import fontlist.FontListAdapter;
import textview.AutoResizeTextView;
import thumbnail.ThumbnailAdapter;
import util.BitmapMatrixUtil;
import util.DensityUtil;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick; values outside 0 to 28 go to the options panel toggle in the
     * default branch.
     */
    public final int action;
    public final EditActivity activity;

    public ToolbarClickListener(EditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    /**
     * Every branch returns on its own, so no case falls through to the next.
     */
    @Override
    public final void onClick(View view) {
        EditActivity activity = this.activity;
        switch (action) {
            // Moving up needs a layer above the selected one. With 3 layers and selectedLayer 1,
            // layers 1 and 2 swap and the selection becomes 2; at 2 nothing happens.
            case 0:
                // Move the selected layer one step up
                if (activity.selectedLayer < activity.layerViews.size() - 1) {
                    int selectedLayer = activity.selectedLayer;
                    // The views are swapped first, then the adapter is moved by the same step so
                    // the list mirrors the new order.
                    activity.swapLayers(selectedLayer, selectedLayer + 1);
                    ThumbnailAdapter layerAdapter = activity.layerAdapter;
                    int from = activity.selectedLayer;
                    int to = from + 1;
                    // The row move is announced and applied to the adapter; the highlight then
                    // follows the row to its destination, which is scrolled to the top of the
                    // list.
                    layerAdapter.notifyItemMoved(from, to);
                    layerAdapter.moveItem(from, to);
                    layerAdapter.selectedPosition = to;
                    layerAdapter.notifyItemChanged(to);
                    ((LinearLayoutManager) layerAdapter.layoutManager).scrollToPositionWithOffset(to, 0);
                    // selectedLayer is incremented last because from and to were computed from its
                    // old value.
                    activity.selectedLayer++;
                }
                return;
            case 1:
                // Previous font
                if (activity.selectedCallout != null) {
                    FontListAdapter fontAdapter = activity.fontAdapter;
                    int selected = fontAdapter.selectedPosition;
                    ArrayList fontNames = fontAdapter.fonts;
                    String fontName;
                    // Steps back one font, scrolls it into view 10 dp from the list start, and
                    // redraws the old and new rows; at position 0 the current font is reapplied
                    // instead.
                    if (selected > 0) {
                        fontAdapter.previousPosition = selected;
                        fontAdapter.selectedPosition = selected - 1;
                        fontName = (String) fontNames.get(fontAdapter.selectedPosition);
                        ((LinearLayoutManager) fontAdapter.layoutManager).scrollToPositionWithOffset(fontAdapter.selectedPosition, (int) DensityUtil.dpToPx(fontAdapter.context, 10.0F));
                        fontAdapter.notifyItemChanged(fontAdapter.selectedPosition);
                        fontAdapter.notifyItemChanged(fontAdapter.previousPosition);
                    } else {
                        fontName = (String) fontNames.get(selected);
                    }
                    // On both paths the chosen font is loaded, set on the text view and stored by
                    // name on the callout, so the callout and the adapter selection agree.
                    activity.selectedCallout.getAutoResizeTextView().setFont(activity.loadFont(fontName));
                    activity.selectedCallout.invalidate();
                    activity.selectedCallout.setFontName(fontName);
                }
                return;
            case 2:
                // Next font
                if (activity.selectedCallout != null) {
                    FontListAdapter fontAdapter = activity.fontAdapter;
                    int selected = fontAdapter.selectedPosition;
                    ArrayList fontNames = fontAdapter.fonts;
                    String fontName;
                    // Forward counterpart of the previous-font case: at the last index, such as 19
                    // of 20 fonts, it reapplies font 19 rather than moving.
                    if (selected < fontNames.size() - 1) {
                        fontAdapter.previousPosition = fontAdapter.selectedPosition;
                        // previousPosition is assigned first so selectedPosition can be derived
                        // from it.
                        fontAdapter.selectedPosition = fontAdapter.previousPosition + 1;
                        fontName = (String) fontNames.get(fontAdapter.selectedPosition);
                        ((LinearLayoutManager) fontAdapter.layoutManager).scrollToPositionWithOffset(fontAdapter.selectedPosition, (int) DensityUtil.dpToPx(fontAdapter.context, 10.0F));
                        fontAdapter.notifyItemChanged(fontAdapter.selectedPosition);
                        fontAdapter.notifyItemChanged(fontAdapter.previousPosition);
                    } else {
                        fontName = (String) fontNames.get(fontAdapter.selectedPosition);
                    }
                    activity.selectedCallout.getAutoResizeTextView().setFont(activity.loadFont(fontName));
                    activity.selectedCallout.invalidate();
                    activity.selectedCallout.setFontName(fontName);
                }
                return;
            // Cases 3 to 9 each hide every panel, show one (0 is View.VISIBLE) and recolor its tab
            // after all tab colors are reset, marking it as current.
            case 3:
                activity.resetTabColors();
                activity.hideAllPanels();
                activity.fontPanel.setVisibility(0);
                activity.fontTab.setTextColor(activity.getResources().getColor(2131100342));
                return;
            case 4:
                activity.hideAllPanels();
                activity.colorPanel.setVisibility(0);
                activity.resetTabColors();
                activity.colorTab.setTextColor(activity.getResources().getColor(2131100342));
                return;
            case 5:
                activity.hideAllPanels();
                activity.backgroundPanel.setVisibility(0);
                activity.resetTabColors();
                activity.backgroundTab.setTextColor(activity.getResources().getColor(2131100342));
                return;
            case 6:
                activity.hideAllPanels();
                activity.stylePanel.setVisibility(0);
                activity.resetTabColors();
                activity.styleTab.setTextColor(activity.getResources().getColor(2131100342));
                return;
            case 7:
                {
                    activity.hideAllPanels();
                    activity.shadowPanel.setVisibility(0);
                    activity.resetTabColors();
                    activity.shadowTab.setTextColor(activity.getResources().getColor(2131100342));
                    CalloutView callout = activity.selectedCallout;
                    // Give a shadow-less text a default black shadow
                    if (callout != null && callout.getAutoResizeTextView().getBlurShadowValues() == 0) {
                        // -16777216 is opaque black. setProgress notifies any attached change
                        // listener when the value actually changes.
                        activity.selectedCallout.getAutoResizeTextView().setColorShadow(-16777216);
                        activity.shadowBlurSeekBar.setProgress(30);
                        activity.shadowOpacitySeekBar.setProgress(60);
                    }
                    return;
                }
            case 8:
                {
                    activity.hideAllPanels();
                    activity.strokePanel.setVisibility(0);
                    activity.resetTabColors();
                    activity.strokeTab.setTextColor(activity.getResources().getColor(2131100342));
                    CalloutView callout = activity.selectedCallout;
                    // Give a stroke-less text a default black stroke
                    if (callout != null && callout.getAutoResizeTextView().getSizeStroke() == 0.0F) {
                        // Same default as the shadow tab: a text with stroke size 0 gets black,
                        // with the size bar at 20 and the opacity bar at 60.
                        activity.selectedCallout.getAutoResizeTextView().setBordorColor(-16777216);
                        activity.strokeSizeSeekBar.setProgress(20);
                        activity.strokeOpacitySeekBar.setProgress(60);
                    }
                    return;
                }
            case 9:
                activity.hideAllPanels();
                activity.spacingPanel.setVisibility(0);
                activity.resetTabColors();
                activity.spacingTab.setTextColor(activity.getResources().getColor(2131100342));
                return;
            // Cases 10, 12 and 13 set the "l", "c" and "r" alignment codes on the callout, then
            // refresh the alignment buttons to match.
            case 10:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.setAlignment("l");
                        activity.updateAlignmentButtons();
                    }
                    return;
                }
            // Move-down mirror of case 0: selectedLayer must be above 0. At 2, layers 2 and 1 swap
            // and the selection becomes 1; at 0 nothing happens.
            case 11:
                {
                    // Move the selected layer one step down
                    int selectedLayer = activity.selectedLayer;
                    if (selectedLayer > 0) {
                        activity.swapLayers(selectedLayer, selectedLayer - 1);
                        ThumbnailAdapter layerAdapter = activity.layerAdapter;
                        int from = activity.selectedLayer;
                        int to = from - 1;
                        layerAdapter.notifyItemMoved(from, to);
                        layerAdapter.moveItem(from, to);
                        layerAdapter.selectedPosition = to;
                        layerAdapter.notifyItemChanged(to);
                        ((LinearLayoutManager) layerAdapter.layoutManager).scrollToPositionWithOffset(to, 0);
                        // Decremented last, since from and to were derived from the old index.
                        activity.selectedLayer--;
                    }
                    return;
                }
            case 12:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.setAlignment("c");
                        activity.updateAlignmentButtons();
                    }
                    return;
                }
            case 13:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.setAlignment("r");
                        activity.updateAlignmentButtons();
                    }
                    return;
                }
            // Cases 14 to 17 each toggle one text style and then sync the style buttons with the
            // callout.
            case 14:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.toogleBold();
                        activity.updateStyleButtons();
                    }
                    return;
                }
            case 15:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.toogleItatic();
                        activity.updateStyleButtons();
                    }
                    return;
                }
            case 16:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.toogleUnderline();
                        activity.updateStyleButtons();
                    }
                    return;
                }
            case 17:
                {
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        callout.toogleLowerUpper();
                        activity.updateStyleButtons();
                    }
                    return;
                }
            case 18:
                activity.openTextInput(999);
                return;
            // A selected callout takes priority; the sticker is considered only when no callout is
            // selected.
            case 19:
                {
                    // Toggle the lock of the selected text or sticker
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        // Locking and unlocking each call their own activity hook after setLock,
                        // and the view is then redrawn.
                        if (callout.isLock()) {
                            activity.selectedCallout.setLock(false);
                            activity.onCalloutUnlocked();
                        } else {
                            activity.selectedCallout.setLock(true);
                            activity.onCalloutLocked();
                        }
                        activity.selectedCallout.invalidate();
                    } else {
                        StickerView sticker = activity.selectedSticker;
                        if (sticker != null) {
                            if (sticker.getLock()) {
                                activity.selectedSticker.setLock(false);
                                activity.onStickerUnlocked();
                            } else {
                                activity.selectedSticker.setLock(true);
                                activity.onStickerLocked();
                            }
                            activity.selectedSticker.invalidate();
                        }
                    }
                    // The layer list highlight and the lock button refresh even when nothing was
                    // selected.
                    activity.layerAdapter.select(activity.selectedLayer);
                    activity.updateLockButton();
                    return;
                }
            // allLocked flips once, then each layer copies it; views in layerViews that are
            // neither callouts nor stickers are only redrawn.
            case 20:
                // Lock or unlock every layer
                activity.allLocked = !activity.allLocked;
                for (int i = 0; i < activity.layerViews.size(); i++) {
                    // Each entry is cast to View, so layerViews has to hold only views.
                    View layerView = (View) activity.layerViews.get(i);
                    if (layerView instanceof CalloutView) {
                        ((CalloutView) layerView).setLock(activity.allLocked);
                    } else if (layerView instanceof StickerView) {
                        ((StickerView) layerView).setLock(activity.allLocked);
                    }
                    layerView.invalidate();
                    // The adapter refresh and the icon and label update run once per layer inside
                    // the loop. With no layers the flag still flips, but the icon and label keep
                    // their old state.
                    activity.layerAdapter.notifyDataSetChanged();
                    if (activity.allLocked) {
                        activity.lockAllIcon.setImageResource(2131231111);
                        activity.lockAllLabel.setText("Unlock All");
                    } else {
                        activity.lockAllIcon.setImageResource(2131231071);
                        activity.lockAllLabel.setText("Lock All");
                    }
                }
                return;
            // Runs only when the layer container has children; on an empty canvas the button does
            // nothing.
            case 21:
                // Reset the canvas to the original image and default templates
                if (activity.layerContainer.getChildCount() > 0) {
                    // The effect overlay becomes an empty bitmap and the effect highlight returns
                    // to position 0, matching ItemColorApplier, where position 0 clears the
                    // overlay.
                    activity.effectBitmap = Bitmap.createBitmap(activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight(), activity.currentBitmap.getConfig());
                    activity.canvasView.invalidate();
                    ThumbnailAdapter effectAdapter = activity.effectAdapter;
                    effectAdapter.previousPosition = effectAdapter.selectedPosition;
                    effectAdapter.selectedPosition = 0;
                    effectAdapter.notifyItemChanged(0);
                    // Both positions are refreshed so the previous effect highlight clears.
                    effectAdapter.notifyItemChanged(effectAdapter.previousPosition);
                    activity.layerContainer.removeAllViews();
                    // currentBitmap is rebuilt from originalBitmap through Bitmap.createBitmap,
                    // and the canvas view is pointed at it.
                    Bitmap bitmap = activity.currentBitmap = Bitmap.createBitmap(activity.originalBitmap);
                    activity.canvasView.setBitmap(bitmap);
                    activity.canvasView.invalidate();
                    activity.layerContainer.removeAllViews();
                    // The working template lists are refilled from the default lists with the same
                    // template objects, so default and working entries are shared.
                    ArrayList textTemplates = activity.textTemplates;
                    // A null list is replaced by a new one, while an existing list is cleared in
                    // place, so other holders of that list also see it emptied.
                    if (textTemplates == null) {
                        activity.textTemplates = new ArrayList<>();
                    } else {
                        textTemplates.clear();
                    }
                    for (int i = 0; i < activity.defaultTextTemplates.size(); i++) {
                        activity.textTemplates.add((TextTemplate) activity.defaultTextTemplates.get(i));
                    }
                    ArrayList imageTemplates = activity.imageTemplates;
                    if (imageTemplates == null) {
                        activity.imageTemplates = new ArrayList<>();
                    } else {
                        imageTemplates.clear();
                    }
                    for (int i = 0; i < activity.defaultImageTemplates.size(); i++) {
                        activity.imageTemplates.add((ImageTemplate) activity.defaultImageTemplates.get(i));
                    }
                    // Image templates become stickers first, skipping null entries. Each sticker
                    // takes its lock flag parsed from the template's string and is fitted to the
                    // template position against the current canvas matrix.
                    for (int i = 0; i < activity.imageTemplates.size(); i++) {
                        if (activity.imageTemplates.get(i) != null) {
                            ImageTemplate template = (ImageTemplate) activity.imageTemplates.get(i);
                            Matrix canvasMatrix = activity.canvasView.getCanvasMatrix();
                            Bitmap templateBitmap = template.getBitmap();
                            StickerView sticker = new StickerView(activity, templateBitmap);
                            sticker.setImageTemplateDefault(template);
                            sticker.setLock(Boolean.parseBoolean(template.getLock()));
                            sticker.setFitWithPosition(template.getPosition(), canvasMatrix);
                            sticker.setEditModeListener(activity.editModeListener);
                            sticker.setPath(template.getPathOfline());
                            activity.layerContainer.addView(sticker);
                        }
                    }
                    // Text layers come after the stickers. A template without matrixRoot is placed
                    // with the canvas matrix; otherwise it uses the matrix parsed from its stored
                    // string.
                    for (int i = 0; i < activity.textTemplates.size(); i++) {
                        if (((TextTemplate) activity.textTemplates.get(i)).matrixRoot == null) {
                            // The loop index i is passed as the third argument for each text
                            // template.
                            activity.addTextTemplate((TextTemplate) activity.textTemplates.get(i), activity.canvasView.getCanvasMatrix(), i);
                        } else {
                            activity.addTextTemplate((TextTemplate) activity.textTemplates.get(i), BitmapMatrixUtil.stringToMatrix(((TextTemplate) activity.textTemplates.get(i)).matrixRoot), i);
                        }
                    }
                    // The old layer list is cleared and replaced by a fresh collectLayers scan of
                    // the container, which the layer adapter then shows.
                    activity.layers.clear();
                    ArrayList layers = activity.layers = activity.collectLayers(activity.layerContainer);
                    ThumbnailAdapter layerAdapter = activity.layerAdapter;
                    layerAdapter.items = layers;
                    layerAdapter.notifyDataSetChanged();
                }
                return;
            case 22:
                {
                    // Reset the selected text or sticker to its defaults
                    CalloutView callout = activity.selectedCallout;
                    if (callout != null) {
                        // The callout's text view is replaced by a new one built from its default
                        // template, and only then does the callout reset; the collectLayers result
                        // is not kept here.
                        TextTemplate defaultTextTemplate = callout.getAutoResizeTextView().getDefaultTextTemplate();
                        activity.layerContainer.removeView(activity.selectedCallout.getAutoResizeTextView());
                        AutoResizeTextView textView = activity.createTextView(defaultTextTemplate);
                        activity.layerContainer.addView(textView);
                        activity.selectedCallout.setAutoResizeTextView(textView);
                        activity.selectedCallout.reset();
                        activity.collectLayers(activity.layerContainer);
                    } else {
                        StickerView sticker = activity.selectedSticker;
                        if (sticker != null) {
                            // A sticker resets and is then refitted to its template position under
                            // the current canvas matrix.
                            sticker.reset();
                            StickerView selectedSticker = activity.selectedSticker;
                            selectedSticker.setFitWithPosition(selectedSticker.getImageTemplate().getPosition(), activity.canvasView.getCanvasMatrix());
                        }
                    }
                    return;
                }
            case 23:
                // Cases 23 and 24 start image picking with two different request codes, 111 and
                // 222.
                activity.pickImage(111);
                return;
            case 24:
                activity.pickImage(222);
                return;
            case 25:
                // Duplicate the selected text, shifted slightly down
                if (activity.selectedCallout != null) {
                    // The duplicate's id is the current time in milliseconds as a string, so two
                    // copies made in the same millisecond share an id.
                    String id = "" + System.currentTimeMillis();
                    String text = activity.selectedCallout.getText();
                    float size = activity.selectedCallout.getAutoResizeTextView().getSize();
                    String colorPaint = activity.selectedCallout.getAutoResizeTextView().getColorPaint();
                    String fontName = activity.selectedCallout.getFontName();
                    String styleString = activity.selectedCallout.getAutoResizeTextView().getStyleString();
                    // Spacing and line height are multiplied by the activity's spaceScale and
                    // lineScale before being written as strings into the new template.
                    float space = activity.selectedCallout.getAutoResizeTextView().getSpace() * activity.spaceScale;
                    float line = activity.selectedCallout.getAutoResizeTextView().getLine() * activity.lineScale;
                    String alignPain = activity.selectedCallout.getAutoResizeTextView().getAlignPain();
                    TextTemplate template = new TextTemplate(id, text, size, colorPaint, fontName, null, styleString,
                            "" + space, "" + line, alignPain);
                    // A fresh Matrix takes the callout's values, so shifting it leaves the
                    // original matrix unchanged.
                    Matrix matrix = new Matrix();
                    matrix.set(activity.selectedCallout.getCanvasMatrix());
                    // The copy starts 30 dp lower on screen. The offset is divided by the canvas
                    // scale to get image units, so 60 px at scale 2 moves it 30 units.
                    matrix.postTranslate(0.0F, DensityUtil.dpToPx(activity, 30.0F) / BitmapMatrixUtil.getScale(activity.canvasView.getCanvasMatrix()));
                    template.matrix = BitmapMatrixUtil.matrixToString(matrix);
                    // Opacity, shadow, background, stroke and position settings are copied from
                    // the source text view.
                    template.setOpacityText("" + activity.selectedCallout.getOpacity());
                    template.setBlurShadowBlur(activity.selectedCallout.getAutoResizeTextView().getBlurShadowValues());
                    template.setOpacityShadow((int) activity.selectedCallout.getAutoResizeTextView().getOpacityShadow());
                    template.setColorShadow(activity.selectedCallout.getAutoResizeTextView().getColorShadow());
                    template.setOpacityBackground(activity.selectedCallout.getAutoResizeTextView().getAlphaBackground());
                    template.setOpacityStroke(activity.selectedCallout.getAutoResizeTextView().getOpacityStoke());
                    template.setSizeStroker((int) activity.selectedCallout.getAutoResizeTextView().getSizeStroke());
                    template.setColorStroker(activity.selectedCallout.getAutoResizeTextView().getColorStroke());
                    // Position comes from the source's default template, not from its current
                    // state.
                    template.setPosition(activity.selectedCallout.getAutoResizeTextView().getDefaultTextTemplate().getPosition());
                    if (activity.selectedCallout.getAutoResizeTextView().getBackgroundBitmap() != null) {
                        template.setBackgourndBitmap(Bitmap.createBitmap(activity.selectedCallout.getAutoResizeTextView()
                                .getBackgroundBitmap()));
                    }
                    ArrayList textTemplates = activity.textTemplates;
                    // The duplicate is inserted before the last entry, so [A, B, C] becomes [A, B,
                    // X, C]; on an empty list, index -1 makes add throw.
                    textTemplates.add(textTemplates.size() - 1, template);
                    Matrix templateMatrix = BitmapMatrixUtil.stringToMatrix(template.matrix);
                    // index is the last position after insertion (3 in that example), and it is
                    // what addTextView receives.
                    int index = activity.textTemplates.size() - 1;
                    AutoResizeTextView textView = activity.createTextView(template);
                    // The lookup file name is the new template's id plus ".dat".
                    String templateId = template.getId();
                    TextTemplate savedTemplate;
                    // Load the stored default template for this id, if there is one
                    try (FileInputStream fileStream = new FileInputStream(new File("/data/data/cover.maker.filter.selfie/file/edited/default/"
                                + templateId + ".dat"));
                         ObjectInputStream objectStream = new ObjectInputStream(fileStream)) {
                        // A saved default for this id is optional; on any read failure it stays
                        // null. Both streams are closed on every path.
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
                    // A default read from disk wins; when none loads, the duplicate's own template
                    // becomes its default a few steps below.
                    textView.setDefaultTextTemplate(savedTemplate);
                    textView.setOpacityText(template.getOpacityText());
                    textView.setBlurShadow(template.getBlurShadowBlur());
                    // Shadow opacity passes through EditActivity.clamp with bounds 0 and 255
                    // before being set.
                    textView.setOpacityShaDow((int) EditActivity.clamp(template.getOpacityShadow(), 0.0F, 255.0F));
                    textView.setWidthShadow(template.getWidthShadow());
                    textView.setColorShadow(template.getColorShadow());
                    textView.setSizeStrokeNoRange(template.getSizeStroker());
                    textView.setOpacityBorder(template.getOpacityStroke());
                    textView.setColorStroke(template.getColorStroker());
                    textView.setAlphaBackground(template.getOpacityBackground());
                    textView.setBackgroundBitmap(template.getBackgourndBitmap());
                    textView.hidden = template.getHide();
                    if (textView.getDefaultTextTemplate() == null) {
                        textView.setDefaultTextTemplate(template);
                    }
                    // The view is registered only after every property is set, and the edit is
                    // then flagged as modified.
                    activity.addTextView(template.getId(), textView, null, templateMatrix, template.getFonts(), index);
                    activity.setModified(true);
                }
                return;
            case 26:
                // pendingAction has to be set before runPendingAction runs, since code 125 reaches
                // it through that field rather than as an argument.
                activity.pendingAction = 125;
                activity.runPendingAction();
                return;
            case 27:
                {
                    if (activity.layerOptionEnabled) {
                        activity.layerOptionEnabled = false;
                        activity.hideLayerOption();
                    } else {
                        activity.layerOptionEnabled = true;
                        activity.showLayerOption();
                    }
                    boolean enabled = activity.layerOptionEnabled;
                    // The new state is saved as "option_layer" in the same private preferences
                    // file that holds the "layer" visibility, and commit() writes it
                    // synchronously.
                    activity.getSharedPreferences("mySharePereferences", 0).edit().putBoolean("option_layer", enabled).commit();
                    return;
                }
            case 28:
                {
                    x_2 toolFragment = activity.toolFragment;
                    // When toolFragment exists and its u() check passes, T() is called on it, the
                    // bottom panels close and the tool label and icon are reset; otherwise
                    // openToolFragment runs.
                    if (toolFragment != null && toolFragment.u()) {
                        activity.toolFragment.T();
                        activity.closeBottomPanels();
                        activity.toolLabel.setTextColor(activity.getResources().getColor(2131100395));
                        activity.toolIcon.setImageResource(2131231104);
                    } else {
                        activity.openToolFragment();
                    }
                    // The bottom bar refresh runs on both paths.
                    activity.refreshBottomBar();
                    return;
                }
            default:
                // Default branch for every other action: a visible options panel (0) closes all
                // bottom panels, while a hidden one is shown with its label and icon highlighted.
                if (activity.optionsPanel.getVisibility() == 0) {
                    activity.closeBottomPanels();
                } else {
                    activity.optionsPanel.setVisibility(0);
                    activity.optionsLabel.setTextColor(activity.getResources().getColor(2131100342));
                    activity.optionsIcon.setImageResource(2131231044);
                }
                // Both refreshes run whichever way the toggle went.
                activity.refreshBottomBar();
                activity.updateOptionsPanel();
                return;
        }
    }
}
