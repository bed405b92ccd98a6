package com.elnorex.phonelocation;

import android.content.ComponentName;
import android.content.Context;

import com.elnorex.phonelocation.service.LocationService;

import com.facebook.soloader.SoLoader;

import java.util.Arrays;
import java.util.HashSet;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application under Robolectric. It does only the host's part: on a device ARouter finds its
 * route tables by scanning the APK's dex files and SoLoader finds the native library folder;
 * Robolectric has neither, so the route cache is filled and SoLoader is put in test mode before
 * the app starts. The app's servers (the server stand-in) are up before the app fetches its remote
 * config at start. As a device does, bindService hands over the bound service's binder; and a
 * crash reporter may not end the test JVM, so the default uncaught-exception handler is kept.
 */
public class TestMyApplication extends MyApplication {
    private static final String ROUTES = "com.alibaba.android.arouter.routes.ARouter$$";

    @Override
    public void onCreate() {
        // Up before super.onCreate, which fetches the remote config from it.
        Await.server();
        // commit() writes synchronously, so the route cache is in place before ARouter reads it;
        // version name and code match this build so the cache counts as current.
        getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", new HashSet<>(Arrays.asList(
                        ROUTES + "Root$$app", ROUTES + "Providers$$app",
                        ROUTES + "Root$$arouterapi", ROUTES + "Providers$$arouterapi")))
                .putString("LAST_VERSION_NAME", BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", BuildConfig.VERSION_CODE)
                .commit();
        SoLoader.setInTestMode();
        // Set before the app can bind: bindService then hands over this service's binder.
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, LocationService.class),
                Robolectric.setupService(LocationService.class).onBind(null));
        // Kept before super.onCreate and restored after, so a handler installed there is undone.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        // ARouter is set up once per process, and Robolectric makes an application per test.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            // ARouter's static context still holds an earlier test's application; this points it
            // at the current one.
            context.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
