/*
 * A Room row of t_album that holds one photo entry: its pixel and millimetre size, its payment
 * order and platform, its creation time, a paid flag, and a display colour that is not stored. The
 * image files are not kept in the table. Their paths come from the folder DirUtils.albumDir gives
 * for createTime, so changing createTime changes all three paths.
 */
package com.sl.zjz.database.entity;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.sl.zjz.util.DirUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One made ID photo: its size, its pay state, and its red/blue/white images in the folder named
 * after createTime.
 */
@Entity(tableName = "t_album", indices = {@Index(value = "uuid", name = "idx_album_uuid")})
public class Album {

    // An id of 0 makes save insert a new row with a fresh id; a nonzero id replaces the row that
    // has that id.
    @PrimaryKey(autoGenerate = true)
    private long id;
    private String uuid;
    private String title;
    private int wpx;
    private int hpx;
    private int wmm;
    private int hmm;
    private String payOrder;
    private int payPlatform;
    private long createTime;
    // Stored as 1 or 0; allPayAlbums selects the rows where it is 1.
    private boolean pay;
    /**
     * The colour shown in the album list ("red", "blue", "white"); not stored.
     */
    @Ignore
    private String selectColor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public String getPayOrder() {
        return payOrder;
    }

    public void setPayOrder(String payOrder) {
        this.payOrder = payOrder;
    }

    public int getPayPlatform() {
        return payPlatform;
    }

    public void setPayPlatform(int payPlatform) {
        this.payPlatform = payPlatform;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    private String imagePath(String name) {
        // "" + createTime turns the number into its decimal text, so 123456 becomes the folder key
        // "123456". Two albums with the same createTime share one folder and therefore the same
        // files.
        return new File(DirUtils.albumDir("" + createTime), name).getAbsolutePath();
    }

    public String redPath() {
        return imagePath("red.jpg");
    }

    public String bluePath() {
        return imagePath("blue.jpg");
    }

    public String whitePath() {
        return imagePath("white.jpg");
    }

    /**
     * The album's three images: red, blue, white.
     */
    public List<String> images() {
        // Always three paths, in the order red, blue, white. A new list is built on each call, and
        // the files are not checked for existence.
        List<String> images = new ArrayList<>();
        images.add(redPath());
        images.add(bluePath());
        images.add(whitePath());
        return images;
    }
}
