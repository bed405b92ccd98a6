/*
 * Lists photo sizes in a two-column grid and turns a picked photo into an album entry for the
 * chosen size. Tapping a size stores it and offers camera or gallery; either result arrives in
 * onActivityResult as a file path and goes to genZjz. genZjz runs on the disk thread and processes
 * the photo into blue, red and white versions while a progress dialog counts the steps. It then
 * either saves the album and opens the editor, or shows a toast asking for a new photo. The size
 * list comes from the view model, loaded in onCreate and copied into the adapter's list by the
 * observer.
 */
package com.sl.zjz.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.lwkandroid.imagepicker.ImagePicker;
import com.lwkandroid.imagepicker.data.ImageBean;
import com.lwkandroid.imagepicker.data.ImagePickType;
import com.lwkandroid.imagepicker.utils.GlideImagePickerDisplayer;
import com.sl.zjz.R;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.core.ZjzCore;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.net.response.PhotoSize;
import com.sl.zjz.ui.activity.adapter.ChooseSizeAdapter;
import com.sl.zjz.ui.base.ViewModelActivity;
import com.sl.zjz.util.DialogHelper;
import com.sl.zjz.util.ProgressDialogHelper;
import com.sl.zjz.viewmodel.ChooseSizeViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Route(path = "/zjz/choose_size")
public class ZjzChooseSizeActivity extends ViewModelActivity<ChooseSizeViewModel> {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    ChooseSizeAdapter chooseSizeAdapter;
    /**
     * The adapter shares this list and the item decoration reads it, so the observer refills it in
     * place instead of replacing it.
     */
    private List<PhotoSize> photoSizes = new ArrayList<>();

    /**
     * The two request codes let onActivityResult tell the gallery picker's result from the camera
     * screen's.
     */
    private final static int REQUEST_CODE_ALBUM = 1000;
    private final static int REQUEST_CODE_CAMERA = 2000;

    ProgressDialogHelper progressDialogHelper;

    @Override
    protected void handleMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_choose_size);
        setTitle(R.string.choose_size);
        initView();
        viewModel.loadSize();
    }

    private void initView() {
        progressDialogHelper = new ProgressDialogHelper(activity);
        chooseSizeAdapter = new ChooseSizeAdapter(activity, photoSizes, size -> {
            adapterClick(size);
        });
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(chooseSizeAdapter);
        // Gives each cell dp8 on outer edges and dp4 on inner ones, so two neighbouring cells are
        // separated by dp4 from each side. With six sizes, positions 4 and 5 form the last row: 5
        // is the last and odd, and 4 is even and within the last two, so both get a dp8 bottom.
        // With five sizes, position 4 sits alone in the last row and gets dp8 below, while
        // position 3 keeps dp4. The first-row checks come first, so with two sizes the bottom is
        // only dp4.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int padding = getResources().getDimensionPixelOffset(R.dimen.dp8);
                int padding4 = getResources().getDimensionPixelOffset(R.dimen.dp4);
                if (position == 0) {
                    outRect.left = padding;
                    outRect.top = padding;
                    outRect.right = padding4;
                    outRect.bottom = padding4;
                } else if (position == 1) {
                    outRect.left = padding4;
                    outRect.top = padding;
                    outRect.right = padding;
                    outRect.bottom = padding4;
                } else if (position == photoSizes.size() - 1 && position % 2 == 1) {
                    outRect.left = padding4;
                    outRect.top = padding4;
                    outRect.right = padding;
                    outRect.bottom = padding;
                } else if (position >= photoSizes.size() - 2 && position % 2 == 0) {
                    outRect.left = padding;
                    outRect.top = padding4;
                    outRect.right = padding4;
                    outRect.bottom = padding;
                } else {
                    if (position % 2 == 0) {
                        outRect.left = padding;
                        outRect.top = padding4;
                        outRect.right = padding4;
                        outRect.bottom = padding4;
                    } else if (position % 2 == 1) {
                        outRect.left = padding4;
                        outRect.top = padding4;
                        outRect.right = padding;
                        outRect.bottom = padding4;
                    }
                }


            }
        });
    }


    /**
     * adapterClick sets this before the choice dialog opens, and genZjz reads it later on the disk
     * thread to fill the album's title and dimensions.
     */
    private PhotoSize choosePhotoSize;

    private void adapterClick(PhotoSize photoSize) {
        this.choosePhotoSize = photoSize;
        showChooseDialog();
    }

    private void showChooseDialog() {
        int[] stringRes = new int[]{R.string.string_take_photo, R.string.string_take_album,};
        // The callback receives the string resource of the picked row, so it is compared with the
        // same ids passed in.
        DialogHelper.showItemsDialog(activity, stringRes, integer -> {
            if (integer == R.string.string_take_photo) {
                takePhoto();
            } else if (integer == R.string.string_take_album) {
                selectAvatar();
            }
        });
    }

    @Override
    protected void observeViewModel(ChooseSizeViewModel viewModel) {
        viewModel.getPhotoSizes().observe(this, data -> {
            this.photoSizes.clear();
            // A null emission empties the grid instead of keeping stale sizes.
            if (data != null) {
                this.photoSizes.addAll(data);
            }

            chooseSizeAdapter.notifyDataSetChanged();
        });
    }

    private void selectAvatar() {
        new ImagePicker()
                .pickType(ImagePickType.SINGLE)
                .maxNum(1)
                .needCamera(false)
                .cachePath(getExternalCacheDir().getAbsolutePath())
                .displayer(new GlideImagePickerDisplayer())
                .start(this, REQUEST_CODE_ALBUM);
    }

    private void takePhoto() {
        ZjzNavications.goCamera(activity, REQUEST_CODE_CAMERA);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK and non-null data, so a cancelled picker or a camera closed
        // without a photo changes nothing.
        if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ImageBean> resultList = data.getExtras().getParcelableArrayList(ImagePicker.INTENT_RESULT_DATA);
            // The picker runs in single mode; any count other than exactly one image is ignored.
            if (resultList.size() == 1) {
                ImageBean imageBean = resultList.get(0);
                genZjz(imageBean.getImagePath());
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            // This is the same key under which the camera screen puts the saved JPEG path.
            String path = data.getExtras().getString("imgPath");
            genZjz(path);
        }
    }

    /**
     * Posts to the main thread because genZjz calls it from the disk thread between steps.
     */
    private void progressDialogContent(int step, int total) {
        app.mainThread(() -> progressDialogHelper.setContent(
                Html.fromHtml("正在处理&nbsp;<font color='blue'>" + step + "/" + total + "</font>,&nbsp;请稍后...")
        ));
    }

    public void genZjz(String path) {
        // Sets the first step before showing the dialog; steps 2 and 3 are posted from the disk
        // thread after each colour passes checkCode.
        progressDialogContent(1, 3);
        progressDialogHelper.show();

        app.diskIO(() -> {
            Album album = new Album();
            // A random UUID without dashes, 32 hex characters, identifies the album.
            album.setUuid(UUID.randomUUID().toString().replace("-", ""));
            album.setTitle(choosePhotoSize.getTitle());
            album.setWpx(choosePhotoSize.getWpx());
            album.setHpx(choosePhotoSize.getHpx());
            album.setWmm(choosePhotoSize.getWmm());
            album.setHmm(choosePhotoSize.getHmm());

            // New entries start unpaid and are stamped with the creation time in milliseconds.
            album.setPay(false);
            album.setCreateTime(System.currentTimeMillis());
            // Opened with the photo path and the target pixel size, and closed in the finally
            // block whatever happens.
            ZjzCore zjzCore = ZjzCore.open(context, path, album.getWpx(), album.getHpx());
            // Keeps the last code returned. checkCode throws on any positive code, so the
            // remaining colours are skipped and ret stays positive; any other failure sets it to 1.
            int ret = 0;
            try {
                ret = zjzCore.processBlue(album.bluePath());
                checkCode(ret);
                progressDialogContent(2, 3);
                ret = zjzCore.processRed(album.redPath());
                checkCode(ret);
                progressDialogContent(3, 3);
                ret = zjzCore.processWhite(album.whitePath());
                checkCode(ret);
            } catch (Exception e) {
                e.printStackTrace();
                // A zero or negative code does not throw, so an exception with ret still at or
                // below zero came from elsewhere, such as processBlue itself throwing. Such a ret
                // is forced to 1 so that the failure branch runs.
                if (ret <= 0) ret = 1;
            } finally {
                // The dialog is dismissed and the core closed before the outcome is checked, on
                // success and failure alike.
                app.mainThread(() -> progressDialogHelper.dismiss());
                zjzCore.close();
                if (ret > 0) {
                    app.mainThread(() -> Toast.makeText(context, "未检测到头像, 请重新选择拍照处理", Toast.LENGTH_SHORT).show());
                } else {
                    // On success, the id returned by the repository is stored on the album before
                    // the album goes to the editor, and then this screen finishes.
                    album.setId(app.getDataRepository().save(album));
                    ZjzNavications.goEditImg(album);
                    finish();
                }
            }
        });

    }

    /**
     * Only positive codes count as failure; zero and negative codes let processing continue.
     */
    private void checkCode(int code) throws Exception {
        if (code > 0) {
            throw new Exception("请重新拍照处理");
        }
    }
}
