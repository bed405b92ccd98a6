/*
 * Shows the album received through routing as a horizontal list of photos, with the album's title
 * as the screen title. The spacing rules in the item decoration are laid out for three items.
 */
package com.sl.zjz.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sl.zjz.R;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.activity.adapter.ViewPhotoAdapter;
import com.sl.zjz.ui.base.BaseActivity;

@Route(path = "/zjz/view_photo")
public class ZjzViewPhotoActivity extends BaseActivity {

    @BindView(R.id.recycle)
    RecyclerView recycle;
    @Autowired
    Album album;
    ViewPhotoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_view_photo);
        // album must already be filled in at this point, because its title is read before the view
        // is set up.
        setTitle(album.getTitle());
        initView();
    }

    private void initView() {
        // The adapter gets the whole album, and the items it shows come from that album.
        adapter = new ViewPhotoAdapter(activity, album);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(RecyclerView.HORIZONTAL);
        recycle.setLayoutManager(layout);
        recycle.setAdapter(adapter);
        // Every item gets dp8 above and below. Position 0 gets dp8 on the left and dp4 on the
        // right, position 2 gets the mirror of that, and all other positions get dp4 on both
        // sides. With three items this gives 8 px outer edges and 8 px gaps between items (4 plus
        // 4).
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int position = parent.getChildAdapterPosition(view);
                int dp8 = getResources().getDimensionPixelOffset(R.dimen.dp8);
                int dp4 = getResources().getDimensionPixelOffset(R.dimen.dp4);

                if (position == 0) {
                    outRect.left = dp8;
                    outRect.top = dp8;
                    outRect.right = dp4;
                    outRect.bottom = dp8;
                } else if (position == 2) {
                    outRect.left = dp4;
                    outRect.top = dp8;
                    outRect.right = dp8;
                    outRect.bottom = dp8;
                } else {
                    outRect.left = dp4;
                    outRect.top = dp8;
                    outRect.right = dp4;
                    outRect.bottom = dp8;
                }
            }
        });
    }
    /**
     * This screen posts no messages of its own, so nothing is handled here.
     */
    @Override
    protected void handleMessage(Message msg) {

    }
}
