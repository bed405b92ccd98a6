package com.sl.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.Await;
import com.sl.app.zjz.wxapi.WXPayEntryActivity;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.ZjzMainActivity;
import com.sl.zjz.ui.fragment.AlbumFragment;
import com.sl.zjz.util.CacheUtils;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the ID-photo tests do as the user and as the device around the app. */
final class Zjz {
    /**
     * Static and newest first; done() ends every screen and clears the list after each test.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Zjz() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A fresh install: no albums (the database lives once per process, while Robolectric makes an
     * application per test), and the app is signed (as every installed
     * package is).
     */
    static void device() {
        // The database outlives each test's application, so albums from earlier tests are deleted.
        for (Album album : albums()) {
            ZjzBasicApp.getInstance().getDataRepository().delete(album);
        }
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // The package ends up with exactly this one signature.
        info.signatures = new Signature[]{new Signature("3082010a0282010100")};
    }

    /**
     * From now on the server cannot be reached: the ZJZ_BASE_URL setting names a closed port and
     * the app is restarted, as HttpRepository reads the setting once per process.
     */
    static void serverDown() throws Exception {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // Nothing listens on port 1 on the loopback address, so every server call fails.
        info.applicationInfo.metaData.putString("ZJZ_BASE_URL", "http://127.0.0.1:1/zjz/");
        // Without this the process keeps the base URL it has already read.
        forgetServer();
    }

    /** Drops the base URL read by this process, so the next call reads the setting again. */
    static void forgetServer() throws Exception {
        java.lang.reflect.Field instance = com.sl.zjz.net.HttpRepository.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        // Clears the static instance; the next call builds a new one that reads the setting again.
        instance.set(null, null);
    }

    /** The ID-photo home, opened as the drawer's 证件照 item opens it, once its login is done. */
    static ZjzMainActivity home() {
        ZjzNavications.goMain();
        ZjzMainActivity main = follow(ZjzMainActivity.class);
        // The home logs in as it opens; the cached login response shows it is done.
        Await.until("login", () -> CacheUtils.getLoginResponse() != null);
        // Lets the next guarded screen open after this one.
        pause();
        return main;
    }

    /** Builds the activity the app just started (the system's part). */
    static <T extends Activity> T follow(Class<T> type) {
        // Takes the next started intent off the queue, so each call follows one screen.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + type.getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The system recreates the screen (a rotation); returns the new one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T recreate(T activity) {
        for (ActivityController<?> controller : OPENED) {
            if (controller.get() == activity) {
                // The same controller now holds the new activity, so OPENED still finds it.
                return (T) controller.recreate().get();
            }
        }
        throw new AssertionError(activity);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // Added before setup(), so a screen that fails while starting is still ended by done().
        OPENED.add(0, controller);
        return controller.setup().get();
    }

    /**
     * After a test: what is due runs (a tap re-enables taps by a post), its screens close (the
     * bus is per process, so screens left open would hear the next test's events), and the next
     * server call reads the setting again.
     */
    static void done() throws Exception {
        // Queued work runs first, while its screens still exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : OPENED) {
            if (!controller.get().isDestroyed()) {
                // Closes as the system would: pause, stop, destroy; an already destroyed screen is
                // skipped.
                controller.pause().stop().destroy();
            }
        }
        // Static, so cleared here; otherwise the next test would end these screens again.
        OPENED.clear();
        forgetServer();
        // Glide's view tag id is set by each test's application, and may be set only until a
        // first request in the process.
        java.lang.reflect.Field used = com.bumptech.glide.request.target.ViewTarget.class
                .getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        // Glide rejects setting the tag id after a first request; resetting lets the next test's
        // application set it.
        used.setBoolean(null, false);
    }

    /** The device's gallery (MediaStore): the images the app adds next, in order. */
    static List<ByteArrayOutputStream> gallery() {
        ShadowContentResolver resolver = shadowOf(app().getContentResolver());
        // Inserts get ids 1, 2, ... so the first image the app adds goes to ".../1" and lands in
        // the first stream.
        resolver.setNextDatabaseIdForInserts(1);
        List<ByteArrayOutputStream> images = new ArrayList<>();
        // Streams for the first six inserts only.
        for (int id = 1; id <= 6; id++) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            images.add(image);
            resolver.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id), image);
        }
        return images;
    }

    /** WeChat opens the app's entry screen with its pay result (errCode 0 paid, -2 cancelled). */
    static void weChatResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresult";
        Intent intent = new Intent(app(), WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0x28000000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0x28000000, "com.tencent.mm"));
        // An accepted result ends the entry screen at once.
        assertTrue("the entry screen closes", open(WXPayEntryActivity.class, intent).isFinishing());
    }

    /** Taps view; taps come one at a time (a tap is enabled again by a post). */
    static void click(View view) {
        // Runs the post that re-enables taps, so this tap is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The user's pace: guarded screens open at most once in 1.25 s. */
    static void pause() {
        try {
            // 1300 ms: 50 ms more than the 1.25 s guard.
            Thread.sleep(1300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the device clock on, running what was due. */
    static void later(long millis) {
        // Advances Robolectric's clock and runs the tasks due within it; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static List<Album> albums() {
        return ZjzBasicApp.getInstance().getDataRepository().allAlbums();
    }

    /** A JPEG of one colour in the public Pictures folder, where the picker finds it. */
    static File picture(String name, int color, int width, int height) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder may not exist yet; an existing folder is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        jpeg(file, color, width, height);
        return file;
    }

    static void jpeg(File file, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** An album made earlier: its row and its three photos. */
    static Album album(String title, boolean pay) throws IOException {
        Album album = new Album();
        // The nanoTime suffix gives two albums with one title different uuids.
        album.setUuid(title + System.nanoTime());
        album.setTitle(title);
        // 295 x 413 px for 25 x 35 mm, the size of the three photos below.
        album.setWpx(295);
        album.setHpx(413);
        album.setWmm(25);
        album.setHmm(35);
        album.setPay(pay);
        // Each album is later than the one before, even within one millisecond: the count grows by
        // one per saved album.
        album.setCreateTime(System.currentTimeMillis() + albums().size());
        jpeg(new File(album.redPath()), 0xffff0000, 295, 413);
        jpeg(new File(album.bluePath()), 0xff438edb, 295, 413);
        jpeg(new File(album.whitePath()), 0xffffffff, 295, 413);
        // The id from the save is kept on the album for later lookups and deletes.
        album.setId(ZjzBasicApp.getInstance().getDataRepository().save(album));
        return album;
    }

    /** Taps a bottom tab of the ID-photo home; returns what the tab's fragment shows. */
    static View tab(ZjzMainActivity main, int item, Class<?> fragmentType) {
        click(main.findViewById(item));
        // Idles again so the tab's fragment change has taken effect before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only the visible fragment counts; other tabs' fragments stay in the manager, hidden.
            if (fragmentType.isInstance(fragment) && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError(fragmentType.getSimpleName() + " not shown");
    }

    /** The album tab of the ID-photo home, once it lists count albums. */
    static RecyclerView albumList(int count) {
        RecyclerView albums = tab(home(), com.lx.app.dingwei.R.id.navigation_album, AlbumFragment.class)
                .findViewById(com.lx.app.dingwei.R.id.recycle);
        // The albums load from the database after the tab shows.
        Await.until(count + " albums", () -> albums.getAdapter().getItemCount() == count);
        return albums;
    }

    /** Taps the album's row: the editor opens on it. */
    static com.sl.zjz.ui.activity.ZjzEditActivity edit(RecyclerView albums, int position) {
        // The editor is a guarded screen, so the user's pace applies first.
        pause();
        click(row(albums, position));
        return follow(com.sl.zjz.ui.activity.ZjzEditActivity.class);
    }

    /** The list's rows, laid out on the screen. */
    static RecyclerView rows(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 1080 x 4000 px layout binds the rows that fit, so
        // findViewHolderForAdapterPosition finds them; rows below that stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Runs the pre-draw listeners as a frame would.
        list.getViewTreeObserver().dispatchOnPreDraw();
        return list;
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = rows(list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps the item of the dialog that shows now. */
    static void chooseInDialog(String item) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        ListView items = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Matches the item's whole text.
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                // No item view; position and id are both the index.
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The first view under root that matches. */
    static View find(View root, Predicate<View> match) {
        // Pre-order, depth-first: root first, then children in order; null when nothing matches.
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

}
