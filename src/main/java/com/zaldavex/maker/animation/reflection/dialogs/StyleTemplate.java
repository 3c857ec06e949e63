/*
 * Gson model for one style entry; each public field is filled from the JSON key named in its
 * annotation, so gridCount lands in span.
 */
package com.zaldavex.maker.animation.reflection.dialogs;

import com.google.gson.annotations.SerializedName;

public class StyleTemplate {
    @SerializedName("link")
    public String link;
    @SerializedName("gridCount")
    public int span;
    @SerializedName("bgText")
    public String bgTextLink;
    @SerializedName("bg")
    public String bgLink;
    @SerializedName("color")
    public String colorString;
}
