/*
 * Caches a row's views once per inflation and stores itself as the row's tag, so a recycled row
 * can be rebound through bind without repeating the view lookups. The action text is set to the
 * add label at creation, because it is the same for every item.
 */
package gallalix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

class AppListViewHolder {

    ImageView divider;
    TextView title;
    ImageView icon;
    View actionBackground;
    final AppListAdapter adapter;

    public AppListViewHolder(AppListAdapter adapter, View convertView) {
        this.adapter = adapter;
        title = (TextView) convertView.findViewById(R.id.text);
        icon = (ImageView) convertView.findViewById(R.id.icon);
        actionBackground = convertView.findViewById(R.id.app_white_list_action_bg);
        divider = (ImageView) convertView.findViewById(R.id.setting_divider_bottom);
        TextView actionText = (TextView) convertView.findViewById(R.id.app_white_list_action);
        actionText.setText(R.string.white_list_item_btn_add);
        convertView.setTag(this);
    }

    public void bind(AppItem item) {
        title.setText(item.getLabel());
        icon.setImageDrawable(item.getIcon());
    }
}
