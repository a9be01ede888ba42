/*
 * A single answer row inflated from answer_list, holding the answer text and a status icon;
 * `select` paints it green/red, bookmark or neutral from four flags. The six-argument constructor
 * also sets the flags and the inner `answerLayout`; the one-argument constructor leaves
 * `answerLayout` null and every flag false. Click handling and the wrong-answer shake go through
 * `answerLayout`, so both require the six-argument constructor.
 */
package se.callevan.takorkort.practice;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;

/**
 * One answer row: text, status icon, and the flags that decide its coloring in select.
 */
public class AnswerOptionLayout extends LinearLayout {


    public TextView answerText;
    public ImageView answerImage;
    /**
     * When set, and the caller is not revealing, a selected row shows the bookmark style instead
     * of right or wrong.
     */
    public boolean marked;
    public boolean correct;
    public boolean selected;
    /**
     * When set, the row always shows its right/wrong coloring, regardless of selection or marking.
     */
    public boolean revealed;
    public int answerIndex;
    public LinearLayout answerLayout;


    public AnswerOptionLayout(Context context) {
        super(context, null);

        LayoutInflater.from(context).inflate(R.layout.answer_list, this, true);
        answerText = findViewById(R.id.answer);
        answerImage = findViewById(R.id.answer_img);
    }

    public AnswerOptionLayout(Context context, int answerIndex, boolean selected, boolean correct, boolean marked, boolean revealed) {
        super(context, null);

        LayoutInflater.from(context).inflate(R.layout.answer_list, this, true);
        answerText = findViewById(R.id.answer);
        answerImage = findViewById(R.id.answer_img);
        answerLayout = findViewById(R.id.answer_layout);

        this.selected = selected;
        this.correct = correct;
        this.answerIndex = answerIndex;
        this.marked = marked;
        this.revealed = revealed;
    }


    public int select(boolean reveal) {
        // Right/wrong coloring applies when the row is revealed, or selected and either unmarked
        // or being revealed. Example: selected and marked with reveal false fails this test and
        // shows the bookmark; the same row with reveal true is colored green or red.
        if (this.revealed || ((!marked || reveal) && selected)) {
            setBackgroundColor(AppUtils.getColor(getContext(), correct ? R.color.main_green : R.color.main_red));
            answerText.setTextColor(AppUtils.getColor(getContext(), android.R.color.white));
            answerImage.setColorFilter(AppUtils.getColor(getContext(), android.R.color.white));
            answerImage.setImageResource(correct ? R.drawable.ic_check_white_18dp : R.drawable.ic_clear_white_18dp);

            // Only a wrong answer shakes, and not when it was already revealed; the animation is
            // posted to the current thread's message queue and skipped on tablets via the isTablet
            // boolean resource.
            if (!correct && !revealed) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!getContext().getResources().getBoolean(R.bool.isTablet)) {
                            AnswerOptionLayout.this.answerLayout.startAnimation(
                                    AnimationUtils.loadAnimation(
                                            AnswerOptionLayout.this.answerLayout.getContext(),
                                            R.anim.shake
                                    )
                            );
                        }
                    }
                });
            }
        } else if (marked && !reveal) {
            setBackgroundColor(AppUtils.getColor(getContext(), R.color.white));
            answerImage.setColorFilter(AppUtils.getColor(getContext(), R.color.question_marked_color));
            answerText.setTextColor(AppUtils.getColor(getContext(), R.color.question_marked_color));
            answerImage.setImageResource(R.drawable.ic_bookmark_18dp);

        } else {
            setBackgroundColor(AppUtils.getColor(getContext(), R.color.white));
            answerImage.setColorFilter(AppUtils.getColor(getContext(), R.color.main_green_forrest));
            answerText.setTextColor(AppUtils.getColor(getContext(), R.color.main_green_forrest));
            answerImage.setImageResource(R.drawable.baseline_radio_button_checked_black_18);

        }
        // The index is returned whichever style was applied.
        return answerIndex;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setIcon(Drawable id) {
        answerImage.setImageDrawable(id);
    }


    /**
     * Clicks are routed to the inner layout rather than this view; `answerLayout` must have been
     * set by the six-argument constructor.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        answerLayout.setOnClickListener(l);
    }

    public void setTitle(String title) {
        answerText.setText(AppUtils.formatText(title));
    }

}
