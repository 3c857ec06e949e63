package com.zaldavex.maker.animation.algorithms.dynamic;

import com.zaldavex.maker.integration.drawerItems.Template;

import java.util.List;

import json.JsonKey;

/**
 * Wrapper for a response whose "data" array becomes the template list.
 */
public class ResourceOnline {
    @JsonKey("data")
    private List<Template> listTemplate;

    public ResourceOnline(List<Template> listTemplate) {
        this.listTemplate = listTemplate;
    }

    public List<Template> getListTemplate() {
        return listTemplate;
    }
}
