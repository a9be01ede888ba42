// Stand-in for robinhood Spark's SparkAnimator (Spark is not served here): how a SparkView animates new data.
package com.robinhood.spark.animation;

public interface SparkAnimator {
}
