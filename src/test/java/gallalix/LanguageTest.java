/*
 * Stores a language picked from LanguageUtil's list through LanguageStorage and reads it back.
 * Then it runs Application.onCreate again, so that the start applies the language to the default
 * locale and to the resources. An activity built afterwards must report the same language. The
 * order matters: saving before onCreate is what lets the start find the language.
 */
package gallalix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import batterysaver.cleaner.speedbooster.phonecooler.setting.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Locale;

/** A language chosen in the settings is stored, applied at start and shown by every screen. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedLanguageComesBackAndIsApplied() {
        // Id -1 means that nothing is stored yet.
        assertEquals(-1, LanguageStorage.load(app).getId());
        ArrayList<LanguageItem> languages = LanguageUtil.getLanguages(app);
        // Looked up by the uppercase code; the stored item reports its language in lowercase,
        // "es".
        LanguageItem spanish = languages.get(LanguageUtil.indexOfLanguage("ES", languages));
        LanguageStorage.saveCurrent(app, spanish);

        LanguageItem stored = LanguageStorage.load(app);
        assertEquals(spanish.getId(), stored.getId());
        assertEquals("es", stored.getLanguage());

        // The app's start applies the stored language.
        app.onCreate();
        // Both the JVM default locale and the app's resource configuration are expected to carry
        // the stored language.
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("es", app.getResources().getConfiguration().locale.getLanguage());

        // Each screen is shown in it.
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("es", LanguageUtil.getLanguage(about));
        // For an activity, the session id is expected to equal the language code.
        assertEquals(LanguageUtil.getLanguage(about), LanguageUtil.getSessionId(about));
    }
}
