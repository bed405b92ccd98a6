/*
 * Hosts the main screen: a toolbar with a navigation drawer that switches among three fragments
 * kept in one container, plus Home2Fragment, which is added to its own container on a fresh start.
 * On creation it registers for EventBus events, push and notifications, then asks for page 0 of
 * pending friend requests. The reply comes back as an event, and further pages are fetched while
 * the reported total stays at 200 or more. The gathered requests are then shown one dialog at a
 * time, and a shared cursor moves on as each one is answered. Each resume checks that GPS is on.
 */
package com.elnorex.phonelocation;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.sl.zjz.arouter.ZjzNavications;
import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.fragment.AddressFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.Home2Fragment;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class Main2Activity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Header text view; it is filled once in initView with the cached user name.
     */
    private TextView tv_phone;


    /**
     * Zero-based page index sent with the friend-request list query; it goes up by one each time
     * another page is fetched.
     */
    private int addFriendListPage = 0;
    /**
     * Index into addFriendList of the next request to show; it only moves forward, when a request
     * is answered or skipped.
     */
    private int requestFriendPosition = 0;
    /**
     * Every request gathered across pages, in arrival order; entries are never removed, so the
     * cursor stays valid.
     */
    private List<JPushBean> addFriendList = new ArrayList<>();
    /**
     * User names already answered on this screen; a later entry with the same name is skipped
     * instead of shown again.
     */
    private List<String> answeredUserNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the list request below so that its reply event can reach this
        // activity; undone in onDestroy.
        EventBus.getDefault().register(this);
        PhoneLocationJpushManager.registerJpushManager(getApplicationContext());
        NoticeManager.getInstance().bindNotify(this);
        // Starts the paging chain at page 0; the result arrives through requestListEvent.
        requestGetAddFriendList();
    }

    // 判断手机是否开启GPS定位, 未开启则提示用户去开启
    private void jianchaGpsKaiguan(){
        // This runs on every resume, so while GPS stays off the prompt comes back each time the
        // user returns to this screen.
        LocationManager locationManager= (LocationManager) getSystemService(LOCATION_SERVICE);
        // 判断GPS模块是否开启，如果没有则询问是否开启
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(Main2Activity.this); //先得到构造器
            builder.setTitle("温馨提示"); //设置标题
            builder.setMessage("您未开启定位服务, 可能导致定位不准, 是否开启定位服务?"); //设置内容
            builder.setNegativeButton("否", (dialogInterface, i) ->
                    dialogInterface.dismiss());
            // "Yes" opens the system location settings screen and then dismisses the dialog.
            builder.setPositiveButton("是", (dialog, which) -> {
                Intent intent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                dialog.dismiss();
            });
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setCancelable(false);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }



    /**
     * The fragment now visible in the container; each switch hides it and shows the chosen one.
     */
    private Fragment current;
    /**
     * Created eagerly; initView swaps in the instances kept by the fragment manager after a
     * recreation, so the same fragments are not added twice.
     */
    private Fragment dingwei=new LocationFragment();
    private Fragment guishudi=new AddressFragment();
    private Fragment haoyou=new FriendFragment();

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView.setNavigationItemSelectedListener(this);
        // The drawer opens on start so the menu is visible at once.
        drawerLayout.openDrawer(GravityCompat.START);

        // A recreated screen gets its fragments back from the fragment manager: use those.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof LocationFragment) dingwei = restored;
            else if (restored instanceof AddressFragment) guishudi = restored;
            else if (restored instanceof FriendFragment) haoyou = restored;
            // Only a visible fragment in the main container counts as current, since the switcher
            // keeps the others hidden there.
            if (restored.getId() == R.id.fragment_container && !restored.isHidden()) current = restored;
        }
        // Null means a fresh start rather than a restore: the location fragment becomes current,
        // and Home2Fragment goes into the separate location container. Restored fragments already
        // exist, so adding them again would duplicate them.
        if (current == null) {
            current=dingwei;
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,current).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_location,new Home2Fragment()).commit();
        }


        View headerView = navigationView.getHeaderView(0);
        tv_phone = headerView.findViewById(R.id.tv_phone);
        // Header shows the user name taken from the cached credentials.
        tv_phone.setText(CacheUtils.getUserPassword().getUserName());
        navigationView.setCheckedItem(R.id.nav_dingwei);

        // The title follows whichever fragment is current, so a restored address fragment gets its
        // own title instead of the default one.
        String title = current == guishudi ? "归属地" : current == haoyou ? "好友" : "定位";
        // The title is applied through a Handler after a 200 ms delay rather than immediately.
        new Handler().postDelayed(() -> toolbar.setTitle(title),200);

    }

    private void requestGetAddFriendList() {
        // Each call fetches the page at addFriendListPage.
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(addFriendListPage));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void tokenEvent(TokenEvent tokenEvent) {
        // Shown when the login token is reported invalid; it tells the user to exit and log in
        // again, and does nothing else.
        Toast.makeText(this, "登录失效，请退出重新登录！", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null event or a null list is ignored, so no further page is fetched and no dialog is
     * shown.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestListEvent(GetRequestAddFriendListEvent addFriendListEvent) {
        if (addFriendListEvent != null) {
            List<JPushBean> jPushBeanList = addFriendListEvent.getjPushBeanList();
            if (jPushBeanList != null) {
                addFriendList.addAll(jPushBeanList);
                // Paging rule: a reported total of 200 or more fetches the next page. For example,
                // replies with totals 250 and then 150 fetch pages 0 and 1, and then the dialogs
                // start.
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
        // Stops once the cursor passes the end; for example, size 3 with position 3 gives 2 >= 3,
        // which is false.
        if (addFriendList.size()-1 >= requestFriendPosition) {
            JPushBean friendRequest = addFriendList.get(requestFriendPosition);
            // Duplicate names are skipped. For a list [a, b, a], a and b are shown. Position 2
            // then holds a, which is already answered, so it is skipped, and position 3 ends the
            // chain. Recursion depth grows with each run of skipped entries.
            if (answeredUserNames.contains(friendRequest.getUserName())) {
                requestFriendPosition ++;
                showNextFriendRequestDialog();
            }else {
                showRequestFriendDialog(friendRequest);
            }
        }
    }

    /**
     * Shows one request in a non-cancelable dialog; each button sends the decision for that
     * request id.
     */
    protected void  showRequestFriendDialog(JPushBean jPushBean){
        AddTipsDialog mAddTipsDialog = new AddTipsDialog(this)
                .setOkButtonText("同意")
                .setCancelButtonText("拒绝")
                .setDesMessage(jPushBean.getUserName()+"\t请求添加您为好友")
                .setOnClickListener(new AddTipsDialog.OnClickListener() {
                    @Override
                    public void onOk() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true));
                        // The cursor moves and the name is recorded before the next call; without
                        // this, the same request would be shown again.
                        requestFriendPosition ++;
                        answeredUserNames.add(jPushBean.getUserName());
                        showNextFriendRequestDialog();
                    }

                    @Override
                    public void onCancel() {
                        // Refusing takes the same steps, with accept set to false.
                        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
                        requestFriendPosition ++;
                        answeredUserNames.add(jPushBean.getUserName());
                        showNextFriendRequestDialog();
                    }
                });
        // Not cancelable, so the chain continues only through a button press.
        mAddTipsDialog.setCancelable(false);
        mAddTipsDialog.show();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Otherwise the task goes to the background and this
        // activity is not finished.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Toast.makeText(this, "后台运行", Toast.LENGTH_SHORT).show();
            moveTaskToBack(true);
        }
    }
    /**
     * Static flag that is true between onResume and onPause of this activity.
     */
    public static boolean isForeground = false;
    @Override
    protected void onResume() {
        isForeground = true;
        super.onResume();
        // GPS check on every resume, including the return from the settings screen.
        jianchaGpsKaiguan();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bindings made in onCreate.
        NoticeManager.getInstance().unBindNotify(this);
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Stays null for the settings and zjz items, which open another screen instead of
        // switching fragments.
        Fragment mFragment=null;
        FragmentManager fm=getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Toolbar toolbar = findViewById(R.id.toolbar2);
        if (id == R.id.nav_dingwei) {
           mFragment=dingwei;
           toolbar.setTitle("定位");
        } else if (id == R.id.nav_guishudi) {
           mFragment=guishudi;
           toolbar.setTitle("归属地");
        } else if (id == R.id.nav_haoyou) {
            mFragment=haoyou;
            toolbar.setTitle("好友");
        } else if (id == R.id.nav_wode) {

            Intent intent=new Intent(context,SettingActivity.class);
            // SettingActivity is started with the new-task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

        }else if (id == R.id.nav_zjz) {
            ZjzNavications.goMain();
        }

        if (mFragment!=null){
            // Added only the first time it is chosen; after that it is only shown or hidden.
            if (!mFragment.isAdded()){
                transaction.add(R.id.fragment_container,mFragment);
            }
            // Choosing the current item hides and then shows the same fragment, so it stays
            // visible.
            transaction.hide(current);
            transaction.show(mFragment);
            current=mFragment;
            transaction.commit();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer closes for every item, and returning true marks the item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main_3;
    }


}
