package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.RegisterUserDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * L1, and the README's start command: starts the server stand-in and the app's launcher activity
 * as the manifest names it, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private Application app;

    @Before
    public void setUp() {
        Await.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void launcherShowsNameAndVersionThenLogin() throws Exception {
        Activity welcome = launch();
        assertTrue(screen(welcome).contains("V2.1.6"));
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        System.out.println("== next screen: " + screen(Robolectric.buildActivity(LoginActivity.class, next).setup().get()));
    }

    @Test
    public void savedCredentialsLogInAutomatically() throws Exception {
        String user = "1390" + (System.nanoTime() % 10000000 + 10000000);
        HttpUtils.getInstance().getService(CommonApiService.class).register(new RegisterUserDto(user, "secret1"));
        CacheUtils.setUserNamePassword(user, "secret1");
        launch();
        assertEquals(Main2Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(user, CacheUtils.getLoginData().getUserName());
    }

    private Activity launch() throws ClassNotFoundException {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("== " + launcher.getComponent().getClassName() + ": " + screen(activity));
        return activity;
    }

    private Intent nextStarted() {
        Intent[] next = new Intent[1];
        Await.until("the next screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(' ').append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
