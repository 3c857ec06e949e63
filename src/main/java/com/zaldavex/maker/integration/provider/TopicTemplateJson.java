package com.zaldavex.maker.integration.provider;

import com.zaldavex.maker.loader.log.TopicTempate;

import java.util.List;

import json.JsonKey;

/**
 * Response wrapper: the "data" array becomes the topic list.
 */
public class TopicTemplateJson {
    @JsonKey("data")
    public List<TopicTempate> topicTempates;
}
