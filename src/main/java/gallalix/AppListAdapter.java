/*
 * Feeds a list view from the app list held by the activity, reading it through the activity's
 * static accessor on every count, item and row request, so the adapter keeps no copy of its own.
 * Each row is inflated once and then recycled. Binding fills the row from the item at that
 * position and wires its action area to a click listener that hands the item and the row back to
 * the activity.
 */
package gallalix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppListActivity;

import com.doctor.energysaver.batterysaver.R;

public class AppListAdapter extends BaseAdapter {

    final AppListActivity activity;
    private LayoutInflater inflater;
    private Context context;

    public AppListAdapter(AppListActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return AppListActivity.getApps(activity).size();
    }

    @Override
    public Object getItem(int position) {
        return AppListActivity.getApps(activity).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes whenever items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already carries its holder as a tag, so only a brand-new row needs
        // inflating.
        if (convertView == null) {
            view = createView();
        }
        bindView(view, position);
        return view;
    }

    public View createView() {
        View view = inflater.inflate(R.layout.app_whitelist_settings_item, null);
        // The holder constructor stores itself as the row's tag; bindView reads it back with
        // getTag, so without this call that lookup would return null.
        new AppListViewHolder(this, view);
        return view;
    }

    public void bindView(View view, int position) {
        AppListViewHolder holder = (AppListViewHolder) view.getTag();
        final AppItem item = (AppItem) AppListActivity.getApps(activity).get(position);
        holder.bind(item);
        // A fresh listener is set on every bind so that a recycled row acts on the item it now
        // shows, not the one it first displayed.
        holder.actionBackground.setOnClickListener(new ItemClickListener(this, item, view));
        // Only the last row shows its bottom divider; a recycled row hides it again.
        holder.divider.setVisibility(position == AppListActivity.getApps(activity).size() - 1 ? View.VISIBLE : View.GONE);
    }

}
