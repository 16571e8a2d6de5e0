package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.view.View;

/**
 * About row. It opens AboutActivity with no extras.
 */
class SettingActivity$4 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$4(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
