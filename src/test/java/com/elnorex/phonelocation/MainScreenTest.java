/*
 * Tests the main screen under Robolectric after logging in a fresh user before each test:
 * Main2Activity's navigation drawer, its fragments, the GPS prompt and the back button, and
 * MainActivity's home cards. Drawer items are chosen through the menu's identifier action. The
 * shown helper finds the one visible fragment in a container, and awaitClosed steps the drawer's
 * animation until it is closed. Screens starts each screen, follows the activities started from
 * it, and is closed in tearDown.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.fragment.AddressFragment;
import com.elnorex.phonelocation.fragment.FriendFragment;
import com.elnorex.phonelocation.fragment.Home2Fragment;
import com.elnorex.phonelocation.fragment.LocationFragment;
import com.google.android.material.navigation.NavigationView;
import com.sl.zjz.ui.ZjzMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Main2Activity's drawer, GPS prompt and back; MainActivity, the push notification's home. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Screens screens = new Screens();
    private String user;

    @Before
    public void setUp() {
        // logIn returns the logged-in name, which the drawer header must show.
        user = Screens.logIn(Screens.register());
    }

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void drawerItemsOpenEachPart() throws Exception {
        Main2Activity main = screens.start(Main2Activity.class);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        NavigationView nav = main.findViewById(R.id.nav_view);
        Toolbar toolbar = main.findViewById(R.id.toolbar2);
        // Main2Activity opens with its drawer already open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(user, ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_phone)).getText().toString());
        // Two containers are shown together: the chosen tab's fragment, and Home2Fragment beside
        // it.
        assertTrue(shown(main, R.id.fragment_container) instanceof LocationFragment);
        assertTrue(shown(main, R.id.fragment_location) instanceof Home2Fragment);

        pick(nav, R.id.nav_guishudi);
        assertEquals("归属地", toolbar.getTitle().toString());
        assertTrue(shown(main, R.id.fragment_container) instanceof AddressFragment);
        pick(nav, R.id.nav_haoyou);
        assertEquals("好友", toolbar.getTitle().toString());
        assertTrue(shown(main, R.id.fragment_container) instanceof FriendFragment);
        pick(nav, R.id.nav_dingwei);
        assertEquals("定位", toolbar.getTitle().toString());
        assertTrue(shown(main, R.id.fragment_container) instanceof LocationFragment);
        // Choosing a tab closes the drawer, which slides shut only while awaitClosed runs its
        // frames.
        awaitClosed(drawer);

        // These two items start other activities instead of swapping the fragment.
        pick(nav, R.id.nav_wode);
        screens.next(SettingActivity.class);
        pick(nav, R.id.nav_zjz);
        screens.next(ZjzMainActivity.class);
    }

    @Test
    public void recreatedScreenKeepsOneFragmentPerTab() {
        Main2Activity main = screens.start(Main2Activity.class);
        pick(main.findViewById(R.id.nav_view), R.id.nav_haoyou);
        // After recreation the friends tab, picked before, is shown again.
        main = (Main2Activity) screens.controller(main).recreate().get();
        assertTrue(shown(main, R.id.fragment_container) instanceof FriendFragment);
        assertTrue(shown(main, R.id.fragment_location) instanceof Home2Fragment);
        pick(main.findViewById(R.id.nav_view), R.id.nav_guishudi);
        assertTrue(shown(main, R.id.fragment_container) instanceof AddressFragment);
        // Four fragments: the three tab fragments used so far plus Home2Fragment, so recreating
        // and switching tabs has made no duplicate.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void gpsPromptAndBack() {
        // GPS is switched off before the screen starts, so the prompt appears when the screen
        // opens.
        shadowOf(screens.app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Main2Activity main = screens.start(Main2Activity.class);
        AlertDialog gps = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您未开启定位服务, 可能导致定位不准, 是否开启定位服务?",
                ((TextView) gps.findViewById(android.R.id.message)).getText().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the system's location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, screens.next().getAction());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The first back press only closes the open drawer.
        main.onBackPressed();
        awaitClosed(drawer);
        assertFalse(main.isFinishing());
        // The second back press shows a toast and still leaves the activity open.
        main.onBackPressed();
        assertEquals("后台运行", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void pushTargetHomeShowsTheCards() {
        MainActivity main = screens.start(MainActivity.class);
        assertEquals(screens.app.getString(R.string.app_name),
                ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shown(main, R.id.fragment_container) instanceof Home2Fragment);
        // StartAppTest.screen gives the screen's text, which is also the message if the check
        // fails.
        String screen = StartAppTest.screen(main);
        assertTrue(screen, screen.contains("定位您关注的人") && screen.contains("查询手机归属地"));
    }

    /** Runs the display's frames (Robolectric draws none) until the drawer has slid shut. */
    private static void awaitClosed(DrawerLayout drawer) {
        Await.until("the drawer closed", () -> {
            // computeScroll advances the drawer's slide by one step on each check.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private static void pick(NavigationView nav, int item) {
        // Runs the menu item's action as if it were tapped, with flags 0.
        nav.getMenu().performIdentifierAction(item, 0);
        Await.until("the drawer item", () -> true);
    }

    /** The visible fragment in the container, which shows one at a time. */
    private static Fragment shown(androidx.fragment.app.FragmentActivity activity, int container) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == container && fragment.isVisible()) {
                // Fails if a second visible fragment turns up in the same container; returns null
                // when none is visible.
                assertEquals("one fragment shown", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
