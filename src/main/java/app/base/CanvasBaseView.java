/*
 * Only passes the context on to View; subclasses supply the drawing.
 */
package app.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Base of the editor's canvas: a view that draws one bitmap.
 */
public class CanvasBaseView extends View {
    public CanvasBaseView(Context context, Bitmap bitmap) {
        super(context);
    }
}
