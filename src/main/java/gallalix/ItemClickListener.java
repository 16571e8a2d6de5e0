/*
 * Click handler for a row's add action. It keeps the item and the row view captured at bind time
 * and passes them, with the adapter's activity, to the activity's static add method.
 */
package gallalix;

import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppListActivity;

class ItemClickListener implements View.OnClickListener {
    final AppListAdapter adapter;
    final AppItem item;
    final View view;

    ItemClickListener(AppListAdapter adapter, AppItem item, View view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppListActivity.addApp(adapter.activity, item, view);
    }
}
