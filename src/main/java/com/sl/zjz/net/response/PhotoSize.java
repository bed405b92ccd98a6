package com.sl.zjz.net.response;

/**
 * One ID-photo size: its name, its pixel size and its print size in millimetres.
 */
public class PhotoSize {

    private String title;
    private int wpx;
    private int hpx;
    private int wmm;
    private int hmm;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWpx() {
        return wpx;
    }

    public void setWpx(int wpx) {
        this.wpx = wpx;
    }

    public int getHpx() {
        return hpx;
    }

    public void setHpx(int hpx) {
        this.hpx = hpx;
    }

    public int getWmm() {
        return wmm;
    }

    public void setWmm(int wmm) {
        this.wmm = wmm;
    }

    public int getHmm() {
        return hmm;
    }

    public void setHmm(int hmm) {
        this.hmm = hmm;
    }
}
