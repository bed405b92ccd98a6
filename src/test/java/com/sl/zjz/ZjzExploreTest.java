package com.sl.zjz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.Await;
import com.elnorex.phonelocation.Main2Activity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.google.android.material.navigation.NavigationView;
import com.lx.app.dingwei.R;
import com.sl.zjz.ui.ZjzMainActivity;
import com.sl.zjz.ui.activity.ZjzChooseSizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZjzExploreTest {

    static <T extends Activity> T follow(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void flow() throws Exception {
        Await.server();
        android.content.pm.PackageInfo pi = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        pi.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("30820122")};
        CacheUtils.setUserNamePassword("13800000000", "123456");
        com.elnorex.phonelocation.service.LocationService svc = Robolectric.setupService(com.elnorex.phonelocation.service.LocationService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), com.elnorex.phonelocation.service.LocationService.class), svc.onBind(new Intent()));
        Main2Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        NavigationView nav = main2.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_zjz, 0);
        ZjzMainActivity main = follow(ZjzMainActivity.class);
        Await.until("login", () -> com.sl.zjz.util.CacheUtils.getLoginResponse() != null);
        main.findViewById(R.id.btn_make).performClick();
        ZjzChooseSizeActivity choose = follow(ZjzChooseSizeActivity.class);
        RecyclerView rv = choose.findViewById(R.id.recycler_view);
        Await.until("sizes", () -> rv.getAdapter().getItemCount() > 0);
        System.out.println("sizes " + rv.getAdapter().getItemCount());
    }
}
