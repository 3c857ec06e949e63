/*
 * Robolectric tests of the style and template list screens. StyleTemplateActivity loads a JSON
 * list from its link extra and, for type 1, shows styles that each open TemplateListActivity,
 * while type 0 opens that list directly. TemplateListActivity starts the editor and relays its
 * results. The styles helper always passes span 0, so the spans seen in started intents and grids
 * come from the screens themselves.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;

import app.util.AppConfig;
import com.zaldavex.maker.model.Template;
import com.zaldavex.maker.ui.StyleTemplateActivity;
import com.zaldavex.maker.update.ui.loadState.TemplateListActivity;
import cover.maker.filter.selfie.R;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateScreensTest extends EditorTestBase {
    static StyleTemplateActivity styles(int type, String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleTemplateActivity.class)
                .putExtra("type", type).putExtra("span", 0).putExtra("link", link);
        return Robolectric.buildActivity(StyleTemplateActivity.class, intent).setup().get();
    }

    @Test
    public void aStyleOpensItsTemplateListInItsSpan() throws Exception {
        StyleTemplateActivity activity = styles(1, AppConfig.baseUrl + "styles/list.json");
        // adapter stays null until the list has loaded; by then it holds the 2 styles and the
        // loading dialog is closed.
        waitFor(() -> activity.adapter != null);
        assertEquals(2, activity.adapter.getItemCount());
        assertFalse(activity.loadingDialog.isShowing());
        // The second style opens the template list with its own span, 3, and its 3 templates as a
        // serializable list, and the style screen stays open.
        RecyclerAssist.row(activity.recyclerView, 1).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("span", 0));
        assertEquals(3, ((List<?>) list.getSerializableExtra("list")).size());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void otherTypesOpenTheTemplateListDirectly() throws Exception {
        // Type 0 skips the style step: the 4 templates go straight to a new list screen and this
        // screen finishes.
        StyleTemplateActivity activity = styles(0, AppConfig.baseUrl + "templates/list.json");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, ((List<?>) list.getSerializableExtra("list")).size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTemplateOpensTheEditorAndItsResultsComeBack() throws Exception {
        List<Template> templates = Arrays.asList(new Template("templates/t2.png", "templates/t2.png"),
                new Template("templates/missing.png", "templates/t3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("span", 0).putExtra("list", (Serializable) templates);
        TemplateListActivity activity = Robolectric.buildActivity(TemplateListActivity.class, intent).setup().get();
        // Span 0 in the intent still yields a two-column grid.
        assertEquals(2, ((GridLayoutManager) activity.templateList.getLayoutManager()).getSpanCount());
        RecyclerAssist.row(activity.templateList, 0).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        // Template rows start the editor with file 334, and t2.png loads 800 wide.
        assertEquals("334", edit.getStringExtra("file"));
        EditActivity editor = open(edit);
        assertEquals(800, editor.baseBitmap.getWidth());

        RecyclerAssist.row(activity.templateList, 1).performClick();
        Intent broken = shadowOf(activity).getNextStartedActivity();
        EditActivity failed = open(broken);
        assertEquals(324, shadowOf(failed).getResultCode());
        // Result 324 makes the list show Cannot load this template, while result 141 becomes the
        // list's own result and the list finishes.
        shadowOf(activity).receiveResult(broken, 324, null);
        idle(100);
        assertTrue(EditorLayersTest.shows(activity.getWindow().getDecorView(), "Cannot load this template"));
        shadowOf(activity).receiveResult(edit, 141, new Intent());
        assertEquals(141, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anUnreachableListSaysSoAndBackLeaves() throws Exception {
        StyleTemplateActivity activity = styles(1, AppConfig.baseUrl + "styles/none.json");
        // The missing none.json leaves no list: once the loading dialog closes, connection_error
        // is on screen, and the back button finishes the screen.
        waitFor(() -> !activity.loadingDialog.isShowing());
        idle(100);
        assertTrue(EditorLayersTest.shows(activity.findViewById(R.id.rootActivity).getRootView(),
                activity.getString(R.string.connection_error)));
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
