package com.elnorex.phonelocation.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reading assets and writing files.
 */
public class FileUtils {

    /**
     * The asset's bytes, or null when it cannot be read.
     */
    public static byte[] readFileFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // Closing a ByteArrayOutputStream does nothing, so it stays outside the
            // try-with-resources.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // writeFileToSDCard takes this null and returns false, so read-then-write needs no
            // extra check.
            return null;
        }
    }

    /**
     * Writes the bytes to the file; null bytes write nothing.
     */
    public static boolean writeFileToSDCard(File file, byte[] data) {
        if (data == null) {
            return false;
        }
        // Overwrites any existing file; a missing parent directory ends in IOException and false.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
