package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;
import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;

import gallalix.BaseActivity;
import gallalix.FeatureManager;
import gallalix.LockScreenPrefs;
import gallalix.PrefsConfig;
import gallalix.ProtectedAppChecker;
import gallalix.RemoteConfigManager;
import gallalix.ScreenLockManager;
import gallalix.SearchWindowSupport;
import gallalix.SettingItemView;
import gallalix.StatsReporter;
import gallalix.LanguageUtil;

/**
 * Setting activity
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout itemContainer;
    private MainTitle titleBar;
    SettingItemView notificationItem, celsiusItem;
    private SettingItemView protectedItem;
    private SettingItemView updateItem;

    /**
     * Set from the "from_lock_screen" extra in onCreate. When true, the back path to
     * DiagnosticActivity adds extra "From" = 12 and FLAG_ACTIVITY_SINGLE_TOP.
     */
    private boolean fromLockScreen = false;

    private LockScreenPrefs lockScreenSettings;
    /**
     * Lock screen state captured when the items are built. It is compared on back press, so a
     * report is sent only if the state changed while this screen was open.
     */
    private boolean lastLockScreenState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        itemContainer = (LinearLayout) findViewById(R.id.bl_setting_group);
        titleBar = (MainTitle) findViewById(R.id.bl_setting_title);

        titleBar.setLeftButtonOnclickListener(new SettingActivity$1(this));

        // Must run before onResume, which dereferences celsiusItem, protectedItem and updateItem.
        initItems();

        // Check whether opened from the lock screen
        fromLockScreen = getIntent().getBooleanExtra("from_lock_screen", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Update item view
        updateTemperatureItem(true);

        checkLanguageExtra();
        updateProtectedSummary();

        // The update row stays hidden unless a new version is reported. Once shown, the version is
        // marked seen and the row gets an indicator.
        if (!ScreenLockManager.getInstance().hasNewVersion()) {
            updateItem.setItemVisibility(View.GONE);
        } else {
            ScreenLockManager.getInstance().markNewVersionSeen();
            updateItem.setItemVisibility(View.VISIBLE);
            updateItem.showIndicator();
        }
    }

    /**
     * Rows are appended to itemContainer in call order, so this order is the on-screen order. The
     * lock screen, swipe and floating search rows appear only when their checks pass.
     */
    private void initItems() {
        protectedItem = SettingItemView.create(itemContainer, false, R.string.app_settings_protected, null,
                new SettingActivity$5(this));

        notificationItem = SettingItemView.create(itemContainer, true, R.string.app_settings_notification_title,
                new SettingActivity$6(this), new SettingActivity$7(this));

        notificationItem.setChecked(PrefsConfig.isOgSwitchOn());

        if (RemoteConfigManager.isLsEnabled()) {
            SettingItemView.create(itemContainer, false, R.string.charge_guide_setting_content, null,
                    new SettingActivity$8(this));
        }

        if (FeatureManager.getInstance().isAvailable()) {
            SettingItemView.create(itemContainer, false, R.string.bl_setting_swipe_txt, null,
                    new SettingActivity$9(this));
        }

        if (SearchWindowSupport.isSupported(this)) {
            SettingItemView.create(itemContainer, false, R.string.float_search_window, null,
                    new SettingActivity$10(this));
        }

        celsiusItem = SettingItemView.create(itemContainer, true, R.string.celsius_fahrenheit_title,
                new SettingActivity$11(this), new SettingActivity$12(this));

        SettingItemView.create(itemContainer, false, R.string.setting_language, null, new SettingActivity$2(this));

        updateItem = SettingItemView.create(itemContainer, false, R.string.menu_update, null,
                new SettingActivity$3(this));

        SettingItemView.create(itemContainer, false, R.string.setting_about_title, null, new SettingActivity$4(this));

        // Lock screen settings
        lockScreenSettings = LockScreenPrefs.getInstance(this);
        lastLockScreenState = lockScreenSettings.isEnabled();
    }

    /**
     * Update temperature item view
     *
     * @param isInit true to also update the switch state
     */
    final void updateTemperatureItem(boolean isInit) {
        if (PrefsConfig.isCelsius()) {
            celsiusItem.setSummaryRes(R.string.celsius);
            if (isInit) {
                celsiusItem.setChecked(true);
            }
        } else {
            celsiusItem.setSummaryRes(R.string.fahrenheit);
            if (isInit) {
                celsiusItem.setChecked(false);
            }
        }
    }

    private void updateProtectedSummary() {
        // A count of 3 gives the summary "3 " followed by the detail string.
        if (protectedItem != null) {
            protectedItem.setSummary(String.valueOf(ProtectedAppChecker.getInstance(this).getProtectedCount())
                    + " "
                    + getResources().getString(R.string.app_settings_protected_detail));
        }
    }

    private void checkLanguageExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_language_displayto_tab_tag", false)) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the session id matches DiagnosticActivity's, this screen only finishes. Otherwise
        // it starts DiagnosticActivity first.
        if (LanguageUtil.getSessionId(this).equals(DiagnosticActivity.sessionId)) {
            finish();
        } else {
            Intent intent = new Intent(SettingActivity.this, DiagnosticActivity.class);
            if (fromLockScreen) {
                intent.putExtra("From", 12);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            startActivity(intent);
        }

        // Record lock screen feature switch
        reportLockScreenChange();

        super.onBackPressed();
    }

    /**
     * Sends one event for on and another for off, only when the state differs from
     * lastLockScreenState.
     */
    private void reportLockScreenChange() {
        if (lastLockScreenState != lockScreenSettings.isEnabled()) {
            if (lockScreenSettings.isEnabled()) {
                StatsReporter.report("lsnc", "lsnmcropen", 1);
            } else {
                StatsReporter.report("lsnc", "lsnmcroff", 1);
            }
        }
    }
}
