/*
 * Lists help entries, each row showing a question and its answer, with both strings parsed as HTML
 * before display. Rows are inflated once per holder and filled by position, and a null list counts
 * as empty.
 */
package com.sl.zjz.ui.activity.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sl.zjz.R;
import com.sl.zjz.net.response.HelpResponse;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpHolder> {

    private final FragmentActivity activity;
    private final List<HelpResponse> helpResponses;
    private final LayoutInflater inflater;

    public HelpAdapter(FragmentActivity activity, List<HelpResponse> helpResponses) {
        this.activity = activity;
        this.helpResponses = helpResponses;
        this.inflater = LayoutInflater.from(activity);
    }

    @NonNull
    @Override
    public HelpHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HelpHolder(inflater.inflate(R.layout.zjz_item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HelpHolder holder, int position) {
        HelpResponse helpResponse = helpResponses.get(position);
        // Html.fromHtml turns markup in the server strings into styled text, so tags such as bold
        // render as formatting rather than as literal characters.
        holder.tv_question.setText(Html.fromHtml(helpResponse.getQuestion()));
        holder.tv_answer.setText(Html.fromHtml(helpResponse.getAnswer()));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the get in onBindViewHolder is never reached.
        return helpResponses == null ? 0 : helpResponses.size();
    }

    /**
     * Finds the question and answer views once per inflated row so each bind only sets text.
     */
    class HelpHolder extends RecyclerView.ViewHolder {
        final TextView tv_question, tv_answer;

        public HelpHolder(@NonNull View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_answer = itemView.findViewById(R.id.tv_answer);
        }
    }
}
