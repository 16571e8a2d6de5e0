package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.view.View;

import gallalix.ScreenLockManager;

/**
 * Update row. It asks ScreenLockManager to check for an update, and is visible only after onResume
 * saw a new version.
 */
class SettingActivity$3 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$3(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ScreenLockManager.getInstance().checkUpdate();
    }
}
