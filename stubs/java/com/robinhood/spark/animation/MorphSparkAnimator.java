// Stand-in for robinhood Spark's MorphSparkAnimator (Spark is not served here): the stand-in view draws no line,
// so there is nothing to morph.
package com.robinhood.spark.animation;

public class MorphSparkAnimator implements SparkAnimator {
}
