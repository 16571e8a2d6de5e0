/*
 * Feeds a list view from the activity's white-listed apps, reading them through a static accessor
 * on each call so the adapter holds no copy. A new row is inflated from the settings item layout,
 * its views are cached in a holder stored as the row's tag, and its action label is set to remove.
 * Recycled rows reuse that holder. Each call refreshes the label, icon, divider and a fresh remove
 * listener carrying the current item and row.
 */
package gallalix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;

import com.doctor.energysaver.batterysaver.R;

public class WhiteListAdapter extends BaseAdapter {

    final AppWhiteListActivity activity;
    private LayoutInflater inflater;
    private Context context;

    public WhiteListAdapter(AppWhiteListActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return AppWhiteListActivity.getWhiteApps(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return AppWhiteListActivity.getWhiteApps(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        WhiteListViewHolder viewHolder = null;
        // The item is fetched before branching, so position must be within the current list or get
        // throws.
        final AppItem item = (AppItem) AppWhiteListActivity.getWhiteApps(activity).get(position);
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.app_whitelist_settings_item, null);
            viewHolder = new WhiteListViewHolder(this);
            viewHolder.title = (TextView) rowView.findViewById(R.id.text);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.icon);
            viewHolder.divider = (ImageView) rowView.findViewById(R.id.setting_divider_bottom);
            viewHolder.actionBackground = rowView.findViewById(R.id.app_white_list_action_bg);
            TextView actionText = (TextView) rowView.findViewById(R.id.app_white_list_action);
            // Set once at inflation, because the remove label is the same for every row and
            // survives recycling.
            actionText.setText(R.string.white_list_item_btn_remove);
            rowView.setTag(viewHolder);
        } else {
            // A recycled row brings back the holder stored at inflation, so no view lookups are
            // repeated.
            viewHolder = (WhiteListViewHolder) rowView.getTag();
        }
        // Only the last row shows its bottom divider; a recycled row hides it again.
        viewHolder.divider.setVisibility(position == AppWhiteListActivity.getWhiteApps(activity).size() - 1 ? View.VISIBLE : View.GONE);
        viewHolder.title.setText(item.getLabel());
        viewHolder.icon.setImageDrawable(item.getIcon());
        // A new listener is set on every call so that a recycled row removes the item it now
        // shows, not the one it first displayed.
        viewHolder.actionBackground.setOnClickListener(new RemoveClickListener(this, item, rowView));
        return rowView;
    }

}
