/*
 * Gson model for one named group of templates, filled from the JSON keys "name" and "list"; both
 * getters return those fields as they are.
 */
package com.zaldavex.maker.loader.log;

import com.zaldavex.maker.model.Template;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TopicTempate {
    @SerializedName("name")
    public String name;
    @SerializedName("list")
    public List<Template> templateList;

    public String getTemplateName() {
        return name;
    }

    public List<Template> getListTemplate() {
        return templateList;
    }
}
