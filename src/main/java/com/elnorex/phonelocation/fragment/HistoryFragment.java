/*
 * Shows one phone number's location track for today, yesterday or the day before on a Baidu map.
 * initView reads the number and a starting point from the arguments, centres the map on that point
 * and requests today's history. Selecting a tab requests that day's history. The result comes back
 * through the EventBus subscriber historyEvent, which draws the track as a polyline with start and
 * end markers. The map view's pause, resume, save and destroy calls are forwarded from the
 * fragment lifecycle and from hide/show.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.android.material.tabs.TabLayout;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener
        , View.OnClickListener {
    private TextureMapView mMapView = null;
    private BaiduMap mBaiduMap;
    private TabLayout tabLayout;
    /**
     * Names the chosen day in the toast shown when that day has no track; each tab selection sets
     * it before its request.
     */
    private String mDay = "今天";
    private List<LocationHistory> mList = new ArrayList<>();
    private String phoneNumber;
    private LatLng latLng;

    /**
     * Packs the number and point into the arguments under the keys that initView reads back;
     * either value may be null.
     */
    public static HistoryFragment startIntent(String phoneNumber, final LatLng latLng) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", phoneNumber);
        bundle.putParcelable("latLng", latLng);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_history, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Registers with EventBus here, each time the view is created, and unregisters only in
     * onDestroy.
     */
    public void initView(View view) {
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            phoneNumber = getArguments().getString("phoneNumber");
            latLng = getArguments().getParcelable("latLng");
        }
        mMapView = view.findViewById(R.id.bmapView);
        tabLayout = view.findViewById(R.id.tabLayout);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        // Builds three tabs with custom TextViews so that selectView and defaultView can restyle
        // them; the first starts styled as selected.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView textView = new TextView(getActivity());
            if (i == 0) {
                textView.setText("今天");
                selectView(textView);
            } else if (1 == i) {
                textView.setText("昨天");
                textView.setTextColor(Color.WHITE);
            } else if (2 == i) {
                // The third tab shows a month-and-day label two days back, while mDay for that tab
                // uses a fixed word.
                textView.setText(TimeUtils.getMonthAndDay(-2));
                textView.setTextColor(Color.WHITE);
            }
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(DensityUtil.dp2px(5));
            textView.setPadding(0, 10, 0, 10);
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab sends no request; the call at the end of initView loads today instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Maps tab position to a day offset: 0 to 0, 1 to -1, 2 to -2. The offset goes
                // through TimeUtils.getMonthAndDayTimeFormat to build the day sent in the query.
                int position = tab.getPosition();
                mDay = "今天";
                int dayCount = 0;
                if (position == 1) {
                    dayCount = -1;
                    mDay = "昨天";
                } else if (position == 2) {
                    dayCount = -2;
                    mDay = "前天";
                }
                TextView textView = (TextView) tab.getCustomView();
                selectView(textView);
                getLocationData(TimeUtils.getMonthAndDayTimeFormat(dayCount));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                defaultView(textView);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The camera first moves to the given or cached point at zoom 18; a non-empty result later
        // re-centres it around the track.
        showLocation();
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }

    private void selectView(TextView textView) {
        textView.setBackgroundResource(R.drawable.tab_check_background);
        textView.setTextColor(Color.parseColor("#1D1C5C"));
    }

    private void defaultView(TextView textView) {
        textView.setBackgroundResource(R.drawable.tab_default_background);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Without a network it only shows a toast and returns before showProgress, so no progress is
     * left showing and the map keeps its current overlays.
     */
    private void getLocationData(String day) {
        if (!NetUtil.isNetWorkAvailable(getActivity())) {
            Toast.makeText(context, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        QueryLocationHistoryDto queryLocationHistoryDto = new QueryLocationHistoryDto()
                .setDay(day)
                .setOtherUserName(phoneNumber);
        // The progress shown above is hidden only in historyEvent.
        HistoryInterface.history(queryLocationHistoryDto);

    }

    /**
     * Falls back to the cached coordinates when no point was passed or when either coordinate is
     * exactly 0, e.g. a latitude of 0 with a longitude of 116 still uses the cache.
     */
    private void showLocation() {
        CacheInteracter cacheInteracter = new CacheInteracter(getActivity());
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(cacheInteracter.getLatitude(),
                    cacheInteracter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Runs on the main thread because it touches the map and views. A null list leaves the map as
     * it was, while an empty list reaches addLineOption, which clears the map and shows the
     * no-record toast.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> list) {
        hideProgress();
        if (list != null) {
            showHistory(list);
        }
    }

    /**
     * Converts each history entry to a LatLng in list order, so the first and last entries become
     * the start and end markers.
     */
    private void showHistory(List<LocationHistory> list) {
        if (list != null) {
            List<LatLng> points = new ArrayList<>();
            for (LocationHistory history : list) {
                points.add(new LatLng(history.getLatituide(), history.getLogituide()));
            }
            addLineOption(points);
        }
    }

    /**
     * 在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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

    /**
     * Hides the map view's second child when it is an ImageView or ZoomControls, and turns off the
     * built-in zoom buttons; it runs once the map has loaded.
     */
    private void mapConfig() {
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    /**
     * Hide and show transactions do not call onPause or onResume, so the map view is paused and
     * resumed here as well.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 不在最前端显示 相当于调用了onPause();
            mMapView.onPause();
        } else {
            // 重新显示到最前端中
            mMapView.onResume();
        }
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    /**
     * Clearing first removes the previous day's line and markers, so an empty result leaves a
     * blank map.
     */
    private void addLineOption(List<LatLng> list) {
        mBaiduMap.clear();
        if (list == null || list.size() == 0) {
            Toast.makeText(context, "没有找到" + mDay + "历史轨迹记录", Toast.LENGTH_LONG).show();
            return;
        }
        // A failure while building or adding the line is only printed, so the markers and the
        // camera move still run.
        try {
            PolylineOptions polyline = new PolylineOptions().width(13).color(getResources().getColor(R.color.colorPrimaryDark)).points(list);
            Polyline line = (Polyline) mBaiduMap.addOverlay(polyline);
            line.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LatLng startLatLng = list.get(0);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_start);
        // Markers use a higher z-index than the line so they are drawn above it.
        MarkerOptions startOptions = new MarkerOptions().position(startLatLng).icon(bitmap).zIndex(8).draggable(true);
        LatLng endLatLng = list.get(list.size() - 1);
        bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_end);
        MarkerOptions endOptions = new MarkerOptions().position(endLatLng).icon(bitmap).zIndex(8).draggable(true);
        //向地图添加overlay覆盖物
        mBaiduMap.addOverlay(startOptions);
        mBaiduMap.addOverlay(endOptions);
        //让所有的Marker都在屏幕看到
        double middleLat = (startLatLng.latitude + endLatLng.latitude) / 2;
        double middleLon = (startLatLng.longitude + endLatLng.longitude) / 2;
        LatLng centerLatLng = new LatLng(middleLat, middleLon);

        // Thresholds in metres, ordered from largest to smallest; the zoom is 4 plus the index of
        // the last threshold that is still at least the distance.
        int[] distanceLevels = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};

        //起点与终点的距离（米）
        int distance = (int) DistanceUtil.getDistance(startLatLng, endLatLng);
        int zoom = 3;
        // Stops at the first threshold below the distance. For 3000 m, index 9 (5000) still fits
        // and index 10 (2000) does not, so zoom is 13. A distance of 0, as with a single point,
        // gives 20, and anything over 2000000 m keeps 3.
        for (int i = 0; i < distanceLevels.length; i++) {
            if (distanceLevels[i] >= distance) {
                zoom = 4 + i;
            } else {
                break;
            }
        }
        MapStatusUpdate centerUpdate = MapStatusUpdateFactory.newLatLngZoom(centerLatLng, zoom);
        mBaiduMap.animateMapStatus(centerUpdate);
    }

    /**
     * Host callback set in onAttach and cleared in onDestroy; onSwitchover does nothing while it
     * is null.
     */
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onFragmentSwitchover();
    }

    public void onSwitchover() {
        if (mListener != null) {
            mListener.onFragmentSwitchover();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragmentInteractionListener, otherwise attaching
        // throws and the fragment cannot be used.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so historyEvent is no longer delivered to a destroyed
        // fragment.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mListener = null;
        /**
         * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
         */
        mMapView.onDestroy();
    }
}
