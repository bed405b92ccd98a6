/*
 * Starts the app the way the launcher would and prints each screen's visible text, for use as the
 * start command. screen walks the decor view depth-first, adding " [text]" for every visible,
 * non-empty TextView and skipping hidden subtrees. Other tests compare against strings such as
 * "[手机定位] [V2.1.6]". The second test logs in from saved credentials, then checks that a query
 * first opens the pay screen and, once the user has paid, opens the location screen.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.PayActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: with the server stand-in running, starts the app's launcher
 * activity as the manifest names it, and prints what each screen shows. The remote config that
 * the app fetched at start charges this build: an unpaid user's query opens the pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private final Screens screens = new Screens();

    @After
    public void tearDown() {
        screens.close();
    }

    @Test
    public void launcherShowsNameAndVersionThenLogin() throws Exception {
        Activity welcome = launch();
        // Exactly two pieces means the name is shown once and no action bar title adds a third.
        assertEquals("the name once, no action bar", "[手机定位] [V2.1.6]", screen(welcome));
        System.out.println("== next screen: " + screen(screens.startNext(LoginActivity.class)));
    }

    @Test
    public void savedCredentialsLogInAndOnlyAPaidQueryLocates() throws Exception {
        String user = Screens.register();
        String friend = Screens.register();
        Screens.befriend(user, friend);
        // Only credentials are saved; the welcome screen must log in by itself, which the cached
        // login name then confirms.
        CacheUtils.setUserNamePassword(user, "pw" + user);
        launch();
        Main2Activity main = screens.startNext(Main2Activity.class);
        assertEquals(user, CacheUtils.getLoginData().getUserName());

        Screens.awaitServedConfig();
        RecyclerView cards = main.getSupportFragmentManager().findFragmentById(R.id.fragment_location).getView()
                .findViewById(R.id.recycler);
        // The same card is queried before and after paying.
        View locate = cards.findViewHolderForAdapterPosition(0).itemView;
        LocateTest.query(locate, friend);
        System.out.println("== unpaid query: " + screen(screens.startNext(PayActivity.class)));
        // An unpaid query asks for PayActivity; after pay, the query asks for LocationActivity
        // with the friend's number.
        Screens.pay(user);
        LocateTest.query(locate, friend);
        assertEquals(friend, screens.next(LocationActivity.class).getStringExtra(LocationActivity.EXTRA_PHONE_NUMBER));
    }

    private Activity launch() throws ClassNotFoundException {
        Intent launcher = screens.app.getPackageManager().getLaunchIntentForPackage(screens.app.getPackageName());
        // The launcher class is taken from the manifest through the package manager, so the test
        // follows whatever activity it names.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = screens.start(type, launcher);
        System.out.println("== " + launcher.getComponent().getClassName() + ": " + screen(activity));
        return activity;
    }

    static String screen(Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // trim drops the space in front of the first piece.
        return text.toString().trim();
    }

    private static void collect(View view, StringBuilder text) {
        // Any view that is not VISIBLE, whether INVISIBLE or GONE, hides its whole subtree from
        // the text.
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
