/*
 * Drives MainActivity, AboutActivity and MoreAppsActivity under Robolectric against a fake device
 * from StartApp.device, a camera whose torch is polled through its shadow, and consent answers
 * chosen per test with UserMessagingPlatform.answerForTest. Every MediaPlayer the app creates is
 * recorded in players, so tests can assert which sounds played and in what order. launch() sets
 * controller and activity, which every view helper reads, so it must run before them. The strobe
 * blinks on its own threads, found by their stack frames and timed in wall-clock milliseconds.
 * tearDown waits for those threads so none toggles the torch into the next test.
 */
package com.norlevia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's features, run as the app runs them. While MainActivity is resumed its torch re-check
 * loop re-posts itself with no delay, so the main looper is stepped one task at a time, never
 * idled.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Each sound the app can play gets media info in setUp, since Robolectric's media player
     * rejects a data source it holds no media info for.
     */
    private static final int[] SOUNDS = {R.raw.btn_switch_on_sound, R.raw.btn_switch_off_sound,
            R.raw.strobe_speed_select_sound, R.raw.already_selected_or_warning_sound2,
            R.raw.to_select_or_start_trip_or_ok_sound};

    /**
     * Filled by the create listener in creation order, so played() lists the sounds in the order
     * the app started them.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * The same application that StartApp.device sets up, so the camera and package manager the
     * helpers read are the ones the activity uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The consent answer lives in a static field, so each test starts from the default (not
        // required, no errors); a test that wants another answer calls answerForTest again before
        // launching.
        UserMessagingPlatform.answerForTest(false, null, null);
        for (int sound : SOUNDS) {
            // A duration of 100 ms and a preparation delay of 0, so each sound prepares at once.
            ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Fails the test if a strobe is still blinking, since a running strobe thread would keep
        // switching camera "0" during the next test.
        joinStrobeThreads();
    }

    @Test
    public void launcherOpensTheMainScreen() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // With flash, so the main controls appear instead of the unsupported-device dialog.
        start(true);
        assertEquals(View.VISIBLE, view(R.id.pwr_btn).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.pwr_btn_strobe).getVisibility());
        assertSpeedButtons(View.INVISIBLE);
        assertEquals(Color.BLACK, activity.getWindow().getNavigationBarColor());
        assertEquals(Color.BLACK, activity.getWindow().getStatusBarColor());
        // A RoboMenu lets the options menu be inflated and read without an action bar being drawn.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals("About", menu.findItem(R.id.mnuAbout).getTitle().toString());
        assertEquals("More apps", menu.findItem(R.id.mnuMoreApps).getTitle().toString());
    }

    @Test
    public void torchButtonSwitchesTheTorchAndTheRecheckKeepsIt() throws Exception {
        start(true);
        click(R.id.pwr_btn);
        assertTrue(torch());
        assertEquals(R.drawable.btn_imgon, image(R.id.pwr_btn));
        assertEquals(View.INVISIBLE, view(R.id.pwr_btn_strobe).getVisibility());

        // The torch is switched off behind the app's back; the re-check loop on the main looper
        // must light it again within runTasksUntil's 50 tasks.
        cameraManager().setTorchMode("0", false);
        runTasksUntil(this::torch);
        assertTrue("the re-check loop relights the torch", torch());

        click(R.id.pwr_btn);
        assertFalse(torch());
        assertEquals(R.drawable.btn_imgoff, image(R.id.pwr_btn));
        assertEquals(View.VISIBLE, view(R.id.pwr_btn_strobe).getVisibility());
        // Exactly two players were created: one for switching on, then one for switching off.
        assertEquals(List.of(sound(R.raw.btn_switch_on_sound), sound(R.raw.btn_switch_off_sound)), played());
    }

    @Test
    public void strobeBlinksUntilStoppedAndStartsAgainAtTheMiddleSpeed() throws InterruptedException {
        start(true);
        click(R.id.pwr_btn_strobe);
        assertEquals(R.drawable.btn_imgon_s, image(R.id.pwr_btn_strobe));
        assertEquals(View.INVISIBLE, view(R.id.pwr_btn).getVisibility());
        assertSpeedButtons(View.VISIBLE);
        assertSpeedImages(R.drawable.btn_speed1_toselected, R.drawable.btn_speed2_selected,
                R.drawable.btn_speed3_toselected);
        // For a 1200 ms period the torch must stay on for more than 960 ms (1200 * 8 / 10) and
        // less than 1600 ms (1200 + 400).
        assertOnTime(1200);

        click(R.id.speed_btn_3);
        click(R.id.pwr_btn_strobe);
        // Stopping only asks the strobe to end; its thread ends within one blink, so the torch
        // check waits for the join.
        joinStrobeThreads();
        assertFalse(torch());
        assertEquals(R.drawable.btn_imgoff_s, image(R.id.pwr_btn_strobe));
        assertEquals(View.VISIBLE, view(R.id.pwr_btn).getVisibility());
        assertSpeedButtons(View.INVISIBLE);

        // Restarting shows speed 2 as selected again, although speed 3 was chosen before the stop.
        click(R.id.pwr_btn_strobe);
        assertSpeedImages(R.drawable.btn_speed1_toselected, R.drawable.btn_speed2_selected,
                R.drawable.btn_speed3_toselected);
        // Stops the strobe so tearDown finds its thread ending.
        click(R.id.pwr_btn_strobe);
    }

    @Test
    public void speedButtonsRestartTheStrobeAtTheirPeriod() throws InterruptedException {
        start(true);
        click(R.id.pwr_btn_strobe);
        // The first strobe thread must be blinking before the speed changes, or there would be no
        // old thread to wait for.
        waitForTorch(true);
        // Snapshot of the threads at speed 2, so the test can wait until they have ended after the
        // change.
        List<Thread> before = strobeThreads();
        // Drops the switch-on sound so played() below holds only the speed sounds.
        players.clear();

        click(R.id.speed_btn_3);
        assertSpeedImages(R.drawable.btn_speed1_toselected, R.drawable.btn_speed2_toselected,
                R.drawable.btn_speed3_selected);
        // An old thread still blinking beside the new one would spoil the timing below; each gets
        // at most 3000 ms to end.
        for (Thread strobe : before) {
            strobe.join(3000);
        }
        // At a 300 ms period the on time must lie between 240 and 700 ms.
        assertOnTime(300);

        // Choosing the speed already selected plays the warning sound and starts no new strobe, so
        // one strobe thread remains.
        click(R.id.speed_btn_3);
        assertEquals(List.of(sound(R.raw.strobe_speed_select_sound),
                sound(R.raw.already_selected_or_warning_sound2)), played());
        assertEquals(1, strobeThreads().size());

        click(R.id.speed_btn_1);
        assertSpeedImages(R.drawable.btn_speed1_selected, R.drawable.btn_speed2_toselected,
                R.drawable.btn_speed3_toselected);
        click(R.id.speed_btn_2);
        assertSpeedImages(R.drawable.btn_speed1_toselected, R.drawable.btn_speed2_selected,
                R.drawable.btn_speed3_toselected);
        click(R.id.pwr_btn_strobe);
    }

    @Test
    public void withoutAFlashTheDialogSaysSoAndCloseFinishes() {
        // Without the flash feature the dialog shows at once, before any tap.
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Your device doesn't support this Flashlight app.", message.getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The finish may be posted rather than done within the click, so the looper is stepped
        // until it happens.
        runTasksUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingSwitchesTheTorchOffAndComingBackRelightsIt() {
        start(true);
        click(R.id.pwr_btn);
        // Pausing switches the torch off, and resuming lights it again because the on state is
        // kept across the pause.
        controller.pause();
        assertFalse(torch());
        controller.resume();
        assertTrue(torch());

        // Back switches the torch off and starts the home screen instead of only finishing.
        activity.onBackPressed();
        assertFalse(torch());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void leavingStopsTheStrobeAndComingBackRestartsIt() throws InterruptedException {
        // Launched without waiting for the banner, so the strobe starts before the consent answer
        // arrives.
        StartApp.device(true);
        launch();
        click(R.id.pwr_btn_strobe);
        waitForTheBanner();
        // The consent answer is handled while the strobe runs; it must not start the strobe a
        // second time.
        assertEquals("the consent answer starts no second strobe", 1, strobeThreads().size());
        waitForTorch(true);
        controller.pause();
        // Pausing stops the strobe thread, so joining it must succeed before the torch is checked.
        joinStrobeThreads();
        assertFalse(torch());
        controller.resume();
        waitForTorch(true);
        // Stops the restarted strobe so tearDown finds its thread ending.
        click(R.id.pwr_btn_strobe);
    }

    /**
     * The banner width is expected in dp: Robolectric's default screen is 320 dp wide, which is
     * 960 pixels at xxhdpi.
     */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void withoutAConsentFormTheBannerLoadsAtOnce() {
        start(true);
        AdView banner = banner(activity.findViewById(R.id.ad_view_container));
        assertEquals(activity.getString(R.string.ad_unit_id), banner.getAdUnitId());
        assertEquals(320, banner.getAdSize().getWidth());
        // isLoading is true from loadAd until destroy, so this shows loadAd was called.
        assertTrue(banner.isLoading());
    }

    @Test
    public void aRequiredFormIsShownUntilConsentIsObtainedThenTheBannerLoads() {
        // Consent is required and a form is available; showing the form marks consent obtained
        // before the banner loads.
        UserMessagingPlatform.answerForTest(true, null, null);
        start(true);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
        assertTrue(banner(activity.findViewById(R.id.ad_view_container)).isLoading());
    }

    @Test
    public void aConsentFailureStillLetsTheBannerLoad() {
        // The consent update fails, yet the banner is still loaded.
        UserMessagingPlatform.answerForTest(false, new FormError(2, "no network"), null);
        start(true);
        assertTrue(banner(activity.findViewById(R.id.ad_view_container)).isLoading());
        // The first screen is paused before a second one is launched, as leaving it would do.
        controller.pause();

        // Now the update succeeds and consent is required, but the form fails to load, so consent
        // stays REQUIRED and the banner still loads.
        UserMessagingPlatform.answerForTest(true, null, new FormError(1, "form not loaded"));
        launch();
        waitForTheBanner();
        assertTrue(banner(activity.findViewById(R.id.ad_view_container)).isLoading());
        assertEquals(ConsentInformation.ConsentStatus.REQUIRED,
                UserMessagingPlatform.getConsentInformation(activity).getConsentStatus());
    }

    @Test
    public void menuAboutOpensTheAboutScreenAndUpReturns() {
        // choose() returns the intent the menu item started, so the About screen is built from
        // what the app really sent.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, choose(R.id.mnuAbout, AboutActivity.class)).setup().get();
        TextView text = about.findViewById(R.id.textView_about_app_n);
        assertEquals(about.getString(R.string.about_app_n), text.getText().toString());
        // The up arrow is shown in the action bar.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), about.getSupportParentActivityIntent().getComponent().getClassName());
    }

    @Test
    public void menuMoreAppsOpensTheStorePageOfATappedApp() {
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class, choose(R.id.mnuMoreApps, MoreAppsActivity.class)).setup().get();
        AdView banner = banner(moreApps.findViewById(R.id.ad_view_container));
        assertTrue(banner.isLoading());
        // The second entry in the list is tapped; it plays the confirm sound and opens that app's
        // store page.
        moreApps.findViewById(R.id.textView_vma_name2).performClick();
        assertEquals(List.of(sound(R.raw.to_select_or_start_trip_or_ok_sound)), played());
        Intent store = shadowOf(moreApps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Robolectric does not check for a handling activity by default, so the market link starts
        // as it is.
        assertEquals("market://details?id=com.norlevia.compass&hl=en", store.getDataString());

        assertTrue((moreApps.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Navigating up finishes the screen, and the banner no longer loads, which shows destroy
        // was called.
        assertTrue(moreApps.onSupportNavigateUp());
        assertTrue(moreApps.isFinishing());
        assertFalse(banner.isLoading());
    }

    @Test
    public void withoutAStoreAppTheWebPageOpens() {
        // Only a browser can handle the web address; with activity checking on, starting the
        // market link fails, so the screen falls back to opening the web page.
        String web = "https://play.google.com/store/apps/details?id=com.norlevia.speedometer&hl=en";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // Built without an intent, since the screen needs none to show its list.
        MoreAppsActivity moreApps = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        moreApps.findViewById(R.id.textView_vma_name4).performClick();
        assertEquals(web, shadowOf(moreApps).getNextStartedActivity().getDataString());
    }

    /**
     * Order matters: the device must exist before launch, and the banner only appears after the
     * consent answer.
     */
    private void start(boolean hasFlash) {
        StartApp.device(hasFlash);
        launch();
        waitForTheBanner();
    }

    private void launch() {
        // Brought to resumed with the same lifecycle steps StartApp uses.
        controller = Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null).resume();
        activity = controller.get();
    }

    /** Runs the main looper until the consent answer, which comes after the resume, loads the banner. */
    private void waitForTheBanner() {
        FrameLayout container = activity.findViewById(R.id.ad_view_container);
        // The container gains its AdView child only when the banner is loaded.
        runTasksUntil(() -> container.getChildCount() > 0);
    }

    /** Runs the main looper's tasks one at a time until done, 50 at most. */
    private static void runTasksUntil(BooleanSupplier done) {
        // The re-check loop always leaves a task queued, so stepping stops after 50 tasks even if
        // done stays false; the caller's assertion then reports the failure.
        for (int task = 0; task < 50 && !done.getAsBoolean(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Chooses the main screen's menu item, which starts that screen; the main screen pauses. */
    private Intent choose(int menuItem, Class<?> screen) {
        start(true);
        // Clicking the item runs the activity's menu handling, and the activity it started is read
        // from the shadow.
        shadowOf(activity).clickMenuItem(menuItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Paused as a real move to the new screen would do.
        controller.pause();
        return intent;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    private int image(int id) {
        // The resource id the drawable was created from, so images are compared by their drawable
        // resource ids.
        return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
    }

    private void assertSpeedButtons(int visibility) {
        assertEquals(visibility, view(R.id.speed_btn_1).getVisibility());
        assertEquals(visibility, view(R.id.speed_btn_2).getVisibility());
        assertEquals(visibility, view(R.id.speed_btn_3).getVisibility());
    }

    private void assertSpeedImages(int speed1, int speed2, int speed3) {
        assertEquals(speed1, image(R.id.speed_btn_1));
        assertEquals(speed2, image(R.id.speed_btn_2));
        assertEquals(speed3, image(R.id.speed_btn_3));
    }

    private CameraManager cameraManager() {
        return context.getSystemService(CameraManager.class);
    }

    private boolean torch() {
        // Camera "0" is the one StartApp.device adds.
        return shadowOf(cameraManager()).getTorchMode("0");
    }

    private void waitForTorch(boolean on) throws InterruptedException {
        // Polls every 2 ms for up to 7000 ms; the assertion fails once the deadline passes.
        long deadline = System.currentTimeMillis() + 7000;
        while (torch() != on) {
            assertTrue("the torch never turned " + (on ? "on" : "off"), System.currentTimeMillis() < deadline);
            Thread.sleep(2);
        }
    }

    /** Times one blink of the strobe: the torch stays on for the period. */
    private void assertOnTime(long period) throws InterruptedException {
        // Starting from an off phase means the timed span is one whole on phase, not the tail of
        // one already under way.
        waitForTorch(false);
        waitForTorch(true);
        long on = System.currentTimeMillis();
        waitForTorch(false);
        long onTime = System.currentTimeMillis() - on;
        assertTrue("on for " + onTime + " ms", onTime > period * 8 / 10 && onTime < period + 400);
    }

    /** Waits for the strobe threads to end: a stopped one ends within one blink. */
    private static void joinStrobeThreads() throws InterruptedException {
        // Each thread gets up to 7000 ms; the second scan then must find none left.
        for (Thread strobe : strobeThreads()) {
            strobe.join(7000);
        }
        assertTrue("a strobe thread still runs", strobeThreads().isEmpty());
    }

    private static List<Thread> strobeThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                // A strobe thread is any thread with a frame of a nested class named StrobeRunner
                // on its stack, whether running or sleeping; a thread that ends between the two
                // calls has an empty stack and is skipped.
                if (frame.getClassName().endsWith("$StrobeRunner")) {
                    threads.add(thread);
                    break;
                }
            }
        }
        return threads;
    }

    private static AdView banner(FrameLayout container) {
        // Exactly one banner is expected in the container.
        assertEquals(1, container.getChildCount());
        return (AdView) container.getChildAt(0);
    }

    private static DataSource sound(int id) {
        // Built the same way for addMediaInfo and for the expected lists, so both compare equal to
        // the sources the players were given.
        return DataSource.toDataSource("android.resource://com.norlevia.flashlight/" + id);
    }

    private List<DataSource> played() {
        List<DataSource> sources = new ArrayList<>();
        for (ShadowMediaPlayer player : players) {
            sources.add(player.getDataSource());
        }
        return sources;
    }
}
