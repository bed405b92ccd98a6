/*
 * Checks the automatic login at start and the rule for when locating must be paid for, using
 * EventBus, CacheUtils and FreeExpireHelp under Robolectric. Before each test an Events subscriber
 * is registered on the default bus, and it is unregistered afterwards. It collects every posted
 * object, and next waits for the first one of a type and removes it, so repeated calls return
 * events in turn. The pay test swaps the cached config between the config the server sent and
 * hand-built rules, and restores the server's config before its last check.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PublicUtil;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The auto-login at start and the membership rule (locating, settings, buying) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocatorServerTest {
    private final Events events = new Events();

    /** Captures everything posted on the app's bus. */
    public static class Events {
        /**
         * A copy-on-write list lets onEvent add while next iterates: the loop works on a snapshot,
         * so an add during the loop does not throw and is picked up on a later poll.
         */
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        <T> T next(Class<T> type) {
            // A one-element array lets the lambda hand the match out, since a lambda cannot assign
            // a local variable.
            Object[] found = new Object[1];
            Await.until(type.getSimpleName(), () -> {
                for (Object event : posted) {
                    if (type.isInstance(event)) {
                        found[0] = event;
                        // Removing the event makes the wait succeed and stops the same event from
                        // answering a later next call.
                        return posted.remove(event);
                    }
                }
                return false;
            });
            return type.cast(found[0]);
        }
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void autoLoginCachesTheLoginAndDropsItOnWrongPassword() {
        String user = Screens.register();
        // Uses the pw-prefixed password that goes with Screens.register users throughout these
        // tests.
        WelecomeInterface.Login(user, "pw" + user);
        assertTrue(events.next(AutoLoginEvent.class).isSuccess());
        assertEquals(user, CacheUtils.getLoginData().getUserName());

        WelecomeInterface.Login(user, "wrong");
        assertFalse(events.next(AutoLoginEvent.class).isSuccess());
        // After the failed login the cached login data remains, but its token is cleared.
        assertNull(CacheUtils.getLoginData().getToken());
    }

    @Test
    public void payIsNeededOnlyWhenServerAndVersionRuleCharge() {
        Screens.logIn(Screens.register());
        Screens.awaitServedConfig();
        assertTrue("the served config charges this build", FreeExpireHelp.isNeedPay());
        String served = CacheUtils.getMyConfig();
        int version = PublicUtil.getVersionCode();
        // A rule for exactly this build's version, with an ignore list for the market, so only the
        // address decides the next check.
        CacheUtils.setMyConfig(rule(version));
        CacheUtils.saveCurrentAddress("广东省深圳市南山区");
        assertFalse("ignored address", FreeExpireHelp.isNeedPay());
        CacheUtils.saveCurrentAddress("");
        // With the rule one version behind, the running build is newer than the rule and needs no
        // payment.
        CacheUtils.setMyConfig(rule(version - 1));
        assertFalse("newer build", FreeExpireHelp.isNeedPay());
        CacheUtils.setMyConfig(served);
        // The served rule is back in place, so only the login config's ischarge flag turns payment
        // off here.
        CacheUtils.setLoginData(new Gson().fromJson("{\"config\":{\"ischarge\":\"false\"}}", LoginVO.class));
        assertFalse("server does not charge", FreeExpireHelp.isNeedPay());
    }

    /**
     * Builds the rule JSON keyed by package and then market; for market m and version 5 it gives
     * {"pkg":{"m":"5","mignore":[...]}} with pkg as the package name.
     */
    private static String rule(int version) {
        String market = PublicUtil.metadata("APP_MARKET");
        return "{\"" + PublicUtil.getAppPackage() + "\":{\"" + market + "\":\"" + version + "\",\""
                + market + "ignore\":[\"深圳\"]}}";
    }
}
