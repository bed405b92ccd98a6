/*
 * Robolectric tests of the friend features against a test server reached over HTTP. Each test
 * registers fresh users, logs one in on the device and drives the screens. The static helpers call
 * the server directly, as another phone would, to send requests and to check server state; each
 * call logs in again to get a token. Asynchronous outcomes are waited for with Await.until, which
 * also runs the main looper. Activities built through ActivityController are taken through pause,
 * stop and destroy at the end of their part.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.elnorex.phonelocation.activity.AddFriendActivity;
import com.elnorex.phonelocation.activity.ScanQRCodeActivity;
import com.elnorex.phonelocation.dialog.AddTipsDialog;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PublicUtil;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gta.utils.thirdParty.jPush.JpushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Adding a friend (number, scan), incoming requests, token expiry; LocateTest has the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private final Screens screens = new Screens();  // the user has granted the app's permissions

    @Test
    public void friendAddedByScanningTheirCode() {
        // Two fresh accounts: me is logged in on the device, and other is the user to add.
        String me = Screens.register();
        String other = Screens.register();
        Screens.logIn(me);
        AddFriendActivity add = Robolectric.setupActivity(AddFriendActivity.class);
        EditText number = add.findViewById(R.id.etPhone);
        // Adding one's own number is refused locally with a toast before any request is sent.
        number.setText(me);
        add.findViewById(R.id.bt_add).performClick();
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());

        // Camera permission is granted first, so the scan button opens the scanner instead of
        // asking for it.
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        add.findViewById(R.id.bt_scan).performClick();
        // The scanner is started for a result. The test builds it from that same intent and later
        // delivers its result back by hand.
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, scan.intent).setup().get();
        ZXingView camera = scanner.findViewById(R.id.zxingview);
        // A code that is just "hello" is not recognised and gives a toast.
        camera.onPreviewFrame(QRCodeEncoder.syncEncodeQRCode("hello", 300));
        assertEquals("未能识别", ShadowToast.getTextOfLatestToast());
        // A code made of the package name followed by a user name is accepted, and the scanner
        // finishes.
        camera.onPreviewFrame(QRCodeEncoder.syncEncodeQRCode(scanner.getPackageName() + other, 300));
        assertTrue(scanner.isFinishing());
        // Delivers the scanner's result code and intent to AddFriendActivity, which must then put
        // other's name into the number field.
        shadowOf(add).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(other, number.getText().toString());

        add.findViewById(R.id.bt_add).performClick();
        // The activity finishes once the request has gone through, and waiting for that also runs
        // the looper that shows the toast.
        Await.until("the request sent", add::isFinishing);
        assertEquals("好友请求已发送，等待对方同意", ShadowToast.getTextOfLatestToast());
        // Checked on the server: other's pending list holds a request from me.
        assertEquals(me, pending(other).get(0).getAsJsonObject().get("userName").getAsString());
    }

    @Test
    public void listedRequestRejectedAndPushedRequestAccepted() {
        // listed's request exists before me logs in, so it is found when the home screen loads.
        // pushed's request arrives later as a push message.
        String me = Screens.register();
        String listed = Screens.register();
        String pushed = Screens.register();
        // Sent as listed directly to the server, before any screen is started.
        call("requestFriend", token(listed), "{\"otherUserName\":\"" + me + "\"}");
        Screens.logIn(me);
        ActivityController<Main2Activity> main2 = Robolectric.buildActivity(Main2Activity.class).setup();
        // Rejects listed's request through its dialog; afterwards the server must hold no pending
        // request for me.
        requestDialog(listed).findViewById(R.id.bt_cancel).performClick();
        Await.until("the reject reaching the server", () -> pending(me).size() == 0);
        // Main2Activity is destroyed before MainActivity starts, so its dialogs can't be mistaken
        // for the pushed one.
        main2.pause().stop().destroy();

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        call("requestFriend", token(pushed), "{\"otherUserName\":\"" + me + "\"}");
        // The request id is read from the server because the push payload below carries it.
        long id = pending(me).get(0).getAsJsonObject().get("id").getAsLong();
        // The payload gives the type requestFriend, the request id and the sender, and the dialog
        // for pushed must then appear.
        JpushManager.getInstance().pushMessage("好友请求",
                "{\"type\":\"requestFriend\",\"id\":" + id + ",\"userName\":\"" + pushed + "\"}");
        requestDialog(pushed).findViewById(R.id.bt_ok).performClick();
        // Accepting makes pushed a friend of me, while listed, rejected earlier, must not be one.
        Await.until("the accept reaching the server", () -> friends(me).contains(pushed));
        assertFalse(friends(me).contains(listed));
        main.pause().stop().destroy();
    }

    @Test
    public void expiredLoginIsToldOnTheHomeScreen() {
        Screens.logIn(Screens.register());
        ActivityController<Main2Activity> main = Robolectric.buildActivity(Main2Activity.class).setup();
        // Replaces the cached login with the token "expired", so the next call the app makes uses
        // it.
        CacheUtils.setLoginData(new Gson().fromJson("{\"token\":\"expired\"}", LoginVO.class));
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        // Opening the friends item makes a call with that token, and the expiry notice must follow
        // as a toast.
        drawer.getMenu().performIdentifierAction(R.id.nav_haoyou, 0);
        Await.until("the notice", () -> "登录失效，请退出重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        main.pause().stop().destroy();
    }

    private static Dialog requestDialog(String from) {
        // Waits until the latest dialog is a showing AddTipsDialog whose text names from, so a
        // dialog for another user doesn't match.
        Await.until("the request of " + from, () -> ShadowDialog.getLatestDialog() instanceof AddTipsDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_des)).getText().toString()
                .equals(from + "\t请求添加您为好友"));
        return ShadowDialog.getLatestDialog();
    }

    static String token(String user) {
        // Logs in afresh on each call; the password is "pw" followed by the user name.
        return call("login", null, credentials(user)).getAsJsonObject("data").get("token").getAsString();
    }

    /** Friend requests waiting for the user's answer. */
    static JsonArray pending(String user) {
        // Only page 0 is read, and these tests look only at its first entries.
        return call("getRequestAddList", token(user), "{\"pageIndex\":0}").getAsJsonObject("data").getAsJsonArray("content");
    }

    static List<String> friends(String user) {
        List<String> names = new ArrayList<>();
        // Collects the user names on page 0 of user's friend list.
        for (JsonElement friend : call("friendList", token(user), "{\"pageIndex\":0}").getAsJsonObject("data")
                .getAsJsonArray("content")) {
            names.add(friend.getAsJsonObject().get("userName").getAsString());
        }
        return names;
    }

    private static String credentials(String user) {
        return "{\"userName\":\"" + user + "\",\"password\":\"pw" + user + "\"}";
    }

    /** A call to the server stand-in as another phone would make it. */
    static JsonObject call(String method, String token, String body) {
        try {
            // The base URL comes from the manifest metadata, so these calls reach the same server
            // as the app, with method appended as the path.
            HttpURLConnection connection = (HttpURLConnection) new URL(PublicUtil.metadata("LOCATOR_BASE_URL") + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            if (token != null) {
                // The token header is set only when one is given, because login is called without
                // it.
                connection.setRequestProperty("token", token);
            }
            // Reading the input stream completes the request. An HTTP error status makes
            // getInputStream throw an IOException, which fails the test.
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            try (InputStreamReader reply = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reply).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
