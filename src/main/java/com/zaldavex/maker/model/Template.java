/*
 * Serializable pair of a template link and its thumbnail link; Gson maps the JSON keys "link" and
 * "thumb" onto link and thumbLink.
 */
package com.zaldavex.maker.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Template implements Serializable {

    @SerializedName("link")
    private String link;
    @SerializedName("thumb")
    private String thumbLink;

    public Template(String link, String thumbLink) {
        this.link = link;
        this.thumbLink = thumbLink;
    }

    public String getLink() {
        return link;
    }

    public String getThumbLink() {
        return thumbLink;
    }

}
