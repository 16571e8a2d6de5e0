/*
 * Loads installed apps on a background thread and streams some of them into the activity's list.
 * It first posts a clear of the list. It then skips this app, apps already in the white list and
 * system apps, and collects the rest in a pending buffer that the worker fills and UI-thread
 * runnables drain. When loading ends, it sets the empty view's text and shows the empty view's add
 * button.
 */
package gallalix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppListActivity;

import com.doctor.energysaver.batterysaver.R;

import java.util.ArrayList;

public class AppListLoadTask extends AsyncTask<Void, Integer, Void> {
    final AppListActivity activity;
    /**
     * Shared between the worker thread and AddPendingRunnable on the UI thread; the add and the
     * drain both lock on this list object.
     */
    ArrayList<AppItem> pendingApps;

    public AppListLoadTask(AppListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        loadApps();
        return null;
    }

    private void loadApps() {
        // Posted before any add runnable, and runOnUiThread from a worker thread queues in order,
        // so the old list is emptied before new items arrive.
        activity.runOnUiThread(new ClearListRunnable(this));
        pendingApps = new ArrayList<AppItem>();

        for (AppItem app : AppInfoManager.getInstalledApps(true)) {
            // On cancellation the task finishes the activity and stops the loop, so the list stays
            // partly filled.
            if (isCancelled()) {
                activity.finish();
                break;
            }
            if (activity.getPackageName().equals(app.packageName)) {
                continue;
            }
            if (AppListActivity.getWhiteListStore(activity).isWhiteListed(app.packageName)) {
                continue;
            }
            try {
                // System apps are skipped, and any failure while reading the flag also skips the
                // app.
                if (app.isSystem) {// system
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            synchronized (pendingApps) {
                pendingApps.add(app);
            }
            // Posts a drain when the buffer holds fewer than three items or a multiple of three.
            // When the UI keeps up, the buffer is usually back to one item, so nearly every add
            // posts. If the UI falls behind to 4 or 5 pending items, the next post waits until
            // there are 6.
            if (pendingApps.size() < 3 || pendingApps.size() % 3 == 0) {
                activity.runOnUiThread(new AddPendingRunnable(this));
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // onPostExecute already runs on the UI thread, so runOnUiThread runs the runnable at once
        // rather than queueing it.
        activity.runOnUiThread(new ShowEmptyRunnable(this));
    }

    /**
     * Runs whatever the list size; whether the empty view is actually visible is left to the
     * activity.
     */
    class ShowEmptyRunnable implements Runnable {
        final AppListLoadTask task;

        ShowEmptyRunnable(AppListLoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            TextView messageText = (TextView) AppListActivity.getEmptyView(task.activity).findViewById(R.id.app_white_list_empty_text_view);
            messageText.setText(R.string.white_list_empty_view_all_app_added_hint);
            AppListActivity.getEmptyView(task.activity).findViewById(R.id.app_white_list_empty_add_btn).setVisibility(View.VISIBLE);
        }
    }

    class ClearListRunnable implements Runnable {
        final AppListLoadTask task;

        ClearListRunnable(AppListLoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            synchronized (AppListActivity.getApps(task.activity)) {
                AppListActivity.getApps(task.activity).clear();
            }
            AppListActivity.getAdapter(task.activity).notifyDataSetChanged();
        }
    }

    class AddPendingRunnable implements Runnable {
        final AppListLoadTask task;

        AddPendingRunnable(AppListLoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            // The copy and the clear happen under one lock, so the worker cannot add an item
            // between them and have it wiped before it is shown.
            synchronized (task.pendingApps) {
                AppListActivity.getApps(task.activity).addAll(task.pendingApps);
                task.pendingApps.clear();
            }
            AppListActivity.getAdapter(task.activity).notifyDataSetChanged();
        }
    }

}
