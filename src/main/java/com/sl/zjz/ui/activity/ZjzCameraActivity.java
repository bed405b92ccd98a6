/*
 * Shows a full-screen camera that only takes still photos and hands the shot back to the caller.
 * On capture the bitmap is written as a JPEG on the disk thread to a file named by the current
 * time in milliseconds. The path then goes back on the main thread as the imgPath extra with
 * RESULT_OK. The left button closes without a result, and the camera view is resumed and paused
 * along with the activity.
 */
package com.sl.zjz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;
import com.sl.zjz.R;
import com.sl.zjz.ui.base.BaseActivity;
import com.sl.zjz.util.DirUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
@Route(path = "/zjz/camera")
public class ZjzCameraActivity extends BaseActivity {


    @BindView(R.id.jcameraview)
    JCameraView jcameraview;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_camera);
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19 on, so only those versions get the
        // immersive flags that also hide the navigation bar; older ones only hide the status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        initView();

    }

    private void initView() {
        jcameraview.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);

        jcameraview.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Toast.makeText(context, "相机打开错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void AudioPermissionError() {

            }
        });

        //JCameraView监听
        jcameraview.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                app.diskIO(() -> {
                    String path = DirUtils.photoSavePath("" + System.currentTimeMillis());
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(new File(path));
                        // 把数据写入文件
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Nothing was saved: the camera closes without a result, which the caller
                        // ignores.
                        app.mainThread(() -> finish());
                        return;
                    }

                    // Reached only after the file was written and closed without an IOException.
                    backAndFinish(path);
                });


            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
            }
        });

        //左边按钮点击事件
        jcameraview.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        //右边按钮点击事件
        jcameraview.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
            }
        });

    }

    /**
     * Posts to the main thread because it is called from the disk thread; setResult must come
     * before finish so that the caller's onActivityResult receives the path.
     */
    private void backAndFinish(String path) {
        app.mainThread(() -> {
            Intent i = new Intent();
            i.putExtra("imgPath", path);
            setResult(Activity.RESULT_OK, i);
            finish();
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to the camera view so that it can start and stop together with
        // the screen.
        jcameraview.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jcameraview.onPause();
    }

}
