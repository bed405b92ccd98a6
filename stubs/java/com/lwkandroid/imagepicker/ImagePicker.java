// Stand-in for the image picker's builder: start() opens ImagePickerActivity, whose result intent carries the chosen ImageBeans under "ImageBeans".
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.Intent;

import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.IImagePickerDisplayer;

public class ImagePicker {

    /** Result intent key: an ArrayList<ImageBean>. */
    public static final String INTENT_RESULT_DATA = "ImageBeans";

    /** Thumbnail loader of the picker screen being started. */
    static IImagePickerDisplayer currentDisplayer;

    private IImagePickerDisplayer displayer;

    public ImagePicker pickType(ImagePickType pickType) {
        return this;
    }

    public ImagePicker maxNum(int maxNum) {
        return this;
    }

    public ImagePicker needCamera(boolean needCamera) {
        return this;
    }

    public ImagePicker cachePath(String cachePath) {
        return this;
    }

    public ImagePicker displayer(IImagePickerDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        currentDisplayer = displayer;
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
