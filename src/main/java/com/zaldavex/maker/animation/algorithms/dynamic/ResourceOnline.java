/*
 * Gson model for a JSON response whose "data" array is read into a list of Template objects and
 * returned by getListTemplate.
 */
package com.zaldavex.maker.animation.algorithms.dynamic;

import com.zaldavex.maker.model.Template;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResourceOnline {
    @SerializedName("data")
    private List<Template> listTemplate;

    public ResourceOnline(List<Template> listTemplate) {
        this.listTemplate = listTemplate;
    }

    public List<Template> getListTemplate() {
        return listTemplate;
    }
}
