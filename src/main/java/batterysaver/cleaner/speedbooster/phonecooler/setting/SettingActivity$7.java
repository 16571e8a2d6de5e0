package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.view.View;

/**
 * Tapping the notification row inverts its switch state.
 */
class SettingActivity$7 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$7(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.notificationItem.setChecked(!activity.notificationItem.isChecked());
    }
}
