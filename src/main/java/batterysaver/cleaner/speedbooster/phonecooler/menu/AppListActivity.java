/*
 * Lists apps that can be added to the protected list kept by ProtectedAppChecker, and lets the
 * user move them over one at a time. Each onResume starts an AppListLoadTask off the main thread.
 * The static accessors at the end give outside code the live app list, the adapter, the store and
 * the empty view. Tapping an item runs addApp, which animates the row, records its package in
 * addedPackages and drops it from the list. saveWhiteList commits and reports the pending packages
 * on pause and on back, then clears them.
 */
package batterysaver.cleaner.speedbooster.phonecooler.menu;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.AppItem;
import gallalix.AppItemAnimator;
import gallalix.AppListAdapter;
import gallalix.AppListLoadTask;
import gallalix.BaseActivity;
import gallalix.OnAppItemActionListener;
import gallalix.ProtectedAppChecker;
import gallalix.StatsReporter;
import gallalix.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;

public class AppListActivity extends BaseActivity {
    private MainTitle titleBar;// 顶部bar

    private AppListLoadTask loadTask;// app list数据加载task

    private final ArrayList<AppItem> apps = new ArrayList<AppItem>();// 可加入白名单的app列表
    private AppListAdapter adapter;// app列表adapter
    /**
     * An insertion-ordered set: a package added twice is kept once, and reports follow tap order.
     * It is emptied after every save.
     */
    LinkedHashSet<String> addedPackages;// 新加入白名单的包名集合
    private ProtectedAppChecker whiteListStore;// 白名单数据处理类

    Toast toast;
    /**
     * Set when an animation starts and reset only in its completion callback. While it is true,
     * taps on other rows are ignored, not queued.
     */
    boolean addingInProgress = false;// app加入白名单动画进行中标识
    private ListView listView;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_whitelist_settings);
        titleBar = (MainTitle) findViewById(R.id.main_title);
        whiteListStore = ProtectedAppChecker.getInstance(this);
        apps.clear();
        adapter = new AppListAdapter(this, this);// 初始化app列表adapter
        listView = (ListView) findViewById(R.id.app_white_list);
        listView.setVerticalFadingEdgeEnabled(true);
        listView.setFadingEdgeLength((int) getResources().getDimension(R.dimen.list_fading_edge));
        listView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty);
        // The empty view starts hidden and shows the loading text. Once it is registered with
        // setEmptyView, the ListView shows it whenever the adapter has no rows.
        emptyView.setVisibility(View.GONE);
        ImageView emptyAddButton = (ImageView) emptyView.findViewById(R.id.app_white_list_empty_add_btn);
        emptyAddButton.setImageResource(R.drawable.bl_my_msg_empty);
        emptyAddButton.setVisibility(View.GONE);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.app_white_list_empty_text_view);
        emptyText.setText(R.string.toolbox_loading_apps_info_des);
        listView.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
        addedPackages = new LinkedHashSet<String>();
    }

    @Override
    public void onResume() {
        super.onResume();
        titleBar.setTitleText(R.string.white_list_app_list_title);
        titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A new task is built on every resume because an AsyncTask instance can be executed only
        // once.
        loadTask = new AppListLoadTask(this);
        // From Honeycomb on, execute() runs tasks one after another on a shared serial executor,
        // so the thread pool is named to let this load run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Only a task still RUNNING is cancelled; a pending or finished one keeps its reference.
        // Saving here keeps pending additions when the screen is left by any route.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        saveWhiteList();
    }

    @Override
    public void onDestroy() {
        // Clears the list under its own monitor, so code that also locks on the list never sees it
        // half cleared.
        synchronized (apps) {
            apps.clear();
        }
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    private void addApp(final AppItem item, View switchCheckBox) {
        if (!addingInProgress) {
            addingInProgress = true;
            AppItemAnimator.animate(item, switchCheckBox, new OnAppItemActionListener() {
                @Override
                public void onAppItemAction(AppItem item) {
                    addedPackages.add(item.getPackageInfo().packageName);
                    // Removing the item and notifying the adapter makes the row disappear. The
                    // toast appends the success text to the app label and replaces any earlier
                    // toast held in toast.
                    apps.remove(item);
                    adapter.notifyDataSetChanged();
                    String append = getString(R.string.white_list_toast_add_success);
                    toast = ToastUtil.showToastReplacing(AppListActivity.this, item.getLabel() + append, toast);
                    // Cleared last, so the next tap is accepted only after this item is fully
                    // handled.
                    addingInProgress = false;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Saves here and again when onPause follows. Because saveWhiteList empties the set, the
        // second pass only hands on an empty set.
        saveWhiteList();
        super.onBackPressed();
    }

    private void saveWhiteList() {
        whiteListStore.addProtectedApps(addedPackages);
        // The LinkedList copy is taken before the clear below, so the report still receives the
        // packages after the set is emptied.
        StatsReporter.reportEach(this, "uaplfp", new LinkedList<String>(addedPackages));
        addedPackages.clear();
    }

    @Override
    protected String getPageName() {
        // Fixed page name handed to the base activity.
        return "alassv";
    }

    /**
     * Static helpers that expose private fields to outside classes. getApps returns the live list,
     * not a copy.
     */
    public static ArrayList getApps(AppListActivity activity) {return activity.apps;}

    public static void addApp(AppListActivity activity, AppItem appItem, View switchCheckBox) {activity.addApp(appItem, switchCheckBox);}

    public static AppListAdapter getAdapter(AppListActivity activity) {return activity.adapter;}

    public static ProtectedAppChecker getWhiteListStore(AppListActivity activity) {return activity.whiteListStore;}

    public static View getEmptyView(AppListActivity activity) {return activity.emptyView;}
}
