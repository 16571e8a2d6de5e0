package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.view.View;

/**
 * Lock screen row, added only when the remote lock screen switch is on.
 */
class SettingActivity$8 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$8(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, LockScreenSettingActivity.class));
    }
}
