/*
 * Places a text view that has already been measured, using its real size. It stores the resulting
 * box in the template and hands the view to addTextView with the canvas matrix and the index of
 * the last template. It then refreshes the layer list.
 */
package app.ui.edit;

import com.zaldavex.maker.model.Position;
import com.zaldavex.maker.model.TextTemplate;
import com.zaldavex.maker.ui.edit.EditActivity;

import app.ui.layer.AutoResizeTextView;

/**
 * Runs once a new text has been laid out: centres it on the base, wraps it in a text layer and
 * selects it.
 */
public class DelayedTextSetup implements Runnable {
    private final EditActivity activity;
    private final AutoResizeTextView textView;
    private final TextTemplate template;

    public DelayedTextSetup(EditActivity activity, AutoResizeTextView textView, TextTemplate template) {
        this.activity = activity;
        this.textView = textView;
        this.template = template;
    }

    @Override
    public void run() {
        // addTextView adds the text view to the container again.
        activity.textImageContainer.removeView(textView);
        // Centres in base-bitmap pixels: a 1000x800 base and a 200x100 text give left 400 and top
        // 350, so the box runs from 400,350 to 600,450.
        float left = (activity.baseBitmap.getWidth() - textView.getWidth()) / 2.0F;
        float top = (activity.baseBitmap.getHeight() - textView.getHeight()) / 2.0F;
        Position position = new Position(left, top, left + textView.getWidth(), top + textView.getHeight());
        template.setPosition(position);
        // The index size() - 1 treats this template as the newest entry, so it must already be in
        // textTemplateList when this runs.
        activity.addTextView(template.getId(), textView, position, activity.pipView.getCanvasMatrix(),
                template.getFonts(), activity.textTemplateList.size() - 1, false);
        activity.updateLayerList(true);
    }
}
