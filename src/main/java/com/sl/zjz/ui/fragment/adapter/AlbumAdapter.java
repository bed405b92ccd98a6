/*
 * Lists saved Album entries in a RecyclerView; each row shows a preview in the selected background
 * colour, the title, the pixel and millimetre sizes, and pay markers. Tapping a row passes its
 * Album to the Future callback. A long press opens a delete dialog that removes the album from the
 * list, the repository and its directory, then posts RefreshAlbum. The colour buttons set
 * selectColor on the album in the list and rebind only that row. The adapter holds the caller's
 * list and changes it in place.
 */
package com.sl.zjz.ui.fragment.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;
import com.sl.zjz.ZjzBasicApp;
import com.sl.zjz.busevent.RefreshAlbum;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.glide.GlideApp;
import com.elnorex.phonelocation.listener.Future;
import com.sl.zjz.util.CacheUtils;
import com.sl.zjz.util.DialogHelper;
import com.sl.zjz.util.DirUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumHolder> {

    private final List<Album> albums;
    private final LayoutInflater inflater;
    private final FragmentActivity context;
    private final Future<Album> future;
    private final ZjzBasicApp app;

    public AlbumAdapter(FragmentActivity context, List<Album> albums, Future<Album> future) {
        this.context = context;
        this.albums = albums;
        this.inflater = LayoutInflater.from(context);
        this.future = future;
        // The app instance provides the data repository used when an album is deleted.
        this.app = ZjzBasicApp.getInstance();
    }

    @NonNull
    @Override
    public AlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumHolder(inflater.inflate(R.layout.zjz_item_album, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull AlbumHolder holder, int position) {
        Album album = albums.get(position);

        // A null colour falls back to the red image; the three named values each pick their
        // matching path.
        if (album.getSelectColor() != null) {
            switch (album.getSelectColor()) {
                case "red":
                    GlideApp.with(context).load(album.redPath()).into(holder.ivImg);
                    break;
                case "blue":
                    GlideApp.with(context).load(album.bluePath()).into(holder.ivImg);
                    break;
                case "white":
                    GlideApp.with(context).load(album.whitePath()).into(holder.ivImg);
                    break;
            }
        } else {
            GlideApp.with(context).load(album.redPath()).into(holder.ivImg);
        }


        // In free mode ll_pay is always shown and tv_pay is hidden; otherwise tv_pay is always
        // shown and ll_pay appears only for albums that CacheUtils.isVip accepts.
        if (CacheUtils.isFree()){
            holder.ll_pay.setVisibility(View.VISIBLE);
            holder.tv_pay.setVisibility(View.GONE);
        } else {
            boolean vip = CacheUtils.isVip(album);
            holder.ll_pay.setVisibility(vip ? View.VISIBLE : View.GONE);
            holder.tv_pay.setVisibility(View.VISIBLE);
        }

        // The position is stored as a tag, and each listener reads the index back from the clicked
        // view rather than capturing it; the three colour buttons are tagged the same way below.
        holder.ll_root.setTag(position);


        holder.ll_root.setOnClickListener(view -> {
            int index = (int) view.getTag();
            if (future != null) {
                future.onResult(albums.get(index));
            }
        });

        // Returning true consumes the long press, so the normal click callback does not fire as
        // well.
        holder.ll_root.setOnLongClickListener(view -> {
            int[] strings = new int[]{R.string.string_delete};
            int index = (int) view.getTag();

            // The dialog has a single delete item, so the chosen index is not checked.
            DialogHelper.showItemsDialog(context, strings, which -> {

                // The album is removed from the list first, then from the database, then its
                // directory is deleted; that directory is named by createTime as a string, for
                // example 42 becomes "42". Finally RefreshAlbum is posted for listeners.
                Album remove = albums.remove(index);
                app.getDataRepository().delete(remove);
                DirUtils.removeDir("" + remove.getCreateTime());
                EventBus.getDefault().post(new RefreshAlbum());

            });
            return true;
        });

        holder.tvTitle.setText(album.getTitle());
        // For example, wpx 295 and hpx 413 display as "295x413px".
        holder.tvPx.setText(album.getWpx() + "x" + album.getHpx() + "px");
        holder.tvMm.setText(album.getWmm() + "x" + album.getHmm() + "mm");
        holder.btn_red.setTag(position);
        holder.btn_blue.setTag(position);
        holder.btn_white.setTag(position);
        holder.btn_red.setOnClickListener(view -> {
            int index = (int) view.getTag();
            albums.get(index).setSelectColor("red");
            // Rebinding just this row makes the colour switch above load the newly selected image.
            notifyItemChanged(index);
        });

        holder.btn_blue.setOnClickListener(view -> {
            int index = (int) view.getTag();
            albums.get(index).setSelectColor("blue");
            notifyItemChanged(index);
        });

        holder.btn_white.setOnClickListener(view -> {
            int index = (int) view.getTag();
            albums.get(index).setSelectColor("white");
            notifyItemChanged(index);
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return albums == null ? 0 : albums.size();
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binding can reuse them.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {

        final LinearLayout ll_root;
        final ImageView ivImg;
        final TextView tvTitle;
        final TextView tvPx;
        final TextView tvMm;
        final TextView tv_pay;
        final LinearLayout ll_pay;
        final Button btn_red;
        final Button btn_blue;
        final Button btn_white;

        public AlbumHolder(@NonNull View itemView) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvPx = itemView.findViewById(R.id.tv_px);
            tvMm = itemView.findViewById(R.id.tv_mm);
            tv_pay = itemView.findViewById(R.id.tv_pay);
            ll_pay = itemView.findViewById(R.id.ll_pay);
            btn_red = itemView.findViewById(R.id.btn_red);
            btn_blue = itemView.findViewById(R.id.btn_blue);
            btn_white = itemView.findViewById(R.id.btn_white);
        }
    }
}
