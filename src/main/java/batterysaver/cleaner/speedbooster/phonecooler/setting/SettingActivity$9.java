package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.view.View;

import gallalix.FeatureManager;

/**
 * Swipe row, added only when FeatureManager reports the feature available.
 */
class SettingActivity$9 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$9(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeatureManager.getInstance().openSettings(activity);
    }
}
