package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.PayOrderDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.constants.PayTypeEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test helper for the locator screens: accounts on the server stand-in, the device, started screens. */
final class Screens {
    /**
     * Every screen started through start(), oldest first, so close() can end them all and
     * controller() can find the one behind an activity.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    final Application app = RuntimeEnvironment.getApplication();

    /** The user has granted the app's permissions. */
    Screens() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so the caller gets
        // it as shown on a device.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app, type));
    }

    /** The screen the app asked for next, which must be the expected one. */
    Intent next(Class<? extends Activity> expected) {
        Intent next = next();
        org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    Intent next() {
        Intent[] next = new Intent[1];
        // The app may ask for its next screen only after work done elsewhere, so this polls; each
        // call takes one intent off Robolectric's queue of started activities.
        Await.until("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the screen the app asked for next. */
    <T extends Activity> T startNext(Class<T> expected) {
        return start(expected, next(expected));
    }

    ActivityController<?> controller(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Only screens started through this helper have a controller here; any other activity
        // fails the test.
        throw new AssertionError(activity);
    }

    /** Ends every screen, so none stays subscribed to the app's bus for the next test. */
    void close() {
        for (ActivityController<?> controller : started) {
            // A screen the test already destroyed is skipped, so each controller is destroyed at
            // most once.
            if (!controller.get().isDestroyed()) {
                controller.destroy();
            }
        }
    }

    /** The device's GPS reports the point (WGS84). */
    void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(5);
        // Each fix is later than the one before, even within one millisecond: two calls at time t
        // get t+n and t+n+1.
        fix.setTime(System.currentTimeMillis() + fixes++);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    /**
     * Static, so fix times keep rising across instances and tests in the process.
     */
    private static long fixes;

    /** The app has fetched its remote config from the server stand-in at start (MyApplication). */
    static void awaitServedConfig() {
        // The cache reads "{}" until the config is stored; any other value counts as fetched.
        Await.until("the served config", () -> !"{}".equals(CacheUtils.getMyConfig()));
    }

    static CommonApiService api() {
        return HttpUtils.getInstance().getService(CommonApiService.class);
    }

    static String number() {
        // Always 11 digits from "139": the suffix lies in 10000000..99999999, e.g. nanoTime %
        // 90000000 of 12345678 gives "13922345678".
        return "139" + (10000000 + Math.abs(System.nanoTime() % 90000000));
    }

    static String register() {
        String user = number();
        // The password is always "pw" plus the user name; logIn builds it by the same rule.
        api().register(new RegisterUserDto(user, "pw" + user));
        return user;
    }

    /** Logs in as the login screen does: the server's answer and the credentials are cached. */
    static String logIn(String user) {
        CacheUtils.setLoginData(api().login(new RegisterUserDto(user, "pw" + user)).getData());
        CacheUtils.setUserNamePassword(user, "pw" + user);
        return user;
    }

    /** The user orders a membership, the server stand-in's test call marks it paid, and the user logs in anew. */
    static void pay(String user) {
        logIn(user);
        api().payOrder(new PayOrderDto(1, PayTypeEnum.ALIPAY_APP, "13800138000"));
        org.junit.Assert.assertNotNull(Await.stub("stubserver.LocatorApi", "markPaid", user));
        // Logging in again caches login data fetched after the payment.
        logIn(user);
    }

    /** a asks b, b accepts. */
    static void befriend(String a, String b) {
        logIn(a);
        api().requestFriend(new RequestFriendDto().setOtherUserName(b));
        logIn(b);
        // Takes the first request on b's first page, which is a's as long as b has no other
        // pending request.
        JPushBean request = api().getRequestAddList(new FriendListDto().setPageIndex(0)).getData().getContent().get(0);
        api().processRequest(new ProcessRequestFriendDto().setRequestId(request.getId()).setAccept(true));
    }

    static void upload(String user, double latitude, double longitude, String address) {
        logIn(user);
        api().addLocation(new AddLocationDto().setLatituide(latitude).setLogituide(longitude)
                .setAddress(address).setNetName("wifi"));
    }
}
