/*
 * Exercises the album list, the mine tab, the help screen and the photo viewer under Robolectric,
 * with native graphics so that bitmap pixels hold real colours. Each test starts from Zjz.device()
 * and ends in Zjz.done(). Albums are made with Zjz.album, and screens are reached by clicks and
 * Zjz.follow. Results that arrive later are waited on with Await.until rather than read at once.
 * The shows helper turns an album row's image into a colour check by sampling its centre pixel.
 */
package com.sl.zjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.Await;
import com.lx.app.dingwei.R;
import com.sl.zjz.arouter.ZjzNavications;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.ZjzMainActivity;
import com.sl.zjz.ui.activity.ZjzEditActivity;
import com.sl.zjz.ui.activity.ZjzHelpActivity;
import com.sl.zjz.ui.activity.ZjzViewPhotoActivity;
import com.sl.zjz.ui.fragment.MineFragment;
import com.sl.zjz.util.CacheUtils;
import com.sl.zjz.util.UnitUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The album list, the mine tab, help, and an album's photos (real pixels: native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZjzAlbumTest {

    @Before
    public void setUp() throws Exception {
        Zjz.device();
    }

    @After
    public void tearDown() throws Exception {
        Zjz.done();
    }

    @Test
    public void albumListShowsColoursOpensAndDeletes() throws Exception {
        Album album = Zjz.album("一寸", false);
        // The folder is taken from the red photo's parent before the delete, so the test can later
        // check that the whole folder is gone, not just one file.
        File folder = new File(album.redPath()).getParentFile();
        RecyclerView albums = Zjz.albumList(1);
        View row = Zjz.row(albums, 0);
        assertEquals("一寸", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // For the 一寸 size the row shows 295x413 pixels and 25x35 mm.
        assertEquals("295x413px", ((TextView) row.findViewById(R.id.tv_px)).getText().toString());
        assertEquals("25x35mm", ((TextView) row.findViewById(R.id.tv_mm)).getText().toString());
        ImageView photo = row.findViewById(R.id.iv_img);
        // The image arrives after the row is bound, so the test waits for its centre pixel to read
        // as red instead of checking it once.
        Await.until("red photo", () -> shows(photo, Color.RED));
        Zjz.click(row.findViewById(R.id.btn_blue));
        // The row is looked up again instead of reusing photo, so the check follows whatever view
        // the list holds at position 0 after the tap.
        Await.until("blue photo", () -> shows(Zjz.row(albums, 0).findViewById(R.id.iv_img), Color.BLUE));

        Zjz.pause();
        Zjz.click(Zjz.row(albums, 0));
        // Robolectric records the started intent instead of launching the editor, and
        // getNextStartedActivity pops it so its target and extras can be checked.
        Intent edit = shadowOf(Zjz.app()).getNextStartedActivity();
        assertEquals(ZjzEditActivity.class.getName(), edit.getComponent().getClassName());
        // The album is passed as a string, and finding its "createTime" field as text ties the
        // intent to this album without parsing it.
        assertTrue(edit.getStringExtra("album").contains("\"createTime\":" + album.getCreateTime()));

        Zjz.row(albums, 0).performLongClick();
        Zjz.chooseInDialog("删除");
        // After 删除 is picked in the long-press dialog, the adapter, the stored albums and the
        // folder on disk must all be empty or gone.
        Await.until("album gone", () -> albums.getAdapter().getItemCount() == 0);
        assertTrue(Zjz.albums().isEmpty());
        assertFalse(folder.exists());
        // The search for ll_empty starts at the RecyclerView's grandparent, two levels up, so the
        // empty panel does not have to sit inside the list itself.
        View list = (View) albums.getParent().getParent();
        Await.until("the empty panel", () -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mineShowsUserAndServiceCopiesContactAndOpensHelp() {
        View mine = Zjz.tab(Zjz.home(), R.id.navigation_mine, MineFragment.class);
        // The expected uid is read from the cached login, so the text check holds for whatever
        // account is logged in.
        long uid = CacheUtils.getLoginResponse().getUser().getUid();
        assertEquals("用户id:" + uid, ((TextView) mine.findViewById(R.id.tv_uid)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.tv_kefu_desc)).getText().toString().contains("客服微信: zjz_kefu"));
        assertEquals("版本:v2.1.6", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_vip).getVisibility());

        Zjz.click(mine.findViewById(R.id.btn_copy_kefu));
        ClipboardManager clipboard = (ClipboardManager) Zjz.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the bare id, while the toast puts a prefix in front of it.
        assertEquals("zjz_kefu", clipboard.getText().toString());
        assertEquals("已经复制zjz_kefu", Zjz.toast());
        Zjz.click(mine.findViewById(R.id.ll_help));
        Zjz.follow(ZjzHelpActivity.class);
    }

    @Test
    public void helpListsAnswersAndFallsBackToCacheWhenServerFails() throws Exception {
        ZjzMainActivity main = Zjz.home();
        Zjz.click(main.findViewById(R.id.ll_help));
        ZjzHelpActivity help = Zjz.follow(ZjzHelpActivity.class);
        assertEquals("帮助", help.getTitle().toString());
        RecyclerView answers = help.findViewById(R.id.recycle);
        // The answers load after the screen opens, so the test waits for the count of five before
        // it reads row 0.
        Await.until("answers", () -> answers.getAdapter().getItemCount() == 5);
        assertEquals("怎样拍出合格的证件照?", ((TextView) Zjz.row(answers, 0).findViewById(R.id.tv_question)).getText().toString());
        help.finish();

        // With the server down, the second visit must still reach five answers, so they have to
        // come from what the first visit stored.
        Zjz.serverDown();
        Zjz.pause();
        Zjz.click(main.findViewById(R.id.ll_help));
        RecyclerView cached = Zjz.follow(ZjzHelpActivity.class).findViewById(R.id.recycle);
        Await.until("cached answers", () -> cached.getAdapter().getItemCount() == 5);
    }

    @Test
    public void viewPhotoShowsTheAlbumsThreePhotosAtPrintSize() throws Exception {
        Album album = Zjz.album("二寸", false);
        ZjzNavications.goViewPhoto(album);
        ZjzViewPhotoActivity view = Zjz.follow(ZjzViewPhotoActivity.class);
        assertEquals("二寸", view.getTitle().toString());
        RecyclerView photos = view.findViewById(R.id.recycle);
        // There are three rows, one for each background photo of the album.
        assertEquals(3, photos.getAdapter().getItemCount());
        ImageView first = Zjz.row(photos, 0).findViewById(R.id.iv_img);
        // Each photo is sized from millimetres through UnitUtils.mm2px for this activity, 25 mm
        // wide and 35 mm high here.
        assertEquals(UnitUtils.mm2px(view, 25), first.getLayoutParams().width);
        assertEquals(UnitUtils.mm2px(view, 35), first.getLayoutParams().height);
    }

    /** The row's photo is loaded and its middle is mostly of the colour's hue. */
    private static boolean shows(ImageView photo, int colour) {
        // A drawable that is not yet a BitmapDrawable counts as not loaded, so Await.until keeps
        // waiting instead of failing.
        Drawable drawable = photo.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // Any colour other than RED is checked against the blue thresholds. For example, a pure
        // red pixel 0xFFFF0000 has red 255 and blue 0, so it passes the red test (over 200 and
        // under 80) and fails the blue test (blue over 180 and red under 120).
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return colour == Color.RED ? Color.red(pixel) > 200 && Color.blue(pixel) < 80
                : Color.blue(pixel) > 180 && Color.red(pixel) < 120;
    }
}
