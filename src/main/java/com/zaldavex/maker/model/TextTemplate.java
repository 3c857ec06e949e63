/*
 * Serializable description of one text layer. Content, font, size, color, position, style,
 * alignment, spacing and line height come through the constructor. Stroke, shadow, background,
 * opacity, rotation, lock and hide state are filled in by setters or keep their field defaults.
 * Several values are stored as strings and converted only when read, so getHide and getOpacityText
 * parse the stored text on every call. The background bitmap is transient, so Java serialization
 * skips it and a deserialized copy holds null there.
 */
package com.zaldavex.maker.model;

import android.graphics.Bitmap;

import com.zaldavex.maker.model.Position;

import java.io.Serializable;

public class TextTemplate implements Serializable {
    /**
     * The constructor does not set opacityText, so it stays null until setOpacityText is called.
     */
    private String id, content, fonts, style, align, spacing, lineHeight, opacityText;
    private float sizeText;
    private String color;
    private Position position;
    transient Bitmap backgourndBitmap;
    private int opacityBackground;
    private int colorShadow;
    private int blurShadowBlur;
    private int opacityShadow;
    /**
     * The stroke defaults to fully opaque (255) with color and size 0, so until the setters run
     * the stroke has zero width.
     */
    int opacityStroke = 255;
    public String matrix, matrixRoot;
    /**
     * rotate, lock and hide are stored as strings and default to "0", "false" and "false".
     */
    private String rotate = "0";
    int colorStroker = 0, sizeStroker = 0;
    private String lock = "false";
    private float widthShadow = 0;
    private String hide = "false";


    public TextTemplate(String id, String content, float sizeText, String color, String fonts, Position position, String style, String spacing, String lineHeight, String align) {
        this.id = id;
        this.content = content;
        this.sizeText = sizeText;
        this.color = color;
        this.fonts = fonts;
        this.position = position;
        this.style = style;
        this.spacing = spacing;
        this.lineHeight = lineHeight;
        this.align = align;
    }

    public String getAlign() {
        return align;
    }

    public Bitmap getBackgourndBitmap() {
        return backgourndBitmap;
    }

    public int getBlurShadowBlur() {
        return blurShadowBlur;
    }

    public String getColor() {
        return color;
    }

    public int getColorShadow() {
        return colorShadow;
    }

    public int getColorStroker() {
        return colorStroker;
    }

    public String getContent() {
        return content;
    }

    public String getFonts() {
        return fonts;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. Any other text, null
     * included, reads as not hidden, so setHide("yes") leaves the layer visible.
     */
    public boolean getHide() {
        return Boolean.parseBoolean(hide);
    }

    public String getId() {
        return id;
    }

    public String getLineHeight() {
        return lineHeight;
    }

    /**
     * Unlike getHide, this returns the raw string without parsing it.
     */
    public String getLock() {
        return lock;
    }

    public int getOpacityBackground() {
        return opacityBackground;
    }

    public int getOpacityShadow() {
        return opacityShadow;
    }

    public int getOpacityStroke() {
        return opacityStroke;
    }

    /**
     * Parses the stored string on each call. It must already hold integer text such as "200",
     * because a null or non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public int getOpacityText() {
        return Integer.parseInt(opacityText);
    }

    public Position getPosition() {
        return position;
    }

    public String getRotate() {
        return rotate;
    }

    public int getSizeStroker() {
        return sizeStroker;
    }

    public float getSizeText() {
        return sizeText;
    }

    public String getSpacing() {
        return spacing;
    }

    public String getStyle() {
        return style;
    }

    public float getWidthShadow() {
        return widthShadow;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setBackgourndBitmap(Bitmap backgourndBitmap) {
        this.backgourndBitmap = backgourndBitmap;
    }

    public void setBlurShadowBlur(int blurShadowBlur) {
        this.blurShadowBlur = blurShadowBlur;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorShadow(int colorShadow) {
        this.colorShadow = colorShadow;
    }

    public void setColorStroker(int colorStroker) {
        this.colorStroker = colorStroker;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFonts(String fonts) {
        this.fonts = fonts;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    /**
     * The only way to change id after construction.
     */
    public void setIdDefault(String id) {
        this.id = id;
    }

    public void setLineHeight(String lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public void setOpacityBackground(int opacityBackground) {
        this.opacityBackground = opacityBackground;
    }

    public void setOpacityShadow(int opacityShadow) {
        this.opacityShadow = opacityShadow;
    }

    public void setOpacityStroke(int opacityStroke) {
        this.opacityStroke = opacityStroke;
    }

    public void setOpacityText(String opacityText) {
        this.opacityText = opacityText;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setRotate(String rotate) {
        this.rotate = rotate;
    }

    public void setSizeStroker(int sizeStroker) {
        this.sizeStroker = sizeStroker;
    }

    public void setSizeText(float sizeText) {
        this.sizeText = sizeText;
    }

    public void setSpacing(String spacing) {
        this.spacing = spacing;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setWidthShadow(float widthShadow) {
        this.widthShadow = widthShadow;
    }
}
