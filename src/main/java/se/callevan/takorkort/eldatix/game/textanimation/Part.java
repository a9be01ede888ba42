package se.callevan.takorkort.eldatix.game.textanimation;

import java.util.ArrayList;
import java.util.List;

/**
 * One part of a text animation: how long it lasts, the frame rate it goes from and to, and an optional fade.
 */
public class Part {

    private final long duration;
    private final int fromFps;
    private final int toFps;
    private final AlphaBuilder alphaBuilder;

    public Part(long duration, int fromFps, int toFps) {
        this(duration, fromFps, toFps, null);
    }

    public Part(long duration, int fps, AlphaBuilder alphaBuilder) {
        this(duration, fps, fps, alphaBuilder);
    }

    public Part(long duration, int fromFps, int toFps, AlphaBuilder alphaBuilder) {
        this.duration = duration;
        this.fromFps = fromFps;
        this.toFps = toFps;
        this.alphaBuilder = alphaBuilder;
    }

    /**
     * The times, in ms from the start of this part, at which its frames are shown. The frame rate goes evenly
     * from fromFps to toFps; the last frame falls on the part's end.
     */
    public long[] getFrameTimes() {
        List<Long> times = new ArrayList<>();
        double time = 0;
        do {
            double fps = fromFps + (toFps - fromFps) * time / duration;
            time = Math.min(duration, time + 1000 / Math.max(1, fps));
            times.add(Math.round(time));
        } while (time < duration);
        long[] frameTimes = new long[times.size()];
        for (int i = 0; i < frameTimes.length; i++) {
            frameTimes[i] = times.get(i);
        }
        return frameTimes;
    }

    public long getDuration() {
        return duration;
    }

    /** The alpha of each frame, or null when this part does not fade. */
    public float[] getAlphas(int frames) {
        return alphaBuilder == null ? null : alphaBuilder.createAlphaDynamic(frames);
    }
}
