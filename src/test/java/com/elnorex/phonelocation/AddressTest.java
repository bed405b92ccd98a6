/*
 * A Robolectric test of number attribution through two entry points. It registers and logs in a
 * user and calls WelecomeInterface.newDeviceUser. It then polls until a known number resolves to a
 * province, so lookups are ready before any screen opens. The home card leads to AddressActivity.
 * The drawer item leads to AddressFragment, where a short number, a valid number and an unknown
 * number each give a different outcome.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.AddressActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.fragment.AddressFragment;
import com.elnorex.phonelocation.help.NumberAddressDao;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Number attribution from the home screen's 查询 card and from the drawer's 归属地 item. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Test
    public void queryCardAndDrawerShowTheAttribution() {
        Screens.logIn(Screens.register());
        WelecomeInterface.newDeviceUser();
        // An IllegalStateException from the DAO counts as not ready yet, and polling continues
        // until the province is non-null or the wait times out.
        Await.until("phone.db loaded", () -> {
            try {
                return NumberAddressDao.getInstance().getLocation("13510001234", "").getProvince() != null;
            } catch (IllegalStateException closedByAnEarlierTest) {
                return false;
            }
        });
        Screens screens = new Screens();
        Main2Activity main = screens.start(Main2Activity.class);

        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment_location);
        RecyclerView cards = home.getView().findViewById(R.id.recycler);
        // Adapter position 1 holds the card with the etPhone field, and clicking its item view
        // runs the query for the typed number.
        RecyclerView.ViewHolder query = cards.findViewHolderForAdapterPosition(1);
        ((EditText) query.itemView.findViewById(R.id.etPhone)).setText("13510001234");
        query.itemView.performClick();
        String shown = StartAppTest.screen(screens.startNext(AddressActivity.class));
        // The expected text fixes the result format: one line each for number, attribution,
        // carrier and area code, in that order.
        assertTrue(shown, shown.contains("号码：13510001234\n归属地：广东 深圳\n运营商：移动\n区号：0755"));

        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_guishudi, 0);
        // Idling the main looper lets the drawer action's fragment change take effect before the
        // fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AddressFragment address = null;
        // Only a visible AddressFragment is taken; if several are visible, the last one in the
        // list wins.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressFragment && fragment.isVisible()) {
                address = (AddressFragment) fragment;
            }
        }
        EditText number = address.getView().findViewById(R.id.etPhone);
        // Seven digits are too short for a mobile number, so the query is refused with a toast and
        // no result is shown.
        number.setText("1300002");
        address.getView().findViewById(R.id.bt_query).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        number.setText("13000020000");
        address.getView().findViewById(R.id.bt_query).performClick();
        shown = StartAppTest.screen(main);
        assertTrue(shown, shown.contains("号码：13000020000\n归属地：安徽 巢湖\n运营商：联通\n区号：0551"));
        // A number that is not in the database shows the not-found text instead of an attribution.
        number.setText("13999999999");
        address.getView().findViewById(R.id.bt_query).performClick();
        assertTrue(StartAppTest.screen(main).contains("未查询到该号码的归属地"));
        screens.close();
    }
}
