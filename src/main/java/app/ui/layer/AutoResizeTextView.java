/*
 * Holds and lays out one text layer's text and style: setters write the TextView's own paint,
 * gravity, spacing and shadow, and keep each value in a field for the getters. onDraw draws the
 * text twice when a border is set, first as a stroke in the border colour and then filled. Every
 * shadow setter goes through applyShadow, which combines all four shadow values, and the style
 * string records which of bold, italic and underline are on.
 */
package app.ui.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.zaldavex.maker.model.TextTemplate;

/**
 * The text of one text layer with all its style values. It stays invisible in the container;
 * its TextLayerView draws it. Ranges: blur and stroke size 0..50, opacities 0..255.
 */
public class AutoResizeTextView extends TextView {
    /**
     * bold, italic and underline pair with the letters in style; TextLayerView's toggles flip
     * these fields directly.
     */
    public boolean bold, italic, underline, lowerCase, hidden;
    /** The style letters that are on: "b", "i" and "u". */
    public String style = "";
    /**
     * The TextView's own paint, so fake bold, skew and underline set on it take effect on the next
     * layout and draw.
     */
    public Paint paint;
    public TextTemplate defaultTemplate;
    /**
     * Kept only for the getter; setColor does not change it.
     */
    private String colorString = "#ffffff";
    private String align = "c";
    /**
     * rotate is stored only; nothing here applies it to drawing.
     */
    private float spacing, line, rotate, widthShadow;
    /**
     * opacityText is only stored here; TextLayerView.setOpacity sets it together with its own
     * paintAlpha, which is what the drawing uses.
     */
    private int opacityText = 255, blurShadow, opacityShadow, colorShadow;
    /**
     * opacityBorder is the alpha onDraw puts into the stroke colour; alphaBackground is read by
     * TextLayerView when it draws the background bitmap.
     */
    private int sizeStroke, colorStroke, opacityBorder = 255, alphaBackground = 255;
    private Bitmap backgroundBitmap;

    public AutoResizeTextView(Context context, Typeface typeface) {
        super(context);
        paint = getPaint();
        if (typeface != null) {
            setTypeface(typeface);
        }
        // Centred by default, matching align "c".
        setGravity(Gravity.CENTER);
    }

    /** Draws the border under the text when it has a size, then the text itself. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (sizeStroke > 0) {
            // The fill colour is saved because the stroke pass swaps the text colour for the
            // border colour.
            int textColor = getCurrentTextColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(sizeStroke);
            // RGB comes from colorStroke and alpha from opacityBorder; any alpha inside
            // colorStroke is dropped.
            setTextColor(Color.argb(opacityBorder, Color.red(colorStroke), Color.green(colorStroke), Color.blue(colorStroke)));
            super.onDraw(canvas);
            // Style and colour are restored so the second pass fills the text over the stroke.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }

    private void applyShadow() {
        int color = Color.argb(opacityShadow, Color.red(colorShadow), Color.green(colorShadow), Color.blue(colorShadow));
        // The same widthShadow offsets x and y. With blur and offset both 0 the colour passed is
        // 0, fully transparent, so no shadow shows.
        setShadowLayer(blurShadow, widthShadow, widthShadow, blurShadow == 0 && widthShadow == 0 ? 0 : color);
    }

    public void removeStyle(char letter) {
        // Removes every occurrence of the letter.
        style = style.replace(String.valueOf(letter), "");
    }

    public void setBold(boolean bold) {
        this.bold = bold;
        // The letter is added once; setBold(false) leaves it in style, and removeStyle clears it.
        if (bold && !style.contains("b")) {
            style = style + "b";
        }
        paint.setFakeBoldText(bold);
        requestLayout();
    }

    public void setItatic(boolean italic) {
        this.italic = italic;
        if (italic && !style.contains("i")) {
            style = style + "i";
        }
        // A negative skew slants the glyphs to the right; 0 makes them upright.
        paint.setTextSkewX(italic ? -0.25F : 0.0F);
        requestLayout();
    }

    public String getStyleString() {
        return style;
    }

    public void setColor(int color) {
        // Changes the drawn colour only; colorString keeps its old value.
        setTextColor(color);
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public String getColorPaint() {
        return colorString;
    }

    public void setFont(Typeface typeface) {
        setTypeface(typeface);
        requestLayout();
    }

    /** "l", "c" or "r". */
    public void setAlign(String align) {
        this.align = align;
        // Any value other than "l" or "r" centres.
        setGravity(align.equals("l") ? Gravity.LEFT : align.equals("r") ? Gravity.RIGHT : Gravity.CENTER);
        requestLayout();
    }

    public String getAlignPain() {
        return align;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        setLetterSpacing(spacing);
        requestLayout();
    }

    public float getSpace() {
        return spacing;
    }

    public void setLine(float line) {
        this.line = line;
        // line is added spacing in pixels with multiplier 1; example: 20 adds 20 px between lines,
        // and negative values tighten them.
        setLineSpacing(line, 1.0F);
        requestLayout();
    }

    public float getLine() {
        return line;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public float getRotate() {
        return rotate;
    }

    public void setOpacityText(int opacityText) {
        this.opacityText = opacityText;
    }

    public int getOpacityText() {
        return opacityText;
    }

    public void setBlurShadow(int blurShadow) {
        // Each shadow setter rebuilds the shadow from all four stored values.
        this.blurShadow = blurShadow;
        applyShadow();
    }

    public int getBlurShadowValues() {
        return blurShadow;
    }

    public float getBlurShadow() {
        return blurShadow;
    }

    /** Takes a percent; getOpacityShadow gives it back as 0..255. */
    public void setOpacityShaDow(int percent) {
        // Integer maths truncates: 50 gives 127 and 100 gives 255; inputs outside 0..100 are not
        // clamped.
        opacityShadow = percent * 255 / 100;
        applyShadow();
    }

    public float getOpacityShadow() {
        return opacityShadow;
    }

    public void setColorShadow(int colorShadow) {
        this.colorShadow = colorShadow;
        applyShadow();
    }

    public int getColorShadow() {
        return colorShadow;
    }

    public void setWidthShadow(float widthShadow) {
        this.widthShadow = widthShadow;
        applyShadow();
    }

    public float getWidthShadow() {
        return widthShadow;
    }

    /** Keeps the size inside 0..50. */
    public void setSizeStroke(int size) {
        // Example: 70 becomes 50 and -5 becomes 0.
        setSizeStrokeNoRange(Math.max(0, Math.min(50, size)));
    }

    public void setSizeStrokeNoRange(int size) {
        // No clamp here; any positive size turns on the stroke pass in onDraw.
        sizeStroke = size;
        invalidate();
    }

    public float getSizeStroke() {
        return sizeStroke;
    }

    public void setColorStroke(int colorStroke) {
        this.colorStroke = colorStroke;
        invalidate();
    }

    public void setBordorColor(int color) {
        setColorStroke(color);
    }

    public int getColorStroke() {
        return colorStroke;
    }

    public void setOpacityBorder(int opacityBorder) {
        this.opacityBorder = opacityBorder;
        invalidate();
    }

    public int getOpacityBorder() {
        return opacityBorder;
    }

    public int getOpacityStoke() {
        return opacityBorder;
    }

    public void setAlphaBackground(int alphaBackground) {
        // Stored only; TextLayerView uses it as the alpha of the background bitmap.
        this.alphaBackground = alphaBackground;
    }

    public int getAlphaBackground() {
        return alphaBackground;
    }

    public void setBackgroundBitmap(Bitmap backgroundBitmap) {
        // Stored only; TextLayerView fills it into its rect-sized background when it is not null.
        this.backgroundBitmap = backgroundBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setDefaultTextTemplate(TextTemplate template) {
        defaultTemplate = template;
    }

    public TextTemplate getDefaultTextTemplate() {
        return defaultTemplate;
    }

    public void setIdDefault(long id) {
        // Requires a template from setDefaultTextTemplate; the id is stored as its decimal text.
        defaultTemplate.setIdDefault("" + id);
    }

    public String getIdTextTempalte() {
        return defaultTemplate.getId();
    }

    public Float getSize() {
        // Text size in pixels, boxed.
        return getTextSize();
    }
}
