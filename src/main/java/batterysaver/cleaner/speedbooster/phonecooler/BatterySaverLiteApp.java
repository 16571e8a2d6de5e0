/*
 * Runs the app's startup in its main process. attachBaseContext installs extra dex code before
 * anything else. onCreate then applies the saved language, records the start time and creates the
 * main Handler. After that it sets up server config, crash collection, the background service, ad
 * and lock-screen SDKs, logging, a twelve-hour keep-alive alarm, a package scan, stats reporting
 * and deferred deep-link reporting, in that order. The static instance, resources and mainHandler
 * set here are shared with the rest of the app. The lazy getters need only instance, but
 * postDelayedOnMain needs onCreate to have finished its main-process path, because other processes
 * return before mainHandler is created.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import batterysaver.cleaner.speedbooster.phonecooler.diagnostic.DiagnosticActivity;

import com.appsflyer.AppsFlyerProperties;
import com.doctor.energysaver.batterysaver.R;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.base.LogHelper;
import com.facebook.applinks.AppLinkData;

import gallalix.AdConfig;
import gallalix.AdManager;
import gallalix.AlarmScheduler;
import gallalix.AppBootstrap;
import gallalix.AppConstants;
import gallalix.AppMonitor;
import gallalix.AuxiliaryModule;
import gallalix.BatteryDataProvider;
import gallalix.BatteryFastNotifier;
import gallalix.ChargingDropDialog;
import gallalix.ComponentLoader;
import gallalix.ConfigKeys;
import gallalix.ConfigScheduler;
import gallalix.ConfigWriter;
import gallalix.CrashCollector;
import gallalix.DataProvider;
import gallalix.DelayPolicy;
import gallalix.DexInstaller;
import gallalix.DisabledLockScreenCard;
import gallalix.EmptyLockScreenCard;
import gallalix.FeatureManager;
import gallalix.HomeCardConfig;
import gallalix.HomeCardManager;
import gallalix.InfoItem;
import gallalix.LanguageItem;
import gallalix.LanguageStorage;
import gallalix.LockScreenCard;
import gallalix.LockScreenPrefs;
import gallalix.LogReporter;
import gallalix.LowBatteryNotifier;
import gallalix.MainSdk;
import gallalix.MainSdkConfig;
import gallalix.ModuleConfigManager;
import gallalix.NetworkUtil;
import gallalix.OrganicStatus;
import gallalix.OrganicStatusProvider;
import gallalix.PackageMonitor;
import gallalix.PrefsConfig;
import gallalix.RemoteConfigManager;
import gallalix.ReportSchedule;
import gallalix.ScheduledTask;
import gallalix.ScreenLockManager;
import gallalix.ScreenOffAdConfig;
import gallalix.ScreenOffAdManager;
import gallalix.ScreenOffTabConfig;
import gallalix.ScreenOffTabManager;
import gallalix.SdkSupport;
import gallalix.ServerClient;
import gallalix.ServerConfig;
import gallalix.SocialSdkInitializer;
import gallalix.StatsReporter;
import gallalix.TaskScheduler;
import gallalix.WhiteListProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BatterySaverLiteApp extends Application {

    public static Resources resources = null;
    public static BatterySaverLiteApp instance = null;
    /**
     * Taken from SystemClock.elapsedRealtime, so it counts from device boot and is not wall-clock
     * time.
     */
    public static long appStartTime = 0;
    private static Handler mainHandler = null;
    private static NotificationManager notificationManager = null;
    /**
     * Cache filled lazily by getDataProvider, one entry per key asked for.
     */
    private static HashMap<Integer, DataProvider<?>> dataProviders = new HashMap<Integer, DataProvider<?>>();
    private ConnectivityManager connectivityManager;

    /**
     * Built on the first scheduleAdRefresh call and reused by later calls, which unregister and
     * register the same object again.
     */
    public static ScheduledTask adRefreshTask;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Runs in attachBaseContext, before onCreate, so whatever it installs is in place before
        // any startup code below runs.
        DexInstaller.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static guard makes the rest of onCreate run at most once per process; a second call
        // returns here.
        if (instance != null) {
            return;
        } else {
            instance = this;
        }

        // Processes other than the main one keep instance but stop here, so resources and
        // mainHandler stay null in them.
        if (!isMainProcess()) {
            return;
        }

        resources = getResources();
        // Without resources nothing below can run, so the process kills itself instead of
        // continuing with nulls.
        if (resources == null) {
            Process.killProcess(Process.myPid());
            return;
        }

        migrateSettings();

        appStartTime = SystemClock.elapsedRealtime();
        // Created on the main thread and used by postDelayedOnMain and removeFromMain; it must
        // exist before initSdks, which posts delayed runnables through it.
        mainHandler = new Handler();
        // The upgrade result is kept so that initPrefs loads cached remote configs only after a
        // version upgrade.
        boolean hasUpgraded = PrefsConfig.handleVersionUpgrade();
        initServices();
        initSdks();
        initPrefs(hasUpgraded);
        initLogging();

        // Arms the keep-alive alarm only if no matching PendingIntent exists yet, so a restart
        // does not push an armed alarm later.
        scheduleAlarmReceiver();

        // The package scan runs on a worker thread, so the start does not wait for it.
        new Thread() {
            @Override
            public void run() {
                PackageMonitor.refresh(true);
            }
        }.start();


        StatsReporter.scheduleStatsReport();
        initAppsFlyer();

        AppMonitor.start(this, false);

        initFacebookLinks();
    }

    /**
     * Public and not called in this class. When the remote lock-screen flag is on, it registers a
     * periodic task with the shared AlarmScheduler; when the flag is off, it switches the lock
     * screen off at once.
     */
    public void scheduleAdRefresh() {

        if(RemoteConfigManager.isLsEnabled()) {

            AlarmScheduler scheduler = AlarmScheduler.getInstance();
            // Unregistering first means the scheduler holds the task once, even when this method
            // runs again.
            if (adRefreshTask != null) {
                scheduler.unregister(adRefreshTask);
            } else {
                adRefreshTask = new ScheduledTask() {
                    @Override
                    public long getInterval() {
                        // The remote cooldown is in hours and is read on each call: a cooldown of
                        // 6 gives 6 × 3,600,000 = 21,600,000 ms.
                        return RemoteConfigManager.getLsCooldownTime() * DateUtils.HOUR_IN_MILLIS;
                    }

                    @Override
                    public void execute() {
                        long left;
                        long diff = System.currentTimeMillis() - PrefsConfig.getInstallTime();
                        // Delays the lock-screen check until 67 seconds after install. left =
                        // 67,000 − diff is clamped to the range 0 to 67,000. Installed 20 s ago
                        // gives 47,000 ms, installed an hour ago gives 0, and an install time in
                        // the future is capped at 67,000.
                        long coolDown = 67000L;
                        if( (left = coolDown - diff) < 0 ) {
                            left = 0;
                        } else if ( left > coolDown){
                            left = coolDown;
                        }

                        postDelayedOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is checked again when the delay ends. The lock screen
                                // is switched on only if it is off and the remote default for the
                                // user's organic state says on; if the flag has turned off, the
                                // lock screen is disabled.
                                if(RemoteConfigManager.isLsEnabled()) {
                                    if (!LockScreenPrefs.getInstance(instance).isEnabled()) {
                                        if (RemoteConfigManager.getDefaultLsSwitch(PrefsConfig.isOrganicUser())) {
                                            LockScreenPrefs.getInstance(instance).enable();
                                        }
                                    }
                                } else {
                                    LockScreenPrefs.getInstance(instance).setEnabled(false);
                                }
                            }
                        }, left);
                    }
                };
            }
            scheduler.register(adRefreshTask);
        } else {
            LockScreenPrefs.getInstance(instance).setEnabled(false);
        }
    }

    /**
     * Finds this pid among the running processes and compares the process name with the package
     * name. A null list or a missing pid returns true, so unknown cases count as the main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager)getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
                if (processInfo.pid == Process.myPid()) {
                    if (getPackageName().equals(processInfo.processName)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private void scheduleAlarmReceiver() {
        Intent alarmIntent = new Intent(getApplicationContext(), AliveBroadcastReceiver.class);
        alarmIntent.setAction("alarm_receiver");
        // FLAG_NO_CREATE returns null instead of creating when no matching PendingIntent exists,
        // and only then is a new one made and the alarm armed.
        PendingIntent sender = PendingIntent.getBroadcast(getApplicationContext(), 0,
                alarmIntent, PendingIntent.FLAG_NO_CREATE);
        if (sender == null) {

            sender = PendingIntent.getBroadcast(getApplicationContext(), 0,
                    alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmMgr.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12 * 60 * 60 * 1000, sender);
                } else {
                    alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12* 60 * 60 * 1000, sender);
                }
            }catch (SecurityException e){

            }


        }
    }

    /**
     * Initializes the server client, starts crash collection, reports step 0, starts the
     * background service and gives the AlarmScheduler the time since install. Facebook setup runs
     * only when SdkSupport enables it.
     */
    private void initServices() {
        AppBootstrap.init();

        ServerConfig dxConfig = new ServerConfig();
        dxConfig.serverUrl = "http://config.example/get";
        dxConfig.context = getApplicationContext();
        dxConfig.debug = false;
        dxConfig.category = "others";

        if ("prod".equals("test")) {
            dxConfig.channel = "test";
        }
        ServerClient.init(dxConfig);

        CrashCollector crashCollector = CrashCollector.getInstance(instance);
        // The filter regex joins three alternatives with "|": the runtime package name, this
        // code's package and com.duapps, each followed by ".*".
        crashCollector.setPackageFilter(true, getPackageName() + ".*|" + "batterysaver.cleaner.speedbooster.phonecooler.*" + "|com.duapps.*");
        crashCollector.start();

        StatsReporter.reportStep(0);
        StatsReporter.stopSession();

        final Intent intent = new Intent(this, BatterySaverLiteService.class);

        // Starts BatterySaverLiteService, which registers itself for battery changes and drives
        // the ongoing notification.
        startService(intent);

        long diff = System.currentTimeMillis() - PrefsConfig.getInstallTime();
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        // init comes before setTimeSinceInstall, and diff is milliseconds since PrefsConfig's
        // install time.
        scheduler.init(instance, false);
        scheduler.setTimeSinceInstall(diff);

        if (SdkSupport.isFacebookEnabled()) {
            SocialSdkInitializer.init(this);
            com.facebook.appevents.a.a(this);
        }
    }

    /**
     * Uses the static instance, so it must run after onCreate has set it. Ad mappings are loaded
     * only when ConfigScheduler returns a non-empty string.
     */
    public static void initAdNetwork(){
        DuAdNetwork.setEnvironment("prod");
        LogHelper.setLogEnabled(false);
        DuAdNetwork.init(BatterySaverLiteApp.instance, AppConstants.getAdConfig());
        String mappings= ConfigScheduler.getInstance().getAdMappings();
        if (!TextUtils.isEmpty(mappings)) {
            DuAdNetwork.loadConfigs(instance, mappings);
        }
    }

    /**
     * Sets up the ad network, battery notifiers, the main SDK, lock-screen prefs and cards, ad and
     * screen-off managers, module config, features and the config writer. These calls run in this
     * order on the main thread.
     */
    private void initSdks() {

        initAdNetwork();
        LowBatteryNotifier.getInstance();
        BatteryFastNotifier.getInstance();

        MainSdkConfig mainConfig = new MainSdkConfig(instance);
        mainConfig.logEnabled = false;
        mainConfig.homeAdId = AppConstants.HOME_AD_ID;
        mainConfig.resultAdId = AppConstants.RESULT_AD_ID;
        mainConfig.lockAdId = AppConstants.LOCK_AD_ID;
        mainConfig.chargeAdId = AppConstants.CHARGE_AD_ID;
        mainConfig.exitAdId = AppConstants.EXIT_AD_ID;
        mainConfig.notifyAdId = AppConstants.NOTIFY_AD_ID;
        mainConfig.floatAdId = AppConstants.FLOAT_AD_ID;
        mainConfig.toolboxAdId = AppConstants.TOOLBOX_AD_ID;
        mainConfig.boostAdId = AppConstants.BOOST_AD_ID;
        mainConfig.coolAdId = AppConstants.COOL_AD_ID;
        mainConfig.cleanAdId = AppConstants.CLEAN_AD_ID;
        mainConfig.appId = ConfigKeys.MAIN_APP_ID;
        mainConfig.defaultAdId = ConfigKeys.DEFAULT_AD_ID;
        mainConfig.newInstall = PrefsConfig.isNewInstall();
        MainSdk.init(mainConfig);
        // The organic flag is read after DelayPolicy's startup delay rather than now, so a
        // referrer that InstallReceiver has handled in the meantime can already be reflected in
        // PrefsConfig.
        postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                MainSdk.setOrganic(PrefsConfig.isOrganicUser());
            }
        }, DelayPolicy.getStartupDelay());

        LockScreenPrefs.configure(false, !ConfigKeys.DEBUG);
        LockScreenPrefs.getInstance(instance).setWhiteListProvider(new WhiteListProvider());
        LockScreenPrefs.getInstance(instance).setAppName(getResources().getString(R.string.app_name));
        LockScreenPrefs.getInstance(instance).setRemoteConfig(ConfigScheduler.getInstance().getLockScreenConfig());

        // Three cards in a fixed order, empty, normal, then disabled, make up the list handed to
        // LockScreenPrefs.
        List<InfoItem> infoList = new ArrayList<InfoItem>();
        infoList.add(new EmptyLockScreenCard(instance));

        infoList.add(new LockScreenCard(instance));

        infoList.add(new DisabledLockScreenCard(instance));
        LockScreenPrefs.getInstance(instance).setCards(infoList);

        ComponentLoader.load();
        if (SdkSupport.isFacebookEnabled()) {
            SocialSdkInitializer.init(instance);
        }
        // Set ad related config
        AdConfig adConfig = new AdConfig(instance, false);
        adConfig.environment = "prod";
        adConfig.debug = false;
        // Evaluated on every call, so the ad manager sees the current organic state, not the one
        // at startup.
        adConfig.organicProvider = new OrganicStatusProvider() {

            @Override
            public OrganicStatus getOrganicStatus() {
                if (PrefsConfig.isOrganicUser()) {
                    return OrganicStatus.ORGANIC;
                } else {
                    return OrganicStatus.ORGANIC_NONE;
                }

            }
        };

        AdManager.init(adConfig);

        // Set screen off ads config
        ScreenOffAdConfig screenOffConfig = new ScreenOffAdConfig(instance);
        screenOffConfig.mainId = ConfigKeys.SCREEN_OFF_MAIN_ID;
        screenOffConfig.extraId = ConfigKeys.SCREEN_OFF_EXTRA_ID;
        ScreenOffAdManager.init(screenOffConfig);

        // report schedule
        ReportSchedule.setEnvironment("prod");

        // Screen off charging drop dialog
        ChargingDropDialog.setEnabled(false);

        // Screen off round robin home card config
        HomeCardConfig sorhcConfig = new HomeCardConfig(instance);
        sorhcConfig.mainId = ConfigKeys.HOME_CARD_MAIN_ID;
        sorhcConfig.extraId = ConfigKeys.HOME_CARD_EXTRA_ID;
        HomeCardManager.init(sorhcConfig);

        ScreenOffTabConfig screenOffTabConfig = new ScreenOffTabConfig();
        screenOffTabConfig.mainId = ConfigKeys.SCREEN_OFF_TAB_MAIN_ID;
        screenOffTabConfig.extraId = ConfigKeys.SCREEN_OFF_TAB_EXTRA_ID;
        ScreenOffTabManager.init(screenOffTabConfig);

        ScreenOffTabManager.register(getApplicationContext(), ConfigKeys.SCREEN_OFF_TAB_ID);
        AuxiliaryModule.init(getApplicationContext(), ConfigKeys.AUX_MODULE_ID);

        ScreenLockManager.getInstance().init(instance, DiagnosticActivity.class,
                ConfigKeys.SCREEN_LOCK_ID, false);

        ModuleConfigManager.init(false, false);
        ModuleConfigManager.getInstance().attachContext(instance);
        ModuleConfigManager.getInstance().setPrimaryId(ConfigKeys.MODULE_PRIMARY_ID);
        ModuleConfigManager.getInstance().setSecondaryId(ConfigKeys.MODULE_SECONDARY_ID);
        ModuleConfigManager.getInstance().setFallbackId(ConfigKeys.MODULE_FALLBACK_ID);
        ModuleConfigManager.getInstance().setDefaultId(ConfigKeys.DEFAULT_AD_ID);
        ModuleConfigManager.getInstance().setInstallTime(instance, PrefsConfig.getInstallTime());
        // Uses the same startup delay as the main SDK's organic flag; this one also passes the
        // user segment.
        postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                ModuleConfigManager.getInstance().setOrganic(PrefsConfig.isOrganicUser());
                ModuleConfigManager.getInstance().setUserSegment(PrefsConfig.getUserSegment(), true);
            }
        }, DelayPolicy.getStartupDelay());
        // 10001 is the same key that getDataProvider maps to a BatteryDataProvider.
        ModuleConfigManager.getInstance().registerModule(10001);

        FeatureManager.setEnvironment("prod");
        FeatureManager.init(instance, AppConstants.getFeatureConfig());

        ConfigWriter.init(this);
        ConfigWriter.setVersion(this, ConfigKeys.CONFIG_VERSION, String.valueOf(ConfigKeys.CONFIG_VERSION));
        ConfigWriter.setEnvironment("prod");
        // prepare is called before start on TaskScheduler; initLogging later calls
        // TaskScheduler.init.
        TaskScheduler.prepare();
        TaskScheduler.start();
    }

    /**
     * Callbacks are always registered; cached configs are loaded only when PrefsConfig reported a
     * version upgrade.
     */
    private void initPrefs(boolean hasUpgraded) {
        RemoteConfigManager.registerCallbacks();
        if(hasUpgraded) {
            RemoteConfigManager.loadCachedConfigs();
        }
    }

    /**
     * mainHandler is null until onCreate has reached it in the main process, so calling this
     * earlier, or from another process, throws NullPointerException.
     */
    public static void postDelayedOnMain(Runnable runnable, long delayedMillis) {
        mainHandler.postDelayed(runnable, delayedMillis);
    }

    /**
     * Removes only pending posts of this exact Runnable object, so callers must keep the reference
     * they posted.
     */
    public static void removeFromMain(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * Fetched from instance on the first call and cached; the class lock keeps two first callers
     * from both doing the lookup.
     */
    public static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            synchronized (BatterySaverLiteApp.class) {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) instance.getSystemService(NOTIFICATION_SERVICE);
                }
            }
        }
        return notificationManager;
    }

    /**
     * Same lazy pattern as the notification manager, but the cached value lives on the instance
     * field.
     */
    public static ConnectivityManager getConnectivityManager() {
        if (instance.connectivityManager == null) {
            synchronized (BatterySaverLiteApp.class) {
                if (instance.connectivityManager == null) {
                    instance.connectivityManager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        return instance.connectivityManager;
    }

    /**
     * Looks in the cache and builds a provider on a miss. Only key 10001 builds one (a
     * BatteryDataProvider). Any other key stores and returns null: getDataProvider(5) yields null
     * now and on every later call.
     */
    public static DataProvider<?> getDataProvider(int key) {
        DataProvider<?> dataProvider = dataProviders.get(key);
        if (dataProvider == null) {
            switch (key) {
                case 10001:
                    dataProvider = new BatteryDataProvider();
                    break;
            }

            dataProviders.put(key, dataProvider);
        }
        return dataProvider;
    }

    /**
     * Applies the saved language unless its id is -1, which follows the system language.
     */
    private void migrateSettings() {
        LanguageItem languageItem = LanguageStorage.load(this);
        // -1 means the system language is followed
        if (-1 != languageItem.getId()) {
            LanguageStorage.apply(this, languageItem.getLanguage());
        }
    }

    /**
     * Configuration changes are forwarded to FeatureManager only in the main process, the one
     * where it was initialized.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (!isMainProcess()) {
            return;
        }
        FeatureManager.onConfigurationChanged(instance, config);
    }

    /**
     * LogReporter gets the same ad config that initAdNetwork passes to DuAdNetwork.
     */
    private void initLogging() {
        LogReporter.init(instance, AppConstants.getAdConfig());
        TaskScheduler.init(this);
    }

    /**
     * Sets AppsFlyer properties, including "disableLogs" set to true.
     */
    private void initAppsFlyer() {
        AppsFlyerProperties.getInstance().b(false);
        AppsFlyerProperties.getInstance().a("disableLogs", true);
    }

    /**
     * Only for new installs. It fetches the deferred Facebook app link at most three times,
     * counting attempts in PrefsConfig. Each callback stores attemptCount + 1. A found link is
     * saved with its time, and an install report is scheduled. A null appLinkData, a null link or
     * an empty link all end in NullPointerException and a retry. For example, with count 0 a
     * failure retries with 1 and then 2; the third failure, with attemptCount 2, schedules the
     * report without a link. Offline launches do nothing. A later launch with count 3 and a
     * network schedules the report directly.
     */
    final void initFacebookLinks() {
        if (PrefsConfig.isNewInstall()) {
            final int attemptCount = PrefsConfig.getReportDeepLinkCount();
            final boolean isOnline = NetworkUtil.isNetworkAvailable(this);
            if (attemptCount < 3 && isOnline) {
                if (SdkSupport.isFacebookEnabled()) {
                    AppLinkData.fetchDeferredAppLinkData(this, getString(R.string.facebook_app_id), new AppLinkData.CompletionHandler() {
                        @Override
                        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                            PrefsConfig.setReportDeepLinkCount(attemptCount + 1);
                            try {
                                String deepLink = appLinkData.a().toString();
                                if (deepLink.isEmpty()) {
                                    throw new NullPointerException();
                                } else {
                                    PrefsConfig.setDeepLinkString(deepLink);
                                    PrefsConfig.markDeepLinkTime();
                                    StatsReporter.scheduleInstallReport(BatterySaverLiteApp.this);
                                }
                            } catch (NullPointerException e) {
                                if (attemptCount < 2) {
                                    initFacebookLinks();
                                } else {
                                    StatsReporter.scheduleInstallReport(BatterySaverLiteApp.this);
                                }
                            }
                        }
                    });
                } else {
                    StatsReporter.scheduleInstallReport(this);
                }
            } else if (3 == attemptCount && isOnline) {
                StatsReporter.scheduleInstallReport(this);
            }
        }
    }
}
