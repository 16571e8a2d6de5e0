/*
 * Binds one checkbox to the lock-screen enabled flag in LockScreenPrefs. The box is loaded from
 * the stored flag when the screen is created. Every later toggle is logged and written straight
 * back, so there is no separate save step.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.LockScreenPrefs;
import gallalix.Logger;
import gallalix.TypefaceManager;

public class LockScreenSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private CheckBox switchButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_screen_setting_layout);
		MainTitle titleBar = (MainTitle) findViewById(R.id.lock_screen_main_title);
		switchButton = (CheckBox) findViewById(R.id.lock_screen_btn_switch);
		TextView text = (TextView) findViewById(R.id.lock_screen_setting_title_tv);
		text.setTypeface(TypefaceManager.getInstance(this).getTitleTypeface());
		titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
        titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// The stored state is applied before the listener is attached, so loading it does not fire
		// onCheckedChanged and write the same value back.
		switchButton.setChecked(LockScreenPrefs.getInstance(this).isEnabled());
		switchButton.setOnCheckedChangeListener(this);
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.logFormat("LockScreenSettingActivity", "Checkbox state update: %b", isChecked);
        // Writes on each toggle, so the stored flag follows the box immediately.
        LockScreenPrefs.getInstance(this).setEnabled(isChecked);
    }
    
    @Override
    protected void onResume() {
    	// Only defers to the base activity. The box is not re-read here, so a flag changed
    	// elsewhere while this screen exists shows up only after onCreate runs again.
    	super.onResume();
    }

}
