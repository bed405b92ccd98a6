// Stand-in for JCameraView's side-button click listener.
package com.cjt2325.cameralibrary.listener;

public interface ClickListener {

    void onClick();
}
