/*
 * Plain holder for one white-list row's views; the adapter fills it at inflation and stores it as
 * the row's tag.
 */
package gallalix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class WhiteListViewHolder {

    TextView title;
    ImageView icon;
    ImageView divider;
    View actionBackground;
    final WhiteListAdapter adapter;

    WhiteListViewHolder(WhiteListAdapter adapter) {
        this.adapter = adapter;
    }
}
