/*
 * Checks a friend's location track for today, yesterday and the day before. The friend uploads two
 * points, the user pays and opens the map screen for the friend, then reaches the track either
 * through the 轨迹 link or through the map screen's own tab. Today must show a line with start and
 * end marks, centred on the midpoint of the two points. The two earlier days have no records, so
 * each shows a toast and leaves the map empty.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.fragment.HistoryFragment;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.elnorex.phonelocation.util.TimeUtils;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A friend's track of today, yesterday and the day before, from the map screen's 轨迹. */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void todaysTrackAndEmptyEarlierDays() {
        String me = Screens.register();
        String friend = Screens.register();
        Screens.befriend(me, friend);
        // Two uploads made today, in order; the first becomes the start of the line and the second
        // its end.
        Screens.upload(friend, 22.547, 114.085947, "深圳市南山区");
        Screens.upload(friend, 22.55, 114.1, "深圳市福田区");
        // Paying unlocks the location screen for the query that follows.
        Screens.pay(me);
        LocationActivity located = screens.start(LocationActivity.class,
                new Intent(screens.app, LocationActivity.class).putExtra(LocationActivity.EXTRA_PHONE_NUMBER, friend));
        LocationFragment map = (LocationFragment) shown(located);
        // The link is clicked only after the friend's location overlay is placed.
        Await.until("the friend's location", () -> map.getTextOverlayLatLng() != null);

        map.getView().findViewById(R.id.ll_lishi).performClick();
        HistoryActivity history = screens.startNext(HistoryActivity.class);
        assertEquals("轨迹", history.getTitle().toString());
        Fragment track = shown(history);
        BaiduMap trackMap = LocateTest.map(track);
        assertToday(trackMap);

        TabLayout tabs = track.getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // Tabs are today, yesterday and the day before; the third is labelled with the month and
        // day two days back.
        assertEquals(TimeUtils.getMonthAndDay(-2), ((TextView) tabs.getTabAt(2).getCustomView()).getText().toString());
        tabs.getTabAt(1).select();
        Await.until("昨天 is empty", () -> "没有找到昨天历史轨迹记录".equals(ShadowToast.getTextOfLatestToast()));
        // Switching to an empty day leaves no overlays on the map.
        assertTrue(trackMap.getOverlays().isEmpty());
        tabs.getTabAt(2).select();
        Await.until("前天 is empty", () -> "没有找到前天历史轨迹记录".equals(ShadowToast.getTextOfLatestToast()));
        // Going back to today draws the same line and marks again.
        tabs.getTabAt(0).select();
        assertToday(trackMap);

        // The same track is opened as a tab inside the location screen, which also takes 轨迹 as its
        // title.
        located.setTabSelection("轨迹");
        Await.until("the 轨迹 tab", () -> shown(located) instanceof HistoryFragment);
        assertEquals("轨迹", located.getTitle().toString());
        assertToday(LocateTest.map(shown(located)));
    }

    /** The line from the first to the last record of today, with start and end marks. */
    private static void assertToday(BaiduMap map) {
        // Three overlays: the polyline at index 0, then the start marker and the end marker.
        Await.until("today's track", () -> map.getOverlays().size() == 3);
        List<LatLng> line = ((Polyline) map.getOverlays().get(0)).getPoints();
        assertEquals(2, line.size());
        assertEquals("22.547,114.085947", LocateTest.at(line.get(0)));
        assertEquals("22.55,114.1", LocateTest.at(line.get(1)));
        assertEquals("22.547,114.085947", LocateTest.at(((Marker) map.getOverlays().get(1)).getPosition()));
        assertEquals("22.55,114.1", LocateTest.at(((Marker) map.getOverlays().get(2)).getPosition()));
        // The expected centre is the midpoint: (22.547 + 22.55) / 2 = 22.5485 and (114.085947 +
        // 114.1) / 2 = 114.0929735. Both sides pass through LocateTest.at, so they are formatted
        // the same way.
        assertEquals(LocateTest.at(new LatLng((22.547 + 22.55) / 2, (114.085947 + 114.1) / 2)), LocateTest.at(map.getMapStatus().target));
    }

    private static Fragment shown(androidx.fragment.app.FragmentActivity activity) {
        // Both the history and the location screen keep their shown fragment in
        // fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
