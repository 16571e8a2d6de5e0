/*
 * Resets the app's static singleton before handing off to the real start.
 */
package batterysaver.cleaner.speedbooster.phonecooler;

/**
 * Robolectric uses this class (the app's class name prefixed with "Test") as the Application of
 * every test. The app skips its start when {@link BatterySaverLiteApp#instance} is already set, and
 * that static outlives a test, so it is cleared first: each test runs the app's own start.
 */
public class TestBatterySaverLiteApp extends BatterySaverLiteApp {

    @Override
    public void onCreate() {
        // Must come before super.onCreate, whose check of instance would otherwise skip the start.
        instance = null;
        super.onCreate();
    }
}
