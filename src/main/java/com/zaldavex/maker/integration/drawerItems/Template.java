package com.zaldavex.maker.integration.drawerItems;

import R3.b_2;

import java.io.Serializable;

public class Template implements Serializable {

    @b_2("link")
    private String link;
    /**
     * The field is thumbLink but its annotation key is "thumb"; keep the key when renaming the
     * field.
     */
    @b_2("thumb")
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
