/*
 * Click handler for a white-list row's remove action. It holds the item and the row captured at
 * bind time and passes them, with the adapter's activity, to the activity's static remove method.
 */
package gallalix;

import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;

class RemoveClickListener implements View.OnClickListener {

    final WhiteListAdapter adapter;

    final AppItem item;
    final View view;

    RemoveClickListener(WhiteListAdapter adapter, AppItem item, View view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AppWhiteListActivity.removeApp(adapter.activity, item, view);
    }
}
