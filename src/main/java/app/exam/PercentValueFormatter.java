/*
 * Chart axis formatter that prints whole percentages. %.0f rounds half up, so 72.6 gives "73%" and
 * 50.0 gives "50%", with digits in the default locale.
 */
package app.exam;

import android.annotation.SuppressLint;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PercentValueFormatter extends ValueFormatter {
    public PercentValueFormatter(ExamListFragment examListFragment) {
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getFormattedValue(float value) {
        return String.format("%.0f%%", value);
    }
}
