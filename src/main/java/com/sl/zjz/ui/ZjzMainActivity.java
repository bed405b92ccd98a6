/*
 * Hosts three tab fragments (home, album, mine) in the fl_root container under a bottom navigation
 * bar, and logs the app's signing certificate on start. onCreate first adopts any tab fragments
 * that the fragment manager restored. If none is visible, it adds the home fragment, then sets the
 * title to match the visible tab. Tab switches hide the visible fragment and add or show the
 * chosen one, keeping the field fragment pointing at whatever is shown. A login runs through the
 * view model behind a progress indicator, and the login observer dismisses that indicator.
 */
package com.sl.zjz.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sl.zjz.R;
import com.sl.zjz.ui.base.ViewModelActivity;
import com.sl.zjz.ui.fragment.AlbumFragment;
import com.sl.zjz.ui.fragment.HomeFragment;
import com.sl.zjz.ui.fragment.MineFragment;
import com.sl.zjz.viewmodel.LauncherViewModel;

/**
 * 主页
 */
@Route(path = "/zjz/main")
public class ZjzMainActivity extends ViewModelActivity<LauncherViewModel> {

    /**
     * Fresh instances are used on a first start; after recreation onCreate swaps them for the
     * restored ones, so the listener never adds a second copy of a tab.
     */
    private Fragment homeFragment = new HomeFragment();
    private Fragment albumFragment = new AlbumFragment();
    private Fragment meFragment = new MineFragment();
    /**
     * Points to the fragment that is currently visible. onCreate sets it to the home fragment (or
     * the restored visible tab), and the tab listener updates it.
     */
    private Fragment fragment;


    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_main);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        Log.i("appsign", getSignature(getApplicationContext()));


        // A recreated screen gets its tabs back from the fragment manager: use those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof HomeFragment) homeFragment = restored;
            else if (restored instanceof AlbumFragment) albumFragment = restored;
            else if (restored instanceof MineFragment) meFragment = restored;
            // Only a visible fragment in fl_root becomes the current tab; hidden restored tabs
            // stay hidden until selected.
            if (restored.getId() == R.id.fl_root && !restored.isHidden()) fragment = restored;
        }
        // Nothing visible was restored, as on a first start, so home is added and becomes the
        // current tab.
        if (fragment == null) {
            fragment = homeFragment;
            getSupportFragmentManager().beginTransaction().add(R.id.fl_root, fragment).commit();
        }
        setTitle(fragment == albumFragment ? R.string.title_album : fragment == meFragment ? R.string.title_mine : R.string.title_home);

        viewModel.showProgress();
        viewModel.login();

    }

    @Override
    protected void observeViewModel(LauncherViewModel viewModel) {
        // Any emission, including null, ends the progress started in onCreate; the login result
        // itself is not inspected here.
        viewModel.getLoginData().observe(this, data -> {
            viewModel.dismissProgress();
        });
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // One transaction is made per selection, and the finally block commits it on every
            // path, including the unknown-item and same-tab returns where it holds no operations.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            try {
                Fragment targetFragment;
                int itemId = item.getItemId();
                if (itemId == R.id.navigation_home) {
                    targetFragment = homeFragment;
                    setTitle(R.string.title_home);
                } else if (itemId == R.id.navigation_album) {
                    targetFragment = albumFragment;
                    setTitle(R.string.title_album);
                } else if (itemId == R.id.navigation_mine) {
                    targetFragment = meFragment;
                    setTitle(R.string.title_mine);
                } else {
                    return false;
                }

                if (fragment == null) {
                    fragment = targetFragment;
                    if (!targetFragment.isAdded()) {
                        transaction.add(R.id.fl_root, targetFragment);
                    } else {
                        transaction.show(targetFragment);
                    }
                    return true;
                }

                // Switching hides the old tab rather than removing it, so its state survives; a
                // tab is added only on its first visit and shown afterwards. Returning true lets
                // the bar mark the item selected, while reselecting the current tab falls through
                // to false.
                if (fragment != targetFragment) {
                    transaction.hide(fragment);
                    if (!targetFragment.isAdded()) {
                        transaction.add(R.id.fl_root, targetFragment);
                    } else {
                        transaction.show(targetFragment);
                    }

                    fragment = targetFragment;

                    return true;
                }

                return false;
            } finally {
                transaction.commit();
            }
        }
    };

    /**
     * Returns the first signing certificate of this package as a hex character string, or null if
     * the package manager cannot find the package.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            return signs[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
