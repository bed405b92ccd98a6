// Stand-in for JCameraView's error listener: the camera could not open / no audio permission.
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();
}
