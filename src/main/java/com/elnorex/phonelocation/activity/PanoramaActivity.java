/*
 * Shows a Baidu street-view panorama for a coordinate passed in the intent. If the extra is
 * missing or has a zero latitude or longitude, it falls back to the location cached by
 * CacheInteracter. onCreate sets up BMapManager before super.onCreate, since PanoramaView depends
 * on it, and skips that setup for a user the SDK reports as not allowed. The coordinate is
 * converted to Baidu's coordinate system, then loaded when a network is present. The listener
 * callbacks show or hide the view on the UI thread, and onDestroy releases it.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.NetUtil;

public class PanoramaActivity extends BaseActivity implements PanoramaViewListener {


    /**
     * 当前经纬度
     */
    private LatLng mLatlng;


    /**
     * PanoramaView是全景显示处的View({link PanoramaViewListener}为PanoramaView配套的接口类)
     */
    private PanoramaView mPanoramaView;

    /**
     * 打开街景页面
     *
     * @param context 上下文
     */
    public static void startIntent(Context context, LatLng latLng) {
        Intent intent = new Intent(context, PanoramaActivity.class);
        // LatLng is passed as a Parcelable and read back with getParcelableExtra under the same
        // "latLng" key in initView.
        intent.putExtra("latLng", latLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先判断是否成功授权
        if (BMapManager.isIllegalPanoSDKUser()) {
            super.onCreate(savedInstanceState);
            return;
        }

        // PanoramaView依赖BMapManager，需要先初始化
        BMapManager bMapManager = new BMapManager(getApplicationContext());
        // The permission-state error code is received but ignored.
        bMapManager.init(new MKGeneralListener() {
            public void onGetPermissionState(int iError) {
            }
        });

        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showBack();
        setTitle("街景");
        if (getIntent() != null) {
            // This stays null if the extra is absent, and showPanoramaView then takes the cached
            // coordinate.
            mLatlng = getIntent().getParcelableExtra("latLng");
        }
        mPanoramaView = findViewById(R.id.panorama);
        // 设置详细程度为中
        mPanoramaView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionMiddle);
        // 设置{link PanoramaViewListener}事件监听，控制PanoramaView事件的处理
        mPanoramaView.setPanoramaViewListener(this);
        // 显示全景图
        showPanoramaView();

    }

    /**
     * 显示全景图
     */
    private void showPanoramaView() {
        // Either coordinate at exactly 0 counts as unset; for example a latitude of 0 with any
        // longitude is replaced by the cached latitude and longitude together.
        if (mLatlng == null || mLatlng.latitude == 0 || mLatlng.longitude == 0) {
            CacheInteracter cacheInteracter = new CacheInteracter(context);
            mLatlng = new LatLng(cacheInteracter.getLatitude(), cacheInteracter.getLongitude());
        }
        //坐标转换
        CoordinateConverter converter = new CoordinateConverter();
        // The input is read as CoordType.COMMON and converted into the coordinate system the Baidu
        // SDK uses, so the value passed on is desLatLng, not mLatlng.
        converter.from(CoordinateConverter.CoordType.COMMON);
        // 待转换坐标
        converter.coord(mLatlng);
        LatLng desLatLng = converter.convert();
        double lat = desLatLng.latitude;
        double lng = desLatLng.longitude;
        if (NetUtil.isNetWorkAvailable(this)) {
            // setPanorama takes longitude first and latitude second.
            mPanoramaView.setPanorama(lng, lat);
            mPanoramaView.setVisibility(View.VISIBLE);
        } else {
            // With no network no load is tried; the view is removed from layout and a toast
            // explains why.
            mPanoramaView.setVisibility(View.GONE);
            Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
        }
    }

    //----------- 实现PanoramaViewListener接口方法（可选）
    @Override
    public void onLoadPanoramaBegin() {
        // do nothing
    }

    @Override
    public void onCustomMarkerClick(String key) {

    }

    @Override
    public void onLoadPanoramaEnd(String json) {
        // 加载结束后显示全景图
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // View changes are posted to the UI thread because this callback is handled
                // through runOnUiThread rather than touching the view directly.
                mPanoramaView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onLoadPanoramaError(final String error) {
        // 加载失败时隐藏全景图并提示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE keeps the view's space in the layout, unlike the GONE used when there
                // is no network.
                mPanoramaView.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "加载错误，该位置没有街景图", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDescriptionLoadEnd(String json) {
        // do nothing
    }

    @Override
    public void onMessage(String msgName, int msgType) {
        // do nothing
    }

    @Override
    public void onMoveEnd() {
        // do nothing
    }

    @Override
    public void onMoveStart() {
        // do nothing
    }

    /**
     * 页面销毁时销毁全景View
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where the view was never looked up.
        if (null != mPanoramaView) {
            mPanoramaView.destroy();
        }
    }
}
