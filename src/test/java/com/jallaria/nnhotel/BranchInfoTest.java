/*
 * Checks the branch tab of hotel 1001's page: its labels, the phone call, the details popup, the
 * favourite button, the reviews, the photos and sharing. Each test builds its own AppDriver and
 * reaches the tab through branchTab, which launches the app signed in or out, opens the hotel,
 * switches tabs and steps once so the tab is drawn. Effects that leave the app are read from what
 * the driver or shadows record, not from real apps: the call intent from driver.systemIntents, the
 * popup from the shadow application and the share board from the Umeng controller. The favourite
 * test also reads the server's JSON tree to prove that the change was stored.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jallaria.nnhotel.AppDriver.text;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.jallaria.nnhotel.activity.BookRoomActivity;
import com.jallaria.nnhotel.activity.CommentActivity;
import com.jallaria.nnhotel.activity.ImageDisplayActivity;
import com.jallaria.nnhotel.utils.UmengShareUtils;
import com.jallaria.nnhotel.view.calendar.ViewFlow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.ShareBoard;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The branch tab of the hotel page: details, favourite, reviews, photos, share. */
@RunWith(NnTestRunner.class)
public class BranchInfoTest {

    /** The hotel page of hotel 1001 with its branch tab shown. */
    static BookRoomActivity branchTab(AppDriver driver, boolean loggedIn) {
        HotelPageTest.launch(driver, loggedIn);
        BookRoomActivity page = HotelPageTest.openHotel(driver, 1001);
        // rightRL switches the page to the branch tab. The step lets its views lay out before
        // tests read them.
        page.findViewById(R.id.rightRL).performClick();
        driver.step();
        return page;
    }

    @Test
    public void theBranchTabShowsTheHotelAndDialsIt() {
        AppDriver driver = new AppDriver();
        BookRoomActivity page = branchTab(driver, false);
        assertEquals("南宁市兴宁区朝阳路38号", text(page, R.id.text_address));
        assertEquals("0771-2800001", text(page, R.id.text_phone));
        assertEquals("4.6分 共12条点评", text(page, R.id.text_rate_and_comment_count));
        // The two facility icons (type "1") arrive; the offer icon is not one of them.
        driver.until(() -> ((LinearLayout) page.findViewById(R.id.icons)).getChildCount() == 2);

        page.findViewById(R.id.ll_phone).performClick();
        driver.step();
        // The call does not leave the app. The driver records the intent it was asked to start.
        Intent dial = driver.systemIntents.get(0);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0771-2800001", dial.getDataString());

        page.findViewById(R.id.ll_brance_detail).performClick();
        // The details popup is not part of the activity's views, so it is taken from the shadow
        // application's latest popup.
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("地处朝阳广场商圈，步行可达地铁1号线朝阳广场站。",
                ((TextView) popup.getContentView().findViewById(R.id.detail_text)).getText().toString());
    }

    @Test
    public void collectAddsTheHotelToTheMembersFavourites() {
        AppDriver driver = new AppDriver();
        // The favourite button needs a signed-in member.
        BookRoomActivity page = branchTab(driver, true);
        Button collect = (Button) page.findViewById(R.id.collect);
        assertTrue(collect.isEnabled());
        collect.performClick();
        driver.until(() -> "已收藏".equals(collect.getText().toString()));
        // Once collected, the button stays disabled, so the same hotel cannot be added twice.
        assertFalse(collect.isEnabled());
        // The id is stored under the member's key in the favourites kept on the server side.
        assertTrue(AppDriver.state().root.getAsJsonObject("favorites").getAsJsonArray("100001")
                .contains(new JsonPrimitive(1001)));
        // The next visit (from home again) shows the hotel as collected.
        driver.back();
        // Two backs return to the home screen, so the page below is built afresh and reads its
        // state from the server.
        driver.back();
        BookRoomActivity again = HotelPageTest.openHotel(driver, 1001);
        assertEquals("已收藏", text(again, R.id.collect));
        assertFalse(again.findViewById(R.id.collect).isEnabled());
    }

    @Test
    public void theReviewsShowTheScoresAndLoadTheNextPageAtTheEnd() {
        AppDriver driver = new AppDriver();
        BookRoomActivity page = branchTab(driver, false);
        page.findViewById(R.id.ll_comment).performClick();
        CommentActivity reviews = driver.waitFor(CommentActivity.class);
        ListView list = (ListView) reviews.findViewById(R.id.listview_comments);
        // The first page holds ten of the twelve reviews.
        driver.until(() -> list.getCount() == 10);
        assertEquals("酒店点评（12）", text(reviews, R.id.textview_title));
        assertEquals("总分：4.6分/5分", text(reviews, R.id.tvTotalRate));
        String label = text(reviews, R.id.tvTotalLabel);
        assertTrue(label, label.contains("干净卫生 4.7") && label.contains("睡眠舒适 4.8")
                && label.contains("淋浴舒适 4.5") && label.contains("服务态度 4.5"));
        // One step lays out the rows before their child views are read.
        driver.step();
        assertEquals("老顾客了，一直很满意。", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
        assertEquals("2024-06-25", ((TextView) list.getChildAt(0).findViewById(R.id.datecomment)).getText().toString());

        // Selecting the last loaded row reaches the end and loads the remaining two.
        list.setSelection(9);
        driver.until(() -> list.getCount() == 12);
    }

    @Test
    public void aTapOnThePhotoCarouselShowsTheHotelsPhotos() {
        AppDriver driver = new AppDriver();
        BookRoomActivity page = branchTab(driver, false);
        ViewFlow flow = (ViewFlow) page.findViewById(R.id.viewflow);
        // Photos arrive asynchronously, so the test waits for the carousel to have children before
        // tapping.
        driver.until(() -> flow.getChildCount() > 0);
        long now = SystemClock.uptimeMillis();
        flow.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Down and up at the same point 50 ms apart count as a tap, not a swipe.
        flow.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        ImageDisplayActivity photos = driver.waitFor(ImageDisplayActivity.class);
        assertEquals("NN快捷酒店（朝阳广场店）", text(photos, R.id.textview_title));
        ListView pictures = (ListView) photos.findViewById(R.id.listview_pictures);
        assertEquals(2, pictures.getCount());
        // The photo viewer reads its list from ApplicationData, which the tap fills with the
        // hotel's images.
        assertTrue(ApplicationData.getInstance().hotelImageDisplayList.get(1).getImg().endsWith("/img/hotel_1001_b.png"));
    }

    @Test
    public void shareSetsTheBoardWithTheHotel() {
        AppDriver driver = new AppDriver();
        BookRoomActivity page = branchTab(driver, false);
        page.findViewById(R.id.share).performClick();
        // The board is read back from the controller, which keeps the last board opened.
        ShareBoard board = UmengShareUtils.mController.getOpenedBoard();
        assertSame(page, board.activity);
        assertEquals(6, board.platforms.size());
        String link = UmengShareUtils.SHARE_BASE_URL + "1001";
        BaseShareContent weixin = board.contents.get(SHARE_MEDIA.WEIXIN);
        // The share text lists name, address and phone on separate lines, followed by a link made
        // from the share base URL and the hotel id.
        assertEquals("名称：NN快捷酒店（朝阳广场店）\n地址：南宁市兴宁区朝阳路38号\n电话：0771-2800001\n" + link,
                weixin.getShareContent());
        assertEquals(link, weixin.getTargetUrl());
        assertEquals(R.drawable.icc_launcher, weixin.getImage().getResId());
        assertEquals(link, board.shareContent);
    }
}
