/*
 * Covers the landing page reached through the notification's intent. It checks the grid of running
 * unprotected apps and the optimize animation drawn by three SurfaceView threads. It also checks
 * the stopped apps, the result text and the automatic close, the no-apps path to the result
 * fragment and result card, and closing on back or home. DrawnSurfaceView gives each surface a
 * FrameHolder that counts locked and posted canvases, and KillRecorder logs stopped packages. App
 * loading and animation run on other threads, so the test alternates real sleeps with looper time
 * in step.
 */
package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.scene.ResultCardActivity;

import com.doctor.energysaver.batterysaver.R;

import gallalix.AppInfo;
import gallalix.AppListFragment;
import gallalix.BatteryFastNotifier;
import gallalix.BubbleDrawThread;
import gallalix.CometThread;
import gallalix.ProtectedAppChecker;
import gallalix.ResultFragment;
import gallalix.RippleThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The landing page opened from the battery-drains-fast notification (id 102).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LandingPageTest.DrawnSurfaceView.class, LandingPageTest.KillRecorder.class})
public class LandingPageTest {

    private static final String[] RUNNING = {"com.example.mail", "com.example.game", "com.example.video"};
    private static final String PROTECTED = "com.example.chat";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        KillRecorder.killed.clear();
        // Animation frames follow the clock the test advances, as on a device.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void optimizePlaysTheAnimationStopsTheAppsAndCloses() throws Exception {
        // All four run, but only the three in RUNNING are unprotected, so they are the ones
        // expected in the grid and stopped.
        runApps(RUNNING[0], RUNNING[1], RUNNING[2], PROTECTED);
        ProtectedAppChecker.getInstance(app).addProtectedApps(Arrays.asList(PROTECTED));
        FrontLandingPageGuideActivity page = openFromNotification().get();
        AppListFragment list = FrontLandingPageGuideActivity.getFragment(page);
        assertNotNull("the app grid is shown", list);
        assertNull("opening cancels notification 102", shadowOf(notifications()).getNotification(102));

        GridView grid = (GridView) list.getView().findViewById(R.id.gv_apps);
        Set<String> shown = new HashSet<>();
        // Null items are skipped so only app entries are compared.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppInfo info = (AppInfo) grid.getAdapter().getItem(i);
            if (info != null) {
                shown.add(info.packageName);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList(RUNNING)), shown);
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).getVisibility());

        // Each surface is announced to its view's callbacks before optimize is clicked.
        DrawnSurfaceView ripple = surfaceOf(list, R.id.ripple_view);
        DrawnSurfaceView comet = surfaceOf(list, R.id.comet_view);
        DrawnSurfaceView bubble = surfaceOf(list, R.id.bubble_view);
        list.getView().findViewById(R.id.bt_optimize).performClick();
        // the ripple's surface goes away while it draws: each locked canvas is still posted
        ripple.holder.getSurface().release();
        // Up to 750 steps of 20 ms real and 20 ms looper time, about 15 s of each.
        for (int i = 0; i < 750 && !list.isResultShown(); i++) {
            step();
        }
        assertTrue("the result follows the animation", list.isResultShown());
        // Up to 450 more steps, about 9 s, for the animation threads to end.
        for (int i = 0; i < 450 && animationThreadsAlive(); i++) {
            step();
        }
        assertFalse("ripple, comet and bubble threads end", animationThreadsAlive());
        // More than five frames each shows every thread really drew rather than only started.
        assertTrue("ripple frames " + ripple.holder.frames, ripple.holder.frames.get() > 5);
        assertTrue("comet frames " + comet.holder.frames, comet.holder.frames.get() > 5);
        assertTrue("bubble frames " + bubble.holder.frames, bubble.holder.frames.get() > 5);
        // Every ripple canvas that was locked was also posted, even after its surface was released
        // mid-animation.
        assertEquals(ripple.holder.frames.get(), ripple.holder.posted.get());

        assertEquals(new HashSet<>(Arrays.asList(RUNNING)), new HashSet<>(KillRecorder.killed));
        TextView result = (TextView) list.getView().findViewById(R.id.tv_result);
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.ll_result).getVisibility());
        // The string is formatted with 3, the number of apps in RUNNING.
        assertEquals(app.getString(R.string.front_apps_stopped, 3), result.getText().toString());
        assertFalse("no ad with the ad stand-in", list.hasAd());

        // Four seconds of looper time in 100 ms slices, after which the page must still be open.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertFalse("the result stays a while", page.isFinishing());
        // Up to three more seconds for it to close itself, which puts the close between 4 and 7 s
        // after the result.
        for (int i = 0; i < 30 && !page.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("the page closes itself", page.isFinishing());
    }

    @Test
    public void noOtherAppsShowsTheResultAndOptimizeMoreOpensTheResultCard() throws Exception {
        // With no apps the grid fragment never appears, and the result fragment fills
        // content_view.
        runApps();
        FrontLandingPageGuideActivity page = openFromNotification().get();
        assertNull(FrontLandingPageGuideActivity.getFragment(page));
        ResultFragment result = (ResultFragment) page.getFragmentManager().findFragmentById(R.id.content_view);
        assertNotNull("the result fragment is shown", result);
        assertEquals(View.VISIBLE, result.getView().findViewById(R.id.ll_window).getVisibility());

        result.getView().findViewById(R.id.bt_optimize_more).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultCardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void gridRevealsEveryRowThenBackAndHomeCloseThePage() throws Exception {
        // Seventeen apps give the grid several rows, so later rows' reveal is checked too.
        String[] many = new String[17];
        for (int i = 0; i < many.length; i++) {
            many[i] = "com.example.app" + i;
        }
        runApps(many);
        FrontLandingPageGuideActivity page = openFromNotification().get();
        GridView grid = (GridView) FrontLandingPageGuideActivity.getFragment(page).getView()
                .findViewById(R.id.gv_apps);
        // Three seconds let the reveal reach the last row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < many.length; i++) {
            assertEquals("row of icon " + i, View.VISIBLE,
                    grid.getAdapter().getView(i, null, grid).getVisibility());
        }
        page.onBackPressed();
        assertTrue("Back closes the page", page.isFinishing());

        ActivityController<FrontLandingPageGuideActivity> home = openFromNotification();
        assertNotNull(FrontLandingPageGuideActivity.getFragment(home.get()));
        // The broadcast a Home press sends, with reason homekey; idling delivers it, and pause
        // then stop follow as on a device.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        home.pause().stop();
        assertTrue("Home closes the page", home.get().isFinishing());
    }

    /** Posts notification 102 as the app does and opens the page with its intent. */
    private ActivityController<FrontLandingPageGuideActivity> openFromNotification() throws Exception {
        // Posts notification 102; the intent saved in its PendingIntent is the one a tap would
        // send.
        BatteryFastNotifier.getInstance().showNotification();
        Notification notification = shadowOf(notifications()).getNotification(102);
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // The content fragment appears only once the worker's list arrives, so up to 100 steps,
        // about 2 s of real and looper time, are allowed.
        ActivityController<FrontLandingPageGuideActivity> controller =
                Robolectric.buildActivity(FrontLandingPageGuideActivity.class, intent).setup();
        // The app list loads on a worker thread.
        for (int i = 0; i < 100 && controller.get().getFragmentManager()
                .findFragmentById(R.id.content_view) == null; i++) {
            step();
        }
        // One frame lays the page out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return controller;
    }

    // The real sleep lets worker and drawing threads run; looper time lets the main thread handle
    // what they posted and advance the paused Choreographer's frames.
    private void step() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static boolean animationThreadsAlive() {
        // Scans a snapshot of all live threads and matches the animation threads by their type.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && (thread instanceof RippleThread || thread instanceof CometThread
                    || thread instanceof BubbleDrawThread)) {
                return true;
            }
        }
        return false;
    }

    /** The system creates the surface once the view is laid out. */
    private static DrawnSurfaceView surfaceOf(AppListFragment list, int id) {
        SurfaceView view = (SurfaceView) list.getView().findViewById(id);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        DrawnSurfaceView shadow = Shadow.extract(view);
        // Fires surfaceChanged to the view's callbacks with its laid-out size, as the system would
        // once the view has a size.
        shadow.holder.emitSurfaceChanged(-3, view.getWidth(), view.getHeight());
        return shadow;
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Installs user apps, each with a running process. */
    private void runApps(String... packages) {
        // Pids count up from 1000 in argument order; with no arguments the process list becomes
        // empty.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(name, 1000 + processes.size(),
                    new String[]{name}));
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ((ShadowActivityManager) Shadow.extract(am)).setProcesses(processes);
    }

    /** A surface whose holder hands out real canvases and counts the frames drawn and posted. */
    @Implements(SurfaceView.class)
    public static class DrawnSurfaceView extends ShadowSurfaceView {
        /**
         * One holder per shadowed view keeps each surface's counts apart.
         */
        final FrameHolder holder = new FrameHolder();

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    static class FrameHolder extends ShadowSurfaceView.FakeSurfaceHolder {
        final AtomicInteger frames = new AtomicInteger();
        final AtomicInteger posted = new AtomicInteger();
        /**
         * One Surface per holder, the one the test releases on the ripple.
         */
        private final Surface surface = new Surface();

        @Override
        public Canvas lockCanvas() {
            // Counted on each lock; every lock hands out a fresh 100x100 bitmap canvas, whatever
            // the view's size.
            frames.incrementAndGet();
            return new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counted; nothing reaches a screen.
            posted.incrementAndGet();
        }

        @Override
        public Surface getSurface() {
            return surface;
        }
    }

    /** Records every package stopped. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static and shared with the test; cleared in setUp.
         */
        static final List<String> killed = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            killed.add(packageName);
        }
    }
}
