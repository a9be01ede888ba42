// Stand-in for MPAndroidChart's Entry (see charts/LineChart): one point of a line.
package com.github.mikephil.charting.data;

public class Entry {

    private final float y;

    public Entry(float x, float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
