/*
 * Gson binding object: the JSON key "data" is read into a list of StyleTemplate entries.
 */
package com.zaldavex.maker.messages.process.beauty;

import com.zaldavex.maker.animation.reflection.dialogs.StyleTemplate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class StyleTemplateJson {

    @SerializedName("data")
    public List<StyleTemplate> styleTemplates;
}
