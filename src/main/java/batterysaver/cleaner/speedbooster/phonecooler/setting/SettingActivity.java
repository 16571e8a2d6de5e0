/*
 * Builds the settings screen as a vertical list of rows added to one container, and wires each row
 * to a small static listener that holds the activity and opens another screen, calls a manager or
 * flips a stored preference. Some rows are added only when remote config, feature availability or
 * search window support allows it, so the number and order of rows vary at run time. onResume
 * refreshes the temperature unit, the protected app count and the update row from stored state, so
 * changes made on other screens show on return. The lock screen enabled state is captured when the
 * rows are built and compared on back press to report a change.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;
import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;
import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageDisplayActivity;
import batterysaver.cleaner.speedbooster.phonecooler.ui.MainTitle;

import com.doctor.energysaver.batterysaver.R;
import com.duapps.search.ui.act.FloatSearchSettingsActivity;

import gallalix.BaseActivity;
import gallalix.FeatureManager;
import gallalix.LockScreenPrefs;
import gallalix.OngoingNotification;
import gallalix.PrefsConfig;
import gallalix.ProtectedAppChecker;
import gallalix.RemoteConfigManager;
import gallalix.ScreenLockManager;
import gallalix.SearchWindowSupport;
import gallalix.SettingItemView;
import gallalix.StatsReporter;
import gallalix.ToggleListener;
import gallalix.LanguageUtil;

/**
 * Setting activity
 */
public class SettingActivity extends BaseActivity {

    private LinearLayout itemContainer;
    private MainTitle titleBar;
    /**
     * Package-visible so the nested row click listeners can read and invert the checked state of
     * these two switches.
     */
    SettingItemView notificationItem, celsiusItem;
    private SettingItemView protectedItem;
    /**
     * Kept so onResume can hide or show the update row each time the screen comes back.
     */
    private SettingItemView updateItem;

    /**
     * Read from the launching intent; on back it adds the From extra and the single-top flag to
     * the DiagnosticActivity intent.
     */
    private boolean fromLockScreen = false;

    private LockScreenPrefs lockScreenSettings;
    /**
     * Snapshot of the lock screen enabled flag taken in initItems, compared in
     * reportLockScreenChange.
     */
    private boolean lastLockScreenState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);

        itemContainer = (LinearLayout) findViewById(R.id.bl_setting_group);
        titleBar = (MainTitle) findViewById(R.id.bl_setting_title);

        // The title back button runs the same path as the system back key, including the
        // DiagnosticActivity routing and the stats report.
        titleBar.setLeftButtonOnclickListener(new BackClickListener(this));

        // Must run after itemContainer is found, since each row is added to it, and it fills
        // celsiusItem and updateItem, which onResume uses.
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

        // With no new version the row is removed from layout with GONE; otherwise the version is
        // marked seen and the row is shown with its indicator.
        if (!ScreenLockManager.getInstance().hasNewVersion()) {
            updateItem.setItemVisibility(View.GONE);
        } else {
            ScreenLockManager.getInstance().markNewVersionSeen();
            updateItem.setItemVisibility(View.VISIBLE);
            updateItem.showIndicator();
        }
    }

    private void initItems() {
        // Rows appear in the container in the order they are created; false gives a plain row with
        // no switch, so its toggle listener is null.
        protectedItem = SettingItemView.create(itemContainer, false, R.string.app_settings_protected, null,
                new ProtectedAppsClickListener(this));

        // true gives a row with a switch, whose changes go to NotificationToggleListener.
        notificationItem = SettingItemView.create(itemContainer, true, R.string.app_settings_notification_title,
                new NotificationToggleListener(this), new NotificationRowClickListener(this));

        notificationItem.setChecked(PrefsConfig.isOgSwitchOn());

        // The next three rows are optional and are added only when their checks pass, so the later
        // rows shift up when one is absent.
        if (RemoteConfigManager.isLsEnabled()) {
            SettingItemView.create(itemContainer, false, R.string.charge_guide_setting_content, null,
                    new LockScreenClickListener(this));
        }

        if (FeatureManager.getInstance().isAvailable()) {
            SettingItemView.create(itemContainer, false, R.string.bl_setting_swipe_txt, null,
                    new SwipeClickListener(this));
        }

        if (SearchWindowSupport.isSupported(this)) {
            SettingItemView.create(itemContainer, false, R.string.float_search_window, null,
                    new FloatSearchClickListener(this));
        }

        celsiusItem = SettingItemView.create(itemContainer, true, R.string.celsius_fahrenheit_title,
                new TemperatureUnitToggleListener(this), new TemperatureUnitRowClickListener(this));

        SettingItemView.create(itemContainer, false, R.string.setting_language, null, new LanguageClickListener(this));

        updateItem = SettingItemView.create(itemContainer, false, R.string.menu_update, null,
                new UpdateClickListener(this));

        SettingItemView.create(itemContainer, false, R.string.setting_about_title, null, new AboutClickListener(this));

        // Lock screen settings
        lockScreenSettings = LockScreenPrefs.getInstance(this);
        // Taken once per onCreate, so a change made in LockScreenSettingActivity and undone before
        // leaving is not reported.
        lastLockScreenState = lockScreenSettings.isEnabled();
    }

    /**
     * Update temperature item view
     *
     * @param isInit true to also update the switch state
     */
    final void updateTemperatureItem(boolean isInit) {
        // A switch that is on means Celsius; isInit true, as from onResume, also moves the switch
        // to the stored unit, while false, as from the toggle listener, only updates the summary
        // text.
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
        if (protectedItem != null) {
            // Summary is the count, a space, then the detail string, so a count of 3 yields "3 "
            // followed by that text.
            protectedItem.setSummary(String.valueOf(ProtectedAppChecker.getInstance(this).getProtectedCount())
                    + " "
                    + getResources().getString(R.string.app_settings_protected_detail));
        }
    }

    /**
     * Looks for the extra that LanguageDisplayActivity puts on its relaunch intent after a
     * language is picked.
     */
    private void checkLanguageExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("from_language_displayto_tab_tag", false)) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When LanguageUtil's session id equals DiagnosticActivity.sessionId this screen only
        // finishes; otherwise DiagnosticActivity is started first so back leads there.
        if (LanguageUtil.getSessionId(this).equals(DiagnosticActivity.sessionId)) {
            finish();
        } else {
            Intent intent = new Intent(SettingActivity.this, DiagnosticActivity.class);
            // From lock screen, the intent carries From 12 and FLAG_ACTIVITY_SINGLE_TOP, so an
            // instance already on top is reused instead of stacked.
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

    private void reportLockScreenChange() {
        // Reports only when the current flag differs from the snapshot; turning it on and back off
        // before leaving sends nothing.
        if (lastLockScreenState != lockScreenSettings.isEnabled()) {
            if (lockScreenSettings.isEnabled()) {
                StatsReporter.report("lsnc", "lsnmcropen", 1);
            } else {
                StatsReporter.report("lsnc", "lsnmcroff", 1);
            }
        }
    }

    /**
     * The nested listeners are static and keep an explicit activity reference instead of an
     * implicit outer instance.
     */
    static class BackClickListener implements View.OnClickListener {

        final SettingActivity activity;

        BackClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    static class LanguageClickListener implements View.OnClickListener {

        final SettingActivity activity;

        LanguageClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, LanguageDisplayActivity.class));
        }
    }

    static class UpdateClickListener implements View.OnClickListener {

        final SettingActivity activity;

        UpdateClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Leaves the update check to ScreenLockManager; the click itself needs nothing from
            // the activity.
            ScreenLockManager.getInstance().checkUpdate();
        }
    }

    static class AboutClickListener implements View.OnClickListener {

        final SettingActivity activity;

        AboutClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, AboutActivity.class));
        }
    }

    static class ProtectedAppsClickListener implements View.OnClickListener {

        final SettingActivity activity;

        ProtectedAppsClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Sends a stats event before opening the app whitelist screen.
            StatsReporter.report("msick", "aspcv", 1);
            activity.startActivity(new Intent(activity, AppWhiteListActivity.class));
        }
    }

    static class NotificationToggleListener implements ToggleListener {

        final SettingActivity activity;

        NotificationToggleListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean isInit, boolean isOn) {
            // Stores the new switch state first, then refreshes the ongoing notification so it
            // reflects that state at once.
            PrefsConfig.setOgSwitch(isOn);
            OngoingNotification.getInstance(activity).refresh();
        }
    }

    static class NotificationRowClickListener implements View.OnClickListener {

        final SettingActivity activity;

        NotificationRowClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A click on the row body inverts the switch's checked state.
            activity.notificationItem.setChecked(!activity.notificationItem.isChecked());
        }
    }

    static class LockScreenClickListener implements View.OnClickListener {

        final SettingActivity activity;

        LockScreenClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, LockScreenSettingActivity.class));
        }
    }

    static class SwipeClickListener implements View.OnClickListener {

        final SettingActivity activity;

        SwipeClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            FeatureManager.getInstance().openSettings(activity);
        }
    }

    static class FloatSearchClickListener implements View.OnClickListener {

        final SettingActivity activity;

        FloatSearchClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, FloatSearchSettingsActivity.class));
        }
    }

    static class TemperatureUnitToggleListener implements ToggleListener {

        final SettingActivity activity;

        TemperatureUnitToggleListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onToggle(boolean isInit, boolean isOn) {
            // isOn true means Celsius; the stored unit is written only when it differs, while the
            // notification refresh and summary update always run.
            if (PrefsConfig.isCelsius() != isOn) {
                PrefsConfig.setCelsius(isOn);
            }
            OngoingNotification.getInstance(activity).refresh();

            activity.updateTemperatureItem(false);
        }
    }

    static class TemperatureUnitRowClickListener implements View.OnClickListener {

        final SettingActivity activity;

        TemperatureUnitRowClickListener(SettingActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A click on the row body inverts the unit switch's checked state.
            activity.celsiusItem.setChecked(!activity.celsiusItem.isChecked());
        }
    }
}
