package app.exam;

import android.annotation.SuppressLint;

public class PercentValueFormatter extends c.e.a.a.e.d_2 {
    public PercentValueFormatter(ExamListFragment examListFragment) {
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String b(float f) {
        return String.format("%.0f%%", new Object[]{Float.valueOf(f)});
    }
}
