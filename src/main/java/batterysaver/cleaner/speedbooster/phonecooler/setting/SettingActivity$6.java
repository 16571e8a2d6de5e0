package batterysaver.cleaner.speedbooster.phonecooler.setting;

import gallalix.OngoingNotification;
import gallalix.PrefsConfig;
import gallalix.ToggleListener;

/**
 * Notification switch listener. It stores the new state, then refreshes the ongoing notification
 * to match; isInit is ignored.
 */
class SettingActivity$6 implements ToggleListener {

    final SettingActivity activity;

    SettingActivity$6(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(boolean isInit, boolean isOn) {
        PrefsConfig.setOgSwitch(isOn);
        final OngoingNotification notification = OngoingNotification.getInstance(activity);
        notification.refresh();
    }
}
