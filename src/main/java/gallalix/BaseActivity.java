/*
 * Base activity that rebuilds its base context in the locale of the language saved in
 * LanguageStorage. On each resume it sends the name from getPageName to StatsReporter.
 */
package gallalix;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Base of every screen. Each screen is shown in the stored language, and its page name goes to the
 * stats on resume.
 */
public class BaseActivity extends Activity {

    /**
     * Wraps the base context before any view exists, so a subclass that calls setContentView ahead
     * of super.onCreate still inflates in the stored language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        LanguageItem item = LanguageStorage.load(newBase);
        // An id of -1 means no language was stored, so the system configuration is kept unchanged.
        if (item.getId() != -1) {
            // The current configuration is copied so that only its locale differs from the
            // system's.
            Configuration config = new Configuration(newBase.getResources().getConfiguration());
            config.setLocale(LanguageStorage.toLocale(item.getLanguage()));
            newBase = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String pageName = getPageName();
        if (pageName != null) {
            StatsReporter.reportString("page", pageName);
        }
    }

    /**
     * Name reported to the stats on resume; null reports nothing.
     */
    protected String getPageName() {
        return null;
    }

    protected int getPageType() {
        return 0;
    }

    protected int getSceneType() {
        return 0;
    }
}
