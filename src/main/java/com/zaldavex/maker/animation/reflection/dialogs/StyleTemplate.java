package com.zaldavex.maker.animation.reflection.dialogs;

import json.JsonKey;

/**
 * One style entry; the JSON key gridCount fills span.
 */
public class StyleTemplate {
    @JsonKey("link")
    public String link;
    @JsonKey("gridCount")
    public int span;
    @JsonKey("bgText")
    public String bgTextLink;
    @JsonKey("bg")
    public String bgLink;
    @JsonKey("color")
    public String colorString;
}
