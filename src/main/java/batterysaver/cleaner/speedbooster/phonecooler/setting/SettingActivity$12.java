package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.view.View;

/**
 * Tapping the unit row inverts its switch; on means Celsius.
 */
class SettingActivity$12 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$12(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.celsiusItem.setChecked(!activity.celsiusItem.isChecked());
    }
}
