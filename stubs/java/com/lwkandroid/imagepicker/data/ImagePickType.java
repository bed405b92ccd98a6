// Stand-in for the image picker's pick modes: SINGLE returns the one image tapped.
package com.lwkandroid.imagepicker.data;

public enum ImagePickType {
    SINGLE
}
