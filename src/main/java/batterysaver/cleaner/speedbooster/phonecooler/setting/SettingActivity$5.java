package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;

import gallalix.StatsReporter;

/**
 * Protected apps row. A stats event is reported on every tap, before AppWhiteListActivity opens.
 */
class SettingActivity$5 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$5(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatsReporter.report("msick", "aspcv", 1);
        activity.startActivity(new Intent(activity, AppWhiteListActivity.class));
    }
}
