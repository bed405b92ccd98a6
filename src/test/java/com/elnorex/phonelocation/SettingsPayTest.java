/*
 * Drives the settings, QR code, membership purchase and WeChat pay result screens under
 * Robolectric against the test server, each test starting as a newly registered, logged-in user.
 * Screens builds screens from the intents the app starts. StartAppTest.screen flattens a screen's
 * visible text into bracketed pieces for assertions. Await polls until asynchronous work such as
 * network answers, drawing or bus events has landed. Login data, credentials and preferences are
 * held in CacheUtils and shared preferences, so each test sets up or checks them explicitly rather
 * than relying on a previous test.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.AboutActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.QRCodeActivity;
import com.elnorex.phonelocation.activity.SettingActivity;
import com.elnorex.phonelocation.bean.eventbus.PayEvent;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.constants.FeatureEnum;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sl.zjz.busevent.WeixinPayState;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** My QR code, settings, buying membership, the four WeChat pay result screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPayTest {
    /**
     * Created as a field so its constructor grants the app's permissions before setUp and before
     * any screen starts.
     */
    private final Screens screens = new Screens();
    private Application app;
    private String me;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The number comes from the nanosecond clock, so each test gets an account of its own on
        // the server; logIn then caches the server's login answer and the credentials as the login
        // screen would, so SettingActivity opens signed in.
        me = Screens.register();
        Screens.logIn(me);
    }

    @After
    public void tearDown() {
        // Destroys only screens started through Screens; those built here with
        // Robolectric.setupActivity or buildActivity are not in its list.
        screens.close();
    }

    @Test
    public void settingsShowMembershipLinksHistorySwitchAndLogOut() {
        // Three values that logout must reset: the protocol flag true, save_time 1 and latitude
        // 22.5. Each differs from its expected value after logout (false, 0, 0.0), so every reset
        // is observed.
        SharePreferenceUtils.put("is_read_protocol", true);
        SharePreferenceUtils.put("save_time", 1L);
        new CacheInteracter(app).setLatitude(22.5);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        String shown = StartAppTest.screen(settings);
        // Each visible TextView becomes one bracketed piece, so the version label sits right after
        // the 关于我们 row's text.
        assertTrue(shown, shown.contains("[" + me + "]") && shown.contains("[关于我们] [2.1.6]"));
        // Clicking the switch stores is_save_history; a second SettingActivity, built from
        // scratch, must read that preference and show the box checked.
        settings.findViewById(R.id.radioButton).performClick();
        assertEquals(true, SharePreferenceUtils.get("is_save_history", false));
        assertTrue("reopened, the switch shows the saved choice",
                ((android.widget.CheckBox) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.radioButton)).isChecked());

        settings.findViewById(R.id.aboutRelative).performClick();
        // The about screen is started from the very intent settings asked for, and shows the app
        // name and V2.1.6.
        assertTrue(StartAppTest.screen(screens.startNext(AboutActivity.class)).contains("[" + PublicUtil.getAppName() + "] [V2.1.6]"));
        settings.findViewById(R.id.protocolRelative).performClick();
        // Only checks that the protocol screen was requested; it is not started.
        screens.next(ProtocolActivity.class);

        // The logout confirmation is an AppCompat AlertDialog, and its positive button performs
        // the logout.
        settings.findViewById(R.id.tvLogout).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logout asks for the login screen and finishes settings.
        screens.next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        // The cached user name and password are reset to empty strings, not to null.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("", CacheUtils.getUserPassword().getPassword());
        assertEquals(false, SharePreferenceUtils.get("is_read_protocol", true));
        assertEquals(0L, SharePreferenceUtils.get("save_time", 0L));
        assertEquals(0.0, new CacheInteracter(app).getLatitude(), 0);
    }

    @Test
    public void myQrCodeDecodesToPackageAndUserName() throws Exception {
        // The code image is drawn asynchronously, so the test waits for a drawable before reading
        // it.
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.rl_erweima).performClick();
        ImageView code = screens.startNext(QRCodeActivity.class).findViewById(R.id.iv_qrcode);
        Await.until("the code drawn", () -> code.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed ZXing's RGBLuminanceSource and HybridBinarizer, which is
        // what QRCodeReader decodes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The decoded text is the package name followed directly by the user name, with no
        // separator.
        assertEquals(app.getPackageName() + me, text);
    }

    @Test
    public void membershipStaysUnpaidUntilTheOrderIsPaid() {
        // The membership card and products depend on the remote config, which is ready once the
        // cached config is no longer "{}".
        Screens.awaitServedConfig();
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        assertTrue(StartAppTest.screen(settings).contains("[暂未开通Plus会员]"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_click).getVisibility());
        settings.findViewById(R.id.cvMember).performClick();
        // Settings starts the pay screen for a result; building PayActivity from that same intent
        // lets its result be handed back at the end.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class, started.intent).setup();
        RecyclerView products = pay.get().findViewById(R.id.recycler);
        // Products load from the server, so the test waits for exactly three rows: month 18.8,
        // year 68.8 and permanent 98.8.
        Await.until("the products", () -> products.getChildCount() == 3);
        String shown = StartAppTest.screen(pay.get());
        assertTrue(shown, shown.contains("[1月会员] [¥] [18.8]") && shown.contains("[1年会员] [¥] [68.8]")
                && shown.contains("[永久会员] [¥] [98.8]"));

        pay.get().findViewById(R.id.pay_btn).performClick();
        // With the phone field empty, the pay button only shows a toast asking for a contact
        // phone.
        assertEquals("请输入联系手机", ShadowToast.getTextOfLatestToast());
        ((EditText) pay.get().findViewById(R.id.etPhone)).setText("13800138000");
        pay.get().findViewById(R.id.pay_btn).performClick();
        // The Alipay path is followed only as far as the SDK's log under the msp tag; its first
        // answer must not carry resultStatus=9000.
        Await.until("Alipay's answer", () -> !ShadowLog.getLogsForTag("msp").isEmpty());
        assertFalse(ShadowLog.getLogsForTag("msp").get(0).msg.contains("resultStatus=9000"));
        // With WeChat chosen, the path ends in a toast saying WeChat is not installed on the
        // Robolectric device.
        pay.get().findViewById(R.id.cbWechat).performClick();
        pay.get().findViewById(R.id.pay_btn).performClick();
        Await.until("WeChat's answer", () -> "没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
        // Neither attempt unlocked the LOCATION feature.
        assertFalse(CacheUtils.canUse(FeatureEnum.LOCATION));

        // The server's test call marks this user's order paid; a null answer fails with the
        // message naming an unpaid order.
        assertNotNull("an unpaid order", Await.stub("stubserver.LocatorApi", "markPaid", me));
        // The success notice is awaited only after this pause and resume, which is the point where
        // the pay screen checks the order again.
        pay.pause().resume();
        Await.until("the success notice", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("开通成功"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the notice's button is followed by a looper idle; only after that is the pay
        // screen finishing and LOCATION usable.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pay.get().isFinishing());
        assertTrue(CacheUtils.canUse(FeatureEnum.LOCATION));
        // The two screens were built separately, so the pay screen's result code is handed to
        // settings by hand; settings then shows membership as active.
        shadowOf(settings).receiveResult(started.intent, shadowOf(pay.get()).getResultCode(), null);
        assertTrue(StartAppTest.screen(settings).contains("[已开通Plus会员]"));
    }

    @Test
    public void wechatPayResultsReachTheFourEntryScreens() {
        // PayEvent is posted on the de.greenrobot bus and WeixinPayState on the org.greenrobot
        // bus, so each gets its own subscriber.
        LocatorServerTest.Events events = new LocatorServerTest.Events();
        ZjzEvents zjz = new ZjzEvents();
        de.greenrobot.event.EventBus.getDefault().register(events);
        org.greenrobot.eventbus.EventBus.getDefault().register(zjz);
        // The token is kept so that a later re-login can be detected as a changed token.
        String token = CacheUtils.getLoginData().getToken();

        // errCode 0 on the first entry screen: a success toast, the screen finishing, a PayEvent
        // and a re-login with a new token.
        Activity paid = wechatAnswers(com.lx.app.dingwei.wxapi.WXPayEntryActivity.class, 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
        assertNotNull(events.next(PayEvent.class));
        Await.until("the login refreshed", () -> !token.equals(CacheUtils.getLoginData().getToken()));
        // errCode -2 shows the cancelled toast and -1 the failure toast; both close the screen.
        assertTrue(wechatAnswers(com.lx.app.dingwei.wxapi.WXPayEntryActivity.class, -2).isFinishing());
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wechatAnswers(com.lx.app.dingwei.wxapi.WXPayEntryActivity.class, -1).isFinishing());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // This entry screen closes only after its login refresh, so finishing is awaited rather
        // than asserted at once.
        Activity other = wechatAnswers(com.mh.app.location.wxapi.WXPayEntryActivity.class, 0);
        Await.until("closed after the login refresh", other::isFinishing);
        String refreshed = CacheUtils.getLoginData().getToken();
        // No toast is checked here; success shows only as a token different from the one left by
        // the previous screen.
        wechatAnswers(com.galdeto.sjhdwzz.WXPayEntryActivity.class, 0);
        Await.until("the login refreshed", () -> !refreshed.equals(CacheUtils.getLoginData().getToken()));

        // The ID-photo entry turns -2 into a WeixinPayState with code 1 and message 用户取消 on the
        // org.greenrobot bus.
        assertTrue(wechatAnswers(com.sl.app.zjz.wxapi.WXPayEntryActivity.class, -2).isFinishing());
        assertEquals(1, zjz.states.get(0).getCode());
        assertEquals("用户取消", zjz.states.get(0).getMessage());
        de.greenrobot.event.EventBus.getDefault().unregister(events);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(zjz);
    }

    /** WeChat hands its pay result to the app's entry screen as its SDK's message intent. */
    private Activity wechatAnswers(Class<? extends Activity> entry, int errCode) {
        // toBundle writes the response fields, and errCode among them, into the extras the entry
        // screen reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle result = new Bundle();
        resp.toBundle(result);
        // The checksum is computed with the SDK's own helper from the same null content, version 1
        // and package as the extras beside it, so the values agree.
        Intent intent = new Intent(app, entry).putExtras(result)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"));
        // Setup runs onCreate and the rest of the start lifecycle, so the result has been handled
        // and any finish call made by the time this returns.
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    /**
     * Public class and public method, as EventBus requires of subscribers; CopyOnWriteArrayList
     * lets the test read the list while events are added.
     */
    public static class ZjzEvents {
        final List<WeixinPayState> states = new CopyOnWriteArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void onEvent(WeixinPayState state) {
            states.add(state);
        }
    }
}
