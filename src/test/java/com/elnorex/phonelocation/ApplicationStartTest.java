package com.elnorex.phonelocation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sl.zjz.ZjzBasicApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** L1/Z1 ground: the application object starts as the manifest names it. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void applicationStartsWithDatabaseAndRouter() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.appContext);
        assertSame(app, ZjzBasicApp.getInstance());
        assertTrue(app.getAppDatabase().getOpenHelper().getWritableDatabase().isOpen());
        assertNotNull(ARouter.getInstance().navigation(SerializationService.class));
    }
}
