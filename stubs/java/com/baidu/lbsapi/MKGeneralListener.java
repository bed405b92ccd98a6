// Stand-in for the Baidu panorama SDK: hears the result of BMapManager's key check (0 = granted).
package com.baidu.lbsapi;

public interface MKGeneralListener {

    void onGetPermissionState(int iError);
}
