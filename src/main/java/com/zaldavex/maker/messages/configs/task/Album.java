/*
 * Plain holder for an album, all as public fields: two identifiers, a name, cover and thumbnail
 * image ids, and lists of image ids, orientations and paths.
 */
package com.zaldavex.maker.messages.configs.task;

import com.zaldavex.maker.update.component.lifecycle.GridViewItem;

import java.util.ArrayList;
import java.util.List;

public class Album {
    public int ID;
    public String id;

    public List<Long> imageIdList = new ArrayList<>();
    public long coverID;
    public long imageIdForThumb;
    public List<Integer> orientationList = new ArrayList<>();
    public List<String> imagePathList = new ArrayList<>();
    /**
     * Unlike the other lists, this one stays null until it is assigned.
     */
    public List<GridViewItem> gridItems;
    public String name;
}
