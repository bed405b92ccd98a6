/*
 * Shows a list of photo sizes as cards, each with a title, its pixel dimensions and its millimetre
 * dimensions, and hands the tapped size to the callback given to the constructor.
 * onCreateViewHolder inflates one item layout per holder, onBindViewHolder fills it for a position
 * and wires the click, and getItemCount treats a null list as empty.
 */
package com.sl.zjz.ui.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;
import com.elnorex.phonelocation.listener.Future;
import com.sl.zjz.net.response.PhotoSize;

import java.util.List;

public class ChooseSizeAdapter extends RecyclerView.Adapter<ChooseSizeAdapter.CSViewHolder> {
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<PhotoSize> photoSizes;
    /**
     * Receives the PhotoSize the user tapped; it is called without a null check, so it must be set
     * before any card is clicked.
     */
    private final Future<PhotoSize> future;

    public ChooseSizeAdapter(Context context, List<PhotoSize> photoSizes, Future<PhotoSize> future) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.photoSizes = photoSizes;
        this.future = future;
    }

    @NonNull
    @Override
    public CSViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CSViewHolder(layoutInflater.inflate(R.layout.zjz_item_choose_size, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CSViewHolder holder, int position) {
        PhotoSize photoSize = photoSizes.get(position);
        holder.tv_title.setText(photoSize.getTitle());
        // A size with wpx 295 and hpx 413 shows as "295x413px"; the millimetre line below follows
        // the same pattern with "mm".
        holder.tv_px.setText("" + photoSize.getWpx() + "x" + photoSize.getHpx() + "px");
        holder.tv_mm.setText("" + photoSize.getWmm() + "x" + photoSize.getHmm() + "mm");
        // The tag holds the position from this bind, and the click handler reads it back to pick
        // the size that is passed to the callback.
        holder.cv_root.setTag(position);
        holder.cv_root.setOnClickListener(view -> {
            int index = (int) view.getTag();
            future.onResult(photoSizes.get(index));
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder never reaches its list lookup.
        return photoSizes == null ? 0 : photoSizes.size();
    }

    /**
     * Looks up the card and the three text views once per inflated item, so binding does not
     * search the view tree again.
     */
    class CSViewHolder extends RecyclerView.ViewHolder {
        final CardView cv_root;
        final TextView tv_title;
        final TextView tv_px, tv_mm;

        public CSViewHolder(@NonNull View itemView) {
            super(itemView);
            cv_root = itemView.findViewById(R.id.cv_root);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_px = itemView.findViewById(R.id.tv_px);
            tv_mm = itemView.findViewById(R.id.tv_mm);
        }
    }
}
