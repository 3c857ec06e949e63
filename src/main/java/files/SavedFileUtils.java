/*
 * Lists and reads the project files kept in EDIT_FOLDER, and removes one that has been replaced.
 * loadAll turns each file into a LayoutSave through AppUtils.readFile and
 * AppUtils.parseLayoutSave, then records the file's path on the save so the project can be
 * reopened later.
 */
package files;

import com.zaldavex.maker.model.LayoutSave;

import helper.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * The saved projects that EditActivity writes to edited/edit/.
 */
public class SavedFileUtils {
    public static final String EDIT_FOLDER = AppUtils.EDITED_FOLDER + "/edit/";

    /** Every saved project, oldest first; a file that cannot be read is left out. */
    public static List<LayoutSave> loadAll() {
        List<LayoutSave> saves = new ArrayList<>();
        // File.list gives null when the folder does not exist or cannot be read, so a fresh
        // install yields an empty list.
        String[] names = new File(EDIT_FOLDER).list();
        if (names == null) {
            return saves;
        }
        // Names are sorted as strings, so the listing order comes from how the file names compare.
        Arrays.sort(names);
        for (String name : names) {
            try {
                LayoutSave save = AppUtils.parseLayoutSave(new JSONObject(AppUtils.readFile(EDIT_FOLDER + name)));
                save.pathJson = EDIT_FOLDER + name;
                saves.add(save);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saves;
    }

    /** A project was saved again as a new file: the old file goes, so it is listed once. */
    public static void update(File oldFile) {
        oldFile.delete();
    }
}
