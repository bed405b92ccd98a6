/*
 * Shows the saved albums in a vertical list and switches between an empty placeholder and the list
 * depending on whether the view model's album data is empty. initData asks the view model to load
 * all albums. The observed data then reaches showData, which refills the albums list that the
 * adapter holds and notifies the adapter. A RefreshAlbum event, handled on the main thread,
 * triggers the same reload. Tapping a row opens the image editor for that album, and the add icon
 * (or emptyAndMake) opens size selection.
 */
package com.sl.zjz.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sl.zjz.R;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.busevent.RefreshAlbum;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.base.ViewModelFragment;
import com.sl.zjz.ui.fragment.adapter.AlbumAdapter;
import com.sl.zjz.viewmodel.AlbumViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumFragment extends ViewModelFragment<AlbumViewModel> {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.recycle)
    RecyclerView recycle;
    @BindView(R.id.ll_items)
    LinearLayout llItems;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    View root;

    /**
     * The adapter holds this same list instance, so showData changes its contents in place rather
     * than assigning a new list.
     */
    private List<Album> albums = new ArrayList<>();
    private AlbumAdapter albumAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void observeViewModel(AlbumViewModel viewModel) {
        // The fragment is the lifecycle owner of this observer. showData calls albumAdapter, so
        // data must not arrive before initView has created the adapter.
        viewModel.getAlbumDatas().observe(this, list -> showData(list));
    }

    private void showData(List<Album> list) {
        // An empty result shows the placeholder, but the list below is still cleared and the
        // adapter notified, so stale rows disappear.
        if (list.isEmpty()) {
            llEmpty.setVisibility(View.VISIBLE);
            llItems.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            llItems.setVisibility(View.VISIBLE);
        }
        // Clearing and refilling keeps the adapter's reference valid, and a second delivery of the
        // same data does not duplicate rows.
        albums.clear();
        albums.addAll(list);
        albumAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshAlbum(RefreshAlbum refreshAlbum) {
        viewModel.loadAll();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and returned again when the fragment's view is recreated, so
        // the layout is inflated only once per fragment instance.
        if (root == null) {
            root = inflater.inflate(R.layout.zjz_fragment_album, container, false);
        }
        return root;
    }

    @Override
    protected void initView(View root) {
        albumAdapter = new AlbumAdapter(getActivity(), albums, album -> adapterClick(album));
        recycle.setLayoutManager(new LinearLayoutManager(getContext()));
        recycle.setAdapter(albumAdapter);

        // Every row gets dp8 on its left and right and dp4 above and below, so neighbouring rows
        // are separated by dp4 plus dp4. The first row's top and the last row's bottom are widened
        // to dp8. With three albums, row 0 gets dp8 top and dp4 bottom, and row 2 gets dp4 top and
        // dp8 bottom. A single album matches the position-0 branch first, so its bottom is only
        // dp4.
        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);

                int leftAndRight = getResources().getDimensionPixelOffset(R.dimen.dp8);
                int topAndbottom = getResources().getDimensionPixelOffset(R.dimen.dp4);
                if (position == 0) {
                    outRect.left = leftAndRight;
                    outRect.right = leftAndRight;
                    outRect.top = leftAndRight;
                    outRect.bottom = topAndbottom;
                } else if (position == albums.size() - 1) {
                    outRect.left = leftAndRight;
                    outRect.right = leftAndRight;
                    outRect.top = topAndbottom;
                    outRect.bottom = leftAndRight;
                } else {
                    outRect.left = leftAndRight;
                    outRect.right = leftAndRight;
                    outRect.top = topAndbottom;
                    outRect.bottom = topAndbottom;
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The loaded result comes back through the observer registered in observeViewModel, not
        // through a return value.
        viewModel.loadAll();
    }

    @Override
    protected void handleMessage(Message msg) {

    }

    private void adapterClick(Album album) {
        ZjzNavications.goEditImg(album);
    }

    public void emptyAndMake() {
        ZjzNavications.goChooseSize();
    }

    @OnClick(R.id.iv_add)
    public void onViewClicked() {
        emptyAndMake();
    }
}
