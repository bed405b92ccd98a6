/*
 * Wraps a native photo-processing library that is loaded when the class initializes. open first
 * calls jniInit with the Context, then jniOpen with the source path and output size, and keeps the
 * returned native handle. Every process method checks that handle and passes it back to native
 * code together with an output path. close releases the handle once and resets it to zero, after
 * which processing throws; sign is static and needs no handle.
 */
package com.sl.zjz.core;

import android.content.Context;
import android.util.Log;

import java.io.Closeable;

public class ZjzCore implements Closeable {


    static {
        try {
            System.loadLibrary("photo-core");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zjz", "System.loadLibrary", e);
        }

    }


    private Context context;

    //路径
    private String path;
    private int outWidth, outHeight;
    /**
     * handle
     */
    private volatile long handle;

    private ZjzCore() {


    }

    /**
     * @param context 上下文
     * @param path    路径
     */
    public static ZjzCore open(Context context, String path, int outWidth, int outHeight) {
        ZjzCore core = new ZjzCore();
        core.context = context;
        core.initAll(context);
        core.open(path, outWidth, outHeight);
        return core;
    }

    private void checkInit() throws Exception {
        // A zero handle, whether jniOpen returned zero or close already ran, makes every process
        // call throw before reaching native code.
        if (handle == 0) {
            throw new Exception("没有初始化");
        }
    }

    private void initAll(Context context) {
        jniInit(context);
    }

    @Override
    public void close() {
        // Resetting to zero makes a second close a no-op instead of passing a released handle to
        // jniClose.
        if (handle != 0) {
            jniClose(handle);
            handle = 0;
        }
    }

    public int getOutHeight() {
        return outHeight;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public String getPath() {
        return path;
    }

    private void open(String path, int outWidth, int outHeight) {
        // Once a handle exists, a repeated open is ignored and path and output size stay as first
        // set.
        if (handle == 0) {
            this.path = path;
            this.outWidth = outWidth;
            this.outHeight = outHeight;
            handle = jniOpen(path, outWidth, outHeight);
        }
    }

    public int process(String outPath, int cx, int cy, int cz) throws Exception {
        checkInit();
        return jniProcess(handle, outPath, cx, cy, cz);
    }

    public int processBlue(String outPath) throws Exception {
        checkInit();
        return jniProcessBlue(handle, outPath);
    }

    public int processRed(String outPath) throws Exception {
        checkInit();
        return jniProcessRed(handle, outPath);
    }

    public int processWhite(String outPath) throws Exception {
        checkInit();
        return jniProcessWhite(handle, outPath);
    }

    public static String sign(String context) {

        return jniSign(context);
    }

    private static native String jniSign(String context);

    /**
     * @param context 上下文
     */
    private native void jniInit(Context context);

    /**
     * 初始化参数
     */
    private native long jniOpen(String path, int outWidth, int outHeight);

    private native void jniClose(long handle);

    private native int jniProcess(long handle, String outPath, int x, int y, int z);

    private native int jniProcessRed(long handle, String outPath);

    private native int jniProcessBlue(long handle, String outPath);

    private native int jniProcessWhite(long handle, String outPath);
}
