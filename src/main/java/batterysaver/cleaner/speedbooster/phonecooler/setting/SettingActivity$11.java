package batterysaver.cleaner.speedbooster.phonecooler.setting;

import gallalix.OngoingNotification;
import gallalix.PrefsConfig;
import gallalix.ToggleListener;

class SettingActivity$11 implements ToggleListener {

    final SettingActivity activity;

    SettingActivity$11(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean isInit, boolean isOn) {
        // Writes only when the stored unit differs from isOn, so a repeated callback leaves the
        // preference untouched.
        if (PrefsConfig.isCelsius() != isOn) {
            PrefsConfig.setCelsius(isOn);
        }
        final OngoingNotification notification = OngoingNotification.getInstance(activity);
        notification.refresh();

        // false: the switch already holds the new state, so only the summary is updated.
        activity.updateTemperatureItem(false);
    }
}
