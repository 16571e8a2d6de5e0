/*
 * Drives the settings screens through Robolectric, from the main screen's settings button to the
 * protected-apps, language, about and charging-screen pages. Each test builds activities from the
 * intents the app actually started, using the next helper, so the navigation itself is checked.
 * The tests read the visible rows and texts back out of the view tree and tap the same views a
 * user would. The main looper is idled after each step, and await is used where a list loads on a
 * worker thread. A sticky battery broadcast sent in setUp gives the ongoing notification known
 * values to show.
 */
package batterysaver.cleaner.speedbooster.phonecooler.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;
import batterysaver.cleaner.speedbooster.phonecooler.menu.AppListActivity;
import batterysaver.cleaner.speedbooster.phonecooler.menu.AppWhiteListActivity;
import batterysaver.cleaner.speedbooster.phonecooler.setting.language.LanguageDisplayActivity;

import com.doctor.energysaver.batterysaver.R;

import gallalix.LanguageStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/** Settings, protected apps, language, about and the charging-screen setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application, which also serves as the shadow that records started
     * activities; every helper reads intents from it.
     */
    private Application app;
    /**
     * The default locale before the test; tearDown restores it so that a locale change made during
     * one test does not carry into the next.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        app = RuntimeEnvironment.getApplication();
        // Level 50 of 100 and a temperature of 300 tenths, which is 30 °C or 30 × 9 / 5 + 32 = 86
        // °F, as the temperature test expects.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The broadcast is sticky so that a receiver the app registers later still gets these
        // values when it registers.
        app.sendStickyBroadcast(battery);
        // Runs the work the broadcast queued on the main looper before any activity is built.
        idle(1);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void settingsListsRowsAndProtectedCount() {
        SettingActivity settings = openSettings();
        List<String> titles = new ArrayList<String>();
        // Only visible children are collected, so rows the activity hides do not appear in the
        // expected list.
        ViewGroup group = (ViewGroup) settings.findViewById(R.id.bl_setting_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                titles.add(text(group.getChildAt(i), R.id.setting_item_title));
            }
        }
        assertEquals("[Protected apps, Notification bar, Charging screen, Temperature unit, Language, About]",
                titles.toString());
        // No package has been installed or protected yet, so the count starts at zero.
        assertEquals("0 apps protected", summary(settings, R.string.app_settings_protected));
    }

    @Test
    public void notificationSwitchRemovesAndBringsBackTheNotification() {
        SettingActivity settings = openSettings();
        // The notification is already present while notifications are on; the first tap removes it
        // and the second brings it back.
        assertNotNull(notification());
        row(settings, R.string.app_settings_notification_title).performClick();
        assertNull(notification());
        row(settings, R.string.app_settings_notification_title).performClick();
        assertNotNull(notification());
    }

    @Test
    public void temperatureSwitchFlipsSummaryAndNotificationUnit() {
        SettingActivity settings = openSettings();
        // the default unit follows the locale (Fahrenheit in the US)
        boolean celsius = summary(settings, R.string.celsius_fahrenheit_title).equals("Celsius (°C)");
        // Both expected strings come from the 300 tenths set in setUp.
        assertEquals(celsius ? "30°C" : "86°F", notificationTemperature());
        row(settings, R.string.celsius_fahrenheit_title).performClick();
        String flipped = celsius ? "Fahrenheit (°F)" : "Celsius (°C)";
        assertEquals(flipped, summary(settings, R.string.celsius_fahrenheit_title));
        assertEquals(celsius ? "86°F" : "30°C", notificationTemperature());
        // the screen built again shows the stored unit
        assertEquals(flipped, summary(rebuild(settings), R.string.celsius_fahrenheit_title));
    }

    @Test
    public void protectedAppsAreAddedRemovedAndKept() throws Exception {
        install("com.example.alpha", "Alpha", false);
        install("com.example.beta", "Beta", false);
        install("com.example.gamma", "Gamma", false);
        // Installed with FLAG_SYSTEM, so the add list must leave it out.
        install("com.example.system", "Zeta", true);
        SettingActivity settings = openSettings();
        row(settings, R.string.app_settings_protected).performClick();
        AppWhiteListActivity empty = next(AppWhiteListActivity.class);
        ListView list = (ListView) empty.findViewById(R.id.app_white_list);
        // The list fills on a worker thread; the empty-state button becoming visible is the signal
        // that loading has finished.
        await(() -> empty.findViewById(R.id.app_white_list_empty_add_btn).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getCount());

        ((ViewGroup) empty.findViewById(R.id.main_title)).getChildAt(2).performClick();
        AppListActivity add = next(AppListActivity.class);
        ListView addList = (ListView) add.findViewById(R.id.app_white_list);
        await(() -> add.findViewById(R.id.app_white_list_empty_add_btn).getVisibility() == View.VISIBLE);
        // this app and system apps are not offered
        assertEquals("[Alpha, Beta, Gamma]", labels(addList).toString());
        // Tapping row 0 protects Alpha, which leaves [Beta, Gamma]; tapping row 1 then protects
        // Gamma, which leaves [Beta].
        tapAction(addList, 0);
        assertEquals("Alpha added to protected list", ShadowToast.getTextOfLatestToast());
        tapAction(addList, 1);
        assertEquals("[Beta]", labels(addList).toString());
        add.onBackPressed();

        // Rebuilding the emptied white-list screen makes it reload the two apps that were just
        // protected.
        AppWhiteListActivity whiteList = rebuild(empty);
        ListView kept = (ListView) whiteList.findViewById(R.id.app_white_list);
        await(() -> kept.getCount() == 2);
        assertEquals("[Alpha, Gamma]", labels(kept).toString());
        // Removing row 0 (Alpha) leaves only Gamma, so the count on the settings screen becomes 1.
        tapAction(kept, 0);
        assertEquals("Removed from protected list", ShadowToast.getTextOfLatestToast());
        assertEquals("[Gamma]", labels(kept).toString());
        // the row left last shows the divider, and only that row
        assertEquals(View.VISIBLE, kept.getChildAt(0).findViewById(R.id.setting_divider_bottom).getVisibility());
        whiteList.onBackPressed();

        settings = rebuild(settings);
        assertEquals("1 apps protected", summary(settings, R.string.app_settings_protected));
        // Built without an intent from the settings screen, so the list can only come from what
        // was stored.
        AppWhiteListActivity again = Robolectric.buildActivity(AppWhiteListActivity.class).setup().get();
        ListView last = (ListView) again.findViewById(R.id.app_white_list);
        await(() -> last.getCount() == 1);
        assertEquals("[Gamma]", labels(last).toString());
    }

    @Test
    public void choosingSpanishRebuildsSettingsAndBackOpensMainScreen() {
        DiagnosticActivity main = Robolectric.buildActivity(DiagnosticActivity.class).setup().get();
        SettingActivity settings = openSettings(main);
        row(settings, R.string.setting_language).performClick();
        LanguageDisplayActivity languages = next(LanguageDisplayActivity.class);
        ListView list = (ListView) languages.findViewById(R.id.language_listview);
        idle(1);
        assertEquals("[English, Español]", labels(list, R.id.language_tv).toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.language_img).getVisibility());
        // Position 1 is Español in the list asserted above.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(1);
        // Choosing a new language finishes the main screen and starts a fresh SettingActivity in
        // its place.
        assertTrue(main.isFinishing());
        assertEquals("es", LanguageStorage.load(app).getLanguage());

        SettingActivity spanish = next(SettingActivity.class);
        assertEquals("Ajustes", text(spanish.findViewById(R.id.bl_setting_title), R.id.main_title_text));
        assertNotNull(row(spanish, R.string.setting_language));
        // getString resolves against the rebuilt activity's resources, so the Spanish string shows
        // that the new locale reached it.
        assertEquals("Idioma", spanish.getString(R.string.setting_language));
        spanish.onBackPressed();
        // Back from the rebuilt settings screen has to start the main screen again, because the
        // old one was finished.
        assertNotNull(next(DiagnosticActivity.class));

        // the stored choice is checked when the list opens again, and tapping it only closes it
        LanguageDisplayActivity reopened = Robolectric.buildActivity(LanguageDisplayActivity.class).setup().get();
        ListView again = (ListView) reopened.findViewById(R.id.language_listview);
        idle(1);
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.language_img).getVisibility());
        assertEquals(View.INVISIBLE, again.getChildAt(0).findViewById(R.id.language_img).getVisibility());
        again.performItemClick(again.getChildAt(1), 1, 1);
        assertTrue(reopened.isFinishing());
        // No activity was started, so tapping the stored choice only closes the list.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyTheLastRowShowsItsDividerAfterScrolling() throws Exception {
        // Twenty apps make the list taller than the screen, so scrolling has to recycle row views.
        for (int i = 10; i < 30; i++) {
            install("com.example.app" + i, "App " + i, false);
        }
        AppListActivity add = Robolectric.buildActivity(AppListActivity.class).setup().get();
        ListView list = (ListView) add.findViewById(R.id.app_white_list);
        await(() -> add.findViewById(R.id.app_white_list_empty_add_btn).getVisibility() == View.VISIBLE);
        // scrolled down and back up, the rows are recycled
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            // Scrolls down a third of the list height at a time until the last position is on
            // screen.
            list.scrollListBy(list.getHeight() / 3);
        }
        // Scrolls back until position 0 is first and its top is not cut off, so recycled rows are
        // the ones being checked.
        while (list.getFirstVisiblePosition() > 0 || list.getChildAt(0).getTop() < 0) {
            list.scrollListBy(-list.getHeight() / 3);
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            // Converts the child index to an adapter position so that only the row for the final
            // item should show its divider.
            boolean last = list.getFirstVisiblePosition() + i == list.getCount() - 1;
            assertEquals(last ? View.VISIBLE : View.GONE,
                    list.getChildAt(i).findViewById(R.id.setting_divider_bottom).getVisibility());
        }
    }

    @Test
    public void backWithUnchangedLanguageOnlyCloses() {
        SettingActivity settings = openSettings();
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // A back press with the language unchanged starts nothing and only finishes the screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aboutShowsAppNameAndManifestVersion() {
        SettingActivity settings = openSettings();
        row(settings, R.string.setting_about_title).performClick();
        AboutActivity about = next(AboutActivity.class);
        assertEquals("Battery Saver", text(about.getWindow().getDecorView(), R.id.about_title));
        assertEquals("V1.0", text(about.getWindow().getDecorView(), R.id.about_version));
    }

    @Test
    public void chargingScreenCheckboxKeepsItsState() {
        SettingActivity settings = openSettings();
        // The row's title resource is the one used for the charging screen, and tapping it opens
        // LockScreenSettingActivity.
        row(settings, R.string.charge_guide_setting_content).performClick();
        LockScreenSettingActivity lock = next(LockScreenSettingActivity.class);
        CheckBox box = (CheckBox) lock.findViewById(R.id.lock_screen_btn_switch);
        boolean before = box.isChecked();
        box.performClick();
        // Each rebuild reads the stored checkbox state; two taps must bring it back to where it
        // started.
        lock = rebuild(lock);
        assertEquals(!before, ((CheckBox) lock.findViewById(R.id.lock_screen_btn_switch)).isChecked());
        ((CheckBox) lock.findViewById(R.id.lock_screen_btn_switch)).performClick();
        lock = rebuild(lock);
        assertEquals(before, ((CheckBox) lock.findViewById(R.id.lock_screen_btn_switch)).isChecked());
    }

    // ---- helpers ----

    private SettingActivity openSettings() {
        // Builds a new main screen when the test needs no reference to it.
        return openSettings(Robolectric.buildActivity(DiagnosticActivity.class).setup().get());
    }

    private SettingActivity openSettings(DiagnosticActivity main) {
        // Lets the main screen's start-up work run, then throws away every activity it started, so
        // that next only sees the settings intent.
        idle(1);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // The right button on the main screen's title bar is the one that starts SettingActivity.
        main.findViewById(R.id.main_right_button_layout).performClick();
        return next(SettingActivity.class);
    }

    /** Builds the next started activity of this class, skipping any other started before it. */
    private <T extends Activity> T next(Class<T> cls) {
        Intent intent;
        // Intents are consumed in order; any of another class is dropped, so later calls cannot
        // see them.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (cls.getName().equals(intent.getComponent().getClassName())) {
                // Building from the started intent passes on its extras, as the system would.
                T activity = Robolectric.buildActivity(cls, intent).setup().get();
                idle(1);
                return activity;
            }
        }
        // Reached when the queue runs out without a match, for example when a tap started nothing.
        throw new AssertionError(cls.getSimpleName() + " was not started");
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T rebuild(T old) {
        // A new instance with the old intent, which is how the tests show that state survives
        // outside the activity.
        T activity = (T) Robolectric.buildActivity(old.getClass(), old.getIntent()).setup().get();
        idle(1);
        return activity;
    }

    private View row(SettingActivity settings, int titleRes) {
        ViewGroup group = (ViewGroup) settings.findViewById(R.id.bl_setting_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            // The title is compared with the string in the activity's current locale, so the same
            // lookup also works on the Spanish screen.
            if (settings.getString(titleRes).equals(text(group.getChildAt(i), R.id.setting_item_title))) {
                return group.getChildAt(i);
            }
        }
        // Fails the test instead of returning null when no row carries the title.
        throw new AssertionError("no row " + settings.getString(titleRes));
    }

    private String summary(SettingActivity settings, int titleRes) {
        return text(row(settings, titleRes), R.id.setting_item_summary);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private Notification notification() {
        idle(1);
        // Idles first so that updates the service posted have reached the manager; returns null
        // when no notification with that id is posted.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(104);
    }

    private String notificationTemperature() {
        // The custom RemoteViews are inflated into a throwaway parent so their text can be read
        // like normal views.
        View content = notification().contentView.apply(app, new FrameLayout(app));
        return text(content, R.id.temperature);
    }

    private void install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Flags are set to 0 for ordinary apps, so only apps marked as system carry the system
        // flag.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the add/remove button of the row, waits for its ripple and slide-out. */
    private void tapAction(ListView list, int position) {
        // Lets any pending layout settle so that the child at the position exists.
        idle(1);
        View button = list.getChildAt(position).findViewById(R.id.app_white_list_action_bg);
        button.performClick();
        // a second tap during the ripple is dropped
        button.performClick();
        // Two seconds covers the ripple and the slide-out before the list is read again.
        idle(2);
    }

    private List<String> labels(ListView list) {
        return labels(list, R.id.text);
    }

    private List<String> labels(ListView list, int textId) {
        // Reads only the row views that exist on screen, so long lists give just their visible
        // part.
        idle(1);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(text(list.getChildAt(i), textId));
        }
        return labels;
    }

    private static void idle(int seconds) {
        // Advances the looper's clock by the given time and runs everything that is due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The list loads on a worker thread: idles the main looper until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // A ten-second wall-clock deadline, because the worker thread runs in real time and not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives the worker thread real time to finish; the idle then runs the result
            // it posted to the main thread.
            Thread.sleep(20);
            idle(1);
        }
    }
}
