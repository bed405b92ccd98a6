/*
 * Shows the images of one Album in a list, loading each entry with Glide into an ImageView whose
 * size is fixed by the album's millimetre width and height. The constructor takes the image list
 * from the album once, each holder sizes its image view when it is created, and binding only
 * starts the image load. A null image list counts as empty.
 */
package com.sl.zjz.ui.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.glide.GlideApp;
import com.sl.zjz.util.UnitUtils;

import java.util.List;

public class ViewPhotoAdapter extends RecyclerView.Adapter<ViewPhotoAdapter.ViewPhotoHolder> {
    private final FragmentActivity activity;
    private final List<String> images;
    private final Album album;
    private final LayoutInflater inflater;

    public ViewPhotoAdapter(FragmentActivity activity, Album album) {
        this.activity = activity;
        this.album = album;
        // The list is read from the album once here; a null album throws at this line.
        this.images = album.images();
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public ViewPhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewPhotoHolder(inflater.inflate(R.layout.zjz_item_view_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPhotoHolder holder, int position) {
        String image = images.get(position);

        // Glide ties the request to the activity's lifecycle and loads off the main thread;
        // binding a reused ImageView replaces its earlier request, so late results do not land in
        // the wrong row.
        GlideApp.with(activity).load(image).into(holder.iv_img);
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    class ViewPhotoHolder extends RecyclerView.ViewHolder {
        final ImageView iv_img;

        public ViewPhotoHolder(@NonNull View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            // Every photo in the album shares the same wmm and hmm, so the size is set once per
            // holder rather than on each bind; UnitUtils.mm2px converts each dimension using the
            // activity.
            iv_img.setLayoutParams(new LinearLayout.LayoutParams(UnitUtils.mm2px(activity, album.getWmm()),
                    UnitUtils.mm2px(activity, album.getHmm())));
        }
    }
}
