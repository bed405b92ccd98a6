/*
 * Shows the app name and version with a back arrow.
 */
package com.elnorex.phonelocation.activity;

import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        showBack();
        setTitle("关于我们");
        TextView tvName = findViewById(R.id.tvName);
        TextView tvVersion = findViewById(R.id.tvVersion);
        tvName.setText(PublicUtil.getAppName());
        // Adds a "V" in front, so a version name 1.2.0 shows as V1.2.0.
        tvVersion.setText("V" + PublicUtil.getVersionName());
    }
}
