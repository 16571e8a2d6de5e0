/*
 * Runs a CPU scan screen. On create it clears a notification and reports launch stats. Unless the
 * guard manager is cooling, it plays a scan animation and attaches itself to the manager as a
 * stats listener. Both the animation end and onStatsUpdated call showResult, which goes on only at
 * the second call: it slides from the scan view to the result list, counts the temperature up and
 * recolors the background. The bottom button trims the list to the selected items, animates them
 * out and opens the finish page. A finish-page launch that comes while the screen is paused is
 * held in a pending flag and replayed in onResume.
 */
package batterysaver.cleaner.speedbooster.phonecooler.cpuguard.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.AppItem;
import gallalix.AppItemAnimator;
import gallalix.AnimationListenerAdapter;
import gallalix.AnimUtils;
import gallalix.BaseActivity;
import gallalix.CpuCleanDialog;
import gallalix.CpuGuardManager;
import gallalix.CpuGuardNotifier;
import gallalix.CpuItem;
import gallalix.CpuListAdapter;
import gallalix.CpuStatsListener;
import gallalix.DialogColor;
import gallalix.FromSourceUtils;
import gallalix.Logger;
import gallalix.PrefsConfig;
import gallalix.ResultScene;
import gallalix.SceneTracker;
import gallalix.StatsReporter;
import gallalix.ChangeListener;
import gallalix.TempData;
import gallalix.TempState;
import gallalix.TemperatureUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpuGuardActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, CpuStatsListener {
    @Override
    protected String getPageName() {
        return "cgasv";
    }
    /**
     * Starts true until onStatsUpdated sets it. It picks the blue or red background, the button
     * and description texts, and the value sent to the finish page.
     */
    boolean isNormal = true;

    LinearLayout scanViewContent;
    CpuGuardSlideLayout slideLayout;
    private View bottomView;
    CpuGuardChangeBgView changeBgView;

    /**
     * Replaced as a whole by each stats callback and only shown once the showResult transition
     * ends. showResult also checks it for emptiness to choose status 34.
     */
    List<CpuItem> items = new ArrayList<>();
    private CpuCleanDialog dialog;
    private TextView titleView;
    ListView listView;
    TextView tempText, tempUnitText, tempDescText, actionButton;
    View scanTextView;
    CPUPathView cpuPathView;
    /**
     * Set by showResultPage when it is called while paused, then cleared by onResume after it
     * replays the call.
     */
    private boolean pendingShowResult = false;
    private boolean pendingFinish = false;
    private boolean paused;
    private int fromSource;
    private int resultFrom;
    CpuListAdapter listAdapter;
    /**
     * False until the first of the two showResult calls, which only flips it.
     */
    private boolean initialized = false;
    private boolean destroyed = false;
    CpuGuardManager guardManager;
    /**
     * Stays true until the scan-to-list transition ends, so reportSummary sends nothing while the
     * scan is still showing.
     */
    boolean scanning = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cpu_guard_activity);
        guardManager = CpuGuardManager.getInstance();
        initViews();
        // resultFrom starts equal to fromSource, but only resultFrom is updated by onNewIntent.
        // fromSource keeps the value from the first launch.
        fromSource = getIntent().getIntExtra("From", 0);
        resultFrom=fromSource;
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(103);
        SceneTracker.trackEnter(this, ResultScene.OUTER_SCENE);
        long now = System.currentTimeMillis();
        long lastShowTime = PrefsConfig.getCgLastNotiTime();
        // Seconds since the last guard notification, using integer division. A gap of 90,500 ms
        // gives 90; a gap under one second gives 0 and nothing is reported.
        long offset = (now - lastShowTime) / 1000;
        if (offset > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put("cgnosv", String.valueOf(offset));
                StatsReporter.reportJson("cgnoc", object);
            } catch (JSONException e) {
                Logger.logThrowable("CpuGuardActivity", e);
            }
        }
        StatsReporter.reportNumber("cgc", "cgncv", 1);
        StatsReporter.reportActivity(5);

        // Starts empty. It is filled by replaceItems only at the end of the showResult transition.
        listAdapter = new CpuListAdapter(this,new ArrayList<CpuItem>());
        listView.setAdapter(listAdapter);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength((int) getResources().getDimension(R.dimen.list_fading_edge));
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Each adapter change recounts abnormal items, so the bottom button follows the list
        // content.
        listAdapter.setListener(new ChangeListener() {
            @Override
            public void onChanged() {
                updateBottomButton(countAbnormal());
            }
        });
        // In STATE_COOLING the scan is skipped and the finish page opens with status 33. The
        // manager is never attached, so showResult never runs.
        if (guardManager.getState() == CpuGuardManager.STATE_COOLING) {
            openFinishPage(33);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            final CoolDownScanView scanView = new CoolDownScanView(getApplicationContext(), null);
            if (guardManager.getState() == CpuGuardManager.STATE_ABNORMAL) {
                scanView.setNormal(false);
                titleView.setBackgroundColor(CPUPathView.getABnormalBgColor());
            }
            scanViewContent.addView(scanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Posted so the animation starts after scanView has been added to the hierarchy.
            // Attaching the manager after the animation has started leaves showResult two
            // independent triggers.
            scanView.post(new Runnable() {
                @Override
                public void run() {
                    scanView.startAnimation(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            showResult();
                        }
                    });
                    guardManager.attach(CpuGuardActivity.this);
                }
            });
        }
    }
    final int countAbnormal( ){
        // Counts over the adapter's list, not the items field, so it reflects what is displayed.
        // An empty list gives 0.
        List<CpuItem> items = listAdapter.getItems();
        int count =0;
        if (!items.isEmpty()) {
            for (CpuItem item : items) {
                if (item.abnormal) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public void onStatsUpdated(boolean isNormal, List<CpuItem> infos) {
        this.isNormal = isNormal;
        logMessage("current stats is normal ==" + this.isNormal);
        // Replaces the list reference without copying it. The adapter receives this same list
        // later in showResult.
        items = infos;
        showResult();
    }

    // Runs once both the scan animation and the stats callback have finished
    final void showResult() {
        // Whichever caller arrives first, the animation end or the stats callback, only sets the
        // flag. The second caller runs the rest.
        if (!initialized) {
            initialized = true;
            return;
        }
        // The scan time and the first-start flag are written only while the activity still exists.
        if (!destroyed) {
            PrefsConfig.setCpuLastScan(System.currentTimeMillis());
            if (PrefsConfig.isCpuGuardStartFirst()) {
                PrefsConfig.setCpuGuardStartFirst(false);
            }
        }
        // With no items and the screen visible, the finish page opens with status 34 at once. When
        // paused, pendingFinish makes onResume open it later.
        if (items.isEmpty()) {
            if (!paused) {
                openFinishPage(34);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                pendingFinish = false;
                return;
            } else {
                pendingFinish = true;
            }
        }
        // A 300 ms transition from the scan container to the slide layout. Visibility, colors and
        // the path data are set at the start so they are in place while the views move.
        AnimUtils.transition(scanViewContent, slideLayout, 300, new AnimationListenerAdapter() {
            @Override
            public void onAnimationStart(Animation animation) {
                slideLayout.setVisibility(View.VISIBLE);
                scanTextView.setVisibility(View.INVISIBLE);
                TempData tempData = guardManager.getTempData(isNormal);
                changeBgView.startTransitionWithDuration(isNormal ? DialogColor.BLUE : DialogColor.RED, 300);
                cpuPathView.setTempDatas(tempData);
                actionButton.setText(isNormal ? getResources().getString(R.string.cpu_guard_dialog_right_btn) : getResources().getString(R.string.cpu_guard_dialog_right_btn_abnormal));
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // scanViewContent is cleared and nulled here, so this end handler can run only
                // once; a second transition would have no source view.
                scanViewContent.removeAllViews();
                scanViewContent.setVisibility(View.GONE);
                scanViewContent = null;
                scanning = false;
                listAdapter.replaceItems(items);
                // data[0] must parse as a number or Double.valueOf throws. data[1] is the unit
                // shown beside it.
                String[] data = TemperatureUtil.getTemperatureText(guardManager.getTempValue(isNormal));
                final Double temperature = Double.valueOf(data[0]);
                // The readout, the summary report and the description appear only for a positive
                // temperature. The path view still animates to its state in every case.
                if (temperature > 0) {
                    reportSummary();
                    Logger.logFormat("CpuGuardActivity", "isNormal == %s, temp at temperature curve (has deal) == %s", isNormal, temperature);
                    ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
                    animator.setDuration(1200);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Scales the temperature by the animated fraction and truncates to one
                            // decimal. For 42.7 at fraction 0.5: 21.35, floor(213.5)/10 = 21.3.
                            Double d = (Float) animation.getAnimatedValue() * temperature;
                            d = Math.floor(d*10)/10;
                            tempText.setText(String.valueOf(d));
                        }
                    });
                    animator.start();
                    tempUnitText.setVisibility(View.VISIBLE);
                    tempUnitText.setText(data[1]);
                    if (isNormal) {
                        tempDescText.setText(getString(R.string.cpu_guard_temp_normal_des));
                    } else {
                        tempDescText.setText(getString(R.string.cpu_guard_temp_abnormal_des));
                    }
                }
                cpuPathView.animateToState(isNormal? TempState.NORMAL : TempState.ABNORMAL);
            }
        });
        // Runs right after the transition starts, not when it ends.
        CpuGuardNotifier.getInstance().dismissNotification();
    }

    private void initViews() {
        slideLayout = (CpuGuardSlideLayout) findViewById(R.id.cpu_all_content);
        scanViewContent = (LinearLayout) findViewById(R.id.scan_view_content);
        scanTextView = findViewById(R.id.cpu_scan_text);
        titleView = (TextView) findViewById(R.id.main_title);
        listView = (ListView) findViewById(R.id.cpu_list);
        listView.setOnItemLongClickListener(this);
        bottomView = findViewById(R.id.cpu_bottom_content);
        bottomView.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.cpu_action_btn);
        tempText = (TextView) findViewById(R.id.cpu_temp);
        tempUnitText = (TextView) findViewById(R.id.cpu_temp_unit);
        tempDescText = (TextView) findViewById(R.id.cpu_temp_des);
        cpuPathView = (CPUPathView) findViewById(R.id.cpu_path_view);
        changeBgView = (CpuGuardChangeBgView) findViewById(R.id.change_to_cpu_guard_page_bg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only resultFrom changes, so later finish pages and summary reports carry the new source
        // while fromSource keeps the first one.
        resultFrom = intent.getIntExtra("From", 0);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(103);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Replays a finish-page launch that was deferred while paused. Each flag is cleared after
        // it is used, so the launch happens once.
        if (pendingShowResult) {
            showResultPage();
            pendingShowResult = false;
        }
        if (pendingFinish) {
            openFinishPage(34);
            pendingFinish = false;
        }
        // Also runs on the first resume, but returns early while scanning is still true.
        reportSummary();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
    private AtomicBoolean clicking = new AtomicBoolean(false);

    @Override
    public void onClick(View v) {
        if (v == bottomView) {
            // The first click sets the flag and later clicks return here. Nothing in this class
            // clears it, so the cleanup runs once per activity instance.
            if (clicking.getAndSet(true)) return;
            if (PrefsConfig.isCpuFreeTip()) {
                PrefsConfig.setCpuFreeTip(false);
            }
            bottomView.setVisibility(View.GONE);
            try {
                JSONObject object = new JSONObject();
                object.put("cgasin", isNormal);
                object.put("cgasf", fromSource);
                List<CpuItem> infos = listAdapter.getItems();
                JSONArray array = new JSONArray();
                // item counts per state and grade (grades 1..5)
                int[][] counts = new int[2][5];
                for (CpuItem info : infos) {
                    // grade must lie in 1..5 or the index goes out of range; that exception is not
                    // caught by the JSONException handler. Two abnormal grade-3 items give
                    // counts[1][2] = 2.
                    counts[info.abnormal ? 1 : 0][info.grade - 1]++;
                }
                for (int i = 0; i < 2; i++) {
                    boolean isAbnormal = i == 1;
                    for (int j = 0; j < 5; j++) {
                        int count = counts[i][j];
                        // Only non-empty state and grade pairs are reported. The example above
                        // yields one entry: cgasch true, cgasl 3, cgasco 2.
                        if (count == 0) continue;
                        int level = j + 1;
                        JSONObject level_obj = new JSONObject();
                        level_obj.put("cgasch", isAbnormal);
                        level_obj.put("cgasl", level);
                        level_obj.put("cgasco", count);
                        array.put(level_obj);
                    }
                }
                object.put("cgas", array);
                StatsReporter.reportJson("cgasc", object);
            } catch (JSONException e) {
                Logger.logThrowable("CpuGuardActivity", e);
            }
            refreshList();
            long now = System.currentTimeMillis();
            // The tip timestamp moves only when the state is abnormal and the configured interval
            // has passed since the last stored time.
            if ((now - PrefsConfig.getTempPoptipLastSt() >= PrefsConfig.getTempPoptipInterval()) && !isNormal) {
                PrefsConfig.setTempPoptipLastSt(now);
            }
        }
    }

    /**
     * 开始刷新List
     */
    private void refreshList() {
        // The list first shrinks to the selected items. After 300 ms they are animated out, and
        // the finish page opens only when that animation ends.
        listAdapter.replaceItems(listAdapter.getSelectedItems());
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppItemAnimator.animate(listView, 100, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showResultPage();
                    }
                });
            }
        }, 300);
    }

    final void showResultPage() {
        if (!paused) {
            PrefsConfig.setCpuLastClean(System.currentTimeMillis());
            openFinishPage(35);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            // The selected items are saved before reset, so they are written before the manager's
            // state is cleared.
            guardManager.saveItems(listAdapter.getSelectedItems());
            guardManager.reset();
        } else {
            pendingShowResult = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The guard skips clicks while a dialog is open, so at most one dialog is shown at a time.
        if (parent.getAdapter() == listAdapter) {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            List<CpuItem> infos = listAdapter.getItems();
            dialog = new CpuCleanDialog(this);
            CpuItem item = infos.get(position);
            AppItem data = item.appInfo;
            dialog.setTitle(data.getLabel());
            dialog.setIcon(data.getIcon());
            dialog.setAppSummary(guardManager.getGradeName(item.grade));
            // Grade 4 and above use the second summary string and lower grades the first. Either
            // one replaces the grade name set just before.
            if (item.grade >= 4) {
                dialog.setAppSummary(getResources().getString(R.string.cpu_guard_dialog_title_summary2, item.count));
            } else {
                dialog.setAppSummary(getResources().getString(R.string.cpu_guard_dialog_title_summary1, item.count));
            }
            int abusualCount = PrefsConfig.getAbnormalCount(data.packageName);
            Logger.logFormat("CpuGuardActivity", "onItemClick abusualCount == %d ,data.grade = %d ", abusualCount, item.grade);
            // The color and content title change only when the package has a stored abnormal count
            // above zero.
            if (abusualCount > 0) {
                dialog.setTempColor(item.grade);
                dialog.setContentTitle(getResources().getString(R.string.cpu_guard_dialog_content_content, abusualCount));
            }
            dialog.show();
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }
    private void updateBottomButton(int count) {
        // The button is enabled at full opacity only while at least one abnormal item is listed;
        // otherwise it is disabled and drawn at 0.4 alpha.
        if (count > 0) {
            bottomView.setEnabled(true);
            bottomView.setAlpha(1.0f);
        } else {
            bottomView.setEnabled(false);
            bottomView.setAlpha(0.4f);
        }
    }

    private void openFinishPage(int tempStatus) {
        // Sends the status code, the normal flag and both source values. finish() follows so this
        // screen leaves the back stack.
        Intent intent = new Intent(this, CPUGuardFinishActivity.class);
        intent.putExtra("cpu_guard_temp_status", tempStatus);
        intent.putExtra("cpu_guard_is_normal", isNormal);
        intent.putExtra("From", fromSource);
        intent.putExtra("result_page_from", resultFrom);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Read by showResult so that a callback arriving after destroy does not write scan
        // preferences.
        destroyed = true;
        cpuPathView.release();
        // Detaches the change listener so that adapter updates no longer touch this activity's
        // bottom view.
        listAdapter.setListener(null);
    }

    @Override
    public void onBackPressed() {
        String keyEvent = getIntent().getStringExtra(Intent.EXTRA_KEY_EVENT);
        if(fromSource == 16
                || !"diagnose_goto_smart_page".equals(keyEvent)) {
        }
        finish();
    }
    final void reportSummary(){
        // Skipped until the scan view has been replaced. After that, both onResume and the
        // positive-temperature path send it.
        if (scanning) return;
        JSONObject object = new JSONObject();
        try {
            object.put("cgsin", isNormal);
            object.put("cgsf", FromSourceUtils.getName(resultFrom));
            StatsReporter.reportJson("cgsc", object);
        } catch (JSONException e) {
            Logger.logThrowable("CpuGuardActivity", e);
        }
    }

    private void logMessage(String message) {
        Logger.logInfo("CpuGuardActivity", message);
    }
}
