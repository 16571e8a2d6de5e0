/*
 * Shows the about screen with a styled title, the installed app's version name and a back button
 * that closes the screen.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.TypefaceManager;

public class AboutActivity extends BaseActivity {
	private MainTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		
		TextView title = (TextView) findViewById(R.id.about_title);
		TextView version = (TextView) findViewById(R.id.about_version);
		
		title.setTypeface(TypefaceManager.getInstance(this).getTitleTypeface());
		// If the lookup throws, the error is dropped, and the version view keeps its layout text
		// and default typeface.
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			// The version name is shown with a V prefix; for example, 2.1 becomes V2.1.
			version.setText("V" + versionName);
			version.setTypeface(TypefaceManager.getInstance(this).getTextTypeface());
		} catch (Exception e) {			
		}
		
		titleBar = (MainTitle) findViewById(R.id.setting_about_title);
		titleBar.setLeftButtonIcon(R.drawable.ic_title_back);
		titleBar.setLeftButtonOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
	}

}
