/*
 * Serializable holder for a list of Ads read from the JSON key "adsApp" via the JsonField
 * annotation; only the one-argument constructor sets it, and the no-argument constructor leaves it
 * null.
 */
package com.zaldavex.maker.messages.process.itemclick;

import java.io.Serializable;
import java.util.ArrayList;

import serialization.JsonField;

public class AdsResponse implements Serializable {

    @JsonField("adsApp")
    private ArrayList<Ads> arrayAds;

    public AdsResponse (){

    }

    public ArrayList<Ads> getArrayAds() {
        return arrayAds;
    }

    public AdsResponse(ArrayList<Ads> arrayAds) {
        this.arrayAds = arrayAds;
    }
}
