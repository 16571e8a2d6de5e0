/*
 * Shows a full-screen landing screen and fills it with either a list of apps or a result view,
 * while an ad card loads alongside. On creation it asks a data provider to load an ad card and
 * starts a background thread. That thread collects package names, drops home-screen launchers and
 * resolves each icon. It then posts back to the UI thread to put an app-list fragment or a result
 * fragment into content_view. The activity finishes on stop, on back, and, once click-to-dismiss
 * is on, five seconds after a touch is released; a new touch-down cancels that pending finish.
 */
package batterysaver.cleaner.speedbooster.phonecooler.landingpage;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;
import batterysaver.cleaner.speedbooster.phonecooler.ad.view.FrontSceneCardView;
import batterysaver.cleaner.speedbooster.phonecooler.scene.ResultCardActivity;

import com.doctor.energysaver.batterysaver.R;
import com.duapps.ad.AdError;

import gallalix.AdLoadListener;
import gallalix.AdLoader;
import gallalix.AppInfo;
import gallalix.AppListFragment;
import gallalix.BaseActivity;
import gallalix.BaseFragment;
import gallalix.HomeKeyReceiver;
import gallalix.PackageLists;
import gallalix.PackageUtils;
import gallalix.ResultFragment;
import gallalix.StatsReporter;

import java.util.LinkedList;
import java.util.List;

/**
 * 落地页：展示应用列表与广告卡片
 */
public class FrontLandingPageGuideActivity extends BaseActivity implements AdLoadListener<FrontSceneCardView> {
    /**
     * Created while the activity is constructed on the main thread, so the delayed finishRunnable
     * runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance is both posted and removed, so removeCallbacks cancels exactly the
     * pending timed finish.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    /**
     * Null until onAdLoaded delivers a card, so getSceneCard can return null.
     */
    private FrontSceneCardView sceneCard;
    /**
     * Set only by showAppList; it stays null when the result fragment is shown, which is why
     * onBackPressed checks it.
     */
    private AppListFragment fragment;

    /**
     * When true, every ACTION_UP in dispatchTouchEvent schedules a finish.
     */
    private boolean clickToDismiss;
    private AdLoader adLoader;

    public static AppListFragment getFragment(FrontLandingPageGuideActivity activity) {
        return activity.fragment;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView adds content, or the window rejects it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The listener is attached before loadAd so that results delivered by the loader reach
        // onAdLoaded or onAdError here.
        adLoader = (AdLoader) BatterySaverLiteApp.getDataProvider(10001);
        adLoader.setAdListener(this);
        adLoader.loadAd();
        // From Lollipop the translucent flags are cleared and the layout extends behind bars
        // painted transparent; KitKat cannot set bar colours, so it gets the translucent flags
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_front_landing_page);
        overridePendingTransition(R.anim.fade_in, 0);
        // Started after setContentView because the posted results replace fragments inside
        // R.id.content_view of this layout.
        loadAppsAsync();
        logLanding();
        StatsReporter.reportActivity(5);
    }

    @Override
    protected int getPageType() {
        return 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 102 on every return to the foreground.
        manager.cancel(102);
        // The null check keeps a single registration across resumes; onPause unregisters and
        // clears it, so each resume/pause pair registers and unregisters exactly once.
        if (receiver == null) {
            // CLOSE_SYSTEM_DIALOGS is broadcast when the system asks dialogs to close, such as on
            // a home-key press.
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            receiver = new HomeKeyReceiver(this);
            registerReceiver(receiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != receiver) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void logLanding() {
        StatsReporter.reportNumber("flwc", "flnc", 1);
    }

    /*package*/ final void showFragment(Class<? extends BaseFragment> cls, Bundle args) {
        // Builds a fresh fragment by class name, and commitAllowingStateLoss lets it run from the
        // posted runnable after state has been saved, where a plain commit would throw.
        Fragment newFragment = Fragment.instantiate(FrontLandingPageGuideActivity.this, cls.getName(), args);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_view, newFragment);
        ft.commitAllowingStateLoss();
    }

    private void showAppList(List<AppInfo> appList) {
        // Kept in a field so onBackPressed and getFragment can query the list fragment later.
        fragment = (AppListFragment) Fragment.instantiate(FrontLandingPageGuideActivity.this, AppListFragment.class.getName(), null);
        fragment.setAppList(appList);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.content_view, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counts a back press only while the list fragment shows its result, split by whether that
        // fragment holds an ad.
        if (null != fragment) {
            if (fragment.isResultShown()) {
                if (fragment.hasAd()) {
                    StatsReporter.reportNumber("flecbb", "flecbbwa", 1);
                } else {
                    StatsReporter.reportNumber("flecbb", "flecbbwoa", 1);
                }
            }
        }
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every exit path (back, stop, click, timer, result) goes through here, so each one fades
        // out.
        overridePendingTransition(0, R.anim.fade_out);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch start cancels any pending timed finish; a release restarts the five-second timer
        // only when clickToDismiss is set.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelScheduledFinish();
                break;
            case MotionEvent.ACTION_UP:
                if (clickToDismiss) {
                    scheduleFinish();
                }
                break;
        }
        // The event still reaches the views as usual; this override only watches it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing in onStop means this screen never survives going to the background.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a still-pending finishRunnable so the handler does not call finish on a
        // destroyed activity.
        cancelScheduledFinish();
    }

    private void loadAppsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so all view work below is posted back with
                // runOnUiThread.
                final List<String> packageList = PackageLists.getPackageList(FrontLandingPageGuideActivity.this.getApplicationContext());
                final Intent homeIntent = new Intent(
                        Intent.ACTION_MAIN, null);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                // Each package that resolves a HOME intent is removed; e.g. [a, launcher, b]
                // becomes [a, b], and entries without activityInfo are skipped.
                List<ResolveInfo> resolveInfos = BatterySaverLiteApp.instance.getPackageManager().queryIntentActivities(homeIntent, 0);
                // launchers are not listed
                for (int i = 0; i < resolveInfos.size(); ++i) {
                    ResolveInfo info = resolveInfos.get(i);
                    if (info == null || info.activityInfo == null) {
                        continue;
                    }
                    packageList.remove(info.activityInfo.packageName);
                }
                // With no packages left, the result fragment is shown in place of an empty list.
                if (packageList == null || packageList.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The activity may have finished (back, stop, timer) while the thread
                            // ran, so nothing is shown then.
                            if (!isFinishing()) {
                                showFragment(ResultFragment.class, null);
                            }
                        }
                    });
                } else {
                    final List<AppInfo> appList = new LinkedList<>();
                    for (String packageName : packageList) {
                        AppInfo item = new AppInfo();
                        item.packageName = packageName;
                        try {
                            item.icon = PackageUtils.getPackageEntry(packageName).getIcon();
                            // Icons that are not BitmapDrawable are drawn into a bitmap of their
                            // own size; any exception during lookup or drawing falls back to the
                            // system default icon, so every package still gets an entry.
                            if (!(item.icon instanceof BitmapDrawable))
                                item.icon = new BitmapDrawable(drawableToBitmap(item.icon));
                        } catch (Exception e) {
                            item.icon = getResources().getDrawable(android.R.drawable.sym_def_app_icon);
                        }
                        appList.add(item);
                    }
                    // The list is handed to the UI thread only after it is fully built.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                showAppList(appList);
                            }
                        }
                    });
                }

            }
        }).start();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Non-opaque drawables get ARGB_8888 to keep alpha, opaque ones the smaller RGB_565; a
        // drawable with no intrinsic size makes createBitmap throw, which the caller turns into
        // the default icon.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void scheduleFinish() {
        // Finishes 5000 ms later unless the next touch-down or onDestroy removes the runnable.
        handler.postDelayed(finishRunnable, 5000);
    }

    void cancelScheduledFinish() {
        handler.removeCallbacks(finishRunnable);
    }

    /**
     * Turning it on also makes a click on content_view finish at once; setting false later stops
     * timed finishes but leaves an attached click listener in place.
     */
    public void setClickToDismiss(boolean clickToDismiss) {
        this.clickToDismiss = clickToDismiss;
        if (this.clickToDismiss) {
            // findViewById needs the layout from onCreate, so this must be called after
            // setContentView.
            findViewById(R.id.content_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void openResultAndFinish() {
        // This screen closes right after launching the result card, so back from there does not
        // return here.
        Intent intent = new Intent(this, ResultCardActivity.class);
        startActivity(intent);
        finish();
    }

    public FrontSceneCardView getSceneCard() {
        return sceneCard;
    }

    @Override
    public void onAdLoaded(FrontSceneCardView cardView) {
        sceneCard = cardView;
    }

    @Override
    public void onAdError(AdError adError) {
        // The ad error code becomes the counter key, one count per failure.
        StatsReporter.reportNumber("flc", Integer.toString(adError.getErrorCode()), 1);
    }

    /**
     * Non-null only between onResume and onPause.
     */
    private HomeKeyReceiver receiver;
}
