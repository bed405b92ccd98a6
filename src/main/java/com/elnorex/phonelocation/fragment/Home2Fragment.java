/*
 * Shows this phone's position on a Baidu map, uploads it, and starts lookups for a phone number
 * typed into one of two cards. When the map loads, location permission is checked and then
 * initLocationSdk starts the client. Each fix goes to onReceiveLocation and then showLocation,
 * which centres the map, caches the coordinates, draws one marker, hands the point to
 * saveLocationBean for a throttled upload, and stops the client. The bound LocationService stops
 * its own requests while this fragment is resumed and restarts them in onStop; the service can
 * also call requestLocation to force a fresh fix. A number query goes through clickLocation and,
 * for location, a paid friend check whose ApiResponse comes back over EventBus.
 */
package com.elnorex.phonelocation.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.NetworkUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.elrolix.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.FriendActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.adapter.Home2Adapter;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.listener.MyOrientationListener;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.service.LocationService;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.LatngUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener: initView registers it for map-load, map-status and orientation
 * events, and initLocationSdk registers it for location fixes.
 */
public class Home2Fragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback, BDLocationListener, MyOrientationListener.OnOrientationListener
        , BaiduMap.OnMapStatusChangeListener, View.OnClickListener {

    /**
     * Request code for asking for coarse and fine location together; onRequestPermissionsResult
     * starts the SDK only for this code.
     */
    private static final int REQUEST_LOCATION = 100;
    private static final String[] PERMISSIONS_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    /**
     * Cleared after the first fix that is shown. Together with isRequest it decides whether
     * showLocation acts on a fix.
     */
    private boolean isFirstLoc = true;  //是否第一次打开地图
    /**
     * Set by the service callback requestLocation and cleared once that fix has been shown and
     * saved, so exactly one forced fix is handled per request.
     */
    private boolean isRequest = false; //是否手动触发请求定位

    /**
     * Position currently shown and marked. It stays null until the first usable fix, and the
     * recentre and zoom actions do nothing while it is null.
     */
    private LatLng textOverlayLatLng;
    private LocationClient mLocClient;
    private LocationClientOption option;
    private MyOrientationListener myOrientationListener;
    private CacheInteracter interacter;
    private Overlay pointOverlay;
    int mXDirection;

    /**
     * Zoom level for the plus and minus steps, kept between 4 and 21. It starts at 18, the zoom
     * the centring code uses.
     */
    private float mapScale = 18f;
    private RecyclerView recycler;
    private Home2Adapter adapter;
    /**
     * Reference point for the 30-metre movement check in saveLocationBean. It is seeded from the
     * cached position and then moves only when an upload is actually sent.
     */
    private double lastLatitude, lastLongitude;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                LocationInterface.updaeLocationTime(new LastLocationDto());
                // 10 * 60 * 1000 = 600000 ms, which is ten minutes.
                handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2, container, false);
        initView(view);
        Intent intent = new Intent(context, LocationService.class);
        // The binding lasts until onDestroy unbinds it. onServiceConnected fills iLocationService,
        // and until then the lifecycle calls to the service are skipped.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        return view;
    }

    public void initView(View view) {
        recycler = view.findViewById(R.id.recycler);
        // The two entries scroll side by side.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recycler.setLayoutManager(linearLayoutManager);
        List<Home2Adapter.Home2Entity> list = new ArrayList<>();
        // The adapter passes a phone number string to each lambda. Both lambdas run the same
        // checks in clickLocation; they differ only in whether a location query or AddressActivity
        // follows.
        list.add(new Home2Adapter.Home2Entity("定位您关注的人", "定位",s->dingwei(s)));
        list.add(new Home2Adapter.Home2Entity("查询手机归属地", "查询",s->chaxun(s)));

        adapter = new Home2Adapter(context, list);
        recycler.setAdapter(adapter);

        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The location layer must be on before initLocationSdk sets its configuration, or that
        // configuration has no effect.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        myOrientationListener = new MyOrientationListener(context);
        myOrientationListener.setOnOrientationListener(this);
        interacter = new CacheInteracter(context);
        // The cache holds the last shown position, not the last uploaded one. After a restart, the
        // distance check therefore measures from wherever the map last centred.
        lastLatitude = interacter.getLatitude();
        lastLongitude = interacter.getLongitude();
    }

    private void chaxun(String phoneNumber) {
        clickLocation(phoneNumber,false);
    }

    private void dingwei(String phoneNumber) {
        clickLocation(phoneNumber,true);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The map view has to receive the fragment's save-state call to keep its own state.
        mMapView.onSaveInstanceState(bundle);
    }

    /**
     * The map-status callbacks are required by the interface and do nothing.
     */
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
        // Hides the map view's second child when it is an image or zoom control. Along with
        // showZoomControls(false), this runs on map load and on every resume.
        View child = mMapView.getChildAt(1);
        if (child != null && child instanceof ImageView || child instanceof ZoomControls) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);//不显示缩放按钮

    }

    /**
     * description 构建百度地图服务。
     */
    public void initLocationSdk() {
        // The client is built on the application context, so it does not hold a reference to the
        // activity.
        mLocClient = new LocationClient(context.getApplicationContext());
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02"); // the map takes GCJ02 (MyApplication)
        option.setOpenGps(true);
        // Asks for a fix every second, but showLocation stops the client after each callback, so
        // each start in practice yields one fix.
        option.setScanSpan(1000);
        option.setIsNeedAltitude(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);

        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);

        // 设置定位图层配置信息，只有先允许定位图层后设置定位图层配置信息才会生效
        MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, null);
        mBaiduMap.setMyLocationConfiguration(config);

        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm != null) {
                lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fixes arrive in onReceiveLocation. The client is started again only by the service's
        // requestLocation callback.
        mLocClient.start();  // 开启定位
    }

    @Override
    public void onMapLoaded() {
        // 地图加载完成后回调
        mapConfig();

        // Before Android M, permissions are granted at install time, so the SDK can start right
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyPermissions();  // 检查定位权限
        } else {
            initLocationSdk();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes that arrive before the view exists or after it is gone are dropped without
        // stopping the client.
        if (location == null || mMapView == null)
            return;
        showLocation(location);
    }

    /**
     * Set on each handled fix. It is separate from the local of the same name in saveLocationBean,
     * which reads the persisted save_time.
     */
    private long saveTime = 0;

    private void showLocation(BDLocation location) {
        // Fixes that are neither the first nor requested skip straight to the stop at the end.
        if (isFirstLoc || isRequest) {
            textOverlayLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            saveTime = System.currentTimeMillis();
            // A zero or Double.MIN_VALUE coordinate counts as no fix, and the cached position is
            // used instead. If the cache is also zero, the return skips the stop below, so the
            // client keeps delivering fixes every second and the flags stay set until a usable fix
            // arrives.
            if (null == textOverlayLatLng || textOverlayLatLng.latitude == 0
                    || textOverlayLatLng.longitude == 0 || textOverlayLatLng.latitude == Double.MIN_VALUE
                    || textOverlayLatLng.longitude == Double.MIN_VALUE) {
                if (interacter.getLatitude() == 0 || interacter.getLongitude() == 0) {
                    return;
                } else {
                    textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
                }
            }

            // 设置地图显示状态
            MapStatus.Builder builder = new MapStatus.Builder();
            // Always centres at zoom 18, even when the user has changed mapScale.
            builder.target(textOverlayLatLng).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

            // 存儲經緯度
            interacter.setLatitude(textOverlayLatLng.latitude);
            interacter.setLongitude(textOverlayLatLng.longitude);

            String networkName;
            if (NetworkUtil.isWifiConnected(context)) {
                networkName = getConnectWifiSsid();
            } else {
                networkName = NetUtil.GetNetworkType(context);
            }
            Log.e("networkName", networkName);

            // WifiInfo.getSSID wraps the name in double quotes, so a network shown as "Home" is
            // stored as Home.
            networkName = networkName.replaceAll("\"", "");

            String phoneNumber = CacheUtils.getUserPassword().getUserName();

            // 添加mark自定义图标
            BitmapDescriptor bdIconMark = BitmapDescriptorFactory
                    .fromResource(R.mipmap.ic_icon);

            // 设置markers的图标、经纬度等
            MarkerOptions markerOptions = new MarkerOptions().position(textOverlayLatLng)
                    .icon(bdIconMark);
            // Clearing first removes every overlay, so only the newest marker stays on the map.
            mBaiduMap.clear();   // 百度地图清空
            pointOverlay = mBaiduMap.addOverlay(markerOptions);

            if (isFirstLoc) {
                isFirstLoc = false;
            }
            saveLocationBean(textOverlayLatLng.latitude, textOverlayLatLng.longitude,
                    networkName, phoneNumber, location.getAddrStr());
            isRequest = false; // 定位完成置为false
            // Restarts the ten-minute timer from this fix instead of adding a second pending tick.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 10 * 60 * 1000);
        }
        // Runs for every fix that reaches here, including ignored ones. A new start comes only
        // from requestLocation.
        mLocClient.stop();  // 结束定位
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        if (null != iLocationService) {
            try {
                // While this fragment is visible it owns location updates; onStop hands them back
                // to the service with startRequest.
                iLocationService.stopRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Registration lasts from resume to pause, so requestFriend gets events only while the
        // fragment is in front. A response that arrives while paused is missed, and isQuerying
        // stays true.
        EventBus.getDefault().register(this);
        myOrientationListener.start();
        mapConfig();
        super.onResume();
        // Asks for phone-state and fine location on every resume, with no callback.
        PermissionHelp.requestPermissons(getActivity(), null, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        mMapView.onPause();
        myOrientationListener.stop();
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
        if (null != iLocationService) {
            try {
                iLocationService.startRequest();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void verifyPermissions() {
        int coarsePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Both coarse and fine must be granted; if either is missing, permissions are requested
        // instead of starting the SDK.
        if (coarsePermission != PackageManager.PERMISSION_GRANTED || finePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(); // 申请权限
        } else {
            initLocationSdk();
        }
    }

    private void requestPermissions() {
        // If neither permission needs a rationale, the request is made directly. Otherwise an
        // explanation dialog comes first: its confirm button asks, and its cancel button does
        // nothing, so the SDK stays off.
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_LOCATION, REQUEST_LOCATION);
        } else {
            showAlertDialog("权限申请", "感谢使用，为了您更好的使用体验，请授予应用获取位置的权限，否则您可能无法正常使用，谢谢您的支持。",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_LOCATION,
                                    REQUEST_LOCATION);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_LOCATION) {
            // The SDK starts only when PermissionUtils accepts the grant results. A denial leaves
            // the map without location updates.
            if (PermissionUtils.verifyPermissions(grantResults)) {  // 申请成功
                initLocationSdk();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * description 查询当前wifi的名称 return ssid
     */
    private String getConnectWifiSsid() {
        // Returns an empty string when there is no WifiManager or no connection info.
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = null;
        if (wifiMgr != null) {
            wifiInfo = wifiMgr.getConnectionInfo();
        }
        return wifiInfo != null ? wifiInfo.getSSID() : "";
    }

    /**
     * description 存储位置信息
     */
    private void saveLocationBean(double lat, double lng, String networkName, String phoneNumber, String addStr) {
        // The address is cached on every call, even when the upload below is skipped.
        CacheUtils.saveCurrentAddress(addStr);
        // save_time is persisted, so the one-minute limit holds across restarts. Example: a save
        // 40 s ago and a 500 m move gives no upload; 90 s and a 31 m move gives one. getDistance
        // takes longitude before latitude.
        long saveTime = (long) SharePreferenceUtils.get("save_time", 0L);
        double distance = LatngUtil.getDistance(lastLongitude, lastLatitude, lng, lat);
        // 距上次存储超过1分钟且移动超过30米时才进行存储
        if (saveTime < System.currentTimeMillis() - 60 * 1000 &&
                distance > 30) {
            LocationInterface.addLocation(
                    new AddLocationDto().setAddress(addStr)
                            .setLatituide(lat)
                            .setLogituide(lng)
                            .setNetName(networkName));
            // The reference point moves only when an upload is sent, so small moves add up until
            // they pass 30 m.
            lastLatitude = lat;
            lastLongitude = lng;
            SharePreferenceUtils.put("save_time", System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // Pending ticks are removed before the reference is dropped, so no queued message runs
        // after destruction.
        handler = null;
        // The service drops the callback and the client stops, so no fix reaches this fragment.
        if (null != iLocationService) {
            try {
                iLocationService.registerCallback(null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Unbinding comes after the callback is cleared, while the service interface can still be
        // called.
        context.unbindService(connection);
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    private ILocationService iLocationService;

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registering the callback lets the service ask this fragment for a fresh fix through
            // requestLocation.
            iLocationService = ILocationService.Stub.asInterface(service);
            try {
                iLocationService.registerCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (null != iLocationService) {
                try {
                    // Only drops the reference. The null checks in onResume, onStop and onDestroy
                    // then skip their remote calls.
                    iLocationService = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private ILocationServiceCallback.Stub callback = new ILocationServiceCallback.Stub() {

        @Override
        public void requestLocation() throws RemoteException {
            if (mLocClient != null) {
                mLocClient.start();   // 开始请求定位
                isRequest = true;
            }
        }
    };

    @Override
    public void onOrientationChanged(float x) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void requestFriend(ApiResponse response) {
        // Any ApiResponse posted on the bus lands here, so only one that follows this fragment's
        // own query is handled, and only once.
        if (!isQuerying) {
            return;
        }
        isQuerying = false;
        // Success opens the add-friend prompt. Code 101 opens NotInstallTipsDialog, code 102 opens
        // LocationActivity for the number, and any other code shows the server message.
        if (response.success()) {
            showAddDialog();
        } else if (response.getCode() == 101) {
            new NotInstallTipsDialog(context).show();
        } else if (response.getCode() == 102) {
            LocationActivity.startIntent(context, mPhoneNumber);
        } else {
            Toast.makeText(context, response.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Recentres on the current marker at zoom 18 without changing mapScale.
            case R.id.ivCurrentPosition: {
                if (null == textOverlayLatLng || null == mBaiduMap) {
                    return;
                }
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(textOverlayLatLng).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            }
            case R.id.llFriend: {
                startActivity(new Intent(context, FriendActivity.class));
                break;
            }
            case R.id.llSetting: {
                startActivity(new Intent(context, SettingActivity.class));
                break;
            }
        }
    }

    private void setMapAddScale() {
        // Example: at 21 the step is refused; at 18 it becomes 19 and the map animates to it.
        if (mapScale >= 21) {
            return;
        }
        mapScale = mapScale + 1;
        setMapScale();
    }

    private void setMapMinusScale() {
        if (mapScale <= 4) {
            return;
        }
        mapScale = mapScale - 1;
        setMapScale();
    }


    private void setMapScale() {

        // Only the zoom changes and the centre stays put. The marker still has to exist, although
        // its position is not used.
        if (null == textOverlayLatLng || null == mBaiduMap) {
            return;
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.zoom(mapScale);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

    }

    private String mPhoneNumber;
    private boolean isQuerying = false; // this card's isNotFriend query is awaiting its ApiResponse
    /**
     * description 点击查询事件
     */
    private void clickLocation(String phoneNumber,boolean locationQuery) {
        mPhoneNumber =  phoneNumber;
        if (TextUtils.isEmpty(mPhoneNumber)) {
            T.showShort(context, "请输入手机号码");
            return;
        }
        if (!AppValidationMgr.isPhone(mPhoneNumber)) {
            T.show(context, "请输入正确的手机号码", Toast.LENGTH_SHORT);
            return;
        }
        if (mPhoneNumber.equals(CacheUtils.getLoginData().getUserName())) {
            T.showShort(context, "请勿定位本用户号码");
            return;
        }
        if (locationQuery) {
            locationQuery();
        } else {
            AddressActivity.startIntent(context, mPhoneNumber);
        }
    }

    /**
     * description 定位查询
     */
    private void locationQuery() {
        //免费版位置跟踪功能需要付费使用
        if (FreeExpireHelp.isNeedPay() && !CacheUtils.canUse(FeatureEnum.LOCATION)) {
            startActivityForResult(new Intent(context, PayActivity.class),REQUEST_PAY);
            return;
        }
        // Set before sending so that requestFriend accepts the response.
        isQuerying = true;
        FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(mPhoneNumber));
    }
    public static final int REQUEST_PAY = 2000;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, including a cancelled payment, end the query without a call.
        if (requestCode == REQUEST_PAY && resultCode == Activity.RESULT_OK) {
            locationQuery();
        }
    }

    /**
     * description 不是好友，提示跳转添加好友界面
     */
    private void showAddDialog() {
        // Confirming opens AddFriendActivity for the stored number; cancelling does nothing.
        AddTipsDialog addTipsDialog = new AddTipsDialog(context);
        addTipsDialog.setOnClickListener(new AddTipsDialog.OnClickListener() {
            @Override
            public void onOk() {
                AddFriendActivity.startIntent(context, mPhoneNumber);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }
}
