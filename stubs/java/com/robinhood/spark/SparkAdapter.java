// Stand-in for robinhood Spark's SparkAdapter (Spark is not served here): the points a SparkView shows; the view
// hears of new data through notifyDataSetChanged.
package com.robinhood.spark;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class SparkAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract float getY(int index);

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
