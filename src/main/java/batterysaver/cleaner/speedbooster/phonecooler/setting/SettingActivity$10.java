package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.view.View;

import com.duapps.search.ui.act.FloatSearchSettingsActivity;

/**
 * Floating search row, added only when SearchWindowSupport accepts this device.
 */
class SettingActivity$10 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$10(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, FloatSearchSettingsActivity.class));
    }
}
