// Stand-in for MPAndroidChart's axis base (see charts/LineChart).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {

    /**
     * These setters keep nothing, unlike MPAndroidChart's axes.
     */
    public void setAxisMinimum(float min) {
    }

    public void setAxisMaximum(float max) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setDrawLabels(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setCenterAxisLabels(boolean enabled) {
    }
}
