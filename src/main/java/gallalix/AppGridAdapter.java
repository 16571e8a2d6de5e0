/*
 * Builds every grid cell up front as a fixed-size ImageView, one per app in the parent fragment's
 * list followed by invisible placeholders, and keeps them by position in a SparseArray. getView
 * hands back these stored views, so each position keeps the same view for the adapter's lifetime.
 * A row cursor, visibleRows, starts at 2 and is moved down by advanceRow until it reaches lastRow.
 * getCurrentRowViews returns the slice of views for the row at that cursor.
 */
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
        // This runs after createViews, so the count includes the placeholders: 16 views give
        // lastRow 3, and 15 give 2.
        int count = getCount();
        // Rows hold five icons each
        if (count % 5 == 0) {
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
            // visible is still false during construction, so every icon starts hidden.
            imageView.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
            this.views.put(i, imageView);
        }
        padToRow();
    }

    // Appends invisible placeholder views after the app icons
    public void padToRow() {
        // Example: 12 apps leave 12 % 5 = 2, giving 4 placeholders and 16 views; 10 apps give 6,
        // which drops to 1, for 11 views.
        int placeholderCount = 6 - (getCount() % 5);
        if (placeholderCount > 5) {
            placeholderCount -= 5;
        }
        // Placeholders start at the first free position, so they follow the app icons.
        int firstPosition = this.views.size();
        for (int position = firstPosition; position < placeholderCount + firstPosition; position++) {
            ImageView imageView = new ImageView(this.context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(this.iconSize, this.iconSize));
            imageView.setVisibility(View.INVISIBLE);
            this.views.put(position, imageView);
        }
    }

    /**
     * Returns true when the cursor moved down a row; false means it already sat at or past
     * lastRow, and visible is set instead.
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

    public AppInfo getAppInfo(int position) {
        // Placeholder positions past the app list yield null, so getItem is null for them too.
        return position > this.parent.apps.size() - 1 ? null : this.parent.apps.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAppInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Returns the prebuilt view for the position; convertView is never used.
        return this.views.get(position);
    }

    final List<View> getCurrentRowViews() {
        return getRowViews(this.visibleRows);
    }

    /**
     * Full rows give five views, e.g. row 2 covers positions 10 to 14; the last row runs to the
     * final view; a row past lastRow gives null.
     */
    private List<View> getRowViews(int row) {
        if (row > this.lastRow) {
            return null;
        }
        if (row < this.lastRow) {
            int first = row * 5;
            return getViewsInRange(first, (first + 5) - 1);
        }
        return getViewsInRange(row * 5, getCount() - 1);
    }

    final List<View> getViewsInRange(int from, int to) {
        List<View> rangeViews = new LinkedList<>();
        while (from <= to) {
            // Views are looked up through the parent fragment's adapter rather than this
            // instance's array.
            rangeViews.add(this.parent.adapter.getViewAt(from));
            from++;
        }
        return rangeViews;
    }

    final View getViewAt(int position) {
        return this.views.get(position);
    }
}
