package com.sl.zjz.net.response;

/**
 * One ID-photo size: its name, its pixel size and its print size in millimetres.
 */
public class PhotoSize {

    private String title;
    /**
     * Filled by Gson only; missing sizes stay 0.
     */
    private int wpx;
    private int hpx;
    private int wmm;
    private int hmm;

    public String getTitle() {
        return title;
    }

    public int getWpx() {
        return wpx;
    }

    public int getHpx() {
        return hpx;
    }

    public int getWmm() {
        return wmm;
    }

    public int getHmm() {
        return hmm;
    }
}
