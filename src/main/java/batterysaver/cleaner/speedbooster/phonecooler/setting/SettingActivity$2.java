package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.view.View;

import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageDisplayActivity;

/**
 * Language row. It opens LanguageDisplayActivity, which reopens this screen with
 * FLAG_ACTIVITY_CLEAR_TOP after a new choice.
 */
class SettingActivity$2 implements View.OnClickListener {

    final SettingActivity activity;

    SettingActivity$2(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LanguageDisplayActivity.class);
        activity.startActivity(intent);
    }
}
