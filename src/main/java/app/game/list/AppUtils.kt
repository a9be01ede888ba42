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
import se.callevan.hp.gratis.R
import se.callevan.takorkort.backend.models.UpdatedClass

object AppUtils {
    @Suppress("DEPRECATION")
    @SuppressLint("UseCompatLoadingForDrawables")
    fun getDrawableCompat(context: Context, id: Int): Drawable? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.getDrawable(context, id)
        } else context.resources.getDrawable(id)
    }

    fun tintDrawable(drawable: Drawable, colorInt: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.colorFilter = BlendModeColorFilter(colorInt, BlendMode.SRC_ATOP)
        } else {
            @Suppress("DEPRECATION")
            drawable.setColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP)
        }
    }

    @Suppress("DEPRECATION")
    fun getColorCompat(context: Context, id: Int): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.getColor(context, id)
        } else
            context.resources.getColor(id)
    }

    @Suppress("DEPRECATION")
    fun toSpanned(string: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(string, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(string)
        }
    }

    fun formatNumber(number: Int): String {
        val formatter = DecimalFormat("###,###")
        val formatSymbols = formatter.decimalFormatSymbols
        formatter.decimalFormatSymbols = formatSymbols
        return formatter.format(number.toLong())
    }

    fun formatUtcDate(date: Date): String {
        val dateFormatGmt =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
        dateFormatGmt.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatGmt.format(date)
    }

    fun applyLocale(context: Context, language: String): Context {
        val isSwedish = language.equals("se", ignoreCase = true)
        val locale = Locale(if (isSwedish) "sv" else "en")
        Locale.setDefault(locale)
        val resources = context.resources
        val config = resources.configuration
        config.setLocale(locale)
        config.setLayoutDirection(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
        return context.createConfigurationContext(config)
    }

    fun getShuffledIndices(size: Int): ArrayList<Int> {
        val list: ArrayList<Int> = ArrayList()
        for (i in 0 until size) {
            list.add(i)
        }
        Collections.shuffle(list)
        return list
    }

    fun containsAny(text: String, elements: Array<String>): Boolean {
        for (element in elements) {
            if (text.contains(element)) {
                return true
            }
        }
        return false
    }

    fun capitalize(string: String?): String? {
        if (string == null) {
            return null
        }
        return string.substring(0, 1).uppercase(Locale.getDefault()) + string.substring(1)
            .lowercase(Locale.getDefault())
    }

    fun latexToHtml(latex: String): String {
        val latexCleanedup = latex
        var latexBuilder = ""
        val latexStartingIndex = latexCleanedup.lastIndexOf("frac{")
        val sqrtStartingIndex = latexCleanedup.lastIndexOf("sqrt{")
        val exponentStartingIndex = latexCleanedup.lastIndexOf("^{")
        // Handling exponent
        if (exponentStartingIndex != -1) {
            val pattern2 = Pattern.compile(
                "(.*)" + Pattern.quote("^{") + "(.*)" + Pattern.quote("}") + "(.*)"
            )
            val matcher2 = pattern2.matcher(latexCleanedup)
            while (matcher2.find()) {
                latexBuilder = (latexToHtml(matcher2.group(1)) + "<sup>"
                        + latexToHtml(matcher2.group(2)) + "</sup>"
                        + latexToHtml(matcher2.group(3)))
            }
        } else if ((sqrtStartingIndex != -1) && (latexStartingIndex == -1) || (
                    sqrtStartingIndex != -1) && (sqrtStartingIndex < latexStartingIndex) || (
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
        } else if (latexStartingIndex != -1 && sqrtStartingIndex == -1 || (
                    latexStartingIndex != -1) && (latexStartingIndex < sqrtStartingIndex) || (
                    latexStartingIndex != -1) && (latexStartingIndex < exponentStartingIndex)
        ) {
            val pattern2 = Pattern.compile(
                "(.*)" + Pattern.quote("\\frac{") + "(.*)" + Pattern.quote("}{") + "(.*)"
                        + Pattern.quote("}") + "(.*)"
            )
            val matcher2 = pattern2.matcher(latexCleanedup)
            while (matcher2.find()) {
                latexBuilder = (latexToHtml(matcher2.group(1))
                        + "<sup>" + latexToHtml(matcher2.group(2)) + "</sup>" + "&frasl;"
                        + "<sub>" + latexToHtml(matcher2.group(3)) + "</sub>"
                        + latexToHtml(matcher2.group(4)))
            }
        } else {
            latexBuilder = latexCleanedup
        }
        return latexBuilder
    }

    /**
     * Shoots green and white confetti from just above the view.
     */
    fun playConfetti(
        konfettiView: KonfettiView
    ) {
        val shape = f.a.a.e.b_2.a
        val context = konfettiView.context
        val system = f.a.a.b_2(konfettiView)
        system.d = intArrayOf(
            getColorCompat(context, R.color.main_green),
            getColorCompat(context, R.color.main_green_forrest),
            getColorCompat(context, android.R.color.white)
        )
        // Direction range in radians
        system.c.a = Math.toRadians(0.0)
        system.c.b = Math.toRadians(359.0)
        val velocity = system.c
        // Negative values are clamped to zero
        velocity.c = if (1.0f < 0f) 0.0f else 1.0f
        velocity.d = if (5.0f < 0f) 0.0f else 5.0f
        val config = system.g
        config.a = true
        config.b = 2000L
        system.f_4 = arrayOf(shape, shape).filterIsInstance<f.a.a.e.b_2>().toTypedArray()
        system.e_4 = arrayOf(f.a.a.e.c_2(12, 5.0f)).filterIsInstance<f.a.a.e.c_2>().toTypedArray()
        val position = system.b
        position.a = -50.0f
        position.b = konfettiView.width + 50.0f
        position.c = -50.0f
        position.d = -50.0f
        val emitter = f.a.a.c.c_2()
        emitter.b = -1
        emitter.d = 5000L
        emitter.f = 1.0f / 300
        system.h = f.a.a.c.b_2(position, system.c, system.e_4, system.f_4, system.d, system.g, emitter)
        val view = system.i
        view.d.add(system)
        view.f?.a(view, system, view.d.size)
        view.invalidate()
    }

    fun isNullOrEmpty(string: String?): Boolean {
        return string == null || string.isEmpty()
    }

    /**
     * Converts time (in seconds) to formatted string (hh:mm:ss)
     *
     * @param timeInSeconds time in seconds
     * @return formatted string (hh:mm:ss)
     */
    @Suppress("DEPRECATION")
    fun formatSecondsAsTime(timeInSeconds: Int): String {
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
        return (if (hours.length < 2) "0$hours:" else if (hours.equals("0", ignoreCase = true)) "" else "$hours:") +
                paddedMinutes + ":" + paddedSeconds
    }

    fun isListNullOrEmpty(strings: List<*>?): Boolean {
        return strings == null || strings.isEmpty()
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target)
            .matches()
    }

    fun getAppVersionName(context: Context): String? {
        var name: String? = ""
        try {
            name = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Return VersionName
        return name
    }

    fun getPercentage(numberResult: Int, maxNumberResults: Int): Int {
        return if (numberResult > 0) numberResult * 100 / maxNumberResults else 0
    }

    // Get latest updating date
    fun getLatestUpdateDate(ucList: List<UpdatedClass>): Date? {
        var d: Date? = null
        for (uc in ucList) {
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
    fun getTopicIconId(context: Context, name: String): Int {
        val resources = context.resources
        var resName = Normalizer.normalize(name, Normalizer.Form.NFD)
            .replace(Regex("[^\\p{ASCII}]"), "")
            .replace(" ", "_")
            .replace("-", "")
            .lowercase(Locale.getDefault())
        when(resName) {
            "traffic_safety" -> resName = "trafiksakerhet"
            "road_signs" -> resName = "vagmarken"
            "vehicle_knowledge" -> resName = "fordonskannedom"
            "traffic_rules" -> resName = "trafikregler"
            "environment" -> resName = "miljo"
            "personal_conditions" -> resName = "personliga_forutsattningar"
        }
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
