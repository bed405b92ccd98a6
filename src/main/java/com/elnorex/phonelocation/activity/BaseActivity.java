/*
 * Subclasses give layoutId and initView; onCreate records the screen with MyApplication, sets that
 * layout and only then runs initView. It also supplies a shared progress dialog and back-arrow
 * handling. Click and notice callbacks default to no-ops. onDestroy dismisses the dialog and
 * removes the screen from MyApplication's record.
 */
package com.elnorex.phonelocation.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

/**
 * Base of the locator screens: sets layoutId() as the content, then calls initView(). Every
 * screen is recorded with MyApplication so logout can close them all.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NoticeManager.NoticeNotify {

    /**
     * Is this activity, set in onCreate; null before that.
     */
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Paired with removeActivity in onDestroy.
        MyApplication.addActivity(this);
        setContentView(layoutId());
        // Runs after setContentView, so findViewById in initView finds the layout's views.
        initView();
    }

    protected abstract int layoutId();

    protected abstract void initView();

    /**
     * Shows the back arrow in the action bar; tapping it closes the screen.
     */
    protected void showBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    protected void hiddenBack() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is made once and reused; it cannot be cancelled by the user, so only hideProgress
     * closes it.
     */
    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(false);
        }
        // Skips showing on a closing screen and avoids a second show of a dialog already up.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never made or is already hidden.
     */
    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onNoticeArrived(JPushBean pushBean) {
    }

    /**
     * A pushed friend request: shown by the screens that override showRequestFriendDialog.
     */
    @Override
    public void onNoticeRequest(JPushBean pushBean) {
        // Hands the dialog to the UI thread whatever thread delivered the notice.
        runOnUiThread(() -> showRequestFriendDialog(pushBean));
    }

    protected void showRequestFriendDialog(JPushBean jPushBean) {
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, avoiding Android's leaked-window error.
        hideProgress();
        MyApplication.removeActivity(this);
        super.onDestroy();
    }
}
