/*
 * Works exactly like TextureListAdapter, except that asset names get the effect/ prefix before
 * they are opened.
 */
package app.adapter;

import java.util.List;

/**
 * The effect list: "none" and the images in assets/effect.
 */
public class EffectListAdapter extends TextureListAdapter {
    public EffectListAdapter(List<String> names) {
        super(names);
        folder = "effect/";
    }
}
