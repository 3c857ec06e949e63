/*
 * Gson model for a response whose "data" array holds a list of TopicTempate groups.
 */
package com.zaldavex.maker.integration.provider;

import com.zaldavex.maker.loader.log.TopicTempate;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TopicTemplateJson {
    @SerializedName("data")
    public List<TopicTempate> topicTempates;
}
