// Stand-in for robinhood Spark's SparkView (Spark, a chart renderer, is not served here): a plain view that keeps
// the adapter and animator it is given and redraws when the adapter's data changes; it draws no line.
package com.robinhood.spark;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;

import com.robinhood.spark.animation.SparkAnimator;

public class SparkView extends View {

    private SparkAdapter adapter;
    private SparkAnimator sparkAnimator;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        invalidate();
    }

    public void setSparkAnimator(SparkAnimator sparkAnimator) {
        this.sparkAnimator = sparkAnimator;
    }
}
