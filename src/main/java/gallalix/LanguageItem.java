/*
 * An immutable value for one selectable language: an id, language and country codes, and the name
 * to show. LanguageStorage saves and restores all four fields, and LanguageUtil finds items by
 * language or by country.
 */
package gallalix;

/**
 * One language the user can choose. Id -1 stands for "follow the system".
 */
public class LanguageItem {
    private final int id;
    private final String language;
    /**
     * Empty when the language has no region, as for the shipped English and Spanish items.
     */
    private final String country;
    private final String displayName;

    public LanguageItem(int id, String language, String country, String displayName) {
        this.id = id;
        this.language = language;
        this.country = country;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The name in its own language, e.g. "Español".
     */
    public String getDisplayName() {
        return displayName;
    }
}
