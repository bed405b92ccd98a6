/*
 * Routes screens through ARouter path strings built under a shared "/zjz" root, optionally
 * attaching an Album under the key "album". Most activity routes add FLAG_ACTIVITY_NEW_TASK and
 * navigate without a caller Context. goCamera instead passes the calling activity and a request
 * code, so its result comes back to that activity. One static rate limiter gates goChooseSize,
 * goCamera, goHelp, goEditImg and goProduct, while goMain, goViewPhoto and getEditImgFragment
 * always proceed.
 */
package com.sl.zjz.arouter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.common.util.concurrent.RateLimiter;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.fragment.EditImgFragment;

public class ZjzNavications {

    /**
     * Every route constant below is this prefix plus a suffix, so changing it moves all paths
     * together.
     */
    private static final String ROOT = "/zjz";
    public static final String CAMERA = ROOT + "/camera";
    public static final String CHOOSE_SIZE = ROOT + "/choose_size";
    public static final String VIEW_PHOTO = ROOT + "/view_photo";
    public static final String EDIT = ROOT + "/edit"; //编辑图片
    public static final String EDIT_IMG_FRAGMENT = ROOT + "/edit/img_fragment";
    public static final String HELP = ROOT + "/help";//帮助
    public static final String PRODUCT = ROOT + "/product"; //产品
    public static final String MAIN = ROOT + "/main";

    /**
     * At 0.8 permits per second, roughly one call is accepted every 1.25 seconds across all gated
     * methods combined, so a tap on a different gated route inside that window is dropped too.
     */
    private static final RateLimiter rateLimiter = RateLimiter.create(.8);

    public static void goMain() {
        ARouter.getInstance().build(MAIN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    public static void goChooseSize() {
        // tryAcquire does not wait: when no permit is free, the navigation is silently skipped and
        // the caller is not told.
        if (rateLimiter.tryAcquire()) {

            ARouter.getInstance().build(CHOOSE_SIZE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    public static void goViewPhoto(Album album) {
        ARouter.getInstance().build(VIEW_PHOTO)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withObject("album", album)
                .navigation();
    }

    public static void goCamera(FragmentActivity activityContext, int requestCode) {
        if (rateLimiter.tryAcquire()) {
            ARouter.getInstance().build(CAMERA)
                    .navigation(activityContext,requestCode);
        }
    }

    public static void goHelp() {
        if (rateLimiter.tryAcquire()) {
            ARouter.getInstance().build(HELP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .navigation();
        }
    }

    public static void goEditImg(Album album) {
        if (rateLimiter.tryAcquire()) {
            ARouter.getInstance().build(EDIT)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withObject("album", album)
                    .navigation();
        }
    }

    public static EditImgFragment getEditImgFragment(int idx, String name, Album album) {
        // For a fragment route, navigation() returns the fragment instance instead of starting
        // anything, hence the cast; album, idx and name go into its arguments.
        EditImgFragment editImgFragment = (EditImgFragment) ARouter.getInstance().build(EDIT_IMG_FRAGMENT)
                .withObject("album", album)
                .withInt("idx", idx)
                .withString("name", name).navigation();
        // name is set on the instance directly, as well as being put in the arguments.
        editImgFragment.setName(name);
        return editImgFragment;
    }

    public static void goProduct(Album album) {
        if (rateLimiter.tryAcquire()) {
            ARouter.getInstance().build(PRODUCT)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withObject("album", album)
                    .navigation();
        }

    }
}
