package batterysaver.cleaner.speedbooster.phonecooler.setting.language;

import android.view.View;

/**
 * Title back button. It uses onBackPressed, so the back key and this button behave alike.
 */
public class LanguageDisplayActivity$1 implements View.OnClickListener {

    final LanguageDisplayActivity activity;

    LanguageDisplayActivity$1(LanguageDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
