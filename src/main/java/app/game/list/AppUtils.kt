/*
 * Groups stateless helpers for resource lookup, text formatting, locale switching and small
 * calculations, each exposed as a static method so Java callers can use them too. The version
 * checks let each helper pick the newer platform API when it exists and fall back to the
 * deprecated one on older devices. latexToHtml turns exponent, root and fraction markup into HTML
 * by splitting on the last marker and recursing on every part, and formatText passes that HTML
 * through toSpanned. getPercentage does the division, and calculatePercentage guards it against an
 * empty total.
 */
package app.game.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.format.Time
import android.util.Patterns
import androidx.core.content.ContextCompat
import java.text.DecimalFormat
import java.text.Normalizer
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import se.callevan.hp.gratis.R
import se.callevan.takorkort.backend.models.UpdatedClass

object AppUtils {
    @Suppress("DEPRECATION")
    @SuppressLint("UseCompatLoadingForDrawables")
    @JvmStatic
    fun getDrawableCompat(context: Context, id: Int): Drawable? {
        // ContextCompat.getDrawable applies the context's theme on Lollipop and newer; the older
        // resources call takes no theme.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.getDrawable(context, id)
        } else context.resources.getDrawable(id)
    }

    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? = getDrawableCompat(context, id)

    @JvmStatic
    fun tintDrawable(drawable: Drawable, colorInt: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // SRC_ATOP keeps the drawable's own alpha and replaces its colour, so only the shape's
            // pixels are tinted.
            drawable.colorFilter = BlendModeColorFilter(colorInt, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        }
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getColorCompat(context: Context, id: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        } else
            context.resources.getColor(id)
    }

    @JvmStatic
    fun getColor(context: Context, id: Int): Int = getColorCompat(context, id)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun toSpanned(string: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Legacy mode keeps the older parsing, where block elements are separated by blank
            // lines, so text looks the same on every API level.
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
    }

    /**
     * Answer text with its LaTeX (fractions, roots, exponents) shown as HTML.
     */
    @JvmStatic
    fun formatText(text: String): CharSequence = toSpanned(latexToHtml(text))

    @JvmStatic
    fun formatNumber(number: Int): String {
        // Grouping separators come from the default locale, so 1234567 becomes "1,234,567" in
        // English and uses a different separator in locales that group otherwise.
        val formatter = DecimalFormat("###,###")
        val formatSymbols = formatter.decimalFormatSymbols
        formatter.decimalFormatSymbols = formatSymbols
        return formatter.format(number.toLong())
    }

    @JvmStatic
    fun formatUtcDate(date: Date): String {
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe;
        // the 'Z' is a literal, which is only correct because the zone is then set to UTC.
        val dateFormatGmt =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        dateFormatGmt.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatGmt.format(date)
    }

    @JvmStatic
    fun applyLocale(context: Context, language: String): Context {
        // Only "se" (any case) maps to Swedish "sv"; every other code, including an empty one,
        // falls back to English.
        val isSwedish = language.equals("se", ignoreCase = true)
        val locale = Locale(if (isSwedish) "sv" else "en")
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        // The shared resources are updated in place and a new configured context is returned, so
        // callers must use the returned context to see the new strings.
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    @JvmStatic
    fun getShuffledIndices(size: Int): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList()
        // A size of zero or less gives an empty list; otherwise the result is a random permutation
        // of 0 to size-1.
        for (i in 0 until size) {
            list.add(i)
        }
        Collections.shuffle(list)
        return list
    }

    @JvmStatic
    fun containsAny(text: String, elements: Array<String>): Boolean {
        for (element in elements) {
            // The match is case-sensitive, and an empty string among the elements matches any
            // text.
            if (text.contains(element)) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun capitalize(string: String?): String? {
        if (string.isNullOrEmpty()) {
            return string
        }
        // Only the first character is upper-cased and the rest lower-cased, so "hELLO wORLD"
        // becomes "Hello world".
        return string.substring(0, 1).uppercase(Locale.getDefault()) + string.substring(1)
            .lowercase(Locale.getDefault())
    }

    @JvmStatic
    fun latexToHtml(latex: String): String {
        val latexCleanedup = latex
        var latexBuilder = ""
        // lastIndexOf finds the last marker of each kind; -1 means that kind is absent.
        val fracStartingIndex = latexCleanedup.lastIndexOf("frac{")
        val sqrtStartingIndex = latexCleanedup.lastIndexOf("sqrt{")
        val exponentStartingIndex = latexCleanedup.lastIndexOf("^{")
        // Handling exponent
        if (exponentStartingIndex != -1) {
            // Any exponent wins over roots and fractions. The greedy first group pushes the split
            // to the last "^{", and each part is converted again, so "x^{2}" becomes
            // "x<sup>2</sup>".
            val pattern2 = Pattern.compile(
                "(.*)" + Pattern.quote("^{") + "(.*)" + Pattern.quote("}") + "(.*)"
            )
            val matcher2 = pattern2.matcher(latexCleanedup)
            // If the pattern finds no match, for example when there is no closing brace,
            // latexBuilder stays empty and the whole result is "".
            while (matcher2.find()) {
                latexBuilder = (latexToHtml(matcher2.group(1)) + "<sup>"
                        + latexToHtml(matcher2.group(2)) + "</sup>"
                        + latexToHtml(matcher2.group(3)))
            }
        } else if ((sqrtStartingIndex != -1) && (fracStartingIndex == -1) || (
                    sqrtStartingIndex != -1) && (sqrtStartingIndex < fracStartingIndex) || (
                    sqrtStartingIndex != -1) && (sqrtStartingIndex < exponentStartingIndex)
        ) {
            val pattern2 = Pattern.compile(
                "(.*)" + Pattern.quote("\\sqrt{") + "(.*)" + Pattern.quote("}") + "(.*)"
            )
            val matcher2 = pattern2.matcher(latexCleanedup)
            while (matcher2.find()) {
                latexBuilder = (latexToHtml(matcher2.group(1)) + "&radic;"
                        + latexToHtml(matcher2.group(2)) + latexToHtml(matcher2.group(3)))
            }
        } else if (fracStartingIndex != -1 && sqrtStartingIndex == -1 || (
                    fracStartingIndex != -1) && (fracStartingIndex < sqrtStartingIndex) || (
                    fracStartingIndex != -1) && (fracStartingIndex < exponentStartingIndex)
        ) {
            val pattern2 = Pattern.compile(
                "(.*)" + Pattern.quote("\\frac{") + "(.*)" + Pattern.quote("}{") + "(.*)"
                        + Pattern.quote("}") + "(.*)"
            )
            val matcher2 = pattern2.matcher(latexCleanedup)
            while (matcher2.find()) {
                // "\frac{1}{2}" becomes "<sup>1</sup>&frasl;<sub>2</sub>", with a numerator and
                // denominator that are converted recursively.
                latexBuilder = (latexToHtml(matcher2.group(1))
                        + "<sup>" + latexToHtml(matcher2.group(2)) + "</sup>" + "&frasl;"
                        + "<sub>" + latexToHtml(matcher2.group(3)) + "</sub>"
                        + latexToHtml(matcher2.group(4)))
            }
        } else {
            // Text without any marker ends the recursion unchanged.
            latexBuilder = latexCleanedup
        }
        return latexBuilder
    }

    /**
     * Shoots green and white confetti from just above the view.
     */
    @JvmStatic
    fun playConfetti(
        konfettiView: KonfettiView
    ) {
        val shape = Shape.Square
        val context = konfettiView.context
        // Particles live 2 s and fade, fly in all directions at 1 to 5 speed, and stream at 300
        // per second for 5 s. The emitter is a band 50 px above the view, reaching 50 px past each
        // side. The width is read when the method is called, so before layout the band spans only
        // -50 to 50.
        konfettiView.build()
            .addColors(
                getColorCompat(context, R.color.main_green),
                getColorCompat(context, R.color.main_green_forrest),
                getColorCompat(context, android.R.color.white)
            )
            // Direction range in degrees
            .setDirection(0.0, 359.0)
            .setSpeed(1.0f, 5.0f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(shape, shape)
            .addSizes(Size(12, 5.0f))
            .setPosition(-50.0f, konfettiView.width + 50.0f, -50.0f, -50.0f)
            .streamFor(300, 5000L)
    }

    @JvmStatic
    fun isNullOrEmpty(string: String?): Boolean {
        return string == null || string.isEmpty()
    }

    @JvmStatic
    fun isEmpty(string: String?): Boolean = isNullOrEmpty(string)

    /**
     * Converts time (in seconds) to formatted string (hh:mm:ss)
     *
     * @param timeInSeconds time in seconds
     * @return formatted string (hh:mm:ss)
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun formatSecondsAsTime(timeInSeconds: Int): String {
        // The whole duration goes into the second field, and normalize carries the overflow into
        // minutes and hours, so 3725 gives hour 1, minute 2, second 5.
        val time = Time()
        time.minute = 0
        time.second = 0
        time.second = timeInSeconds
        time.normalize(true)
        val minutes = time.minute.toString()
        val seconds = time.second.toString()
        val hours = time.hour.toString()
        val paddedSeconds = if (seconds.length < 2) "0$seconds" else seconds
        val paddedMinutes = if (minutes.length < 2) "0$minutes" else minutes
        // A single-digit hour is padded to two digits, so 3725 seconds is formatted as "01:02:05".
        return (if (hours.length < 2) "0$hours:" else if (hours.equals("0", ignoreCase = true)) "" else "$hours:") +
                paddedMinutes + ":" + paddedSeconds
    }

    @JvmStatic
    fun isListNullOrEmpty(strings: List<*>?): Boolean {
        return strings == null || strings.isEmpty()
    }

    @JvmStatic
    fun isValidEmail(target: CharSequence?): Boolean {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

    fun getAppVersionName(context: Context): String? {
        // Stays "" when the package lookup fails, but becomes null if the package info has no
        // version name.
        var name: String? = ""
        try {
            name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Return VersionName
        return name
    }

    /**
     * App version, device ("MANUFACTURER PRODUCT(MODEL)") and API level, for a support mail.
     */
    @JvmStatic
    fun getAppInfo(context: Context): String {
        // Concatenation turns a null version name into the text "null", for example "null,
        // MANUFACTURER PRODUCT(MODEL), 33".
        return getAppVersionName(context) + ", " + Build.MANUFACTURER + " " + Build.PRODUCT +
                "(" + Build.MODEL + "), " + Build.VERSION.SDK_INT
    }

    /**
     * The app version that an installation is registered with.
     */
    @JvmStatic
    fun getInstallationInfo(context: Context): String = getAppVersionName(context) ?: ""

    @JvmStatic
    fun getPercentage(numberResult: Int, maxNumberResults: Int): Int {
        // Integer division truncates, so 7 of 9 gives 77. A zero or negative result gives 0
        // without dividing, but a positive result with a zero maximum would divide by zero.
        return if (numberResult > 0) numberResult * 100 / maxNumberResults else 0
    }

    /**
     * Share of done items in percent; 0 when there are no items.
     */
    @JvmStatic
    fun calculatePercentage(done: Int, total: Int): Int {
        // Checking the total first keeps getPercentage from dividing by zero; for example, 3 done
        // of 0 gives 0.
        return if (total > 0) getPercentage(done, total) else 0
    }

    // Get latest updating date
    @JvmStatic
    fun getLatestUpdateDate(ucList: List<UpdatedClass>): Date? {
        var d: Date? = null
        for (uc in ucList) {
            // An empty list returns null; when dates are equal, the earlier element is kept
            // because before() is strict.
            if (d == null || d.before(uc.updatedAt)) {
                d = uc.updatedAt
            }
        }
        return d
    }

    /**
     * Get topic's icon from topic's name
     * @param context Context
     * @param name String
     */
    @JvmStatic
    fun getTopicIconId(context: Context, name: String): Int {
        val resources = context.resources
        // NFD splits accented letters into base letter plus mark, and removing non-ASCII drops the
        // marks, so "Vägmärken" becomes "vagmarken". Spaces become underscores and hyphens are
        // removed.
        var resName = Normalizer.normalize(name, Normalizer.Form.NFD)
            .replace(Regex("[^\\p{ASCII}]"), "")
            .replace(" ", "_")
            .replace("-", "")
            .lowercase(Locale.getDefault())
        // English topic names are mapped to the Swedish-derived names, so both languages resolve
        // to the same resource; any other name is used as normalised.
        when(resName) {
            "traffic_safety" -> resName = "trafiksakerhet"
            "road_signs" -> resName = "vagmarken"
            "vehicle_knowledge" -> resName = "fordonskannedom"
            "traffic_rules" -> resName = "trafikregler"
            "environment" -> resName = "miljo"
            "personal_conditions" -> resName = "personliga_forutsattningar"
        }
        // With no default type or package, getIdentifier finds the resource only if the formatted
        // string is a fully qualified name; it returns 0 when nothing matches.
        return resources
            .getIdentifier(
                /* name = */      resources.getString(
                    /* id = */          R.string.format_dp,
                    /* formatArgs = */  context.packageName,
                    /* formatArgs = */  resName,
                    /* formatArgs = */  resources.getInteger(R.integer.ic_dp)
                ),
                /* defType = */   null,
                /* defPackage = */null
            )
    }
}
