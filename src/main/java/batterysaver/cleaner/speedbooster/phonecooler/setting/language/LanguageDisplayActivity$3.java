package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.doctor.energysaver.batterysaver.R;

import gallalix.LanguageItem;
import gallalix.LanguageViewHolder;

import java.util.ArrayList;

/**
 * Adapter over the language list: one row per LanguageItem, with a check mark on
 * activity.selectedIndex.
 */
class LanguageDisplayActivity$3 extends BaseAdapter {

    final LanguageDisplayActivity activity;
    final LayoutInflater inflater;
    final ArrayList languages;

    LanguageDisplayActivity$3(LanguageDisplayActivity activity, LayoutInflater inflater, ArrayList languages) {
        this.activity = activity;
        this.inflater = inflater;
        this.languages = languages;
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        LanguageViewHolder holder;
        // Rows are reused. A new row is inflated only when convertView is null, and its views are
        // cached in a LanguageViewHolder tag.
        if (null == view) {
            view = inflater.inflate(R.layout.language_adapter_item, parent, false);
            holder = new LanguageViewHolder(null);
            holder.title = (TextView) view.findViewById(R.id.language_tv);
            holder.checkMark = (ImageView) view.findViewById(R.id.language_img);
            view.setTag(holder);
        } else {
            holder = (LanguageViewHolder) view.getTag();
        }
        holder.title.setText(((LanguageItem) languages.get(position)).getDisplayName());
        // INVISIBLE rather than GONE keeps the mark's space, so titles stay aligned across rows.
        if (position == activity.selectedIndex) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable if the list changes.
        return position;
    }

    public LanguageItem getEntry(int position) {
        return (LanguageItem) languages.get(position);
    }

    @Override
    public int getCount() {
        return languages.size();
    }
}
