package com.zaldavex.maker.loader.log;

import com.zaldavex.maker.integration.drawerItems.Template;

import java.util.List;

import json.JsonKey;

/**
 * One topic: its "name" and the templates under its "list" key.
 */
public class TopicTempate {
    @JsonKey("name")
    public String name;
    @JsonKey("list")
    public List<Template> templateList;
}
