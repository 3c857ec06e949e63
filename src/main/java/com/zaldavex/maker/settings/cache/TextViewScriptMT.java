/*
 * TextView that draws its text in a script font loaded from the app assets. The Typeface lives in
 * a static field, so the asset is read only when the first instance is built, and every later
 * instance reuses it.
 */
package com.zaldavex.maker.settings.cache;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewScriptMT extends TextView {

    public static Typeface scriptTypeface = null;

    public TextViewScriptMT (Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        if (scriptTypeface == null) {
            scriptTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/script-mt.ttf");
        }
        this.setTypeface(scriptTypeface);
    }

}
