/*
 * Drives the photo editor and the export path through the pay check, the product screen, the
 * order-state polls and the payment answer. Tests of the paid path set the device clock to
 * YEAR_2100 before anything else, while the others run inside the free period. export() taps the
 * export button and order() buys a single export and waits until the stored album carries a pay
 * order. Zjz.weChatResult feeds the payment answer, and Zjz.later(2000) steps between polls.
 * inGallery then compares the first three gallery streams with the album's photos byte for byte.
 */
package com.sl.zjz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorex.phonelocation.Await;
import com.google.android.material.tabs.TabLayout;
import com.lx.app.dingwei.R;
import com.sl.zjz.database.entity.Album;
import com.sl.zjz.ui.activity.ZjzEditActivity;
import com.sl.zjz.ui.activity.ZjzProductActivity;
import com.sl.zjz.view.PaletteView;
import com.sl.zjz.viewmodel.ProductViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Edit and export behind the pay check, buying, the order-state polls and WeChat's
 * answer. The device clock applies to the pay check (com.sl.zjz.util), so a test can move past
 * the free period that ends in 2099.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sl.zjz.util")
public class ZjzExportPayTest {
    /**
     * This is a time in milliseconds set as the device clock, so the pay check sees a time after
     * the free period.
     */
    private static final long YEAR_2100 = 4102444800000L;
    /**
     * This is the toast text that the export tests wait for.
     */
    private static final String EXPORTED = "已导出到系统相册";

    @Before
    public void setUp() throws Exception {
        Zjz.device();
    }

    @After
    public void tearDown() throws Exception {
        Zjz.done();
    }

    @Test
    public void editorDrawsUndoesAndExportsInFreePeriod() throws Exception {
        Album album = Zjz.album("一寸", false);
        // These are the red photo's bytes before any edit, compared after export to show the
        // stroke was written into the file.
        byte[] red = bytes(album.redPath());
        // The list is taken before any export, and inGallery later reads its entries by index 0 to
        // 2.
        List<ByteArrayOutputStream> gallery = Zjz.gallery();
        ZjzEditActivity edit = editor();
        TabLayout tabs = edit.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("红底", tabs.getTabAt(0).getText().toString());
        assertEquals("白底", tabs.getTabAt(2).getText().toString());
        assertEquals("20", ((TextView) edit.findViewById(R.id.tv_seek_max)).getText().toString());

        PaletteView palette = edit.findViewById(R.id.pv_palette);
        stroke(palette);
        // Undo after a single stroke leaves the palette unchanged, so isChange is false again
        // before the second stroke is drawn and exported.
        Zjz.click(edit.findViewById(R.id.ll_undo));
        assertFalse(palette.isChange());
        stroke(palette);
        export(edit);

        // In the free period the export also marks the stored album as paid, so the toast and the
        // flag are waited on together.
        Await.until("exported", () -> EXPORTED.equals(Zjz.toast()) && Zjz.albums().get(0).isPay());
        assertFalse("the drawing is on the red photo", Arrays.equals(red, bytes(album.redPath())));
        inGallery(gallery, album);
        // Robolectric records each insert into the content resolver, and the first one here is the
        // red photo, named createTime_red.jpg under Pictures/证件照.
        ContentValues first = shadowOf(Zjz.app().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/证件照", first.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        assertEquals(album.getCreateTime() + "_red.jpg", first.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void afterFreePeriodPaidAlbumExportsAndUnpaidOpensProducts() throws Exception {
        // The clock is set before any album or screen exists, so the pay checks in this test see
        // the later time.
        SystemClock.setCurrentTimeMillis(YEAR_2100);
        Zjz.album("一寸", false);
        // The second album made is the paid one, and row 0 of the two-row list is expected to be
        // it, as inGallery compares it after that row's export.
        Album album = Zjz.album("二寸", true);
        List<ByteArrayOutputStream> gallery = Zjz.gallery();
        RecyclerView albums = Zjz.albumList(2);
        ZjzEditActivity paid = Zjz.edit(albums, 0);
        export(paid);
        Await.until("exported", () -> EXPORTED.equals(Zjz.toast()));
        inGallery(gallery, album);
        paid.finish();

        // The unpaid album at row 1 must open the product screen instead of exporting.
        ZjzEditActivity unpaid = Zjz.edit(albums, 1);
        export(unpaid);
        ZjzProductActivity product = Zjz.follow(ZjzProductActivity.class);
        assertEquals("购买", product.getTitle().toString());
        // The paid export filled streams 0 to 2, and the fourth stream stays empty, so the unpaid
        // tap wrote nothing.
        assertEquals("nothing more in the gallery", 0, gallery.get(3).size());
    }

    @Test
    public void buyingWithWeChatExportsTheAlbumOncePaid() throws Exception {
        SystemClock.setCurrentTimeMillis(YEAR_2100);
        Album album = Zjz.album("一寸", false);
        List<ByteArrayOutputStream> gallery = Zjz.gallery();
        export(editor());
        ZjzProductActivity product = Zjz.follow(ZjzProductActivity.class);
        String payorder = order(product);
        // Nothing reaches the gallery while the order is still open.
        assertEquals(0, gallery.get(0).size());

        // The stub server is told through markPaid that this order is paid, and it must answer
        // TRUE.
        assertEquals(Boolean.TRUE, Await.stub("stubserver.ZjzApi", "markPaid", payorder));
        // Code 0 leads into the order-state polls, while codes -2 and -1 only show a cancel or
        // failure toast.
        Zjz.weChatResult(0);
        Zjz.later(2000);
        // Once the order counts as paid, the product screen closes and the export follows.
        Await.until("paid and exported", () -> product.isFinishing() && EXPORTED.equals(Zjz.toast()));
        Await.until("album paid", () -> Zjz.albums().get(0).isPay());
        inGallery(gallery, album);
    }

    @Test
    public void unpaidOrderIsPolledThreeTimesThenSupportIsAsked() throws Exception {
        SystemClock.setCurrentTimeMillis(YEAR_2100);
        Zjz.album("一寸", false);
        export(editor());
        ZjzProductActivity product = Zjz.follow(ZjzProductActivity.class);
        order(product);
        // Getting ProductViewModel from the product activity's ViewModelProvider returns the
        // instance already stored for that class and owner, if there is one, and answers gathers
        // each order-state value it publishes.
        List<Object> answers = new ArrayList<>();
        new ViewModelProvider(product, ViewModelProvider.AndroidViewModelFactory.getInstance(Zjz.app()))
                .get(ProductViewModel.class).getOrderStateData().observeForever(answers::add);

        Zjz.weChatResult(0);
        // The loop variable is copied into expected because the lambda needs an effectively final
        // value. Each 2000 ms step must add one answer, so the sizes go 1, 2, 3.
        for (int poll = 1; poll <= 3; poll++) {
            int expected = poll;
            Zjz.later(2000);
            Await.until("poll " + poll, () -> answers.size() == expected);
        }
        // The fourth interval brings the support toast instead of a fourth poll. A further 60000
        // ms still leaves three answers, which shows the polling has stopped.
        Zjz.later(2000);
        assertEquals("未查询到支付成功信息, 请联系客服处理", Zjz.toast());
        Zjz.later(60000);
        assertEquals(3, answers.size());
        assertFalse(product.isFinishing());
        assertFalse(Zjz.albums().get(0).isPay());
    }

    @Test
    public void weChatCancelAndFailureAreShownOnTheProductScreen() throws Exception {
        SystemClock.setCurrentTimeMillis(YEAR_2100);
        Zjz.album("一寸", false);
        export(editor());
        ZjzProductActivity product = Zjz.follow(ZjzProductActivity.class);
        order(product);

        // A cancel (-2) and a failure (-1) are each shown at once as a toast, with no poll.
        Zjz.weChatResult(-2);
        assertEquals("用户取消", Zjz.toast());
        Zjz.weChatResult(-1);
        assertEquals("支付失败", Zjz.toast());

        Zjz.serverDown(); // and the screen's queries go to the server that is down
        // The field is private and declared on BaseViewModel, so it is looked up there rather than
        // on ProductViewModel and opened with setAccessible before it is set.
        java.lang.reflect.Field repository = com.sl.zjz.viewmodel.BaseViewModel.class.getDeclaredField("httpRepository");
        repository.setAccessible(true);
        repository.set(new ViewModelProvider(product, ViewModelProvider.AndroidViewModelFactory.getInstance(Zjz.app()))
                .get(ProductViewModel.class), com.sl.zjz.net.HttpRepository.getInstance());
        Zjz.weChatResult(0);
        Zjz.later(2000);
        Await.until("the failed poll", () -> "网络连接失败, 请检查网络后重试".equals(Zjz.toast()));
        // After the failed poll, the latest dialog, the one shown while checking payment, must be
        // closed.
        assertFalse("the check-pay dialog closes", ShadowDialog.getLatestDialog().isShowing());
    }

    /** The album list's only album, opened in the editor. */
    private static ZjzEditActivity editor() {
        // The list is waited on at exactly one album, so index 0 is that album.
        return Zjz.edit(Zjz.albumList(1), 0);
    }

    /** The album's red, blue and white photos are the gallery's newest three images. */
    private static void inGallery(List<ByteArrayOutputStream> gallery, Album album) throws Exception {
        // i runs from 0 to 2, pairing images() in order with the first three streams, so the
        // photos must be written in the same order as images() lists them.
        for (int i = 0; i < 3; i++) {
            assertArrayEquals(bytes(album.images().get(i)), gallery.get(i).toByteArray());
        }
    }

    private static byte[] bytes(String path) throws Exception {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** After a look at the photos, the user taps export. */
    private static void export(ZjzEditActivity edit) {
        Zjz.pause();
        Zjz.click(edit.findViewById(R.id.btn_export));
    }

    /** Picks 单张导出 and pays with WeChat; returns the order the album now names. */
    private static String order(ZjzProductActivity product) {
        RecyclerView list = product.findViewById(R.id.recycle);
        // The products load after the screen opens. Of the five rows, row 0 is the single export,
        // row 1 is 年度VIP and row 4 holds the 微信支付 button.
        Await.until("products", () -> list.getAdapter().getItemCount() == 5);
        assertEquals("年度VIP", ((TextView) Zjz.row(list, 1).findViewById(R.id.tv_pay_title)).getText().toString());
        Zjz.click(Zjz.row(list, 0).findViewById(R.id.rl_pay_root));
        android.view.View weChat = Zjz.row(list, 4);
        assertEquals("微信支付", ((TextView) weChat.findViewById(R.id.tv_title)).getText().toString());
        Zjz.click(weChat.findViewById(R.id.cv_pay));
        // The order number is read back from the stored album, which carries it once the order has
        // been created.
        Await.until("order", () -> Zjz.albums().get(0).getPayOrder() != null);
        return Zjz.albums().get(0).getPayOrder();
    }

    private static void stroke(PaletteView palette) {
        // The main looper is idled first, so work already posted to it runs before the touches
        // arrive.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // Three events sharing one down time make a single stroke: down at (10,10), a move to
        // (60,80) 10 ms later, and up at (120,160) at 20 ms.
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 60, 80, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 120, 160, 0));
        assertTrue(palette.isChange());
    }
}
