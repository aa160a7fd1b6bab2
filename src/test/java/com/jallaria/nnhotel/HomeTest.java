/*
 * Drives the loading and home screens under Robolectric and checks campaigns, the side menu, app
 * updates, the first-run guide, the located city and leaving the app. Each test gets a fresh
 * AppDriver from the @Before method. Tests seed or change the server data through
 * AppDriver.state() before they launch a screen. They then act on views and wait for the next
 * activity, so every step relies on the driver having run the work queued by the previous one. The
 * private helpers at the end add version entries, wait for the latest alert dialog, fake a tap,
 * and press the title-bar back button or the back key.
 */
package com.jallaria.nnhotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallaria.nnhotel.activity.About99Activity;
import com.jallaria.nnhotel.activity.CampaignInfoActivity;
import com.jallaria.nnhotel.activity.HelperActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.LoadingActivity;
import com.jallaria.nnhotel.activity.LoginActivity;
import com.jallaria.nnhotel.activity.OptimizeActivity;
import com.jallaria.nnhotel.activity.TestDesActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.fragment.HomeFragment;
import com.jallaria.nnhotel.http.WHConfig;
import com.jallaria.nnhotel.http.WHEncoding;
import com.jallaria.nnhotel.service.DownloadService;
import com.jallaria.nnhotel.utils.FileUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.view.calendar.ViewFlow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The home screen's jobs: campaigns, side menu, app update, guide, located city, leaving. */
@RunWith(NnTestRunner.class)
public class HomeTest {
    /**
     * Replaced before every test; a test that needs a second launch in the same process, as
     * firstRunGuideShowsOnce does, builds an extra AppDriver of its own.
     */
    private AppDriver driver;

    @Before
    public void newProcess() {
        driver = new AppDriver();
    }

    @Test
    public void campaignsTabAndCarouselOpenTheCampaignDetail() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        ((RadioGroup) home.findViewById(R.id.home_tab_bar)).check(R.id.tab_activity);
        ListView list = (ListView) home.findViewById(R.id.listview_activity);
        assertEquals(3, list.getAdapter().getCount());
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.image));
        // Position 2 is the third and last of the three rows, so the detail page opened must be
        // the one whose link is campaign_3.html.
        list.performItemClick(null, 2, 2);
        CampaignInfoActivity detail = driver.waitFor(CampaignInfoActivity.class);
        WebView web = (WebView) detail.findViewById(R.id.webview);
        String link = AppDriver.server().httpBase() + "/files/campaign_3.html";
        // The WebView gets its URL some time after the activity appears, so the check waits on the
        // condition instead of asserting at once.
        driver.until(() -> link.equals(shadowOf(web).getLastLoadedUrl()));

        titleBack(detail);
        ViewFlow carousel = (ViewFlow) driver.waitFor(HomeBaseActivity.class).findViewById(R.id.viewflow);
        // The second carousel page is chosen and then tapped. That campaign's page arrives as HTML
        // data with a base URL rather than as a link, so the other shadow getter is the one
        // checked.
        carousel.setSelection(1);
        tap(carousel);
        WebView web2 = (WebView) driver.waitFor(CampaignInfoActivity.class).findViewById(R.id.webview);
        driver.until(() -> shadowOf(web2).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web2).getLastLoadDataWithBaseURL().data.contains("储值送积分"));
    }

    @Test
    public void aCampaignRowReusedBeforeItsPictureArrivesLeavesThatPictureToItsOwnCampaign() {
        // Two campaigns are appended to the three seeded ones, with ids 4 and 5, because each id
        // is the array size plus one at the moment it is added. The first has a picture URL with a
        // space in it, and the second has an empty img.
        JsonArray campaigns = AppDriver.state().root.getAsJsonArray("activities");
        for (String img : new String[] {AppDriver.server().httpBase() + "/img/campaign 4.png", ""}) {
            JsonObject campaign = new JsonObject();
            campaign.addProperty("id", campaigns.size() + 1);
            campaign.addProperty("img", img);
            campaigns.add(campaign);
        }
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        ((RadioGroup) home.findViewById(R.id.home_tab_bar)).check(R.id.tab_activity);
        ListView list = (ListView) home.findViewById(R.id.listview_activity);
        // The view built for position 3 starts the fetch of campaign 4's picture, and the next
        // line reuses that same view for position 4 before the picture arrives.
        View row = list.getAdapter().getView(3, null, list); // campaign 4: its picture is asked for
        list.getAdapter().getView(4, row, list); // campaign 5 has none
        driver.awaitNetwork();
        // A newly built row for campaign 5 must show no drawable after the network settles, so the
        // late answer was kept for campaign 4 and not for the row's new campaign.
        assertNull(((ImageView) list.getAdapter().getView(4, null, list).findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void sideMenuItems() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        ((RadioGroup) home.findViewById(R.id.home_tab_bar)).check(R.id.tab_activity);
        home.toggle();
        ListView menu = (ListView) home.findViewById(R.id.uplistview);
        assertEquals(5, menu.getAdapter().getCount());

        menu.performItemClick(null, 0, 0);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        assertTrue(((RadioButton) home.findViewById(R.id.tab_subscribe)).isChecked());

        menu.performItemClick(null, 2, 2);
        About99Activity about = driver.waitFor(About99Activity.class);
        WebView web = (WebView) about.findViewById(R.id.webview);
        driver.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("关于我们"));
        // The page shown is the same string as ApplicationData's htmlCode, which ties the about
        // page to the shared app data that the next test relies on.
        assertEquals(shadowOf(web).getLastLoadDataWithBaseURL().data, ApplicationData.getInstance().htmlCode);
        titleBack(about);
        driver.waitFor(HomeBaseActivity.class);

        menu.performItemClick(null, 3, 3);
        // step lets the click's call intent be sent before the first collected system intent is
        // read.
        driver.step();
        Intent call = driver.systemIntents.get(0);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4008009999"), call.getData());

        menu.performItemClick(null, 4, 4);
        // Item 4 runs the update check; with no newer entry in the config, the dialog only reports
        // the running version 2.1.
        assertEquals("当前已是最新版本\n版本号：2.1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Item 1 comes last because it leaves home for the login screen.
        menu.performItemClick(null, 1, 1);
        driver.waitFor(LoginActivity.class);
    }

    @Test
    public void leavingAboutBeforeItsPageArrivesKeepsThePageForNextTime() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        home.toggle();
        // The server answers only after the screen is gone.
        synchronized (AppDriver.state()) {
            ((ListView) home.findViewById(R.id.uplistview)).performItemClick(null, 2, 2);
            driver.waitFor(About99Activity.class);
            driver.back();
            driver.waitFor(HomeBaseActivity.class);
        }
        // The answer arrives when no about screen is left, yet it must still be stored in
        // htmlCode.
        driver.until(() -> ApplicationData.getInstance().htmlCode != null);
        assertTrue(ApplicationData.getInstance().htmlCode.contains("关于我们"));
    }

    @Test
    public void updateAtStartDownloadsAndAsksToInstall() throws Exception {
        // 2.2 is above the running 2.1 and not forced, so the start check in LoadingActivity
        // offers it as an optional update.
        addVersion(2.2, false, "2.2 新功能");
        LoadingActivity loading = driver.launch(LoadingActivity.class);
        AlertDialog update = waitForDialog();
        assertEquals("2.2 新功能", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.until(() -> !driver.systemIntents.isEmpty());

        Intent install = driver.systemIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(FileUtils.updateFile), install.getData());
        // 64 * 1024 is 65536 bytes, the full size served for nnhotel_2.2.apk. Together with the
        // leading text, this shows the whole body was written to FileUtils.updateFile.
        assertEquals(64 * 1024, FileUtils.updateFile.length());
        assertTrue(new String(Files.readAllBytes(FileUtils.updateFile.toPath()), StandardCharsets.UTF_8).startsWith("stand-in file nnhotel_2.2.apk"));
        TextView progress = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progressBar_hint);
        assertEquals("已下载100%", progress.getText().toString());

        // Back from the installer: an optional update goes on to the home screen.
        shadowOf(loading).receiveResult(install, Activity.RESULT_CANCELED, null);
        driver.waitFor(HomeBaseActivity.class);
    }

    @Test
    public void cancellingTheDownloadGoesHome() {
        addVersion(2.2, false, "2.2 新功能");
        driver.launch(LoadingActivity.class);
        waitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Part of the file is in.
        driver.until(() -> {
            TextView hint = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progressBar_hint);
            return hint != null && !hint.getText().toString().matches("已下载(0|100)%");
        });
        // The progress dialog's positive button stops the download. Afterwards home must show, the
        // file must stay under 64 KiB, and no install intent may have been sent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.waitFor(HomeBaseActivity.class);
        assertTrue(FileUtils.updateFile.length() < 64 * 1024);
        assertTrue(driver.systemIntents.isEmpty());
    }

    /** The download asks not to be restarted after its process is killed: a restart brings no intent. */
    @Test
    public void aKilledDownloadIsNotRestarted() {
        Intent start = new Intent(AppDriver.app(), DownloadService.class)
                .putExtra(Constants.EXTRA_GET_DOWNLOAD_URL, AppDriver.server().httpBase() + "/files/nnhotel_2.2.apk");
        DownloadService download = Robolectric.buildService(DownloadService.class, start).create().get();
        // onStartCommand is called directly with flags 0 and startId 1; only its return value is
        // checked.
        assertEquals(Service.START_NOT_STICKY, download.onStartCommand(start, 0, 1));
    }

    @Test
    public void firstRunGuideShowsOnce() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        View guide = home.findViewById(R.id.shawder_helper);
        assertEquals(View.VISIBLE, guide.getVisibility());
        ((ViewFlow) home.findViewById(R.id.viewflow_helper)).setSelection(3);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(2.1f, SharedPreferrdUtils.getHelperVersion(), 0f);

        // A second driver launches home again within the same test; the saved helper version keeps
        // the guide hidden.
        HomeBaseActivity again = new AppDriver().launch(HomeBaseActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.shawder_helper).getVisibility());
    }

    @Test
    public void locatedCityFillsTheBookingForm() {
        // The amap.location property gives the fix as comma-separated latitude, longitude,
        // province, city, district and street.
        System.setProperty("amap.location", "22.8170,108.3665,广西壮族自治区,南宁市,青秀区,民族大道1号");
        try {
            HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
            TextView city = (TextView) home.findViewById(R.id.choose_city);
            driver.until(() -> "南宁".equals(city.getText().toString()));
            assertEquals("352", ApplicationData.getInstance().member.cityCode);
        } finally {
            // Cleared in finally so that later tests in the same JVM run without a fix, which is
            // what noLocationFixIsShownOnTheForm waits for.
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void backTwiceLeavesTheApp() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        // Keys other than menu and back (the volume keys) are left to the system.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        home.toggle();
        // The first back only closes the open menu, the second only shows the exit toast, and the
        // third kills the process and finishes the activity.
        pressBack(home);
        assertFalse(home.getSlidingMenu().isMenuShowing());
        pressBack(home);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        pressBack(home);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void screensNothingStartsOpenWithTheirLayouts() {
        // setup() creates, starts and resumes these screens directly through Robolectric rather
        // than through the driver.
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class).setup().get();
        assertEquals(4, ((ViewFlow) helper.findViewById(R.id.viewflow_helper)).getRealCount());
        assertNotNull(Robolectric.buildActivity(OptimizeActivity.class).setup().get().findViewById(R.id.listview_viewspot));
        TestDesActivity test = Robolectric.buildActivity(TestDesActivity.class).setup().get();
        assertNotNull(test.findViewById(R.id.textView1));
        HomeFragment fragment = new HomeFragment();
        test.getSupportFragmentManager().beginTransaction().add(fragment, "home").commit();
        // executePendingTransactions applies the commit at once, so isAdded can be checked on the
        // next line.
        test.getSupportFragmentManager().executePendingTransactions();
        assertTrue(fragment.isAdded());
    }

    /** The highest newer version decides: older and lower forced entries don't force it. */
    @Test
    public void updateRulePicksTheHighestNewerVersion() {
        // Entries are added out of order: 2.0 is forced but older than 2.1, and 2.3 is forced but
        // lower than 2.4. The dialog shows 2.4's memo and lets the user dismiss it, which leads
        // home.
        addVersion(2.0, true, "旧版");
        addVersion(2.4, false, "2.4 说明");
        addVersion(2.3, true, "2.3 说明");
        driver.launch(LoadingActivity.class);
        AlertDialog update = waitForDialog();
        assertEquals("2.4 说明", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        driver.waitFor(HomeBaseActivity.class);
    }

    /** A forced update offers update or exit; exit (like back) leaves the app. */
    @Test
    public void forcedUpdateOffersOnlyUpdateOrExit() {
        addVersion(2.2, false, "2.2 说明");
        addVersion(2.5, true, "必须更新");
        driver.launch(LoadingActivity.class);
        AlertDialog update = waitForDialog();
        assertEquals("必须更新", shadowOf(update).getMessage().toString());
        assertEquals("退出应用", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // step lets the exit run before the killed process is checked.
        driver.step();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** With automatic prompts off the start goes straight home; the menu's check still offers it. */
    @Test
    public void notAutoUpdateSkipsTheStartPromptOnly() {
        // Saved before the launch, so no start prompt appears. Menu item 4 still offers 2.2, with
        // 以后再说 as its dismiss button.
        SharedPreferrdUtils.saveNotAutoUpdate(true);
        addVersion(2.2, false, "2.2 说明");
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        home.toggle();
        ((ListView) home.findViewById(R.id.uplistview)).performItemClick(null, 4, 4);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("2.2 说明", shadowOf(update).getMessage().toString());
        assertEquals("以后再说", update.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** Without a location fix the form says so (and keeps the text whole). */
    @Test
    public void noLocationFixIsShownOnTheForm() {
        HomeBaseActivity home = driver.launch(HomeBaseActivity.class);
        TextView city = (TextView) home.findViewById(R.id.choose_city);
        // No amap.location property is set in this test, so the form waits for the failure text.
        driver.until(() -> "定位城市失败".equals(city.getText().toString()));
    }

    /** A campaign picture that is no image (an error page) is not cached: the next start asks again. */
    @Test
    public void aPictureThatIsNoImageIsNotCached() {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: no image, no bitmap
        String url = AppDriver.server().httpBase() + "/files/campaign_1.png";
        AppDriver.state().activities().get(0).getAsJsonObject().addProperty("img", url);
        driver.launch(HomeBaseActivity.class);
        // The URL appears as a key in activityImages once its fetch has finished, which is the
        // point at which the disk can be checked.
        driver.until(() -> ApplicationData.getInstance().activityImages.containsKey(url));
        // The cache file would be named by WHEncoding.getMd5Encoding of the URL with md5.to32,
        // plus .png, under WHConfig's save path.
        assertFalse(new File(new WHConfig().getSavePath(), WHEncoding.getMd5Encoding(url, WHEncoding.md5.to32) + ".png").exists());
    }

    /**
     * Appends one entry to the config's appVerisons array. The apk URL is built from the double,
     * so 2.2 gives /files/nnhotel_2.2.apk.
     */
    private static void addVersion(double ver, boolean forced, String memo) {
        JsonObject v = new JsonObject();
        v.addProperty("ver", ver);
        v.addProperty("memo", memo);
        v.addProperty("url", AppDriver.server().httpBase() + "/files/nnhotel_" + ver + ".apk");
        v.addProperty("forceUpdate", forced);
        AppDriver.state().sysConfig().getAsJsonArray("appVerisons").add(v);
    }

    /**
     * Requires the latest dialog to be both present and showing, since getLatestAlertDialog can be
     * null before any dialog has been built.
     */
    private AlertDialog waitForDialog() {
        driver.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Sends a down and then an up at point (10,10), with event times 50 ms apart and the same down
     * time t, so the view's own touch handling sees one short tap.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The title bar's back button. */
    private void titleBack(Activity a) {
        a.findViewById(R.id.button_left_menu).performClick();
        // step runs the work queued by the click before the caller waits for the next screen.
        driver.step();
    }

    private static void pressBack(Activity a) {
        // Calls onKeyDown directly, so the activity's own back handling runs; the return value is
        // ignored.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
