// Stand-in for MPAndroidChart's chart component base (see charts/LineChart).
package com.github.mikephil.charting.components;

public class ComponentBase {

    public void setEnabled(boolean enabled) {
    }
}
