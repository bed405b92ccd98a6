/*
 * Drives the locating screens under Robolectric, acting through views, dialogs and menu items.
 * Before each test, setUp makes the user and the friend friends, uploads a position for the friend
 * and pays for the user. Each test then starts a screen through the shared Screens instance, which
 * tearDown closes. Results are read back from map overlays, toasts, the latest shown dialog and
 * the next started intent. The static helpers at the bottom turn a map's last marker into a
 * "latitude,longitude" string, find a fragment's map, read a TextView and wait for a dialog of a
 * given type.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.FriendActivity;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PanoramaActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.dialog.MapTipsDialog;
import com.elnorex.phonelocation.dialog.NotInstallTipsDialog;
import com.elnorex.phonelocation.fragment.Home2Fragment;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Own location, locating a phone (card, map screen, the friend list's row), navigation, street view.
 * The user has paid for locating; the pay gate itself is StartAppTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class LocateTest {
    /**
     * JUnit builds a new LocateTest for each test method, so this field and the two numbers below
     * are fresh for every test.
     */
    private final Screens screens = new Screens();
    private final String me = Screens.register();
    private final String friend = Screens.register();

    @Before
    public void setUp() {
        // The friendship is made before the friend's upload, and both exist before any screen
        // starts, so every query in the tests finds a located friend.
        Screens.befriend(me, friend);
        Screens.upload(friend, 22.547, 114.085947, "深圳市南山区");
        Screens.pay(me);
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void ownFixIsMarkedAndUploadedAfterMovingAMinuteOn() {
        // The fix is set before MainActivity starts, so the first marker already sits at this
        // point; the checks below allow 0.01 degree either way.
        screens.moveTo(22.5431, 114.0579);
        MainActivity main = screens.start(MainActivity.class);
        Home2Fragment home = (Home2Fragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        BaiduMap map = map(home);
        // Passing null accepts any marker as new, so this returns the first own fix.
        LatLng a = awaitMarker(map, null);
        assertEquals(22.5431, a.latitude, 0.01);
        assertEquals(114.0579, a.longitude, 0.01);
        // Comparing the at strings checks that the map is centred exactly on the marker, not just
        // near it.
        assertEquals(at(a), at(map.getMapStatus().target));
        assertEquals(18f, map.getMapStatus().zoom, 0);
        // The first fix is uploaded at once, so today's track for the user holds one point.
        Await.until("the upload", () -> track().size() == 1);

        // The screen goes away: the service asks for a fix each minute.
        screens.controller(main).pause().stop();
        // 0.001 degree of latitude is about 111 m from a, and this comes within the minute of the
        // first upload, so it is marked but not uploaded.
        screens.moveTo(22.5441, 114.0579);
        LatLng far = awaitRequestedFix(map, a);
        // Back-dating save_time by 61 seconds makes the next fix count as past the minute without
        // waiting for it.
        SharePreferenceUtils.put("save_time", System.currentTimeMillis() - 61 * 1000);  // a minute on
        // 22.5432 is only 0.0001 degree, about 10 m, from the uploaded fix a, although it is
        // 0.0009 degree from far, so the distance that matters here is the one from the last
        // uploaded point.
        screens.moveTo(22.5432, 114.0579);
        LatLng near = awaitRequestedFix(map, far);
        // 22.5461 is 0.003 degree, about 333 m, from a, and it comes after the minute, so this fix
        // becomes the second track point.
        screens.moveTo(22.5461, 114.0579);
        LatLng d = awaitRequestedFix(map, near);
        Await.until("the second upload", () -> track().size() >= 2);
        List<LocationHistory> track = track();
        assertEquals("111 m within the minute, then 10 m after it: not uploaded", 2, track.size());
        // The second stored point must be the last marked fix, to within 1e-9.
        assertEquals(d.latitude, track.get(1).getLatituide(), 1e-9);

        screens.controller(main).destroy();
        screens.moveTo(22.5491, 114.0579);
        // Another 61 seconds of main-looper time pass after the move, which would be enough for a
        // further fix request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("the closed screen takes no more fixes", at(d), at(lastMarker(map)));
    }

    @Test
    public void cardQueryAnswersByFriendship() {
        // This user is registered but never made a friend, which brings up the add-friend offer.
        String stranger = Screens.register();
        MainActivity main = screens.start(MainActivity.class);
        View card = ((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0);
        // query returns the toast the tap shows. An empty number and the user's own number are
        // both refused with a toast before any dialog appears.
        assertEquals("请输入手机号码", query(card, ""));
        assertEquals("请勿定位本用户号码", query(card, me));

        // Confirming the offer hands the typed number on to AddFriendActivity as its extra.
        Dialog offer = awaitDialog(AddTipsDialog.class, () -> query(card, stranger));
        assertEquals("该号码还不是您的好友，需要对方同意添加好友后才能定位，是否添加好友？", text(offer, R.id.tv_des));
        offer.findViewById(R.id.bt_ok).performClick();
        assertEquals(stranger, screens.next(AddFriendActivity.class).getStringExtra(AddFriendActivity.EXTRA_PHONE_NUMBER));
        // A number that went through no register call gets NotInstallTipsDialog instead of the
        // offer.
        awaitDialog(NotInstallTipsDialog.class, () -> query(card, Screens.number()));
        // A friend's number gets no dialog and opens LocationActivity, with the number as its
        // extra.
        query(card, friend);
        assertEquals(friend, screens.next(LocationActivity.class).getStringExtra(LocationActivity.EXTRA_PHONE_NUMBER));
    }

    @Test
    public void mapScreenSearchAnswersByFriendshipAndRefreshes() {
        String stranger = Screens.register();
        Main2Activity main = screens.start(Main2Activity.class);
        LocationFragment search = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View view = search.getView();
        // Navigation is pressed before anything has been located, so it only shows a toast.
        view.findViewById(R.id.ll_daohang).performClick();
        assertEquals("请您首先对好友定位", ShadowToast.getTextOfLatestToast());

        // Cancelling the offer must leave the search usable for the next two numbers.
        Dialog offer = awaitDialog(AddTipsDialog.class, () -> search(view, stranger));
        offer.findViewById(R.id.bt_cancel).performClick();
        awaitDialog(NotInstallTipsDialog.class, () -> search(view, Screens.number()));
        search(view, friend);
        Await.until("the friend's location", () -> "深圳市南山区".equals(text(view, R.id.tv_address)));
        assertEquals("定位手机: " + friend, text(view, R.id.tv_number));
        // The time label must end in two-digit month-day and hour:minute fields.
        assertTrue(text(view, R.id.tv_time).matches("上次定位时间: \\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Double concatenation in at prints the uploaded 22.547 and 114.085947 unchanged, so exact
        // string equality works.
        assertEquals("22.547,114.085947", at(lastMarker(map(search))));

        // A newer upload for the same friend, which the refresh below must pick up.
        Screens.upload(friend, 22.6, 114.1, "深圳市福田区");
        Screens.logIn(me);
        // The toolbar's refresh item asks for the friend's location again without retyping the
        // number.
        shadowOf(main).clickMenuItem(R.id.menu_refresh);
        Await.until("the refreshed location", () -> "深圳市福田区".equals(text(view, R.id.tv_address)));
        assertEquals("22.6,114.1", at(lastMarker(map(search))));
        // The earlier marker is gone after the refresh, so the map holds just the new one.
        assertEquals("only the newest result is marked", 1, map(search).getOverlays().size());
        assertNull("the home card, which sent no query, ignores these answers", shadowOf(screens.app).getNextStartedActivity());

        // Befriended but never uploaded, so the search finds no location for this friend.
        String quiet = Screens.register();
        Screens.befriend(me, quiet);
        Screens.logIn(me);
        search(view, quiet);
        Await.until("a friend with no location", () -> "该好友暂未使用定位".equals(ShadowToast.getTextOfLatestToast()));
        // The screen is fully torn down before the late reply below is delivered.
        screens.controller(main).pause().stop().destroy();
        search.requestFriend(new com.elnorex.phonelocation.net.net.ApiResponse()); // a reply after the user left
    }

    @Test
    public void friendRowLocatesThenNavigationAndStreetView() {
        FriendActivity friends = screens.start(FriendActivity.class);
        RecyclerView list = friends.findViewById(R.id.recycler);
        // The user has exactly one friend, so the list settles at one row.
        Await.until("the friend row", () -> list.getChildCount() == 1);
        assertTrue(StartAppTest.screen(friends).contains("[还未命名] [" + friend + "]"));
        list.getChildAt(0).findViewById(R.id.clItemRoot).performClick();
        LocationActivity located = screens.startNext(LocationActivity.class);
        LocationFragment shown = (LocationFragment) located.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The text overlay's position becomes non-null once the friend's location has been drawn.
        Await.until("the friend's location", () -> shown.getTextOverlayLatLng() != null);
        assertEquals("22.547,114.085947", at(lastMarker(map(shown))));

        View navigate = shown.getView().findViewById(R.id.ll_daohang);
        navigate.performClick();
        // No map app package is installed yet, so navigation shows a toast instead of the chooser.
        assertEquals("您的手机未安装百度地图、高德地图或腾讯地图，无法导航", ShadowToast.getTextOfLatestToast());
        // Installing just the Baidu package in the shadow package manager makes the chooser appear
        // with only that choice enabled.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = MapTipsDialog.PACKAGE_BAIDU;
        shadowOf(located.getPackageManager()).installPackage(baidu);
        Dialog maps = awaitDialog(MapTipsDialog.class, navigate::performClick);
        assertEquals(View.GONE, maps.findViewById(R.id.tv_gaode).getVisibility());
        maps.findViewById(R.id.tv_baidu).performClick();
        Intent go = shadowOf(screens.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, go.getAction());
        assertEquals(MapTipsDialog.PACKAGE_BAIDU, go.getPackage());
        // The route intent must start with the friend's coordinates as the destination; on
        // failure, the full data string is the assertion message.
        assertTrue(go.getDataString(), go.getDataString().startsWith("baidumap://map/direction?destination=latlng:22.547,114.085947|"));

        // Street view opens for the same located point, checked against the panorama's
        // coordinates.
        shown.getView().findViewById(R.id.ll_jiejing).performClick();
        PanoramaActivity street = screens.startNext(PanoramaActivity.class);
        assertEquals("街景", street.getTitle().toString());
        PanoramaView panorama = street.findViewById(R.id.panorama);
        assertEquals(View.VISIBLE, panorama.getVisibility());
        assertEquals(22.547, panorama.getPanoramaLatitude(), 0.01);
        assertEquals(114.085947, panorama.getPanoramaLongitude(), 0.01);
    }

    /**
     * Fetches the user's own uploaded track from the server for the day TimeUtils returns for
     * offset 0, which is the list the upload checks count.
     */
    private List<LocationHistory> track() {
        return Screens.api().history(new QueryLocationHistoryDto().setOtherUserName(me)
                .setDay(TimeUtils.getMonthAndDayTimeFormat(0))).getData();
    }

    /** A minute on with the screen away: the service asks, the fix is marked. */
    private static LatLng awaitRequestedFix(BaiduMap map, LatLng before) {
        // 61 seconds of main-looper time pass, one more than the minute between the service's
        // requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        return awaitMarker(map, before);
    }

    private static LatLng awaitMarker(BaiduMap map, LatLng other) {
        // A marker counts as new only when it is the single overlay and its position string
        // differs from other's, so a redraw at the old point keeps the wait going.
        Await.until("a new marker", () -> map.getOverlays().size() == 1 && (other == null || !at(lastMarker(map)).equals(at(other))));
        return lastMarker(map);
    }

    /** The point as "latitude,longitude". */
    static String at(LatLng point) {
        // Uses Double's default string form, for example 22.6 and 114.1 give "22.6,114.1".
        return point.latitude + "," + point.longitude;
    }

    static LatLng lastMarker(BaiduMap map) {
        List<Overlay> overlays = map.getOverlays();
        // Throws on an empty map, and also when the last overlay is not a Marker.
        return ((Marker) overlays.get(overlays.size() - 1)).getPosition();
    }

    static BaiduMap map(androidx.fragment.app.Fragment fragment) {
        // Expects the fragment's view to hold a TextureMapView under bmapView.
        return ((TextureMapView) fragment.getView().findViewById(R.id.bmapView)).getMap();
    }

    static String text(Object screen, int id) {
        // screen must be a View or a Dialog; any other object fails the cast to Dialog.
        View view = screen instanceof View ? ((View) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** Does the action, then waits for a new dialog of the type. */
    static Dialog awaitDialog(Class<? extends Dialog> type, Runnable action) {
        // The current latest dialog is kept so that an older dialog of the same type cannot end
        // the wait.
        Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // The new dialog must also be of the requested type and still showing when the wait ends.
        Await.until(type.getSimpleName(), () -> ShadowDialog.getLatestDialog() != before
                && type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String query(View card, String number) {
        // Clearing the toasts means a toast from an earlier query cannot be returned as this tap's
        // answer.
        ShadowToast.reset();
        ((EditText) card.findViewById(R.id.etPhone)).setText(number);
        card.findViewById(R.id.cardView).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void search(View map, String number) {
        ((EditText) map.findViewById(R.id.etPhone)).setText(number);
        // Unlike query, this returns nothing, so callers check the result through dialogs, toasts
        // or views.
        map.findViewById(R.id.fab_search).performClick();
    }
}
