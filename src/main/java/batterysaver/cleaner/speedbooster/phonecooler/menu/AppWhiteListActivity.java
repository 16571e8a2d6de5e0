/*
 * Shows the apps currently on the protected list and lets the user take them off, mirroring
 * AppListActivity. Each onResume reloads the list with a WhiteListLoadTask, so the list is rebuilt
 * after returning from the add screen. removeApp animates a row away and queues its package in
 * removedPackages. saveWhiteList hands that queue to ProtectedAppChecker and reports it on pause,
 * on back and before AppListActivity opens. Static accessors let outside code reach the list, the
 * adapter, the store and the empty view.
 */
package batterysaver.cleaner.speedbooster.phonecooler.menu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.AppItem;
import gallalix.AppItemAnimator;
import gallalix.BaseActivity;
import gallalix.OnAppItemActionListener;
import gallalix.ProtectedAppChecker;
import gallalix.StatsReporter;
import gallalix.ToastUtil;
import gallalix.WhiteListAdapter;
import gallalix.WhiteListLoadTask;

import java.util.ArrayList;
import java.util.LinkedList;

public class AppWhiteListActivity extends BaseActivity {
    private MainTitle titleBar;// 顶部bar
    private WhiteListLoadTask loadTask;// 白名单数据加载task
    private ArrayList<AppItem> whiteApps;// 所有白名单app列表
    private WhiteListAdapter adapter;// 白名单列表adapter
    private ProtectedAppChecker whiteListStore;// 白名单数据处理类
    private View.OnClickListener addClickListener;// 添加点击事件
    /**
     * Unlike the set used when adding, this is a list: it keeps every entry passed in, and it is
     * emptied after each save.
     */
    ArrayList<String> removedPackages;//从白名单中移除的应用列表（退出时记录并上报）
    Toast toast;//移除toast通知
    /**
     * Set while a removal animation runs and reset only in its callback. Taps that arrive in
     * between are dropped.
     */
    boolean removingInProgress = false;// app移除白名单动画进行中标识
    private ListView listView;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_whitelist_settings);
        titleBar = (MainTitle) findViewById(R.id.main_title);
        whiteApps = new ArrayList<AppItem>();
        removedPackages = new ArrayList<String>();
        adapter = new WhiteListAdapter(this, this);// 初始化白名单列表adapter
        listView = (ListView) findViewById(R.id.app_white_list);
        listView.setAdapter(adapter);
        // The same listener serves both the title bar's right button and the empty view's add
        // button.
        addClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveWhiteList();// 添加白名单app时保存当前白名单列表状态

                // The store already holds the pending removals by the time the add screen starts.
                startActivity(new Intent(AppWhiteListActivity.this, AppListActivity.class));
            }
        };
        emptyView = findViewById(R.id.empty);
        emptyView.setVisibility(View.GONE);
        View emptyAddButton = emptyView.findViewById(R.id.app_white_list_empty_add_btn);
        emptyAddButton.setOnClickListener(addClickListener);
        // Nothing in this class shows the add button again; outside code can reach it only through
        // getEmptyView.
        emptyAddButton.setVisibility(View.GONE);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.app_white_list_empty_text_view);
        emptyText.setText(R.string.toolbox_loading_apps_info_des);
        listView.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        whiteListStore = ProtectedAppChecker.getInstance(this);
    }


    /**
     * Silences the lint warning for executeOnExecutor, which the SDK check below limits to
     * Honeycomb and later.
     */
    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // A fresh task on every resume, because an AsyncTask runs only once. It also picks up apps
        // added on the other screen.
        loadTask = new WhiteListLoadTask(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
        titleBar.setTitleText(R.string.app_settings_protected);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setRightButtonIcon(R.drawable.setting_page_button_add_white_list);
        // Reuses the add listener, so this button also saves before it opens AppListActivity.
        titleBar.setRightButtonOnclickListener(addClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels a load that is still running, then commits any removals before the screen goes
        // to the background.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        saveWhiteList();
    }

    @Override
    public void onDestroy() {
        whiteApps.clear();
        super.onDestroy();
    }

    /**
     * Static helpers for outside classes. getWhiteApps returns the live list that removeApp edits.
     */
    public static void removeApp(AppWhiteListActivity activity, AppItem appItem, View switchCheckBox) {activity.removeApp(appItem, switchCheckBox);}
    public static ArrayList getWhiteApps(AppWhiteListActivity activity) {return activity.whiteApps;}
    public static WhiteListAdapter getAdapter(AppWhiteListActivity activity) {return activity.adapter;}
    public static ProtectedAppChecker getWhiteListStore(AppWhiteListActivity activity) {return activity.whiteListStore;}
    public static View getEmptyView(AppWhiteListActivity activity) {return activity.emptyView;}

    private void removeApp(final AppItem item, View switchCheckBox) {
        if (!removingInProgress) {
            removingInProgress = true;
            AppItemAnimator.animate(item, switchCheckBox, new OnAppItemActionListener() {

                @Override
                public void onAppItemAction(AppItem item) {
                    // Reads the package from the item's packageName field, while AppListActivity
                    // reads it through getPackageInfo().
                    removedPackages.add(item.packageName);
                    whiteApps.remove(item);
                    adapter.notifyDataSetChanged();
                    String append = getString(R.string.white_list_toast_remove_success);
                    // The toast shows only the fixed removal text, with no app label, and replaces
                    // any earlier toast.
                    toast = ToastUtil.showToastReplacing(AppWhiteListActivity.this, append, toast);
                    removingInProgress = false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        saveWhiteList();
        // Calls finish() directly instead of the base back handler. onPause then saves again, but
        // with an already empty list.
        finish();
    }

    /**
     * 保存白名单数据，并上报移除的应用
     */
    final void saveWhiteList() {
        whiteListStore.removeProtectedApps(removedPackages);
        // The copy is made before the clear below, so the reporter still gets every removed
        // package.
        StatsReporter.reportEach(this, "urpl", new LinkedList<String>(removedPackages));
        removedPackages.clear();
    }

    @Override
    protected String getPageName() {
        // Fixed page name handed to the base activity.
        return "awlassv";
    }

}
