/*
 * Runs a battery diagnostic screen: onCreate lays out the views, registers a language-change
 * receiver and starts a DiagnosticLoader thread, and static bridge methods give outside code the
 * handler, the stage and the private scan and kill animations. startKillAnimation shows the icons
 * of the given apps under a sweeping progress bar. Once scanning and the icon slide-in are done, a
 * tap on the no-content button cleans those apps on a worker thread. The tap also computes an
 * optimized time gain and starts an animation chain that ends by fading out the time layout and
 * showing the result page. Battery updates, received only between onResume and onPause, keep
 * initialRemainingTime and remainingTimeGain, which feed the time views. stage and needsReport
 * decide when the one-shot display report is sent.
 */
package batterysaver.cleaner.speedbooster.phonecooler.diagnostic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.ui.DXScrollTimeView;
import batterysaver.cleaner.speedbooster.phonecooler.setting.SettingActivity;
import batterysaver.cleaner.speedbooster.phonecooler.ui.LinearGradientView;
import batterysaver.cleaner.speedbooster.phonecooler.ui.RemainTimeCycleView;

import com.dianxinos.outerads.ad.trigger.TriggerAdActivity;
import com.doctor.energysaver.batterysaver.R;
import com.duapps.resultcard.ui.ResultPage;

import gallalix.AalConfigManager;
import gallalix.AdCallback;
import gallalix.AnimationListenerAdapter;
import gallalix.AppItem;
import gallalix.AppItemProvider;
import gallalix.AutoCleaner;
import gallalix.BaseActivity;
import gallalix.BatteryInfo;
import gallalix.BatteryInfoProvider;
import gallalix.BatteryListener;
import gallalix.BroadcastActions;
import gallalix.ColorInterpolator;
import gallalix.ColorType;
import gallalix.DiagnosticLoader;
import gallalix.ExitAdManager;
import gallalix.LanguageUtil;
import gallalix.Logger;
import gallalix.PrefsConfig;
import gallalix.ResultPageConfigBuilder;
import gallalix.ResultScene;
import gallalix.ResultSceneLauncher;
import gallalix.ScreenLockManager;
import gallalix.ScreenSaverFlag;
import gallalix.StatsReporter;
import gallalix.ToastUtil;
import gallalix.TriggerButtonConfigBuilder;
import gallalix.TypefaceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DiagnosticActivity extends BaseActivity implements View.OnClickListener, BatteryListener {

    /**
     * Static, so every instance shares it; each onCreate overwrites it with the value from
     * LanguageUtil.getLanguage.
     */
    public static String sessionId;
    /**
     * Set twice in initViews: first from ColorInterpolator to size the icons, then from the
     * display metrics; the second value is the travel range of the progress sweep and the icon
     * slide-in.
     */
    int screenWidth;
    PrefsConfig preferences;
    /**
     * Holds the current progress sweep; startScanAnimation and startKillAnimation each replace it,
     * and onDestroy cancels the latest one so its listeners stop touching views.
     */
    private ValueAnimator animator;
    DXScrollTimeView timeView;
    ViewGroup timeLeftLayout;
    private ViewGroup killProcessLayout;
    ViewGroup noContentButton;
    DXScrollTimeView leftTimeView;
    private View timeContainer;
    private RemainTimeCycleView remainTimeView;
    ImageView cupImage;
    ImageView progressImage;
    LinearLayout runningAppLayout;
    int fromSource;
    private View electricLayout;
    TextView statusText;
    ViewGroup extendedValueLayout;
    private TextView extendedValueText;
    TextView resultText;
    LinearGradientView gradientView;
    private ColorType colorType;
    ImageView progressTextIcon;
    private HorizontalScrollView appScrollView;
    private TextView redDot;
    /**
     * Limits the ExitAdManager ad to one showing per activity instance.
     */
    private boolean exitAdShown;
    private ViewGroup triggerLayout;
    private ImageView triggerBlade;
    private Animation hideAnimation;
    /**
     * Limits the AalConfigManager exit ad attempt in onBackPressed to the first back press after
     * the result page is ready.
     */
    private boolean adRequested;
    View settingsButton;

    /**
     * Paired with scanFinished: the result-time animator and the last icon clean animation each
     * set their flag, and whichever finishes second calls finishKillAnimation.
     */
    boolean resultAnimDone;
    private int iconMargin;
    private int iconSize;

    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread and may touch views; worker code posts status changes through getHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the text without the fade-in, so it appears at once when the sweep starts.
                case 1:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(getString(R.string.diagnostic_status_optimize));
                    break;
                case 2:
                    statusText.setText(getString(R.string.diagnostic_status_clean));
                    showViewAnimated(statusText);
                    break;
                case 3:
                    showViewAnimated(statusText);
                    statusText.setText(getString(R.string.diagnostic_status_scan));
                    break;
                case 4:
                    // msg.obj is the boxed app count sent with code 4 by startKillAnimation; the
                    // formatted string is parsed as HTML before it is set.
                    statusText.setText(Html.fromHtml(getString(R.string.bl_power_consumption_num,
                            msg.obj)));
                    showViewAnimated(statusText);
                    showViewAnimated(progressTextIcon);
                    break;
            }
        }
    };
    private BatteryInfoProvider batteryMonitor;
    /**
     * Zero or negative means no remaining-time reading yet; see refreshBattery.
     */
    private int initialRemainingTime;
    int remainingTimeGain;
    private int batteryLevel;
    /**
     * -1 matches no bucket, so the first battery update always records its bucket.
     */
    private int lastBatteryBucket = -1;
    private int counter = 0;
    /**
     * Set when the result page is shown; onBackPressed tries its exit ad only after this is true.
     */
    protected boolean resultPageReady;
    /**
     * Guards against preparing or showing the result page twice and stops handleLaunchSource from
     * launching a scene after it is shown.
     */
    boolean resultPageShown;
    private long lastBackPressTime;
    /**
     * 0 means nothing to report; setStage sets it from outside and fadeOutTimeLayout sets 3 once
     * the result page is shown.
     */
    private int stage;
    /**
     * True while a display report is pending; onPause sets it and reportDisplayStats clears it
     * after sending.
     */
    private boolean needsReport = false;
    Context appContext;
    /**
     * Minutes of gain from updateOptimizedTime; finishKillAnimation shows the left-time view when
     * it is still 0 and the gain value otherwise.
     */
    int remainingMinutes = 0;
    boolean scanFinished;
    /**
     * Time of the last accepted trigger tap, used for the two-second debounce in onClick.
     */
    private long lastTriggerClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else, so the ad config is loaded or the failure is reported before
        // any result page or exit ad is requested.
        initAdState();
        appContext = this;
        preferences = PrefsConfig.getInstance(getApplicationContext());
        colorType = ColorType.BLUE;

        // 0 is the default when the extra is absent; handleLaunchSource and reportDisplayStats
        // pick their stats keys and result scene from it.
        fromSource = getIntent().getIntExtra("extra_from", 0);
        handleLaunchSource();

        // Keeps the screen on during the animations; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        sessionId = LanguageUtil.getLanguage(this);
        // init ui
        setContentView(R.layout.diagnostic_layout);
        // Must run before startBackgroundTask, because handler messages and the bridge methods use
        // these views.
        initViews();
        // Finishes this screen on a language change; onDestroy unregisters it.
        registerReceiver(finishReceiver, new IntentFilter("action_change_language"));


        // init data
        initialRemainingTime = 0;
        // Must be set here because onResume registers the listener on it right after onCreate.
        batteryMonitor = BatteryInfoProvider.getInstance(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        startBackgroundTask();
        // Loaded ahead so that onBackPressed can check ExitAdManager.isReady without waiting.
        ExitAdManager.preload();

        // Stopping first and then starting gives each creation of the activity a fresh stats
        // session.
        StatsReporter.stopSession();
        StatsReporter.startSession();
    }

    /**
     * Sources 1 and 2 report their stats and launch OUTER_SCENE, source 0 launches OUTER_FUNC, and
     * any other value launches nothing; once resultPageShown is true no scene is launched at all.
     */
    private void handleLaunchSource() {
        if (1 == fromSource) {
            StatsReporter.reportActivity(5);
            StatsReporter.reportNumber("birc", getIntent().getStringExtra("extra_low_battery_threshold"), 1);
            if (!resultPageShown) {
                ResultSceneLauncher.launch(this, ResultScene.OUTER_SCENE);
            }
        } else if (2 == fromSource) {
            StatsReporter.reportNumber("ogc", "ogck", 1);
            StatsReporter.reportActivity(6);
            if (!resultPageShown) {
                ResultSceneLauncher.launch(this, ResultScene.OUTER_SCENE);
            }
        } else if (fromSource == 0 && !resultPageShown) {
            ResultSceneLauncher.launch(this, ResultScene.OUTER_FUNC);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fromSource = intent.getIntExtra("extra_from", 0);
        // setIntent must come before handleLaunchSource, since it reads the low-battery extra
        // through getIntent.
        setIntent(intent);
        handleLaunchSource();
    }

    /**
     * These static bridges let other classes reach the handler, the stage and private animation
     * steps.
     */
    public static Handler getHandler(DiagnosticActivity activity) { return activity.handler; }
    public static void dismissTrigger(DiagnosticActivity activity) { activity.hideTrigger(); }
    public static void setStage(DiagnosticActivity activity, int stage) { activity.stage = stage; }
    public static boolean checkReportDisplayStats(DiagnosticActivity activity) { return activity.reportDisplayStats(); }
    public static void startScanAnimationOf(DiagnosticActivity activity) { activity.startScanAnimation(); }
    public static void notifyKilledApps(DiagnosticActivity activity, List<String> apps) { activity.startKillAnimation(apps); }

    /**
     * Sends the report only when stage is non-zero and a report is pending, then clears
     * needsReport and returns true; a JSONException skips the send but still clears the flag. For
     * example, stage 2 with fromSource 1 reports stage 2 with key "dpflowb".
     */
    private boolean reportDisplayStats() {
        if (stage != 0 && needsReport) {
            try {
                JSONObject json = new JSONObject();
                json.put("dpsst", stage);

                String descFrom;

                if (1 == fromSource) {
                    descFrom = "dpflowb";
                } else if (2 == fromSource) {
                    descFrom = "dpfog";
                } else if (fromSource == 0) {
                    descFrom = "dpfi";
                } else {
                    descFrom = "dpfother";
                }

                json.put("dpefk", descFrom);

                StatsReporter.reportJson("dpagedis", json);
            } catch (JSONException ignored) {
            }

            needsReport = false;
            return true;
        }

        return false;

    }

    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Cancelling the animator keeps its update and end listeners from running on a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (hideAnimation != null) {
            hideAnimation.cancel();
        }
    }

    /**
     * Shrinks iconSize to four fifths until 5.5 icons leave at least 100 px, then splits the rest
     * into 11 margins, one on each side of 5.5 icons. For example, width 480 and size 96: 480 −
     * 528 < 100, so 76; 480 − 418 < 100, so 60; 480 − 330 = 150, so the margin is 150 / 11 = 13.
     */
    private void initViews() {
        screenWidth = ColorInterpolator.getScreenWidth(getApplicationContext());
        iconSize = getResources()
                .getDimensionPixelOffset(R.dimen.front_app_grid_icon_size);

        while (screenWidth - iconSize*5.5 < 100) {
            // 按4/5逐步缩小图标，直到剩余宽度不小于100像素
            iconSize = iconSize / 5 * 4;
        }

        // The cast to long happens before the division, so the fraction is dropped only once.
        iconMargin = (int) ((long) (screenWidth - iconSize * 5.5) / 11);
        progressImage = (ImageView) findViewById(R.id.diagnostic_progress);
        settingsButton = findViewById(R.id.main_right_button_layout);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatsReporter.reportNumber("pcda", "dsic", 1);
                startActivity(new Intent(DiagnosticActivity.this, SettingActivity.class));
            }
        });

        gradientView = (LinearGradientView) findViewById(R.id.gradient_view);
        gradientView.setColorType(colorType);

        leftTimeView = (DXScrollTimeView) findViewById(R.id.scroll_left_time_view);
        electricLayout = findViewById(R.id.rly);
        TextView title = (TextView) findViewById(R.id.diagnostic_time_left_title);
        timeContainer = findViewById(R.id.diagnostic_time_view);
        statusText = (TextView) findViewById(R.id.scan_progress_text);
        title.setTypeface(TypefaceManager.getInstance(this).getTypeface());
        statusText.setTypeface(TypefaceManager.getInstance(this).getTypeface());

        timeView = (DXScrollTimeView) findViewById(R.id.scroll_time_view);
        timeLeftLayout = (ViewGroup) findViewById(R.id.diagnostic_time_left_layout);
        killProcessLayout = (ViewGroup) findViewById(R.id.kill_process_layout);
        noContentButton = (ViewGroup) findViewById(R.id.card_no_content_btn);
        runningAppLayout = (LinearLayout) findViewById(R.id.diagnostic_running_app);

        noContentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepts the tap only after startKillAnimation has set scanComplete and the last
                // icon has started sliding in; clickable then blocks every later tap.
                if (!scanComplete || !lastIconShown || !clickable) {
                    return;
                }
                clickable = false;
                hideTrigger();
                StatsReporter.reportNumber("pcda", "dfbc", 1);
                ObjectAnimator fadeOut = ObjectAnimator.ofFloat(noContentButton, "alpha", 1.0f, 0.0f);
                fadeOut.setDuration(1000);
                fadeOut.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        noContentButton.setVisibility(View.INVISIBLE);
                    }
                });
                fadeOut.start();
                // Fades the background back from the red set in showKilledAppIcons to blue, in
                // step with the button fade-out.
                gradientView.startTransition(ColorType.BLUE, 1000);
                // Starts the icon clean animations, which set scanFinished; updateOptimizedTime
                // starts the animator that sets resultAnimDone, and finishKillAnimation runs when
                // both are set.
                playScanEndAnimation();
                // killedApps must be non-null here, since updateOptimizedTime reads its size.
                updateOptimizedTime(killedApps);
                // Cleaning runs on a worker thread so the UI thread keeps animating; the protect
                // mark is set before the clean, and CLEAN_ACTION is broadcast only after cleanNow
                // returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        preferences.markProtectStart();
                        AutoCleaner.getInstance(DiagnosticActivity.this).cleanNow(killedApps);
                        sendBroadcast(new Intent(BroadcastActions.CLEAN_ACTION));
                    }
                }).start();
            }
        });

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Replaces the earlier width with the display width; icon sizing above has already used
        // the earlier value.
        screenWidth = dm.widthPixels;

        remainTimeView = (RemainTimeCycleView) findViewById(R.id.diagnostic_electricity_percent);
        cupImage = (ImageView) findViewById(R.id.bl_diagnostic_cup_img);
        extendedValueLayout = (ViewGroup) findViewById(R.id.extended_value_father);
        extendedValueText = (TextView) findViewById(R.id.extended_value);

        resultText = (TextView) findViewById(R.id.bl_diagnostic_scan_result_text);
        progressTextIcon = (ImageView) findViewById(R.id.scan_progress_text_icon);
        appScrollView = (HorizontalScrollView) findViewById(R.id.diagnoistic_horizontalscrollview);
        redDot = (TextView) findViewById(R.id.main_red_dot);
        triggerLayout = (ViewGroup) findViewById(R.id.trigger);
        triggerBlade = (ImageView) findViewById(R.id.trigger_blade);
        // The activity's own onClick handles the trigger tap with its debounce.
        triggerLayout.setOnClickListener(this);
        StatsReporter.reportNumber("litetrigger", "ltcreate", 1);
    }

    /**
     * The first back press after the result page is ready tries one AalConfigManager exit ad and
     * stops if it is shown. Otherwise a press more than 2000 ms after the last one may show the
     * ExitAdManager ad once, or shows a toast and records the time, and a second press inside 2000
     * ms finishes. For example, presses at 0 and 1500 ms finish, while presses at 0 and 2500 ms
     * show the toast twice.
     */
    @Override
    public void onBackPressed() {
        if (resultPageReady && !adRequested) {
            adRequested = true;
            AalConfigManager.getInstance().reset();
            if (AalConfigManager.getInstance().showExitAd(this)) {
                return;
            }
        }
        long curTime = System.currentTimeMillis();
        if (curTime - lastBackPressTime > 2000) {
            if (!exitAdShown) {
                StatsReporter.reportNumber("eac", "eampbc", 1);
                if (ExitAdManager.isReady()) {
                    ExitAdManager.show(this);
                    exitAdShown = true;
                    // lastBackPressTime is not updated here, so the next press is judged against
                    // the previous toast time.
                    return;

                } else {
                    StatsReporter.reportNumber("eac", "eaed", 1);
                }
            }
            lastBackPressTime = curTime;
            ToastUtil.showToast(this, R.string.tap_again_to_exit);
        } else {
            finish();
        }
    }

    /**
     * The loader gets the activity and runs off the UI thread, so it must reach views through the
     * handler or the static bridges.
     */
    private void startBackgroundTask() {
        new Thread(new DiagnosticLoader(this)).start();
    }

    private void logDebug(String info) {
        Logger.logInfo("Diagnostic", info);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrefsConfig.getInstance(getApplicationContext()).setNewUserFirstEnter(false);
        // 返回到前台

        if (needsReport && stage == 2) {
            StatsReporter.reportNumber("pcda", "dfbs", 1);
        }
        // A sent report leaves needsReport false; otherwise it becomes true, so a later setStage
        // followed by checkReportDisplayStats can still send it.
        needsReport = !reportDisplayStats();

        // 电池是否变化
        batteryMonitor.registerListener(this);
        ScreenSaverFlag.setEnabled(true);
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(101);

        // The red dot tracks whether ScreenLockManager is enabled each time the screen returns.
        if (ScreenLockManager.getInstance().isEnabled()) {
            redDot.setVisibility(View.VISIBLE);

        } else {
            redDot.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 取消注册
        batteryMonitor.unregisterListener(this);
        // Marks a report as pending so that the next onResume can send it.
        needsReport = true;
    }

    @Override
    public void onBatteryChanged(final BatteryInfo info) {
        // Battery updates may arrive off the UI thread, and refreshBattery sets views, so it is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshBattery(info);
            }
        });
    }

    private void refreshBattery(BatteryInfo info) {
        batteryLevel = info.level;

        // Only the latest bucket of the level is stored.
        int bucket = BatteryInfoProvider.bucketOf(batteryLevel);
        if (bucket != lastBatteryBucket) {
            lastBatteryBucket = bucket;
        }
        // Saved before the update, so the check below can tell whether this is the update that
        // first captures a reading.
        int previousInitialTime = initialRemainingTime;
        // initialRemainingTime holds the first known non-zero remainingTime. The value 0, or -1
        // for an unknown time, means no reading yet, so it is captured again on the next update.
        if (initialRemainingTime <= 0) {
            initialRemainingTime = info.remainingTime;
        }
        int remainingTime = info.remainingTime;
        // remainingTimeGain is the gain in remaining time since that first reading, floored at 0.
        // For example, a first reading of 7200 s and a current one of 7500 s give 300 s; a current
        // reading of 7000 s gives 0.
        remainingTimeGain = remainingTime - initialRemainingTime;
        logDebug("refreshBattery:" + remainingTimeGain);
        if (remainingTimeGain < 0) {
            remainingTimeGain = 0;
        }

        // timeView is set only when remaining time is -1 or on the update that first captures a
        // reading. Later updates change remainingTimeGain only.
        if (remainingTime == -1) {
            // remaining time unknown, fall back to 0
            timeView.setSeconds(0);
        } else if (previousInitialTime <= 0) {
            timeView.setSeconds(remainingTime);
        }

        // remainTimeView shows the raw battery level as a percentage.
        if (info != null && remainTimeView != null) {
            remainTimeView.setPercent(info.level);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 paired with result code 1 closes this screen; any other result
        // leaves it open.
        if (requestCode == 100 && resultCode == 1) {
            finish();
        }
    }

    @Override
    protected String getPageName() {
        return "dmasssv";
    }

    /**
     * Sweeps the progress image from −screenWidth to +screenWidth in 1000 ms at a constant rate.
     * Start posts status code 1, and the end shows remaining time instead of the gain and moves to
     * finishKillAnimation. For example, a timeView at 7200 s with a gain of 300 s sets the left
     * time to 7500 s.
     */
    private void startScanAnimation() {
        progressImage.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(-screenWidth, screenWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressImage.setTranslationX((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                Message.obtain(handler, 1).sendToTarget();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideViewAnimated(statusText);
                resultText.setText(getString(R.string.ongoing_notification_battery_info_remaining_discharging_time));
                leftTimeView.setSeconds(timeView.getCurrentSeconds() + remainingTimeGain);
                finishKillAnimation();
            }
        });
        animator.start();

    }

    /**
     * Set when the last animated icon starts sliding in; the no-content button's click guard
     * checks it.
     */
    boolean lastIconShown;
    boolean scanComplete;

    /**
     * Times everything from the app count, capped at 6 for the timing. For example, with 4 apps
     * the sweep takes 900 ms, icons enter at 0–300 ms, and the background turns red from 150 ms.
     * At 630 ms the count replaces the status and scanComplete is set, and at 830 ms the button
     * fades in. With an empty list no icon runnable is posted, so lastIconShown stays false and
     * the button ignores taps.
     */
    private void startKillAnimation(final List<String> killedApps) {
        final int size = killedApps.size();
        final int actualSize = Math.min(6, size);
        final int duration = actualSize * 100 + 500;
        final int normalUnit = duration / 6;
        final int longUnit = (int) (0.7 * duration);
        showKilledAppIcons(killedApps, normalUnit);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideViewAnimated(statusText);
                // The count sent is the full list size, including names with no AppItem, while the
                // icons skip those names.
                Message.obtain(handler, 4, size).sendToTarget();
                scanComplete = true;
            }
        }, longUnit);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator fadeIn = ObjectAnimator.ofFloat(noContentButton, "alpha", 0.0f, 1.0f);
                fadeIn.setDuration(100);
                fadeIn.start();
                noContentButton.setVisibility(View.VISIBLE);
                StatsReporter.reportNumber("pcda", "dfbs", 1);
            }
        }, longUnit + 200);
        progressImage.setVisibility(View.VISIBLE);
        animator = ValueAnimator.ofInt(-screenWidth, screenWidth);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressImage.setTranslationX((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Resolves each name to an icon and skips names with no AppItem. Every icon is added to the
     * row, but only the first six start hidden and slide in 100 ms apart; the rest are visible at
     * once, further along the scroll view.
     */
    private void showKilledAppIcons(List<String> killedApps, final long delay) {
        List<Drawable> iconList = new ArrayList<Drawable>();
        for (String appInfo : killedApps) {
            AppItem item = AppItemProvider.getAppItem(appInfo);
            if (item != null) {
                iconList.add(item.getIcon());
            }
        }
        int size = iconList.size();
        final int actualSize = Math.min(6, size);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // delay is duration / 6 from startKillAnimation, so the red transition starts at
                // one sixth and lasts five sixths; with 900 ms it runs from 150 ms to 900 ms,
                // ending with the sweep.
                gradientView.startTransition(ColorType.RED, delay * 5);
            }
        }, delay);
        for (int i = 0; i < size; i++) {
            final ImageView view = new ImageView(this);
            view.setImageDrawable(iconList.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            params.setMargins(iconMargin, 0, iconMargin, 0);
            runningAppLayout.addView(view, params);
            if (i < actualSize) {
                view.setVisibility(View.INVISIBLE);
                final int offset = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // lastIconShown is set when the last animated icon starts its 500 ms
                        // slide, not when it ends.
                        if (offset == actualSize - 1) {
                            lastIconShown = true;
                        }
                        // Starts screenWidth pixels to the right and slides to the icon's own
                        // position.
                        TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, screenWidth, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
                        animation.setDuration(500);
                        view.startAnimation(animation);
                        view.setVisibility(View.VISIBLE);
                    }
                }, i * 100);
            }
        }
    }

    /**
     * Fades out the status text and icon, then posts status code 2 when that ends. Next it finds
     * the first icon visible at the current scroll and plays the clean animation on up to about
     * seven icons from there, 100 ms apart.
     */
    final void playScanEndAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.common_hide_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                progressTextIcon.setVisibility(View.GONE);
                Message.obtain(handler, 2).sendToTarget();
            }
        });
        statusText.startAnimation(animation);
        progressTextIcon.startAnimation(animation);
        final int scrollX = appScrollView.getScrollX();
        int iconSlotSize = iconMargin * 2 + iconSize;
        int firstIcon = 0;
        // Counts icon slots until the scroll offset is reached. For example, margin 13 and size 60
        // give a slot of 86; scrollX 200 passes 0, 86 and 172, so firstIcon is 3 and the loop
        // below starts at index 2, the icon spanning 172–258 px.
        for (int i = 0; i < scrollX; i += iconSlotSize) {
            firstIcon++;
        }
        // end is taken before firstIcon is raised to 1, so an unscrolled row animates indices 0
        // through 6 when seven or more icons exist.
        final int end = Math.min(firstIcon + 7, runningAppLayout.getChildCount());
        if (firstIcon == 0) {
            firstIcon += 1;
        }
        int offset = 0;
        for (int i = firstIcon - 1; i < end; i++) {
            offset++;
            final int position = i;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runningAppLayout.getChildAt(position).startAnimation(AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.app_clean_animation));
                    // Only the last scheduled icon marks the scan finished; with no child views
                    // nothing is scheduled and scanFinished stays false.
                    if (position == end - 1 && killedApps != null) {
                        scanFinished = true;
                        if (resultAnimDone) {
                            finishKillAnimation();
                        }
                    }
                }
            }, offset * 100);
        }
    }

    /**
     * Names of the apps to clean; the button click passes them to updateOptimizedTime and
     * AutoCleaner.
     */
    public ArrayList<String> killedApps;

    /**
     * Turns the measured gain in seconds into a displayed gain. Up to 1800 s it adds a fixed
     * number of minutes plus one per app, scaled by battery level. From 3600 s it scales by level,
     * using random minutes per app when fewer than 6 apps. Values between 1800 and 3600 s pass
     * through unchanged. The result is then clamped to at least 1 minute and at most 3 hours with
     * random minutes.
     */
    private void updateOptimizedTime(final List<String> killedApps) {
        // 更新时间

        Random rand = new Random();
        int appKilledCount = killedApps.size();

        int targetSeconds = remainingTimeGain;
        int currentOptimizedTime = remainingTimeGain;
        logDebug("mCurrentOptimizedTime:" + currentOptimizedTime + " appKilledCount:" + appKilledCount + " mCurrentBatteryLev:" + this.batteryLevel);
        if (currentOptimizedTime <= 1800) {
            int offsetMin = 0;
            if (currentOptimizedTime <= 600) {
                offsetMin = 60; // 加60分钟
            } else if (currentOptimizedTime <= 900) {
                offsetMin = 50; // 加50分钟
            } else {
                offsetMin = 40; // 加40分钟
            }
            logDebug("offset:" + offsetMin);
            // For example, a gain of 300 s, 4 apps and level 80 give (5 + 60 + 4) × 80 / 100 = 55
            // minutes, so 3300 s.
            int optimizedMinutes = (currentOptimizedTime / 60 + offsetMin + appKilledCount) * batteryLevel / 100; // 加上杀死进程的时间，
            currentOptimizedTime = optimizedMinutes * 60; // 分钟换算成秒
        } else if (currentOptimizedTime >= 3600) {
            if (appKilledCount < 6) {
                int randomMinutes = rand.nextInt(6) + 5;
                logDebug("random:" + randomMinutes);
                // The division by 100 comes before the multiplication by 60, so it truncates whole
                // minutes. For example, 7 random minutes, 3 apps and level 50 give 7 × 3 × 50 /
                // 100 = 10, so 600 s.
                currentOptimizedTime = randomMinutes * appKilledCount
                        * batteryLevel / 100 * 60; // 少于6个进程就按随机分钟数计算
            } else {
                currentOptimizedTime = currentOptimizedTime * batteryLevel / 100;
            }
        }

        logDebug("currentOptimziedTime:" + currentOptimizedTime + " min:"
                + (currentOptimizedTime / 60));

        // A battery level of 0 makes the scaled value 0, which this clamp raises to 1–5 minutes.
        if (currentOptimizedTime < 1 * 60) { // 不能少于1分钟
            int randomMinutes = rand.nextInt(5) + 1;
            currentOptimizedTime = 60 * randomMinutes; // 优化后的时间修改为多少分钟。
        }
        if (currentOptimizedTime > 3 * 3600) { // 优化后的时间不能大于3个小时
            int randomMinutes = rand.nextInt(17) + 161; // 显示161-177分钟
            currentOptimizedTime = 60 * randomMinutes; // 优化后的时间修改为多少分钟。
        }

        // targetSeconds keeps the raw gain, so the report carries both the raw and the displayed
        // minutes.
        try {
            JSONObject json = new JSONObject();
            json.put("time", currentOptimizedTime / 60);
            json.put("lev", this.batteryLevel);
            json.put("count", appKilledCount);
            json.put("r_t", targetSeconds / 60);
            StatsReporter.reportJson("diagstc", json);
        } catch (JSONException e) {
            Logger.logThrowable("Diagnostic", e);
        }

        timeView.updateProgress(timeView.getCurrentSeconds() + currentOptimizedTime,
                currentOptimizedTime);

        remainingMinutes = currentOptimizedTime / 60;

        // The result animator runs 30 ms per minute of gain, capped at 1200 ms; for example, 20
        // minutes gives 600 ms and 55 minutes hits the cap.
        long resultAnimDuration = remainingMinutes * 30L;
        if (resultAnimDuration >= 1200) {
            resultAnimDuration = 1200;
        }
        ValueAnimator resultAnimator = ValueAnimator.ofFloat(0, 1);
        resultAnimator.setDuration(resultAnimDuration);
        // Marks the result animation done, and finishKillAnimation follows 400 ms later if the
        // icon clean animations have already finished.
        resultAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                resultAnimDone = true;
                if (scanFinished) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishKillAnimation();
                        }
                    }, 400);
                }
            }
        });
        resultAnimator.start();
        if (remainingMinutes == 0) {
            resultText.setText(
                    getString(
                            R.string.ongoing_notification_battery_info_remaining_discharging_time));
            leftTimeView.setSeconds(timeView.getCurrentSeconds() + remainingTimeGain);
        } else {
            resultText.setText(getString(R.string.diagnostic_increases_this_time));

            extendedValueText.setText(String.valueOf(remainingMinutes));
        }

        // Stores timeView's seconds only when the displayed gain differs from the raw gain; the
        // value is read after updateProgress above.
        if (targetSeconds != currentOptimizedTime) {
            final int currentSeconds = timeView.getCurrentSeconds();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BatteryInfoProvider.getInstance(appContext).setOptimizedSeconds(currentSeconds);
                }
            });
        }
    }

    /**
     * Hides the status text, plays the electric and kill-layout animations and shows the time-left
     * layout. 300 ms later the cup animates in, and when the cup ends the result text and one
     * value view share a time animation. 800 ms after that ends, the settings button is hidden and
     * fadeOutTimeLayout shows the result page.
     */
    final void finishKillAnimation() {
        hideViewAnimated(statusText);
        playElectricAnimation();

        killProcessLayout.startAnimation(AnimationUtils.loadAnimation(appContext,
                R.anim.bl_diagnostic_kill_process_layout_anim));

        timeLeftLayout.setVisibility(View.VISIBLE);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation cupAnimation = AnimationUtils.loadAnimation(appContext, R.anim.bl_diagnostic_cup_anim);
                cupAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Animation timeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.bl_diagnostic_time_anim);
                        // fillAfter keeps the views in the animation's final state after it ends.
                        timeAnimation.setFillAfter(true);
                        resultText.startAnimation(timeAnimation);

                        // Set after startAnimation but before the animation's first frame, so its
                        // end callback still fires.
                        timeAnimation.setAnimationListener(new AnimationListenerAdapter() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        settingsButton.setVisibility(View.GONE);
                                        fadeOutTimeLayout();
                                    }
                                }, 800);
                            }
                        });
                        resultText.setVisibility(View.VISIBLE);
                        // remainingMinutes is still 0 when updateOptimizedTime has not run, as on
                        // the path from startScanAnimation; then the left time is shown instead of
                        // the gain.
                        if (remainingMinutes == 0) {
                            leftTimeView.startAnimation(timeAnimation);
                            leftTimeView.setVisibility(View.VISIBLE);
                        } else {
                            extendedValueLayout.startAnimation(timeAnimation);
                            extendedValueLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                cupImage.startAnimation(cupAnimation);
                cupImage.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    private void playElectricAnimation() {
        electricLayout.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bl_diagnostic_electric_quantity_anim));

    }

    /**
     * Visibility is set right after the animation starts, not when it ends.
     */
    private void showViewAnimated(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.common_show_anim));
        view.setVisibility(View.VISIBLE);
    }

    private void hideViewAnimated(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.common_hide_anim));
        view.setVisibility(View.GONE);
    }

    /**
     * Acts only when the trigger is visible; clearing the blade's animation stops it before the
     * layout is hidden.
     */
    private void hideTrigger() {
        if (triggerLayout.getVisibility() == View.VISIBLE) {
            triggerBlade.clearAnimation();
            triggerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Cleared by the first accepted button tap so that the clean and animations run only once.
     */
    boolean clickable = true;

    /**
     * Fades the time-left layout out in 250 ms. Its start prepares the result page unless it is
     * already shown or the activity is finishing. Its end swaps in the result container and, the
     * first time only, shows the page and sets resultPageReady and stage 3.
     */
    final void fadeOutTimeLayout() {
        Animation fadeAnimation = new AlphaAnimation(1.0f, 0f);
        fadeAnimation.setDuration(250);
        fadeAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (resultPageShown || isFinishing()) {
                    return;
                }
                // Source 0 maps to OUTER_FUNC and any other source to OUTER_SCENE, so sources
                // other than 0, 1 and 2 also get OUTER_SCENE here.
                ResultPage.with(DiagnosticActivity.this).setContainerId(R.id.bl_result_page).setConfig(new ResultPageConfigBuilder()
                        .setTitleBarColor(R.color.bl_title_bar_bg_color)
                        .build()).setMetaDataProvider(new ResultPage.MetaDataProvider("diagnostic",
                        fromSource == 0 ? ResultScene.OUTER_FUNC : ResultScene.OUTER_SCENE))
                        .prepare();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                timeLeftLayout.setVisibility(View.GONE);
                findViewById(R.id.bl_result_page).setVisibility(View.VISIBLE);
                if (!resultPageShown) {
                    ResultPage.show(DiagnosticActivity.this);
                    // From now on the first back press tries the AalConfigManager exit ad.
                    resultPageReady = true;
                    showResultPage();
                    resultPageShown = true;
                    stage = 3;
                }
            }
        });
        timeLeftLayout.startAnimation(fadeAnimation);
    }

    @Override
    protected int getSceneType() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trigger:
                long currentTime = System.currentTimeMillis();
                // Taps within 2000 ms of the last accepted one are ignored. An accepted tap resets
                // today's show count to 0 and sets the trigger button config before opening
                // TriggerAdActivity.
                if (currentTime - lastTriggerClickTime > 2000) {
                    lastTriggerClickTime = currentTime;
                    PrefsConfig.setTodayShowNum(0);
                    TriggerButtonConfigBuilder builder = new TriggerButtonConfigBuilder();
                    builder.setButtonColor(R.color.ad_trigger_btn_color).
                            setRadius(R.dimen.trigger_btn_radius)
                            .setTextColor(R.color.ad_trigger_btn_text_color);
                    AalConfigManager.getInstance().setTriggerConfig(builder.build());
                    StatsReporter.reportNumber("litetrigger", "ltclick", 1);
                    startActivity(new Intent(this, TriggerAdActivity.class));
                }
                break;
        }
    }

    /**
     * If the pass-process flag is set, the ad config is loaded; otherwise only a stats string is
     * reported.
     */
    private void initAdState() {
        if (PrefsConfig.isPassProcess()) {
            AalConfigManager.getInstance().load();

        } else {
            StatsReporter.reportString("pafk", "pasf7");

        }
    }

    /**
     * If the pass-process flag is set, the ad is shown with a callback that does nothing on
     * dismiss. Otherwise a stats string is reported and the flag is set, so later calls here and
     * in initAdState take the ad branch.
     */
    final void showResultPage() {
        if (PrefsConfig.isPassProcess()) {
            AalConfigManager.getInstance().showAd(this, new AdCallback() {
                @Override
                public void onAdDismissed() {
                }
            });

        } else {
            StatsReporter.reportString("isac", "iasf6");

            PrefsConfig.markPassProcess();
        }
    }
}
