package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a database shipped in the assets into the app's database directory.
 */
public class AssetsDBHelp {

    /**
     * Copies the asset of that name once; an existing database file is kept.
     */
    public static void copyDB(Context context, String name) {
        File file = context.getDatabasePath(name);
        // An existing file always wins, so a newer asset never replaces it.
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        // Copies into a .tmp file and renames after, so a copy cut short never leaves a partial
        // database that the exists check would keep.
        File temp = new File(file.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            temp.delete();
            return;
        }
        temp.renameTo(file);
    }
}
