package gallalix;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import com.doctor.energysaver.batterysaver.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Every cell view is built up front and padded with invisible placeholders. Rows are then revealed
 * one at a time through advanceRow().
 */
class AppGridAdapter extends BaseAdapter {

    int lastRow;

    final AppListFragment parent;

    SparseArray<View> views;

    Context context;

    int iconSize;

    boolean visible;

    int visibleRows = 2;

    AppGridAdapter(AppListFragment fragment) {
        this.context = BatterySaverLiteApp.instance;
        this.parent = fragment;
        this.views = new SparseArray<>(fragment.apps.size());
        this.iconSize = fragment.getResources()
                .getDimensionPixelOffset(R.dimen.front_app_grid_icon_size);
        createViews();
        int count = getCount();
        // Rows hold five icons each
        if (count % 5 == 0) {
            // After padding, count % 5 is always 1, so this is the branch taken; 11 views give
            // lastRow 2.
            this.lastRow = (count / 5) - 1;
        } else {
            this.lastRow = count / 5;
        }
    }

    private void createViews() {
        for (int i = 0; i < this.parent.apps.size(); i++) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.iconSize, this.iconSize));
            imageView.setImageDrawable(getAppInfo(i).icon);
            // 0 is VISIBLE and 4 is INVISIBLE. visible is still false during construction, so
            // every icon starts hidden.
            imageView.setVisibility(this.visible ? 0 : 4);
            this.views.put(i, imageView);
        }
        padToRow();
    }

    // Appends invisible placeholder views after the app icons
    public void padToRow() {
        int size;
        // Adds placeholders up to one past a multiple of five: 7 apps get 4 (11 views), 10 apps
        // get 1, 6 apps get 5.
        int count = 6 - (getCount() % 5);
        if (count > 5) {
            count -= 5;
        }
        int size2 = this.views.size();
        for (size = size2; size < count + size2; size++) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.iconSize, this.iconSize));
            imageView.setVisibility(4);
            this.views.put(size, imageView);
        }
    }

    /**
     * Reveals one more row while rows remain. Once none remain it marks icons visible and returns
     * false.
     */
    public boolean advanceRow() {
        if (this.lastRow > this.visibleRows) {
            this.visibleRows++;
            return true;
        }
        this.visible = true;
        return false;
    }

    public boolean hasMoreRows() {
        return this.lastRow > this.visibleRows;
    }

    @Override
    public int getCount() {
        return this.views.size();
    }

    public AppInfo getAppInfo(int i) {
        // Placeholder positions past the app list return null.
        return i > this.parent.apps.size() - 1 ? null : (AppInfo) this.parent.apps.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getAppInfo(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // convertView is ignored; the prebuilt view for the position is always returned.
        return (View) this.views.get(i);
    }

    final List<View> getCurrentRowViews() {
        return getRowViews(this.visibleRows);
    }

    /**
     * Rows before the last give five views, the last row gives the rest, and any row beyond it
     * gives null.
     */
    private List<View> getRowViews(int i) {
        if (i > this.lastRow) {
            return null;
        }
        if (i < this.lastRow) {
            int i2 = i * 5;
            return getViewsInRange(i2, (i2 + 5) - 1);
        }
        return getViewsInRange(i * 5, getCount() - 1);
    }

    final List<View> getViewsInRange(int i, int i2) {
        List<View> linkedList = new LinkedList<>();
        while (i <= i2) {
            // Views are read through the parent's adapter, not through this instance.
            linkedList.add(this.parent.adapter.getViewAt(i));
            i++;
        }
        return linkedList;
    }

    final View getViewAt(int i) {
        return (View) this.views.get(i);
    }
}
