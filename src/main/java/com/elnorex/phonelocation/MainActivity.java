/*
 * Hosts a simpler main screen with no drawer: a title bar showing the app name and Home2Fragment
 * in one container. It runs the same friend-request flow as the drawer screen. On creation it
 * registers for EventBus events and asks for page 0 of pending requests. It gathers pages while
 * the reported total is 200 or more, then shows one dialog per request and skips user names
 * already answered. Back always sends the task to the background.
 */
package com.elnorex.phonelocation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.fragment.Home2Fragment;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private TextView toolbar_title;

    /**
     * Page index for the next list query, starting at 0.
     */
    private int addFriendListPage = 0;
    /**
     * Cursor into addFriendList for the next request to show.
     */
    private int requestFriendPosition = 0;
    private List<JPushBean> addFriendList = new ArrayList<>();
    /**
     * Names answered on this screen; later duplicates are skipped.
     */
    private List<String> answeredUserNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // initView must run before the title is set, because it assigns toolbar_title.
        initView();
        toolbar_title.setText(PublicUtil.getAppName());
        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
        NoticeManager.getInstance().bindNotify(this);
        // replace removes whatever is already in the container, so a recreated activity does not
        // stack a second Home2Fragment. commitAllowingStateLoss lets the commit go through even
        // after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,new Home2Fragment()).commitAllowingStateLoss();
        requestGetAddFriendList();
    }

    private void requestGetAddFriendList() {
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(addFriendListPage));
    }
    @Override
    protected void initView() {
        toolbar_title = findViewById(R.id.toolbar_title);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent addFriendListEvent) {
        if (addFriendListEvent != null) {
            List<JPushBean> jPushBeanList = addFriendListEvent.getjPushBeanList();
            if (jPushBeanList != null) {
                addFriendList.addAll(jPushBeanList);
                // Same rule as the drawer screen: 200 or more fetches the next page, and anything
                // below starts the dialogs.
                if (addFriendListEvent.getTotalPage() >= 200) {
                    addFriendListPage ++;
                    requestGetAddFriendList();
                }else {
                    showNextFriendRequestDialog();
                }
            }
        }
    }

    private void showNextFriendRequestDialog() {
        // Ends when the cursor is past the last entry.
        if (addFriendList.size()-1 >= requestFriendPosition) {
            JPushBean friendRequest = addFriendList.get(requestFriendPosition);
            if (answeredUserNames.contains(friendRequest.getUserName())) {
                requestFriendPosition ++;
                showNextFriendRequestDialog();
            }else {
                showRequestFriendDialog(friendRequest);
            }
        }
    }

    protected void  showRequestFriendDialog(JPushBean jPushBean){
        AddTipsDialog mAddTipsDialog = new AddTipsDialog(this)
                .setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName()+"\t请求添加您为好友")
                .setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true));
                        // The cursor and name are updated before moving on; otherwise the same
                        // request would appear again.
                        requestFriendPosition ++;
                        answeredUserNames.add(jPushBean.getUserName());
                        showNextFriendRequestDialog();
                    }

                    @Override
                    public void onCancel() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
                        requestFriendPosition ++;
                        answeredUserNames.add(jPushBean.getUserName());
                        showNextFriendRequestDialog();
                    }
                });
        mAddTipsDialog.setCancelable(false);
        mAddTipsDialog.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
        // The task goes to the background; the activity is not finished.
        moveTaskToBack(true);
    }

    /**
     * True only between onResume and onPause.
     */
    public static boolean isForeground = false;
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoticeManager.getInstance().unBindNotify(this);
        // Pairs with the registrations made in onCreate.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }


}
