/*
 * Holds the list of Ads entries tagged "adsApp"; the no-argument constructor leaves it null, so
 * getArrayAds can return null.
 */
package com.bramerel.frame.model;

import java.io.Serializable;
import java.util.ArrayList;

import y3.b_2;

public class AdsResponse implements Serializable {
    @b_2("adsApp")
    private ArrayList<Ads> arrayAds;

    public AdsResponse() {}

    public ArrayList<Ads> getArrayAds() {
        return arrayAds;
    }

    public AdsResponse(ArrayList<Ads> arrayAds) {
        this.arrayAds = arrayAds;
    }
}
