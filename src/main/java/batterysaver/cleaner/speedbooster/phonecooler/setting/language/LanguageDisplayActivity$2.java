package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import batterysaver.cleaner.speedbooster.phonecooler.setting.SettingActivity;

import gallalix.LanguageItem;
import gallalix.LanguageStorage;

import java.util.ArrayList;

class LanguageDisplayActivity$2 implements AdapterView.OnItemClickListener {

    final LanguageDisplayActivity activity;
    final ArrayList languages;
    final ListView listView;

    LanguageDisplayActivity$2(LanguageDisplayActivity activity, ArrayList languages, ListView listView) {
        this.activity = activity;
        this.languages = languages;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on an empty list are ignored.
        if (languages.size() == 0) {
            return;
        }
        // Tapping the language that is already checked only closes the screen.
        if (activity.selectedIndex == position) {
            activity.finish();
        } else {
            // A new choice is marked, stored, applied and broadcast. SettingActivity is then
            // reopened with CLEAR_TOP, which removes the screens above it, and gets the
            // from_language_displayto_tab_tag extra.
            activity.selectedIndex = position;
            activity.adapter.notifyDataSetChanged();
            listView.invalidate();
            LanguageStorage.saveCurrent(activity.getApplicationContext(), (LanguageItem) languages.get(position));
            LanguageStorage.applyLanguage(activity.getApplicationContext(), ((LanguageItem) languages.get(position)).getLanguage());
            activity.sendBroadcast(new Intent("action_change_language"));
            Intent intent = new Intent(activity, SettingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from_language_displayto_tab_tag", true);
            activity.startActivity(intent);
        }
    }
}
