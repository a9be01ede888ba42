/*
 * Produces per-frame alpha values for one animation part. It interpolates linearly between a start
 * and an end opacity set through the chained setters.
 */
package se.callevan.takorkort.eldatix.game.textanimation;

public class AlphaBuilder {

    private float fromAlpha;
    private float toAlpha;

    private AlphaBuilder() {

    }

    public static AlphaBuilder newInstance() {
        return new AlphaBuilder();
    }

    public float[] createAlphaDynamic(int partTime) {
        if (partTime == 0) return null;

        // Gives one value per frame. From 1.0 to 0.0 over 4 frames gives 1.0, 0.75 and 0.5, then
        // the last is forced to 0.0. With a single entry, the array holds only toAlpha.
        float[] alphaDynamic = new float[partTime];
        float step = (toAlpha - fromAlpha) / partTime;
        for (int i = 0; i < partTime; i++) {
            alphaDynamic[i] = fromAlpha + step * i;
        }
        alphaDynamic[0] = fromAlpha;
        alphaDynamic[partTime - 1] = toAlpha;

        return alphaDynamic;
    }

    public AlphaBuilder fromAlpha(float alpha) {
        this.fromAlpha = alpha;
        return this;
    }

    public AlphaBuilder toAlpha(float alpha) {
        this.toAlpha = alpha;
        return this;
    }

}
