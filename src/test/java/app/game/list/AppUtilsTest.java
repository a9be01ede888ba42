/*
 * Robolectric tests of the AppUtils helpers and of the language the App starts in.
 * App.attachBaseContext applies the language stored under "language" in the default shared
 * preferences, and Swedish when none is stored. The helper tests cover locales, time and date
 * formats, LaTeX to HTML, percentages, the newest update date, and text checks.
 */
package app.game.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.callevan.takorkort.App;
import se.callevan.takorkort.backend.models.UpdatedClass;

/**
 * Each test reads the locale as the language of the first entry in the configuration's locale
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appStartsInTheStoredLanguage() {
        // With nothing stored, the app starts in Swedish.
        assertEquals("sv", locale(started()));
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("language", "en").commit();
        assertEquals("en", locale(started()));
    }

    @Test
    public void localeRule() {
        // "SE" maps to sv and "en" to en. Any other code, such as "de", falls back to en.
        assertEquals("sv", locale(AppUtils.applyLocale(context, "SE")));
        assertEquals("en", locale(AppUtils.applyLocale(context, "en")));
        assertEquals("en", locale(AppUtils.applyLocale(context, "de")));
    }

    @Test
    public void timeAndDateFormats() {
        // 65 seconds is 0 h 1 min 5 s. 3725 seconds is 3600 + 120 + 5, so 1 h 2 min 5 s.
        assertEquals("00:01:05", AppUtils.formatSecondsAsTime(65));
        assertEquals("01:02:05", AppUtils.formatSecondsAsTime(3725));
        // Date(1000) is one second after the epoch, formatted in UTC with a trailing Z.
        assertEquals("1970-01-01T00:00:01Z", AppUtils.formatUtcDate(new Date(1000)));
    }

    @Test
    public void latexBecomesHtml() {
        assertEquals("x<sup>2</sup>", AppUtils.latexToHtml("x^{2}"));
        assertEquals("&radic;4", AppUtils.latexToHtml("\\sqrt{4}"));
        // \frac{a}{b} becomes a superscript, a fraction slash and a subscript. formatText keeps
        // the text and drops the tags, so "<sup>1</sup>/2 x" becomes "1/2 x".
        assertEquals("<sup>1</sup>&frasl;<sub>2</sub> m", AppUtils.latexToHtml("\\frac{1}{2} m"));
        assertEquals("1/2 x", AppUtils.formatText("<sup>1</sup>/2 x").toString());
    }

    @Test
    public void percentagesNeverDivideByZero() {
        // 1 of 3 is truncated to 33. A zero total gives 0 instead of throwing.
        assertEquals(33, AppUtils.getPercentage(1, 3));
        assertEquals(0, AppUtils.getPercentage(0, 0));
        assertEquals(0, AppUtils.calculatePercentage(5, 0));
        assertEquals(50, AppUtils.calculatePercentage(2, 4));
    }

    @Test
    public void latestUpdateDateIsTheNewest() {
        // Anonymous subclasses give two plain UpdatedClass objects with nothing else set.
        UpdatedClass a = new UpdatedClass() { };
        UpdatedClass b = new UpdatedClass() { };
        a.setUpdatedAt(new Date(2000));
        b.setUpdatedAt(new Date(1000));
        // The newer date is passed last, after b. The result is the largest date, not simply the
        // first or last in the list.
        assertEquals(new Date(2000), AppUtils.getLatestUpdateDate(Arrays.asList(b, a)));
    }

    @Test
    public void textRules() {
        // Only the first letter is upper case and the rest is lower case. An empty string is
        // returned as it is.
        assertEquals("Hello", AppUtils.capitalize("hELLO"));
        assertEquals("", AppUtils.capitalize(""));
        assertTrue(AppUtils.isValidEmail("a@b.se"));
        assertFalse(AppUtils.isValidEmail("a@"));
        assertTrue(AppUtils.containsAny("vägmärken", new String[]{"x", "märk"}));
    }

    private App started() {
        App app = new App();
        // attachBaseContext is called directly, as the system calls it when the process starts.
        // This applies the locale without a real launch.
        app.attachBaseContext(context);
        return app;
    }

    private static String locale(Context c) {
        return c.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }
}
