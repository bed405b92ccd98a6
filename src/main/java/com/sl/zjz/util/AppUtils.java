/*
 * Static helpers that use a context: one reads this app's version name, one copies a finished
 * image into the shared gallery. On API 29 and later the copy goes through a MediaStore insert
 * under a relative Pictures path. Before that, it is written straight into that folder on external
 * storage and then handed to the media scanner. Both branches use copy, which streams the file in
 * 8192-byte chunks.
 */
package com.sl.zjz.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.sl.zjz.AppConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

    /**
     * versionName of this app, "" if unknown.
     */
    public static String getAppVersionName() {
        try {
            // Any failure falls back to the empty string, including a missing package or
            // Utils.init not yet having run.
            return Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Copies the image file at path into the system gallery, under Pictures/证件照, named
     * "<folder>_<file name>". Returns false when the file is missing or the copy fails.
     */
    public static boolean saveImageToGallery(Context context, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        // Prefixing the parent folder's name keeps same-named files from different folders apart.
        // For example, 1.jpg in folder abc becomes abc_1.jpg.
        String displayName = file.getParentFile().getName() + "_" + file.getName();
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + AppConfig.SOFT_NAME;
        // From API 29 the MediaStore row decides where the file goes, and RELATIVE_PATH exists
        // only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            ContentResolver resolver = context.getContentResolver();
            // A null uri means the provider created no row, so nothing has been written yet.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                copy(file, out);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // Deletes the half-written entry so that the gallery keeps no broken image.
                resolver.delete(uri, null, null);
                return false;
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory(), relativePath);
            // The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream
            // below throws and the method returns false.
            dir.mkdirs();
            File target = new File(dir, displayName);
            try (OutputStream out = new FileOutputStream(target)) {
                copy(file, out);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // The scan runs asynchronously with no callback, so the image may appear in the
            // gallery only after true has been returned.
            MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()},
                    new String[]{"image/jpeg"}, null);
            return true;
        }
    }

    private static void copy(File file, OutputStream out) throws IOException {
        // openOutputStream may return null. Turning that into an IOException sends it down the
        // same failure path as a write error.
        if (out == null) {
            throw new IOException("no output stream");
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
