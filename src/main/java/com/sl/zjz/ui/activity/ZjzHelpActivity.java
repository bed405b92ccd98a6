/*
 * Shows a list of help entries in a RecyclerView. The adapter is built over a list owned by the
 * activity, and the view model is asked to load the entries. When a response arrives, a successful
 * one replaces the list's contents and refreshes the adapter; a failed one shows its message in a
 * toast. An item decoration pads each row, with the first and last rows getting wider outer gaps.
 */
package com.sl.zjz.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sl.zjz.R;
import com.sl.zjz.R2;
import com.sl.zjz.net.response.HelpResponse;
import com.sl.zjz.ui.activity.adapter.HelpAdapter;
import com.sl.zjz.ui.base.ViewModelActivity;
import com.sl.zjz.viewmodel.HelpViewModel;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/zjz/help")
public class ZjzHelpActivity extends ViewModelActivity<HelpViewModel> {
    @BindView(R2.id.recycle)
    RecyclerView recycle;
    HelpAdapter adapter;

    /**
     * The adapter is given this same list object, so it must be changed in place (clear and
     * addAll), never replaced with a new list.
     */
    private List<HelpResponse> helpResponses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zjz_activity_help);

        setTitle(R.string.string_help);

        // The adapter is created before the load starts, so it exists by the time data comes back.
        initView();
        initData();
    }

    private void initData() {
        viewModel.load();
    }

    private void initView() {
        adapter = new HelpAdapter(activity, helpResponses);
        recycle.setLayoutManager(new LinearLayoutManager(context));
        recycle.setAdapter(adapter);


        recycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // For a view that is being removed, the position can be NO_POSITION (-1); that
                // case falls through to the middle-row padding.
                int position = parent.getChildAdapterPosition(view);
                int offset =  getResources().getDimensionPixelOffset(R.dimen.dp8);
                int offset2 =  getResources().getDimensionPixelOffset(R.dimen.dp4);

                // With dp8 sides and dp4 between rows, the first row gets 8 on top and 4 below,
                // middle rows get 4 and 4, and the last row gets 4 and 8. Each gap between rows is
                // then 4+4=8, the same as the outer edges. A single row matches position 0 and so
                // gets 4 at the bottom.
                if (position == 0) {
                    outRect.set(offset, offset, offset, offset2);
                } else if (position == helpResponses.size() - 1) {
                    outRect.set(offset, offset2, offset, offset);
                } else {
                    outRect.set(offset, offset2, offset, offset2);
                }
            }
        });
    }

    @Override
    protected void observeViewModel(HelpViewModel helpViewModel) {
        helpViewModel.getApiHelpData().observe(this, response -> {
            if (response.isSuccess()) {
                helpResponses.clear();
                helpResponses.addAll(response.getData());
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(context, response.getResMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {

    }
}
