/*
 * Rebuilds the activity's white-list display on a background thread. It posts a clear, looks up
 * each stored package name, and hands the found apps to the UI thread in small batches through a
 * local buffer shared with the add runnables. Cancellation finishes the activity and stops early,
 * and names with no app info are skipped. When the task completes, the empty view gets its hint
 * text and its add button is shown.
 */
package gallalix;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;

import com.doctor.energysaver.batterysaver.R;

import java.util.ArrayList;

public class WhiteListLoadTask extends AsyncTask<Void, Integer, Void> {
    final AppWhiteListActivity activity;

    public WhiteListLoadTask(AppWhiteListActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    protected Void doInBackground(Void... params) {
        // Queued before any add runnable, so the UI thread empties the old list before new items
        // arrive.
        activity.runOnUiThread(new ClearListRunnable(this));
        ArrayList<AppItem> apps = new ArrayList<AppItem>();
        // The package names are read once up front; changes made to the store while the task runs
        // are not picked up.
        ArrayList<String> packages = AppWhiteListActivity.getWhiteListStore(activity).getPackages();
        for (String packageName : packages) {
            if (isCancelled()) {
                activity.finish();
                return null;
            }
            AppItem app = AppInfoManager.getApp(packageName);
            // getApp returns null for a package that yields no item, and such packages are left
            // out of the list.
            if (app != null) {
                // This lock is shared with AddItemsRunnable, which drains the same list object on
                // the UI thread.
                synchronized (apps) {
                    apps.add(app);
                }

                // Posts a drain while fewer than three items are pending or at each multiple of
                // three; for example, a backlog of 4 waits until it reaches 6.
                if (apps.size() < 3 || apps.size() % 3 == 0) {
                    activity.runOnUiThread(new AddItemsRunnable(this, apps));
                }
            }
        }
        publishProgress(1);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Already on the UI thread, so this runs at once whether or not any white-listed apps were
        // found.
        activity.runOnUiThread(new ShowEmptyRunnable(this));
    }

    class ShowEmptyRunnable implements Runnable {
        final WhiteListLoadTask task;

        ShowEmptyRunnable(WhiteListLoadTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            AppWhiteListActivity.getEmptyView(task.activity).findViewById(R.id.app_white_list_empty_add_btn).setVisibility(View.VISIBLE);
            TextView messageText = (TextView) AppWhiteListActivity.getEmptyView(task.activity).findViewById(R.id.app_white_list_empty_text_view);
            messageText.setText(R.string.white_list_empty_view_hint_text);

        }
    }

    class AddItemsRunnable implements Runnable {
        final WhiteListLoadTask task;
        /**
         * This is the worker's own buffer object, not a copy, so draining it here is what empties
         * it for the worker.
         */
        final ArrayList apps;

        AddItemsRunnable(WhiteListLoadTask task, ArrayList apps) {
            this.task = task;
            this.apps = apps;
        }

        @Override
        public void run() {
            // The copy and the clear happen under one lock, so an item added by the worker between
            // them cannot be lost.
            synchronized (apps) {
                AppWhiteListActivity.getWhiteApps(task.activity).addAll(apps);
                apps.clear();
            }
            AppWhiteListActivity.getAdapter(task.activity).notifyDataSetChanged();
        }
    }

    class ClearListRunnable implements Runnable {
        final WhiteListLoadTask task;

        ClearListRunnable(WhiteListLoadTask task) {
            this.task = task;
        }


        @Override
        public void run() {
            synchronized (AppWhiteListActivity.getWhiteApps(task.activity)) {
                AppWhiteListActivity.getWhiteApps(task.activity).clear();
                AppWhiteListActivity.getAdapter(task.activity).notifyDataSetChanged();
            }
        }
    }
}
