/*
 * Lets the user pick an installed navigation app and hands it the stored point as a route
 * destination. The caller sets the point with setLatLng before show. show checks the three package
 * names first and shows a toast instead of the dialog when none is found, while onCreate hides the
 * rows of the apps that are missing. A tap builds that app's own URI from the point and starts it
 * as an ACTION_VIEW intent limited to that package, then closes the dialog.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

/**
 * Offers navigation to the located point in an installed map app (Baidu, Gaode or Tencent) through
 * the app's URI scheme; only installed apps are listed, and with none installed a toast shows
 * instead of the dialog. The point is in GCJ-02 (the map SDK's coordinate type).
 */
public class MapTipsDialog extends Dialog {

    public static final String PACKAGE_BAIDU = "com.baidu.BaiduMap";
    public static final String PACKAGE_GAODE = "com.autonavi.minimap";
    public static final String PACKAGE_TENCENT = "com.tencent.map";

    private final Activity activity;
    /**
     * Must be set before a row is tapped, because the click lambdas read its latitude and
     * longitude when they fire.
     */
    private LatLng latLng;

    public MapTipsDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public MapTipsDialog setLatLng(LatLng latLng) {
        this.latLng = latLng;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_tips);
        setTitle("选择地图导航");
        // Each URI is built inside its lambda at tap time, not here, so a point set after onCreate
        // is still the one sent.
        findViewById(R.id.tv_baidu).setOnClickListener(v -> navigate(PACKAGE_BAIDU,
                "baidumap://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude
                        + "|name:目的地&coord_type=gcj02&mode=driving&src=" + activity.getPackageName()));
        findViewById(R.id.tv_gaode).setOnClickListener(v -> navigate(PACKAGE_GAODE,
                "androidamap://route?sourceApplication=" + PublicUtil.getAppName() + "&dlat=" + latLng.latitude
                        + "&dlon=" + latLng.longitude + "&dname=目的地&dev=0&t=0"));
        findViewById(R.id.tv_tencent).setOnClickListener(v -> navigate(PACKAGE_TENCENT,
                "qqmap://map/routeplan?type=drive&to=目的地&tocoord=" + latLng.latitude + "," + latLng.longitude
                        + "&referer=" + PublicUtil.getAppName()));
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Visibility is decided each time the dialog is created, so rows only appear for packages
        // the PackageManager finds at that moment.
        findViewById(R.id.tv_baidu).setVisibility(isInstalled(PACKAGE_BAIDU) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_gaode).setVisibility(isInstalled(PACKAGE_GAODE) ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_tencent).setVisibility(isInstalled(PACKAGE_TENCENT) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // With all three lookups failing the dialog is never shown, so the user never sees a list
        // with every row hidden.
        if (!isInstalled(PACKAGE_BAIDU) && !isInstalled(PACKAGE_GAODE) && !isInstalled(PACKAGE_TENCENT)) {
            Toast.makeText(activity, "您的手机未安装百度地图、高德地图或腾讯地图，无法导航", Toast.LENGTH_SHORT).show();
            return;
        }
        super.show();
    }

    private void navigate(String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // setPackage sends the intent only to the chosen app, so another app that handles the same
        // URI scheme cannot take it.
        intent.setPackage(packageName);
        activity.startActivity(intent);
        dismiss();
    }

    /**
     * A package counts as installed when getPackageInfo finds it; flags 0 asks for no extra
     * details, only whether it exists.
     */
    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
