/*
 * Shows the languages returned by LanguageUtil with a check mark on the one in use and lets the
 * user switch the app language. The first mark comes from the stored choice, or from the device
 * locale when none is stored, matched by country and then by language. Picking another entry saves
 * and applies it, sends a change broadcast and brings SettingActivity back with an extra; picking
 * the marked entry just closes the screen. selectedIndex is shared: the click listener writes it
 * and the adapter reads it to place the check mark.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.setting.SettingActivity;
import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.LanguageItem;
import gallalix.LanguageStorage;
import gallalix.LanguageUtil;
import gallalix.LanguageViewHolder;

import java.util.ArrayList;

public class LanguageDisplayActivity extends BaseActivity {
    /**
     * Position of the checked row; set by initLanguageList and the click listener, read by
     * LanguageAdapter.getView.
     */
    int selectedIndex = 0;
    /**
     * Kept so the click listener can redraw rows; it stays null when LanguageUtil returns no list.
     */
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.language_display);
        MainTitle title = (MainTitle) findViewById(R.id.main_title);
        title.setLeftButtonIcon(R.drawable.ic_title_back);
        title.setLeftButtonOnclickListener(new BackClickListener(this));
        initLanguageList();
        super.onCreate(savedInstanceState);
    }

    private void initLanguageList() {
        ListView mListView = (ListView) findViewById(R.id.language_listview);
        mListView.setVerticalFadingEdgeEnabled(true);
        int edgeSize = (int) getResources().getDimension(R.dimen.list_fading_edge);
        mListView.setFadingEdgeLength(edgeSize);
        String country;
        String language;
        LanguageItem storedLanguage = LanguageStorage.load(getApplicationContext());
        // A stored item with id -1 counts as no choice, so the system locale is used instead.
        if (null != storedLanguage && -1 != storedLanguage.getId()) {
            country = storedLanguage.getCountry();
            language = storedLanguage.getLanguage();
        } else {
            country = getResources().getConfiguration().locale.getCountry();
            language = getResources().getConfiguration().locale.getLanguage();
        }

        final LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        final ArrayList<LanguageItem> languages = LanguageUtil.getLanguages(getApplicationContext());

        if (languages != null) {
            mListView.setOnItemClickListener(new LanguageClickListener(this, languages, mListView));

            if (null != country) {
                // Country match is tried first; the language lookups below may replace it.
                selectedIndex = LanguageUtil.indexOfCountry(country, languages);
            }
            // A country result of 0 falls back to the language match, except for PT and BR, where
            // the country result is kept; for a locale with language "fr" whose country lookup
            // gives 0, the row found for "fr" is marked.
            if (selectedIndex == 0 && !"PT".equals(country) && !"BR".equals(country)) {
                selectedIndex = LanguageUtil.indexOfLanguage(language, languages);
            }
            // CN with English always uses the language match, overriding any country match.
            if ("CN".equalsIgnoreCase(country) && "en".equalsIgnoreCase(language)) {
                selectedIndex = LanguageUtil.indexOfLanguage(language, languages);
            }
            adapter = new LanguageAdapter(this, inflater, languages);
            mListView.setAdapter(adapter);
        }

    }

    @Override
    protected String getPageName() {
        return "ldassv";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed so it does nothing on this screen.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    static class BackClickListener implements View.OnClickListener {

        final LanguageDisplayActivity activity;

        BackClickListener(LanguageDisplayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    static class LanguageClickListener implements AdapterView.OnItemClickListener {

        final LanguageDisplayActivity activity;
        final ArrayList<LanguageItem> languages;
        final ListView listView;

        LanguageClickListener(LanguageDisplayActivity activity, ArrayList<LanguageItem> languages, ListView listView) {
            this.activity = activity;
            this.languages = languages;
            this.listView = listView;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // An empty list ignores clicks, so languages.get(position) is never reached on it.
            if (languages.size() == 0) {
                return;
            }
            // Tapping the already checked row closes the screen without saving or relaunching.
            if (activity.selectedIndex == position) {
                activity.finish();
            } else {
                activity.selectedIndex = position;
                // Redraws rows so the check mark moves to the new position before the language is
                // saved and applied.
                activity.adapter.notifyDataSetChanged();
                listView.invalidate();
                LanguageStorage.saveCurrent(activity.getApplicationContext(), languages.get(position));
                LanguageStorage.apply(activity.getApplicationContext(), languages.get(position).getLanguage());
                activity.sendBroadcast(new Intent("action_change_language"));
                Intent intent = new Intent(activity, SettingActivity.class);
                // CLEAR_TOP closes activities above an existing SettingActivity in the task, this
                // screen included, and the extra marks the relaunch as coming from here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("from_language_displayto_tab_tag", true);
                activity.startActivity(intent);
            }
        }
    }

    static class LanguageAdapter extends BaseAdapter {

        final LanguageDisplayActivity activity;
        final LayoutInflater inflater;
        final ArrayList<LanguageItem> languages;

        LanguageAdapter(LanguageDisplayActivity activity, LayoutInflater inflater, ArrayList<LanguageItem> languages) {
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
            // Inflates a new row and holder only when no recycled view is given; a recycled view
            // reuses the holder in its tag.
            if (null == view) {
                view = inflater.inflate(R.layout.language_adapter_item, parent, false);
                holder = new LanguageViewHolder();
                holder.title = (TextView) view.findViewById(R.id.language_tv);
                holder.checkMark = (ImageView) view.findViewById(R.id.language_img);
                view.setTag(holder);
            } else {
                holder = (LanguageViewHolder) view.getTag();
            }
            holder.title.setText(languages.get(position).getDisplayName());
            // The check mark uses INVISIBLE rather than GONE, so every row keeps the same layout.
            if (position == activity.selectedIndex) {
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the index into languages.
            return position;
        }

        public LanguageItem getEntry(int position) {
            return languages.get(position);
        }

        @Override
        public int getCount() {
            return languages.size();
        }
    }
}
