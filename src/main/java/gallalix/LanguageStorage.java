/*
 * Stores the chosen language under four keys in its own preferences file, and applies a language
 * tag to the process. When no id is stored, load falls back to the current default locale. apply
 * changes both the default locale and the resources' configuration, so strings loaded afterwards
 * use the new language.
 */
package gallalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import batterysaver.cleaner.speedbooster.phonecooler.BatterySaverLiteApp;

import java.util.Locale;

/**
 * Stores the language chosen in the settings and applies it to the process.
 */
public class LanguageStorage {
    private static final String PREFS_NAME = "language_prefs";

    /**
     * The stored choice, or an item with id -1 for the system language when none is stored.
     */
    public static LanguageItem load(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // -1 is both the missing-value default and the system choice. An item saved with id -1
        // therefore loads as the default locale at that time, not as the saved strings.
        int id = prefs.getInt("id", -1);
        if (id == -1) {
            Locale locale = Locale.getDefault();
            // The display name is given in the locale's own language, so a Spanish default gives
            // "español".
            return new LanguageItem(-1, locale.getLanguage(), locale.getCountry(), locale.getDisplayName(locale));
        }
        // Any missing string falls back to an empty one.
        return new LanguageItem(id, prefs.getString("language", ""), prefs.getString("country", ""),
                prefs.getString("name", ""));
    }

    public static void saveCurrent(Context context, LanguageItem item) {
        // apply writes to disk in the background, but a load straight afterwards already sees the
        // new values in memory.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("id", item.getId())
                .putString("language", item.getLanguage())
                .putString("country", item.getCountry())
                .putString("name", item.getDisplayName())
                .apply();
    }

    /**
     * Sets the default locale and the application's resources to the language, e.g. "es" or "pt_BR".
     */
    public static void apply(Context context, String language) {
        Locale locale = toLocale(language);
        Locale.setDefault(locale);
        // The application context's resources are updated, so views inflated later pick up the
        // locale.
        updateResources(context.getApplicationContext().getResources(), locale);
        // The app's static Resources are updated too, but only when they are not null.
        if (BatterySaverLiteApp.resources != null) {
            updateResources(BatterySaverLiteApp.resources, locale);
        }
    }

    /**
     * "es" gives Spanish, "pt_BR" or "pt-BR" Portuguese of Brazil.
     */
    public static Locale toLocale(String language) {
        // Splits on an underscore or a hyphen; any third part, such as a variant, is ignored.
        String[] parts = language.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    private static void updateResources(Resources resources, Locale locale) {
        // A copy is changed, so the live configuration is not altered until updateConfiguration
        // applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
