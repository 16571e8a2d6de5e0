package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.view.View;

/**
 * Title bar back button. It routes through onBackPressed so the same navigation and reporting run.
 */
class SettingActivity$1 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$1(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
