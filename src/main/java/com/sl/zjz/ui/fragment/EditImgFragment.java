/*
 * Lets the user draw over one colour variant of an album photo and write the result back to that
 * variant's file. idx selects the variant: 0 red, 1 blue, 2 white, and any other value falls back
 * to the red path and colour. On the first pre-draw pass, after the palette has been measured, the
 * photo is fitted inside the palette with its aspect ratio kept and handed to the PaletteView
 * along with the pen colour and size. undo, clear, setPaintSize and save act on the palette from
 * outside and do nothing while pvPalette is null.
 */
package com.sl.zjz.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sl.zjz.R;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.base.BaseFragment;
import com.sl.zjz.util.DrawableUtils;
import com.sl.zjz.view.PaletteView;

import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

@Route(path = "/zjz/edit/img_fragment")
public class EditImgFragment extends BaseFragment {

    @Autowired
    Album album;
    @Autowired
    int idx;
    @Autowired
    String name;
    @BindView(R.id.pv_palette)
    PaletteView pvPalette;

    private View root;
    /**
     * Stored so that a size set before the palette is configured is still applied in
     * onPvPaletteDraw.
     */
    private int paintSize = 20;
    /**
     * The pre-draw listener is never removed and fires before every frame. This flag limits the
     * setup to the first call, and later calls return true so drawing proceeds.
     */
    private AtomicBoolean paletteInit = new AtomicBoolean(false);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (root == null) {
            root = inflater.inflate(R.layout.zjz_fragment_edit_img, container, false);
        }
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Measured sizes are only known after layout, so setup waits for the first pre-draw
        // callback.
        pvPalette.getViewTreeObserver().addOnPreDrawListener(() -> onPvPaletteDraw());
    }

    private boolean onPvPaletteDraw() {
        if (paletteInit.get()) {
            return true;
        }
        paletteInit.set(true);
        int paletteWidth = pvPalette.getMeasuredWidth();
        int paletteHeight = pvPalette.getMeasuredHeight();
        String imgPath = album.redPath();
        int penColor = getResources().getColor(R.color.red);
        int actualWidth = 0;
        int actualHeight = 0;
        int photoWidth = album.getWpx();
        int photoHeight = album.getHpx();

        // The smaller of the two scales is used so that both dimensions fit. For a 1000x1200
        // palette and a 300x400 photo, heightScale is 3.0 and widthScale is about 3.33, so the
        // else branch scales by 3.0 and gives 900x1200.
        float heightScale = paletteHeight * 1.0f / photoHeight;
        float widthScale = paletteWidth * 1.0f / photoWidth;

        if (heightScale > widthScale) {
            actualWidth = (int) (photoWidth * widthScale);
            actualHeight = (int) (photoHeight * widthScale);
        } else {
            actualHeight = (int) (photoHeight * heightScale);
            actualWidth = (int) (photoWidth * heightScale);
        }

        // This repeats the red defaults above for case 0 and overrides them for blue and white.
        switch (idx) {
            case 0:
                imgPath = album.redPath();
                penColor = getResources().getColor(R.color.red);
                break;
            case 1:
                imgPath = album.bluePath();
                penColor = getResources().getColor(R.color.blue);
                break;
            case 2:
                imgPath = album.whitePath();
                penColor = getResources().getColor(R.color.white);
                break;
        }
        pvPalette.setPenColor(penColor);
        pvPalette.setImgPath(imgPath, actualWidth, actualHeight);
        pvPalette.setPenRawSize(paintSize);
        return true;
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void undo() {
        if (pvPalette != null) {
            pvPalette.undo();
        }
    }

    public void clear() {
        if (pvPalette != null) {
            pvPalette.clear();
        }
    }

    public void setPaintSize(int size) {
        this.paintSize = size;
        if (pvPalette != null) {
            pvPalette.setPenRawSize(size);
        }
    }

    public void save() {
        if (pvPalette != null && pvPalette.isChange()) {
            // The drawing is scaled back to the album's pixel size, so the saved file keeps the
            // photo's dimensions whatever the on-screen palette size.
            Bitmap scalePaletteBitmap = DrawableUtils.zoomImg(pvPalette.buildBitmap(), album.getWpx(), album.getHpx());

            // The variant is chosen the same way as in onPvPaletteDraw, so the edit overwrites the
            // same file it was loaded from.
            String savePhotopath = album.redPath();
            switch (idx) {
                case 0:
                    savePhotopath = album.redPath();
                    break;
                case 1:
                    savePhotopath = album.bluePath();
                    break;
                case 2:
                    savePhotopath = album.whitePath();
                    break;
            }
            // The stream closes automatically. Any failure is only printed, so the caller cannot
            // tell that the save did not happen.
            try (FileOutputStream fos = new FileOutputStream(savePhotopath)) {
                scalePaletteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
