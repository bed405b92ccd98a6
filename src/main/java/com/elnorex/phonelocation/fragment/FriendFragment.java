/*
 * Shows the user's friends in a list and refreshes it whenever the fragment becomes visible again.
 * Loading has two halves: loadFriends asks FriendInterface for page 0, and the list comes back as
 * a PagedList on the EventBus. friendListEvent handles it on the main thread, filling the adapter
 * and toggling the empty text. The fragment is registered on the bus between onCreateView and
 * onDestroyView, so a reply that arrives after the view is gone is not delivered here.
 */
package com.elnorex.phonelocation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.adapter.FriendAdapter;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * The friends list (first page of FriendInterface.friendList) in FriendAdapter; reloaded whenever
 * the fragment is shown again. A tap on a friend locates that phone (FriendAdapter).
 */
public class FriendFragment extends BaseFragment {

    private FriendAdapter adapter;
    private TextView tvEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Registered before the first load is requested, so its reply event finds a subscriber.
        EventBus.getDefault().register(this);
        RecyclerView recycler = view.findViewById(R.id.recycler);
        tvEmpty = view.findViewById(R.id.tv_empty);
        view.findViewById(R.id.bt_add_friend).setOnClickListener(this);
        adapter = new FriendAdapter(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        loadFriends();
        return view;
    }

    private void loadFriends() {
        // Only the first page (index 0) is requested; no later page is fetched here.
        FriendInterface.friendList(new FriendListDto().setPageIndex(0));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void friendListEvent(PagedList<UserVO> pagedList) {
        // A null event or a null content list both pass null to the adapter and show the empty
        // text.
        List<UserVO> friends = pagedList == null ? null : pagedList.getContent();
        adapter.setDatas(friends);
        tvEmpty.setVisibility(friends == null || friends.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fires on show and hide transactions, not on first creation, so the list reloads
        // only when the user comes back to it.
        if (!hidden) {
            loadFriends();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_add_friend) {
            AddFriendActivity.startIntent(context, null);
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onCreateView, so a recreated view can register again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
