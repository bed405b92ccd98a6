/*
 * Shows a friend's last known position on a Baidu TextureMapView, for a phone number passed in as
 * an argument or typed into the search field. A search first goes through a pay gate and a friend
 * check (locationQuery, then requestFriend). Depending on the reply code, it either opens a dialog
 * or requests the last location. That location comes back as a LocationHistory event to the
 * EventBus subscriber lastLocation, and showLocation draws it. Another path finds an approximate
 * position from a number-address lookup or an HTTP geocoder on background threads; those threads
 * report back through UIHandler messages. The shared fields textOverlayLatLng and locationBean are
 * written by these paths and read by the buttons that open MapTipsDialog, HistoryActivity and
 * PanoramaActivity.
 */
package com.elnorex.phonelocation.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.elnorex.ad.utils.HttpUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.PanoramaActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.bean.NumberAddressBean;
import com.elnorex.phonelocation.bean.PhoneAddressBean;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.T;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.ref.WeakReference;
import java.sql.Timestamp;

@SuppressLint("SetTextI18n")
public class LocationFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener{

    /**
     * Message codes for UIHandler.handleMessage. Background threads send these codes so that
     * progress, toasts, dialogs and map updates all run on the main looper.
     */
    public static final int SHOW_PROGRESS = 3;
    public static final int HIDE_PROGRESS = 4;
    public static final int SHOW_LOCATION = 5;
    public static final int SHOW_CACHE_LOCATION = 6;
    public static final int SHOW_UNFIND_DIALOG = 7;
    public static final int UNFIND_ADDRESS = 8;
    public static final String EXTRA_PHONE_NUMBER = "extra_bean";
    public static final String EXTRA_NAME = "extra_name";

    private EditText etPhone;
    private FloatingActionButton fab_search;
    /**
     * Position currently shown on the map. Null means no friend has been located yet, and the
     * three bottom buttons check this before opening anything. It is written from the main thread
     * and from the background lookups.
     */
    private LatLng textOverlayLatLng;
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    private LinearLayout ll_daohang, ll_lishi, ll_jiejing;
    private TextView tv_number, tv_address, tv_time;

    private UIHandler uiHandler;
    /**
     * Number currently being located. It is set from the arguments or the search field, and
     * lastLocation uses it to drop events for any other number.
     */
    private String phoneNumber;
    /**
     * Record behind the marker and the info texts. While it is null, showLocation only moves the
     * camera.
     */
    private LocationHistory locationBean;

    View view;

    /**
     * The phone number is stored under EXTRA_PHONE_NUMBER; initView reads it back and, when present,
     * starts a location fetch right away.
     */
    public static LocationFragment startIntent(String phoneNumber){
        LocationFragment locationFragment = new LocationFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_PHONE_NUMBER, phoneNumber);
        locationFragment.setArguments(arguments);
        return locationFragment;
    }

    /**
     * Returns null until initLocation, a geocode lookup or showLocation's fallback has set a
     * position.
     */
    public LatLng getTextOverlayLatLng() {
        return textOverlayLatLng;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_location, container, false);
        // Without this call, onCreateOptionsMenu is not invoked and the refresh item never
        // appears.
        setHasOptionsMenu(true);
        initView(view);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_refresh, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_refresh:{
                // Refresh only repeats the query for the last searched number. Before any search
                // it shows a toast and consumes the click.
                if (TextUtils.isEmpty(phoneNumber)) {
                    T.showShort(getContext(), "请您首先对好友定位");
                    return true;
                }
                locationQuery();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns false after opening PayActivity when FreeExpireHelp.isNeedPay() is true and
     * CacheUtils.canUse(LOCATION) is false; otherwise it returns true. locationQuery applies the
     * same test inline.
     */
    private boolean checkPay(){
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            startActivity(new Intent(context, PayActivity.class));
            return false;
        }
        return true;
    }

    public void initView(View view){
        // The handler is created here on the main thread, so it binds to the main looper. It must
        // exist before the EventBus registration, because lastLocation sends HIDE_PROGRESS through
        // it.
        uiHandler = new UIHandler(this);
        EventBus.getDefault().register(this);

        tv_number = view.findViewById(R.id.tv_number);
        tv_address = view.findViewById(R.id.tv_address);
        tv_time = view.findViewById(R.id.tv_time);

        ll_daohang = view.findViewById(R.id.ll_daohang);
        ll_lishi = view.findViewById(R.id.ll_lishi);
        ll_jiejing = view.findViewById(R.id.ll_jiejing);
        etPhone = view.findViewById(R.id.etPhone);
        fab_search = view.findViewById(R.id.fab_search);
        fab_search.setOnClickListener(this);
        ll_daohang.setOnClickListener(this);
        ll_lishi.setOnClickListener(this);
        ll_jiejing.setOnClickListener(this);

        mMapView = view.findViewById(R.id.bmapView);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        /**
         * 不显示室内地图
         */
        mBaiduMap.setIndoorEnable(false);
        // onMapLoaded runs mapConfig once the map's own child views exist.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);

        // When the fragment was built by startIntent, the fetch starts right away without the pay
        // gate or friend check that locationQuery applies.
        if (getArguments() != null) {
            phoneNumber = getArguments().getString(EXTRA_PHONE_NUMBER);
            tv_number.setText("定位手机: " + phoneNumber);
            getLocationData();
        }
    }


    private void getLocationData(){
        // With no network, only a toast is shown and no progress indicator is started, so nothing
        // is left to hide.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneNumber)) return;
        // The progress started here is hidden in lastLocation, whichever number the event belongs
        // to.
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(phoneNumber));
    }

    private void initLocation(LocationHistory locationBean) {
        // Only positive latitude and longitude are accepted. For example, a record at latitude
        // 39.9 and longitude -75.1 shows the toast and leaves the previous position and marker
        // untouched.
        if (locationBean == null || locationBean.getLatituide() <= 0 || locationBean.getLogituide() <= 0) {
            T.showShort(getContext(), "该好友暂未使用定位");
            return;
        }
        this.locationBean = locationBean;
        textOverlayLatLng = new LatLng(this.locationBean.getLatituide(), this.locationBean.getLogituide());
        showLocation();
        Log.i("location", locationBean + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab_search:{
                String etInput = etPhone.getText().toString();
                // isInputPhoneSucceed validates the typed text. On failure nothing else happens
                // and phoneNumber keeps its old value.
                if (AppValidationMgr.isInputPhoneSucceed(context, etInput)){
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    /**
                     * 隐藏键盘功能
                     */
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(fab_search.getWindowToken(), 0);
                    }
                    /**
                     * 查询
                     */
                    phoneNumber = etInput;
                    // phoneNumber is assigned just above because locationQuery, requestFriend and
                    // the add-friend dialog all read the field rather than a parameter.
                    locationQuery();
                }
            }
            break;

            case R.id.ll_daohang:
                // These three cases share one rule: they only act once a position exists.
                if (textOverlayLatLng != null) {
                    new MapTipsDialog(getActivity()).setLatLng(textOverlayLatLng).show();
                } else {
                    T.showShort(getContext(), "请您首先对好友定位");
                }
                break;
            case R.id.ll_lishi:
                if (textOverlayLatLng != null) {
                    HistoryActivity.startIntent(getContext(), phoneNumber, textOverlayLatLng);
                } else {
                    T.showShort(getContext(), "请您首先对好友定位");
                }
                break;
            case R.id.ll_jiejing:
                if (textOverlayLatLng != null) {
                    PanoramaActivity.startIntent(getContext(), textOverlayLatLng);
                } else {
                    T.showShort(getContext(), "请您首先对好友定位");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. When a new number has been searched while an older request is
     * pending, the equalsIgnoreCase check discards the stale result.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void lastLocation(LocationHistory locationBean) {
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.equalsIgnoreCase(locationBean.getUserName())) {
            initLocation(locationBean);
        }
        // Sent even for a mismatched number, so the progress from getLocationData is always closed
        // once an event arrives.
        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
    }

    private void unfindLocationDialog() {
        // The dialog cannot be cancelled by back or by touching outside, so the user must pick one
        // of the two buttons.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("该号码未使用过本软件，无法精确定位，是否定位到该号码归属地？")
                .setPositiveButton("定位归属地", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looks up the number's registered area through NumberAddressDao, keyed by
                        // the number and this app's package name. The result is then resolved to
                        // coordinates off the main thread.
                        NumberAddressBean bean = NumberAddressDao.getInstance().getLocation(phoneNumber, context.getPackageName());
                        findLatLngFromPhoneAddress(bean);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(false)
                .create()
                .show();
    }

    private void findLatLngFromPhoneAddress(NumberAddressBean bean){
        // Runs on the database IO executor, so the DAO query does not block the UI.
        AppExecutors.runDbIO(() -> {
            locationBean = NumberAddressDao.getInstance().getLocation(bean);
            textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
            // Both fields are assigned before the message is sent, so showCacheLocation on the
            // main thread reads the new position. The toast text is the bean's phone value.
            uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, bean.getPhone()));
        });
    }

    private void findLatLngFromPhoneAddress(final String phoneAddress, final String phoneNumber){
        // Network is checked before progress is shown, so an offline call leaves no spinner open.
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        if (uiHandler == null) return;
        uiHandler.sendEmptyMessage(SHOW_PROGRESS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // onDestroy nulls uiHandler. Rechecking it on the worker thread skips the
                    // request once the fragment is gone.
                    if (uiHandler == null) return;
                    String url = "http://api.map.baidu.com/geocoder?address=" + phoneAddress + "&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E5%8C%97%E4%BA%AC%E5%B8%82";
                    String json = HttpUtil.getHttp(url);
                    PhoneAddressBean addressBean = new Gson().fromJson(json, PhoneAddressBean.class);
                    // Progress is hidden as soon as parsing finishes, whether or not the status is
                    // OK. A non-OK reply therefore ends silently, with no toast.
                    uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                    if (addressBean != null && addressBean.getResult() != null && "OK".equalsIgnoreCase(addressBean.getStatus())) {
                        addressBean.getResult().setPhoneNumber(phoneNumber);
                        PhoneAddressBean.ResultBean.LocationBean location = addressBean.getResult().getLocation();
                        locationBean = new LocationHistory()
                                .setLatituide(location.getLat())
                                .setLogituide(location.getLng())
                                .setUserName(phoneNumber)
                                .setAddress(phoneAddress);
                        textOverlayLatLng = new LatLng(locationBean.getLatituide(), locationBean.getLogituide());
                        // The address string, not the number, becomes the toast text in
                        // showCacheLocation.
                        uiHandler.sendMessage(uiHandler.obtainMessage(SHOW_CACHE_LOCATION, phoneAddress));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure in the HTTP call or JSON parsing ends here. It closes the
                    // progress and shows the "address not found" toast.
                    if (uiHandler != null) {
                        uiHandler.sendEmptyMessage(HIDE_PROGRESS);
                        uiHandler.sendEmptyMessage(UNFIND_ADDRESS);
                    }
                }
            }
        }).start();
    }

    private void showCacheLocation(String address) {
        showLocation();
        // Each occurrence of the three fixed words is removed from the text before it is shown in
        // a long toast.
        String location = address.replace("联通", "").replace("移动", "").replace("电信", "");
        Toast.makeText(getActivity(), "定位到该号码归属地：" + location, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the bundle so the map view can save its own state, as the SDK's lifecycle
        // requires.
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

    }

    private void mapConfig() {
        // 隐藏地图上第二个子控件（图片或缩放控件）
        View child = mMapView.getChildAt(1);
        // Child index 1 is hidden only when it is an ImageView or ZoomControls; any other view at
        // that index is left visible.
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        // 不显示百度地图放大缩小图标
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched with hide and show do not get onPause or onResume, so the map is
        // paused and resumed here instead.
        if (hidden){
            mMapView.onPause();
        }
        else {
            mMapView.onResume();
        }
    }

    /**
     * 当fragment 恢复或者暂时切换出去的时候调用MapView类的相应方法
     */
    @Override
    public void onResume() {
        // onResume and onPause keep the map view's lifecycle in step with the fragment.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * 显示坐标的位置
     */
    private void showLocation(){
        // After onDestroy, uiHandler is null and this returns, so no map calls run on a destroyed
        // view.
        if (uiHandler == null) return;

        CacheInteracter interacter = new CacheInteracter(getActivity());

        // A missing or zero coordinate falls back to the position cached by CacheInteracter. For
        // example, latitude 39.9 with longitude 0 is replaced entirely by the cached pair.
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0) {
            textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());

        }
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 centres the camera closely on the target; animateMapStatus moves there with an
        // animation rather than jumping.
        builder.target(textOverlayLatLng).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The geocode and area paths always set locationBean, so they also get a marker. A bare
        // fallback position only moves the camera.
        if (locationBean == null) return;
        String number = locationBean.getUserName();
        Timestamp locationTime = locationBean.getLocationTime();
        String timeText = "";
        // A null time or epoch zero leaves the time text empty instead of showing a 1970 date.
        if (locationTime != null && locationTime.getTime() != 0) {
            timeText = TimeUtils.convertTime(locationTime.getTime(), "MM-dd HH:mm");
        }

        //定义Maker坐标点
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_icon);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(textOverlayLatLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.clear();
        // clear() runs first, so the map only ever shows one marker, the latest one.
        mBaiduMap.addOverlay(option);

        tv_number.setText("定位手机: " + number);
        tv_time.setText("上次定位时间: " + timeText);
        tv_address.setText(locationBean.getAddress());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops lastLocation from receiving events after the views and map are gone.
        EventBus.getDefault().unregister(this);
        // 在onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        if (uiHandler != null) {
            // The null argument removes every pending message and posted runnable. Setting the
            // field to null afterwards is what the background threads and requestFriend check for.
            uiHandler.removeCallbacksAndMessages(null);
        }
        uiHandler = null;
    }

    private void locationQuery(){
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            startActivity(new Intent(context, PayActivity.class));
        } else {
            // Passes requestFriend as the callback; its reply code decides what happens next.
            FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(phoneNumber), this::requestFriend);
        }
    }

    public void requestFriend(ApiResponse result) {
        // uiHandler is set to null in onDestroy; a reply that arrives after that is dropped.
        if (uiHandler == null) return;
        // Posting to uiHandler runs the dialog and toast code on the main looper, whatever thread
        // the callback arrives on.
        uiHandler.post(() -> {
            // Success opens the add-friend prompt. Code 101 shows NotInstallTipsDialog, and code
            // 102 goes on to fetch the last location. Any other code shows the server's message.
            if (result.success()) {
                showAddDialog();
            } else if (result.getCode() == 101) {
                new NotInstallTipsDialog(context).show();
            } else if (result.getCode() == 102) {
                getLocationData();
            } else {
                Toast.makeText(context, result.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Confirming opens AddFriendActivity for the current phoneNumber; cancelling only closes the
     * dialog.
     */
    private void showAddDialog() {
        new AddTipsDialog(context).setOnClickListener(new AddTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
                AddFriendActivity.startIntent(context, phoneNumber);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    /**
     * A static class with a WeakReference, so queued messages do not keep a destroyed fragment
     * alive. handleMessage returns without acting once the fragment has been collected.
     */
    private static class UIHandler extends Handler{

        WeakReference<LocationFragment> weakReference;

        private UIHandler(LocationFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LocationFragment fragment = weakReference.get();
            if (fragment == null) return;
            switch (msg.what){
                case HIDE_PROGRESS:{
                    fragment.hideProgress();
                }
                break;
                case SHOW_PROGRESS:{
                    fragment.showProgress(true);
                }
                break;
                case SHOW_CACHE_LOCATION:{
                    // msg.obj must be a String here: an address from the geocoder, or a phone
                    // value from the area lookup.
                    fragment.showCacheLocation((String) msg.obj);
                }
                break;
                case SHOW_UNFIND_DIALOG:{
                    fragment.unfindLocationDialog();
                }
                break;
                case UNFIND_ADDRESS:{
                    T.showShort(fragment.getActivity(), "无法找到该号码归属地！");
                }
                break;
                default:
                    break;
            }
        }
    }
}
