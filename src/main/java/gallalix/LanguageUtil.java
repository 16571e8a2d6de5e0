/*
 * Lists the two shipped languages, finds positions in such a list, and reports the language the
 * context's resources show. When nothing matches, a lookup returns position 0, which is English in
 * the shipped list.
 */
package gallalix;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The languages the app ships strings for, and the language now in use.
 */
public class LanguageUtil {

    public static ArrayList<LanguageItem> getLanguages(Context context) {
        ArrayList<LanguageItem> languages = new ArrayList<LanguageItem>();
        languages.add(new LanguageItem(0, "en", "", "English"));
        languages.add(new LanguageItem(1, "es", "", "Español"));
        return languages;
    }

    /**
     * Position of the first item with this country, ignoring case; 0 when none has it.
     */
    public static int indexOfCountry(String country, List<?> languages) {
        for (int i = 0; i < languages.size(); i++) {
            // Every element must be a LanguageItem, or the cast throws ClassCastException. Both
            // shipped items have an empty country, so an empty country matches item 0.
            if (((LanguageItem) languages.get(i)).getCountry().equalsIgnoreCase(country)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Position of the first item with this language, ignoring case; 0 when none has it.
     */
    public static int indexOfLanguage(String language, List<?> languages) {
        for (int i = 0; i < languages.size(); i++) {
            if (((LanguageItem) languages.get(i)).getLanguage().equalsIgnoreCase(language)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tag of the language the context shows, e.g. "es" or "en_US".
     */
    public static String getLanguage(Context context) {
        // Reads the resources' configuration, so after LanguageStorage.apply it reflects the
        // applied locale.
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // Example: language es with country MX gives es_MX; es with no country gives es.
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }

    /**
     * Returns the same tag as getLanguage.
     */
    public static String getSessionId(Context context) {
        return getLanguage(context);
    }
}
