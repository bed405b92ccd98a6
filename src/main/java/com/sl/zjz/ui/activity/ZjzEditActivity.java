/*
 * Lets the user touch up one album's photo on three tabbed pages, one EditImgFragment per
 * background colour, shown in a ViewPager. A seek bar sets a brush size that lives in the
 * activity. That size is pushed to whichever page is current, and undo and clear go to that page
 * too. Exporting needs either free mode or an album that counts as VIP; otherwise the product
 * screen opens, and a later PaySuccess event finishes the export. The export saves every page,
 * copies the album's three images to the gallery, marks the album paid, stores it and posts
 * RefreshAlbum.
 */
package com.sl.zjz.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.sl.zjz.R;
import com.sl.zjz.R2;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.busevent.PaySuccess;
import com.sl.zjz.busevent.RefreshAlbum;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.base.ViewModelActivity;
import com.sl.zjz.ui.fragment.EditImgFragment;
import com.sl.zjz.util.AppUtils;
import com.sl.zjz.util.CacheUtils;
import com.sl.zjz.viewmodel.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/zjz/edit")
public class ZjzEditActivity extends ViewModelActivity<BaseViewModel> {
    @BindView(R2.id.ll_undo)
    LinearLayout llUndo;
    @BindView(R2.id.ll_clear)
    LinearLayout llClear;
    @BindView(R2.id.tv_seek_min)
    TextView tvSeekMin;
    @BindView(R2.id.seekBar)
    AppCompatSeekBar seekBar;
    @BindView(R2.id.tv_seek_max)
    TextView tvSeekMax;
    @BindView(R2.id.tabs)
    TabLayout tabs;
    @BindView(R2.id.view_pager)
    ViewPager viewPager;
    @Autowired
    Album album;
    /**
     * Always points at the page on screen: it is set to the first page in initView and updated in
     * onPageSelected.
     */
    EditImgFragment currentEditImgFragment;
    @BindView(R2.id.btn_export)
    Button btnExport;
    List<EditImgFragment> fragments = new ArrayList<>();

    /**
     * The last seek bar value, kept here so that a page can be given the same size when the user
     * switches to it.
     */
    private int paintSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_edit);
        ButterKnife.bind(this);

        // album must already be injected before onCreate reaches this line; ButterKnife.bind must
        // come after setContentView, because it looks views up in the inflated layout.
        setTitle("微调 - " + album.getTitle());

        initView();
    }

    private void initView() {
        // Clearing first means that a second call rebuilds exactly three pages (indices 0 to 2)
        // instead of adding more.
        fragments.clear();
        fragments.add(ZjzNavications.getEditImgFragment(0, "红底", album));
        fragments.add(ZjzNavications.getEditImgFragment(1, "蓝底", album));
        fragments.add(ZjzNavications.getEditImgFragment(2, "白底", album));
        EditPagerAdapter editPagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(editPagerAdapter);
        tabs.setupWithViewPager(viewPager);
        // ViewPager does not call onPageSelected for the page it starts on, so the first page is
        // made current by hand.
        currentEditImgFragment = fragments.get(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentEditImgFragment = fragments.get(position);
                // Without this, a newly selected page would keep whatever brush size it had
                // before, instead of the size on the seek bar.
                currentEditImgFragment.setPaintSize(paintSize);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The range is 0 to 50, starting at 20. The listener is only attached after setProgress,
        // so it does not fire here; that is why paintSize and the label are set by hand. tvSeekMax
        // shows the current value, not the maximum.
        seekBar.setMax(50);
        seekBar.setProgress(20);
        tvSeekMax.setText("20");
        paintSize = 20;
        if (currentEditImgFragment != null) {
            currentEditImgFragment.setPaintSize(20);
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentEditImgFragment != null) {
                    currentEditImgFragment.setPaintSize(progress);
                }
                paintSize = progress;
                // Appending "" turns the int into text; setText(int) would treat the number as a
                // resource id.
                tvSeekMax.setText(progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.zjz_menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            export();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    @OnClick(R2.id.ll_undo)
    public void onLlUndoClicked() {
        if (currentEditImgFragment != null) {
            currentEditImgFragment.undo();
        }
    }

    @OnClick(R2.id.ll_clear)
    public void onLlClearClicked() {
        if (currentEditImgFragment != null) {
            currentEditImgFragment.clear();
        }
    }

    /**
     * Reads straight from the fragments list, so there are three pages, and each tab title comes
     * from that fragment's getName().
     */
    class EditPagerAdapter extends FragmentPagerAdapter {

        public EditPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getName();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * A successful payment comes back through paySuccess, which exports without checking again.
     */
    public void export() {
        if (CacheUtils.isFree()) {
            saveAndExport();
        } else {
            if (CacheUtils.isVip(album)) {
                saveAndExport();
            } else {
                ZjzNavications.goProduct(album);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paySuccess(PaySuccess paySuccess) {
        /**
         * 这里进行支付成功后的逻辑
         */
        saveAndExport();
    }

    /**
     * Time in milliseconds of the last export that was let through; 0 means none has run yet.
     */
    long time = 0;

    private void saveAndExport() {
        // Drops calls less than a second after the last accepted one. For example, an export at
        // 5000 ms stores 5000; a call at 5600 gives 600 and returns; a call at 6000 gives 1000 and
        // goes ahead. The menu item and paySuccess have no click debounce of their own, so this
        // check is the only guard for them.
        if (time == 0 || System.currentTimeMillis() - time >= 1000) {

        } else {
            return;
        }
        time = System.currentTimeMillis();
        viewModel.showProgress();

        // All steps run in one task on the networkIO executor. Every fragment saves before the
        // three album paths are copied to the gallery.
        app.networkIO(() -> {
            for (EditImgFragment fragment : fragments) {
                fragment.save();
            }

            AppUtils.saveImageToGallery(context, album.redPath());
            AppUtils.saveImageToGallery(context, album.bluePath());
            AppUtils.saveImageToGallery(context, album.whitePath());

            album.setPay(true);
            // The database write is handed to the diskIO executor. RefreshAlbum and the progress
            // dismissal happen right after it is queued, without waiting for it to finish.
            app.diskIO(() -> app.getAppDatabase().albumDao().save(album));

            EventBus.getDefault().post(new RefreshAlbum());
            viewModel.dismissProgress();
            // A Toast must be shown from the UI thread, so it is posted to the UI handler rather
            // than made on the background thread.
            getUiHandler().post(() -> Toast.makeText(context, "已导出到系统相册", Toast.LENGTH_SHORT).show());
        });
    }

    @OnClick(R2.id.btn_export)
    public void onViewClicked() {
        export();
    }
}
