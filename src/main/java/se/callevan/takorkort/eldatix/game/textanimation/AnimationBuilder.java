/*
 * Collects an ordered list of animation parts through an inner Builder, which appends to its
 * enclosing instance's list; build then hands that instance out. Each addPart overload creates a
 * Part with a duration, a frame rate or rate range, and optionally an AlphaBuilder.
 */
package se.callevan.takorkort.eldatix.game.textanimation;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.eldatix.game.textanimation.exeptions.NullPartException;

public class AnimationBuilder {
    private List<Part> fpsList;

    private AnimationBuilder() {
        fpsList = new ArrayList<>();
    }

    public static Builder newBuilder() {
        // The inner Builder is bound to this new outer instance, so every addPart call writes into
        // its fpsList.
        return new AnimationBuilder().new Builder();
    }

    public List<Part> getFpsList() {
        // Returns the list itself, so changes a caller makes reach the built animation.
        return fpsList;
    }

    public class Builder {

        public Builder addPart(long duration, int fps) {
            // A single rate is passed as both the start and the end rate.
            fpsList.add(new Part(duration, fps, fps));
            return this;
        }

        public Builder addPart(long duration, int fromFps, int toFps) {
            fpsList.add(new Part(duration, fromFps, toFps));
            return this;
        }

        public Builder addPart(long duration, int fps, AlphaBuilder alphaBuilder) {
            fpsList.add(new Part(duration, fps, alphaBuilder));
            return this;
        }

        public Builder addPart(long duration, int fromFps, int toFps, AlphaBuilder alphaBuilder) {
            fpsList.add(new Part(duration, fromFps, toFps, alphaBuilder));
            return this;
        }

        public AnimationBuilder build() {

            // An empty builder prints a NullPartException stack trace and returns null instead of
            // throwing, so callers must add at least one part.
            if (fpsList.size() > 0) {
                return AnimationBuilder.this;
            } else {
                try {
                    throw new NullPartException("Didn`t find the parts on animation, try to use addPart() method");
                } catch (NullPartException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

    }
}
