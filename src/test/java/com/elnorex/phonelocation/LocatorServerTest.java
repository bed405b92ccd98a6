package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.RegisterInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.GetRequestAddFriendListEvent;
import com.elnorex.phonelocation.bean.eventbus.TokenEvent;
import com.elnorex.phonelocation.help.FreeExpireHelp;
import com.elnorex.phonelocation.net.LoginResponseBean;
import com.elnorex.phonelocation.net.RegisterResponseBean;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.PagedList;
import com.elnorex.phonelocation.net.net.common.dto.AddLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.FriendListDto;
import com.elnorex.phonelocation.net.net.common.dto.LastLocationDto;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.dto.RequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.TimeUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/** L2/L3/L7/L9/L12-L14/L17/L19 data paths: the Interface classes against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocatorServerTest {
    private final Events events = new Events();

    /** Captures everything posted on the app's bus. */
    public static class Events {
        final List<Object> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        <T> T next(Class<T> type) {
            Object[] found = new Object[1];
            Await.until(type.getSimpleName(), () -> {
                for (Object event : posted) {
                    if (type.isInstance(event)) {
                        found[0] = event;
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
        Await.server();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void registerAndLogInFromTheLoginScreen() {
        String user = register();
        RegisterInterface.loadRegister(user, "other");
        assertNotEquals("0", events.next(RegisterResponseBean.class).getHead().getResultCode());

        LoginInterface.Login(user, "wrong");
        assertNotEquals("0", events.next(LoginResponseBean.class).getHead().getResultCode());
        assertNull(CacheUtils.getLoginData().getToken());

        login(user);
        assertEquals(user, CacheUtils.getLoginData().getUserName());
        assertNotNull(CacheUtils.getLoginData().getToken());
        assertEquals("pw" + user, CacheUtils.getUserPassword().getPassword());
    }

    @Test
    public void autoLoginCachesTheLoginAndDropsItOnWrongPassword() {
        String user = register();
        WelecomeInterface.Login(user, "pw" + user);
        assertTrue(events.next(AutoLoginEvent.class).isSuccess());
        assertEquals(user, CacheUtils.getLoginData().getUserName());

        WelecomeInterface.Login(user, "wrong");
        assertFalse(events.next(AutoLoginEvent.class).isSuccess());
        assertNull(CacheUtils.getLoginData().getToken());
    }

    @Test
    public void payIsNeededOnlyWhenServerAndVersionRuleCharge() {
        login(register());
        Screens.awaitServedConfig();
        assertTrue("the served config charges this build", FreeExpireHelp.isNeedPay());
        String served = CacheUtils.getMyConfig();
        int version = PublicUtil.getVersionCode();
        CacheUtils.setMyConfig(rule(version));
        CacheUtils.saveCurrentAddress("广东省深圳市南山区");
        assertFalse("ignored address", FreeExpireHelp.isNeedPay());
        CacheUtils.saveCurrentAddress("");
        CacheUtils.setMyConfig(rule(version - 1));
        assertFalse("newer build", FreeExpireHelp.isNeedPay());
        CacheUtils.setMyConfig(served);
        CacheUtils.setLoginData(new Gson().fromJson("{\"config\":{\"ischarge\":\"false\"}}", LoginVO.class));
        assertFalse("server does not charge", FreeExpireHelp.isNeedPay());
    }

    @Test
    public void friendRequestAcceptedMakesFriends() {
        String a = register();
        String b = register();
        login(a);
        assertEquals(0, isNotFriend(b));
        assertEquals(101, isNotFriend(number()));
        befriend(a, b);
        assertEquals(102, isNotFriend(a));
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(0));
        assertTrue(events.next(GetRequestAddFriendListEvent.class).getjPushBeanList().isEmpty());
    }

    @Test
    public void badTokenTurnsIntoTokenEvent() {
        CacheUtils.setLoginData(new Gson().fromJson("{\"token\":\"expired\"}", LoginVO.class));
        FriendInterface.friendList(new FriendListDto().setPageIndex(0));
        events.next(TokenEvent.class);
        for (Object event : events.posted) {
            assertFalse(event instanceof PagedList);
        }
    }

    @Test
    public void friendReadsUploadedLocationAndHistory() {
        String a = register();
        String b = register();
        login(a);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(b));
        LocationHistory notFriend = events.next(LocationHistory.class);
        assertEquals(b, notFriend.getUserName());
        assertNull(notFriend.getLocationTime());

        befriend(a, b);
        LocationInterface.addLocation(new AddLocationDto().setLatituide(22.547).setLogituide(114.085947)
                .setAddress("深圳市南山区").setNetName("wifi"));
        LocationHistory own = null;
        for (int i = 0; i < 50 && (own == null || own.getLocationTime() == null); i++) {
            LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(b));
            own = events.next(LocationHistory.class);
        }

        login(a);
        LocationInterface.lastLocation(new LastLocationDto().setOtherUserName(b));
        LocationHistory last = events.next(LocationHistory.class);
        assertEquals(22.547, last.getLatituide(), 1e-9);
        assertEquals(114.085947, last.getLogituide(), 1e-9);
        assertEquals("深圳市南山区", last.getAddress());
        assertNotNull(last.getLocationTime());

        HistoryInterface.history(new QueryLocationHistoryDto().setOtherUserName(b)
                .setDay(TimeUtils.getMonthAndDayTimeFormat(0)));
        List<?> track = events.next(List.class);
        assertEquals(1, track.size());
        assertEquals(22.547, ((LocationHistory) track.get(0)).getLatituide(), 1e-9);
    }

    /** a asks b, b accepts; ends logged in as b. */
    private void befriend(String a, String b) {
        login(a);
        FriendInterface.requestFriend(new RequestFriendDto().setOtherUserName(b));
        assertTrue(events.next(ApiResponse.class).success());
        login(b);
        FriendInterface.requestGetAddFriendList(new FriendListDto().setPageIndex(0));
        GetRequestAddFriendListEvent pending = events.next(GetRequestAddFriendListEvent.class);
        assertEquals(1, pending.getTotalPage());
        JPushBean request = pending.getjPushBeanList().get(0);
        assertEquals(a, request.getUserName());
        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(request.getId()).setAccept(true));
        PagedList<?> friends = events.next(PagedList.class);
        assertEquals(a, ((UserVO) friends.getContent().get(0)).getUserName());
    }

    private int isNotFriend(String other) {
        FriendInterface.isNotFriend(new RequestFriendDto().setOtherUserName(other));
        return events.next(ApiResponse.class).getCode();
    }

    private String register() {
        String user = number();
        RegisterInterface.loadRegister(user, "pw" + user);
        assertEquals("0", events.next(RegisterResponseBean.class).getHead().getResultCode());
        return user;
    }

    private void login(String user) {
        LoginInterface.Login(user, "pw" + user);
        assertEquals("0", events.next(LoginResponseBean.class).getHead().getResultCode());
    }

    private static String number() {
        return "13" + (100000000 + new Random().nextInt(900000000));
    }

    private static String rule(int version) {
        String market = PublicUtil.metadata("APP_MARKET");
        return "{\"" + PublicUtil.getAppPackage() + "\":{\"" + market + "\":\"" + version + "\",\""
                + market + "ignore\":[\"深圳\"]}}";
    }
}
