/*
 * Follows the making of an ID photo from the locator app's drawer item through home and the size
 * choice, then picking or taking a photo, to a stored album and the editor. Sizes come from the
 * server. The chosen size opens a dialog whose 从相册选择 or 拍照 option starts the picker or the camera
 * for a result. The test plays that screen itself and hands its result back with receiveResult.
 * made() then waits for a single stored album, checks its files and folder, and follows the editor
 * intent. Other cases cover an unreadable photo, a camera with nowhere to save, and a size list
 * read from cache.
 */
package com.sl.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.Await;
import com.elnorex.phonelocation.Main2Activity;
import com.google.android.material.navigation.NavigationView;
import com.lwkandroid.imagepicker.ImagePickerActivity;
import com.lx.app.dingwei.R;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.ZjzMainActivity;
import com.sl.zjz.ui.fragment.AlbumFragment;
import com.sl.zjz.ui.activity.ZjzCameraActivity;
import com.sl.zjz.ui.activity.ZjzChooseSizeActivity;
import com.sl.zjz.ui.activity.ZjzEditActivity;
import com.sl.zjz.ui.activity.ZjzHelpActivity;
import com.sl.zjz.util.CacheUtils;
import com.sl.zjz.util.DirUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** From the drawer's 证件照 item to a saved album with its three backgrounds. */
@RunWith(RobolectricTestRunner.class)
public class ZjzMakeTest {

    @Before
    public void setUp() throws Exception {
        Zjz.device();
    }

    @After
    public void tearDown() throws Exception {
        Zjz.done();
    }

    @Test
    public void drawerOpensHomeWhichLogsInAndSwitchesTabs() {
        // This stores a phone number and password in the locator package's CacheUtils, a different
        // class from the com.sl.zjz.util.CacheUtils checked below.
        com.elnorex.phonelocation.net.net.CacheUtils.setUserNamePassword("13800000000", "123456");
        Main2Activity locator = Zjz.open(Main2Activity.class, null);
        // Pops each intent that Main2Activity started on its own, so the next one Zjz.follow sees
        // comes from the drawer item.
        while (shadowOf(Zjz.app()).getNextStartedActivity() != null) {
            // what the locator screen opened by itself
        }

        ((NavigationView) locator.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_zjz, 0);

        ZjzMainActivity main = Zjz.follow(ZjzMainActivity.class);
        // The login happens after home opens, so the test waits for the cached response before
        // checking for a positive uid.
        Await.until("login", () -> CacheUtils.getLoginResponse() != null);
        assertTrue(CacheUtils.getLoginResponse().getUser().getUid() > 0);
        assertEquals("首页", main.getTitle().toString());
        Zjz.click(main.findViewById(R.id.navigation_album));
        assertEquals("相册", main.getTitle().toString());
        Zjz.click(main.findViewById(R.id.navigation_mine));
        assertEquals("我的", main.getTitle().toString());

        // After recreation, the last chosen tab, 我的, is still the one shown.
        ZjzMainActivity recreated = Zjz.recreate(main);
        assertEquals("我的", recreated.getTitle().toString());
        Zjz.tab(recreated, R.id.navigation_album, AlbumFragment.class);
        // Switching tabs after recreation must leave exactly one visible fragment, not the new tab
        // plus one restored from before.
        assertEquals("one tab shown", 1, recreated.getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void homeShowsTipsAndStartsMakingOrHelp() throws Exception {
        ZjzMainActivity main = Zjz.home();
        RecyclerView tips = main.findViewById(R.id.recycle);
        // The home screen lists twelve tips, and the first one mentions 光线充足.
        assertEquals(12, tips.getAdapter().getItemCount());
        assertTrue(((TextView) Zjz.row(tips, 0).findViewById(R.id.tv_name)).getText().toString().contains("光线充足"));

        Zjz.click(main.findViewById(R.id.btn_make));
        Zjz.follow(ZjzChooseSizeActivity.class);
        Zjz.pause();
        Zjz.click(main.findViewById(R.id.ll_help));
        Zjz.follow(ZjzHelpActivity.class);
    }

    @Test
    public void pickedPhotoMakesThreeBackgroundsAndOpensEditor() throws Exception {
        // The picture is 300x400, and pickTheOnlyPicture expects it to be the only picture the
        // picker lists.
        File photo = Zjz.picture("me.jpg", 0xff8899aa, 300, 400);
        ZjzChooseSizeActivity choose = chooseSize(0, "一寸", "295x413px", "25x35mm");
        pickTheOnlyPicture(choose);

        Album album = made(choose);
        // The red photo file has the same byte length as the picked file.
        assertEquals(photo.length(), new File(album.redPath()).length());
    }

    @Test
    public void takenPhotoMakesThreeBackgroundsAndOpensEditor() throws Exception {
        ZjzChooseSizeActivity choose = chooseSize(1, "二寸", "413x579px", "35x49mm");
        Zjz.chooseInDialog("拍照");
        // The size screen's request for a result is read here to get the intent, and the
        // application's started-activity record shows that it targets ZjzCameraActivity.
        ShadowActivity.IntentForResult take = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals(ZjzCameraActivity.class.getName(), shadowOf(Zjz.app()).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Zjz.app()).grantPermissions(Manifest.permission.CAMERA);
        // The parent of DirUtils.photoSavePath("") is the folder where taken photos are saved.
        File photos = new File(DirUtils.photoSavePath("")).getParentFile();
        File aside = new File(photos.getPath() + ".aside");
        // The folder is moved aside and a plain file is put at its path, so the first capture has
        // nowhere to save and must end with RESULT_CANCELED. Deleting the file and renaming the
        // folder back restores the folder for the second capture.
        assertTrue("a file where the photos go", photos.renameTo(aside) && photos.createNewFile());
        assertEquals("nothing saved, no photo", Activity.RESULT_CANCELED, shadowOf(capture(take.intent)).getResultCode());
        assertTrue(photos.delete() && aside.renameTo(photos));

        ZjzCameraActivity camera = capture(take.intent);
        // The second capture saves a photo and returns its path as the "imgPath" extra, and the
        // file there must not be empty.
        String path = shadowOf(camera).getResultIntent().getStringExtra("imgPath");
        assertTrue(new File(path).length() > 0);
        Zjz.pause();
        // The camera's result code and intent are handed to the size screen as if the camera had
        // returned to it.
        shadowOf(choose).receiveResult(take.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

        assertEquals("二寸", made(choose).getTitle());
    }

    @Test
    public void photoTheCoreCannotReadShowsRetryAndSavesNothing() throws Exception {
        File broken = Zjz.picture("broken.jpg", 0, 1, 1);
        new java.io.FileOutputStream(broken).close(); // emptied: nothing the core can read
        ZjzChooseSizeActivity choose = chooseSize(0, "一寸", "295x413px", "25x35mm");
        pickTheOnlyPicture(choose);

        // An empty file makes the app show the retry toast. No album is stored, and the size
        // screen stays open.
        Await.until("retry message", () -> "未检测到头像, 请重新选择拍照处理".equals(Zjz.toast()));
        assertTrue(Zjz.albums().isEmpty());
        assertFalse(choose.isFinishing());
        // Pops every remaining started intent and checks that none of them opened the editor.
        for (Intent started; (started = shadowOf(Zjz.app()).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), started.getComponent().getClassName().equals(ZjzEditActivity.class.getName()));
        }
    }

    @Test
    public void sizeListFallsBackToCacheWhenServerFails() throws Exception {
        // The first visit loads the ten sizes from the server. With the server down, the second
        // visit must still reach ten, from what was stored.
        sizes().finish();
        Zjz.serverDown();
        sizes();
    }

    /** The camera opened for the size screen takes a photo and closes. */
    private static ZjzCameraActivity capture(Intent take) {
        ZjzCameraActivity camera = Zjz.open(ZjzCameraActivity.class, take);
        // The shutter is found as the TextView reading 拍照 in the camera's view tree, and tapping
        // it should finish the activity once the photo is handled.
        Zjz.find(camera.getWindow().getDecorView(), v -> v instanceof TextView && "拍照".contentEquals(((TextView) v).getText())).performClick();
        Await.until("photo taken", camera::isFinishing);
        return camera;
    }

    /** The size list opened from home, once it shows the server's ten sizes. */
    private static ZjzChooseSizeActivity sizes() {
        Zjz.click(Zjz.home().findViewById(R.id.btn_make));
        ZjzChooseSizeActivity choose = Zjz.follow(ZjzChooseSizeActivity.class);
        assertEquals("选择尺寸", choose.getTitle().toString());
        RecyclerView sizes = choose.findViewById(R.id.recycler_view);
        // The sizes load after the screen opens, so the test waits for the full ten before
        // returning.
        Await.until("sizes", () -> sizes.getAdapter().getItemCount() == 10);
        return choose;
    }

    /** Checks the size at position and taps it. */
    private static ZjzChooseSizeActivity chooseSize(int position, String title, String px, String mm) {
        ZjzChooseSizeActivity choose = sizes();
        View row = Zjz.row(choose.findViewById(R.id.recycler_view), position);
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(px, ((TextView) row.findViewById(R.id.tv_px)).getText().toString());
        assertEquals(mm, ((TextView) row.findViewById(R.id.tv_mm)).getText().toString());
        Zjz.pause();
        Zjz.click(row);
        return choose;
    }

    /** 从相册选择: the picker lists the one picture in Pictures, the user taps it. */
    private static void pickTheOnlyPicture(ZjzChooseSizeActivity choose) {
        Zjz.chooseInDialog("从相册选择");
        ShadowActivity.IntentForResult pick = shadowOf(choose).getNextStartedActivityForResult();
        ImagePickerActivity picker = Zjz.open(ImagePickerActivity.class, pick.intent);
        // The picker's file list is located as a ListView in its view tree, and it must hold the
        // single picture.
        ListView files = (ListView) Zjz.find(picker.getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals(1, files.getAdapter().getCount());
        // Clicking position 0 selects the picture. The picker's result code and intent are then
        // passed back to the size screen as its activity result.
        files.performItemClick(null, 0, 0);
        shadowOf(choose).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The album saved from the chosen photo, its three photos, and the editor opened on it. */
    private static Album made(ZjzChooseSizeActivity choose) {
        // Both conditions must hold, a single stored album and the size screen finishing, before
        // the album is read.
        Await.until("album saved", () -> Zjz.albums().size() == 1 && choose.isFinishing());
        Album album = Zjz.albums().get(0);
        for (String image : album.images()) {
            assertTrue(image, new File(image).length() > 0);
        }
        // The album's photos sit in a folder named after its createTime.
        assertEquals(String.valueOf(album.getCreateTime()), new File(album.redPath()).getParentFile().getName());
        // peekNextStartedActivity does not pop the intent, so Zjz.follow can still take the editor
        // intent afterwards.
        Await.until("editor", () -> shadowOf(Zjz.app()).peekNextStartedActivity() != null);
        ZjzEditActivity edit = Zjz.follow(ZjzEditActivity.class);
        // The editor's title is "微调 - " followed by the album's title.
        assertEquals("微调 - " + album.getTitle(), edit.getTitle().toString());
        return album;
    }
}
