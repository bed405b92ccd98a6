/*
 * Shows a numbered list of HTML strings, numbering the rows from 1. Each row has two line views:
 * the first row hides v_line1 and the last row hides v_line2, so the lines connect only between
 * neighbouring rows.
 */
package com.sl.zjz.ui.fragment.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeHolder> {

    private final List<String> arrays;
    private final FragmentActivity activity;
    private final LayoutInflater inflater;

    public HomeAdapter(FragmentActivity activity, List<String> arrays) {
        this.activity = activity;
        this.arrays = arrays;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public HomeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeHolder(inflater.inflate(R.layout.zjz_item_home, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HomeHolder holder, int position) {
        // Each entry is parsed as HTML, so markup in the strings renders as styling.
        holder.tv_name.setText(Html.fromHtml(arrays.get(position)));
        // Positions start at 0, so the displayed number adds one; position 2 shows "3".
        holder.tv_num.setText((position + 1) + "");

        // The first-row check comes first, so in a one-item list position 0 hides v_line1 but
        // keeps v_line2 visible, even though it is also the last row.
        if (position == 0) {
            holder.v_line1.setVisibility(View.INVISIBLE);
            holder.v_line2.setVisibility(View.VISIBLE);
        } else if (position == arrays.size() - 1) {
            holder.v_line1.setVisibility(View.VISIBLE);
            holder.v_line2.setVisibility(View.INVISIBLE);
        } else {
            holder.v_line1.setVisibility(View.VISIBLE);
            holder.v_line2.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return arrays == null ? 0 : arrays.size();
    }

    /**
     * Caches the name, number and both line views for one row.
     */
    class HomeHolder extends RecyclerView.ViewHolder {

        final TextView tv_name;
        final View v_line1;
        final View v_line2;
        final TextView tv_num;

        public HomeHolder(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            v_line1 = itemView.findViewById(R.id.v_line1);
            v_line2 = itemView.findViewById(R.id.v_line2);
            tv_num = itemView.findViewById(R.id.tv_num);
        }
    }
}
