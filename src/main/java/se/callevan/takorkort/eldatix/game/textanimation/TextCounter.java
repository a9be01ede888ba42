package se.callevan.takorkort.eldatix.game.textanimation;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Counts a number shown in a TextView from one value to another, frame by frame, through the parts of an
 * AnimationBuilder: each part's frame rate sets how often the text changes, and its fade the text's alpha.
 * The value grows evenly over the whole animation and ends on the target.
 */
public class TextCounter {

    private TextView textView;
    private int type;
    private AnimationBuilder animation;
    private int from;
    private int to;

    private TextCounter() {
    }

    public static Builder newBuilder() {
        return new TextCounter().new Builder();
    }

    /** Starts counting; the text is shown as a whole number. */
    public void start() {
        long total = 0;
        for (Part part : animation.getFpsList()) {
            total += part.getDuration();
        }
        Handler handler = new Handler(Looper.getMainLooper());
        long start = 0;
        for (Part part : animation.getFpsList()) {
            long[] frameTimes = part.getFrameTimes();
            float[] alphas = part.getAlphas(frameTimes.length);
            for (int i = 0; i < frameTimes.length; i++) {
                long at = start + frameTimes[i];
                int value = total == 0 ? to : (int) (from + (long) (to - from) * at / total);
                Float alpha = alphas == null ? null : alphas[i];
                handler.postDelayed(() -> {
                    textView.setText(String.valueOf(value));
                    if (alpha != null) {
                        textView.setAlpha(alpha);
                    }
                }, at);
            }
            start += part.getDuration();
        }
    }

    public class Builder {

        public Builder setTextView(TextView textView) {
            TextCounter.this.textView = textView;
            return this;
        }

        /** The kind of number counted; 3 counts whole numbers, the only kind shown. */
        public Builder setType(int type) {
            TextCounter.this.type = type;
            return this;
        }

        public Builder setCustomAnimation(AnimationBuilder animation) {
            TextCounter.this.animation = animation;
            return this;
        }

        public Builder from(int from) {
            TextCounter.this.from = from;
            return this;
        }

        public Builder to(int to) {
            TextCounter.this.to = to;
            return this;
        }

        public TextCounter build() {
            return TextCounter.this;
        }
    }
}
