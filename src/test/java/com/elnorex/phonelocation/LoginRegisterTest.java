/*
 * Tests the login and register screens and the user agreement under Robolectric. It fills the
 * account and password fields through tap and reads back the toast each button press shows. The
 * table-driven tests walk every local check in order and then take the device offline for the
 * network message. The other tests wait for the server's answers, follow the started screens
 * through Screens, and check what CacheUtils saved and whether the screen finished.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.RegisterActivity;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging in, registering (with ProtocolDialog), the user agreement, and each check's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void loginChecksShowTheirMessages() {
        LoginActivity login = screens.start(LoginActivity.class);
        // Each row holds a name, a password and the expected toast; the second row's password is a
        // single space.
        String[][] cases = {
                {"", "abc123", "用户名不能为空"},
                {"13800000000", " ", "密码不能为空"},
                {"13800", "abc123", "用户名长度不能少于6位"},
                {"13800000000", "abc12", "密码长度不能少于6位"},
                {"13800000000", "abcdefgh123456789", "密码长度不能超过16位"},
                {"12345678901", "abc123", "用户名只能输入手机号码"},
                {"13800000000", "abc_123", "密码只能输入字母和数字"}};
        for (String[] c : cases) {
            assertEquals(c[2], tap(login, R.id.ivLogin, c[0], c[1]));
        }
        // Offline stays in effect for the rest of the test, so it is checked after all the table
        // rows.
        offline();
        // Valid input passes every local check, so only the network check is left to answer.
        assertEquals("请链接网络", tap(login, R.id.ivLogin, "13800000000", "abc123"));
    }

    @Test
    public void loginOpensTheMainScreenAndLinksToRegisterAndAgreement() {
        String user = Screens.register();
        LoginActivity login = screens.start(LoginActivity.class);
        // The register and agreement links each open their own screen and leave the login screen
        // in place.
        login.findViewById(R.id.tvNowLogin).performClick();
        screens.next(RegisterActivity.class);
        login.findViewById(R.id.tvProtocol).performClick();
        screens.next(ProtocolActivity.class);

        // wrong1 passes the local length and character checks, so the request reaches the server
        // and is refused there.
        tap(login, R.id.ivLogin, user, "wrong1");
        Await.until("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login empties the password field.
        assertEquals("", ((EditText) login.findViewById(R.id.pwd_edt)).getText().toString());

        tap(login, R.id.ivLogin, user, "pw" + user);
        screens.next(Main2Activity.class);
        assertTrue(login.isFinishing());
        assertEquals(user, CacheUtils.getLoginData().getUserName());
    }

    @Test
    public void savedCredentialsLogInOnce() {
        String user = Screens.register();
        CacheUtils.setUserNamePassword(user, "pw" + user);
        LoginActivity login = screens.start(LoginActivity.class);
        screens.next(Main2Activity.class);
        // Waits two seconds of real time so that a second automatic login would have had time to
        // start another main screen.
        long end = System.currentTimeMillis() + 2000;
        Await.until("two seconds on", () -> System.currentTimeMillis() > end);
        assertTrue(login.isFinishing());
        assertNull("one login, one main screen", shadowOf(screens.app).getNextStartedActivity());
    }

    @Test
    public void registerChecksShowTheirMessages() {
        RegisterActivity register = screens.start(RegisterActivity.class);
        String u = "13800000000";
        // Rows hold a name, a password, a confirmation and the expected toast.
        String[][] cases = {
                {"", "abc123", "abc123", "用户名不能为空"},
                {u, "", "abc123", "密码不能为空"},
                {u, "abc123", "", "确认密码不能为空"},
                {u, "abc12", "abc12", "密码长度不能少于6位"},
                {u, "abcdefgh123456789", "abc123", "密码长度不能超过16位"},
                {u, "abc123", "abc12", "确认密码长度不能少于6位"},
                {u, "abc123", "abcdefgh123456789", "确认密码长度不能超过32位"},
                {"12345678901", "abc123", "abc123", "用户名只能输入手机号码"},
                {u, "abc_123", "abc123", "密码只能输入字母和数字"},
                {u, "abc123", "abc_123", "确认密码只能输入字母和数字"},
                {u, "abc123", "abc124", "两次输入的密码不一致"}};
        for (String[] c : cases) {
            ((EditText) register.findViewById(R.id.con_edt)).setText(c[2]);
            assertEquals(c[3], tap(register, R.id.ivRegister, c[0], c[1]));
        }
        offline();
        // As with login, offline is checked after all the table rows because it is never turned
        // back on.
        assertEquals("请连接网络", tap(register, R.id.ivRegister, u, "abc123"));
    }

    @Test
    public void registerAfterAgreeingCreatesTheAccount() {
        String user = Screens.number();
        // The same unused number is registered twice: the first try creates the account, and the
        // second must be refused as already taken.
        for (String answer : new String[]{"注册成功!", "该用户已注册"}) {
            RegisterActivity register = screens.start(RegisterActivity.class);
            ((EditText) register.findViewById(R.id.con_edt)).setText("abc123");
            tap(register, R.id.ivRegister, user, "abc123");
            // Pressing register opens ProtocolDialog, whose OK button stays disabled until the box
            // is ticked.
            ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
            assertFalse("OK waits for the tick", dialog.findViewById(R.id.bt_ok).isEnabled());
            ((CheckBox) dialog.findViewById(R.id.cbProtocol)).setChecked(true);
            dialog.findViewById(R.id.bt_ok).performClick();

            Await.until(answer, () -> answer.equals(ShadowToast.getTextOfLatestToast()));
            // The screen finishes only for the first answer, when the account has been created.
            assertEquals("only a new account closes the screen", answer.equals("注册成功!"), register.isFinishing());
        }
        assertEquals(user, CacheUtils.getUserPassword().getUserName());
        // The server then accepts a login with the registered number and password.
        assertTrue(Screens.api().login(new RegisterUserDto(user, "abc123")).success());

    }

    @Test
    public void agreementClosesOnlyAfterTheTick() {
        ProtocolActivity protocol = screens.start(ProtocolActivity.class);
        assertEquals("用户协议", protocol.getTitle().toString());
        WebView page = protocol.findViewById(R.id.webView);
        // The agreement page loaded into the WebView must be agreement.html.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("agreement.html"));
        assertFalse(protocol.findViewById(R.id.bt_ok).isEnabled());
        ((CheckBox) protocol.findViewById(R.id.cbProtocol)).setChecked(true);
        protocol.findViewById(R.id.bt_ok).performClick();
        assertTrue(protocol.isFinishing());
    }

    /** Types the name and password, taps the button and returns the toast it shows. */
    private static String tap(Activity screen, int button, String name, String password) {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.account_edt)).setText(name);
        ((EditText) screen.findViewById(R.id.pwd_edt)).setText(password);
        screen.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private void offline() {
        // A null active network makes the screens see no connection.
        shadowOf(screens.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }
}
