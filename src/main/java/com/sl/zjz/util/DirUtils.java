package com.sl.zjz.util;

import android.content.Context;

import java.io.File;

/**
 * Folders of the module under the app's files dir: "photo" for taken photos, and "album/<name>"
 * for each album, named after its createTime.
 */
public class DirUtils {

    private static File rootDir;

    public static void initContext(Context context) {
        // Until this runs rootDir is null, and new File(null, path) resolves path against the
        // working directory.
        rootDir = new File(context.getFilesDir(), "zjz");
    }

    private static File dir(String path) {
        File dir = new File(rootDir, path);
        if (!dir.exists()) {
            // Result ignored; a failure surfaces only when writing into the folder.
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Path of a taken photo named name (.jpg).
     */
    public static String photoSavePath(String name) {
        return new File(dir("photo"), name + ".jpg").getAbsolutePath();
    }

    /**
     * The album folder named name, created if missing.
     */
    public static File albumDir(String name) {
        return dir("album" + File.separator + name);
    }

    /**
     * Deletes the album folder named name with its files.
     */
    public static void removeDir(String name) {
        // Does not go through dir(), so removing a missing album does not create it first.
        delete(new File(rootDir, "album" + File.separator + name));
    }

    private static void delete(File file) {
        // listFiles is null for a plain file or a missing path, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because delete fails on a non-empty folder; failures are not reported.
        file.delete();
    }
}
