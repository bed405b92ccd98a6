/*
 * Shows a card for each entity with a title, a name and a phone input field. Tapping a card passes
 * that card's trimmed input text to the entity's callback. The entity list is fixed at
 * construction, and its size is the item count.
 */
package com.elnorex.phonelocation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.listener.Future;
import com.elnorex.phonelocation.wiget.XEditText;

import java.util.List;

public class Home2Adapter extends RecyclerView.Adapter<Home2Adapter.Home2Holder> {

    private final Context context;
    private final List<Home2Entity> entities;
    private final LayoutInflater inflater;

    public Home2Adapter(Context context, List<Home2Entity> entities) {
        this.context = context;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Home2Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Home2Holder(inflater.inflate(R.layout.item_home_2,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull Home2Holder holder, int position) {
        Home2Entity entity = entities.get(position);
        holder.tv_title.setText(entity.title);
        holder.tv_name.setText(entity.name);
        // The holder is stored as the tag so the click handler looks up the position at click time
        // rather than using the bound position, which can shift.
        holder.cardView.setTag(holder);
        holder.cardView.setOnClickListener(view -> {
            Home2Holder home2Holder= (Home2Holder) view.getTag();
            int adapterPosition = home2Holder.getAdapterPosition();
            Home2Entity home2Entity = entities.get(adapterPosition);
            if (home2Entity.callback!=null){
                // The text is read from this same card's etPhone when the tap happens, so it is
                // whatever the user typed there.
                home2Entity.callback.onResult(home2Holder.etPhone.getTrimmedString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return entities==null?0:entities.size();
    }

    /**
     * The callback may be null, and taps on that card then do nothing.
     */
    public static class Home2Entity {
        final String name;
        final Future<String> callback;
        final String title;

        public Home2Entity(String title, String name, Future<String> callback) {
            this.name = name;
            this.callback = callback;
            this.title = title;
        }
    }

    class Home2Holder extends RecyclerView.ViewHolder{

        final CardView cardView;
        final XEditText etPhone;
        final TextView tv_title;
        final TextView tv_name;

        public Home2Holder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cardView);
            etPhone = view.findViewById(R.id.etPhone);
            tv_title = view.findViewById(R.id.tv_title);
            tv_name = view.findViewById(R.id.tv_name);
        }
    }
}
