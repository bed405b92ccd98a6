// Stand-in for the image picker's thumbnail loader interface.
package com.lwkandroid.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

public interface IImagePickerDisplayer {

    void display(Context context, String path, ImageView imageView, int width, int height);
}
