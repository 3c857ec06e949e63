/*
 * Describes one category entry made of display strings, a type code and a list of child Category
 * objects, so categories can nest into a tree. The constructor sets every field once, and
 * afterwards the fields are only read. The child list is kept as the same reference that was
 * passed in, and getSubType returns that reference.
 */
package com.zaldavex.maker.integration.session;

import java.util.List;

public class Category {

    /**
     * These are private, so outside code passes the raw values 1 or 2 as type, and the constructor
     * accepts any int without checking it.
     */
    private static final int TYPE_FULL = 1;
    private static final int TYPE_HALF = 2;

    private int type;
    private String name;
    private String middle;
    private String sub;
    private String background;
    private String textColor;
    private String link;
    private String thumb;
    private List<Category> subType;

    public Category(int type, String name, String middle, String sub, String background, String textColor, String link, String thumb, List<Category> subType) {
        this.type = type;
        this.name = name;
        this.middle = middle;
        this.sub = sub;
        this.background = background;
        this.textColor = textColor;
        this.link = link;
        this.thumb = thumb;
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getBackground() {
        return background;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getSub() {
        return sub;
    }

    public String getMiddle() {
        return middle;
    }

    public String getLink() {
        return link;
    }

    public String getThumb() {
        return thumb;
    }

    public List<Category> getSubType() {
        return subType;
    }
}
