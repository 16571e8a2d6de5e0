/*
 * Lazy singleton that creates four system typefaces once, in its constructor, and hands the same
 * objects to every caller.
 */
package gallalix;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the screens, from the system's sans-serif families.
 */
public class TypefaceManager {

    private static TypefaceManager instance = null;

    /**
     * Typeface.create picks the system font for the named family and falls back to a default when
     * a device lacks it.
     */
    private final Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    private final Typeface titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private final Typeface textTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
    private final Typeface labelTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

    /**
     * Double-checked lazy creation: only the first call builds the typefaces, and later calls
     * return the same instance.
     */
    public static TypefaceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TypefaceManager.class) {
                if (instance == null) {
                    instance = new TypefaceManager();
                }
            }
        }
        return instance;
    }

    /** Numbers and large text. */
    public Typeface getTypeface() {
        return typeface;
    }

    public Typeface getTitleTypeface() {
        return titleTypeface;
    }

    public Typeface getTextTypeface() {
        return textTypeface;
    }

    public Typeface getLabelTypeface() {
        return labelTypeface;
    }
}
