/*
 * Turns a list of questions into rows that show the numbered question text, the first chosen
 * answer and a tinted status icon. getView reuses rows through a ViewHolder stored in the view
 * tag. It then picks the icon and colour in three passes, each later pass overriding the earlier:
 * marked or plain, then correctness when enabled, then unanswered.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.game.list.AppUtils;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;

public class QuestionAdapter extends ArrayAdapter<Question> {

    /**
     * Shows correct/wrong symbols or just selected/unselected symbols
     */
    public final boolean showCorrectness;

    /**
     * Constructor
     *
     * @param context
     * @param questions
     * @param showCorrectness
     */
    public QuestionAdapter(Context context, List<Question> questions, boolean showCorrectness) {
        super(context, 0, questions);
        this.showCorrectness = showCorrectness;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row inflates the layout and looks up its children; recycled rows take the
        // cached holder from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_answered_exam_list, parent, false);
            holder = new ViewHolder();
            holder.questionView = convertView.findViewById(R.id.answered_question);
            holder.answerView = convertView.findViewById(R.id.answered_answer);
            holder.iconView = convertView.findViewById(R.id.answered_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Positions are zero-based but the header counts from one, so position 0 is shown as 1.
        final int placement = position + 1;
        final Question currentQuestion = getItem(position);

        // A null item returns the row untouched, so a recycled row would still show the previous
        // question's content.
        if(currentQuestion == null){
            return convertView;
        }

        final String header = getContext().getString(R.string.title_position, placement, currentQuestion.getQuestion());
        holder.questionView.setText(header);

        // Default icon is a bookmark when marked, otherwise a filled radio button, both tinted
        // forest green.
        int icon = currentQuestion.isMarked() ? R.drawable.ic_bookmark_18dp : R.drawable.baseline_radio_button_checked_black_18;
        int color = R.color.main_green_forrest;

        // With correctness shown, the marked state is ignored: a correct answer gets a check in
        // main green, a wrong one a cross in main red.
        if (showCorrectness) {
            boolean isCorrect = currentQuestion.isCorrectAnswered();
            icon = isCorrect ? R.drawable.ic_check_white_18dp : R.drawable.ic_clear_white_18dp;
            color = isCorrect ? R.color.main_green : R.color.main_red;
        }

        // This check comes last, so an unanswered question shows the empty circle in main green
        // and hides the answer line even when correctness is shown.
        if (currentQuestion.getAnswered().size() == 0) {
            icon = R.drawable.ic_panorama_fish_eye_white_18dp;
            color = R.color.main_green;
            holder.answerView.setVisibility(View.GONE);
        } else {
            holder.answerView.setVisibility(View.VISIBLE);
            final List<String> textList = currentQuestion.getAnswers();
            // Only the first answered index is shown, and it indexes the answers list, e.g.
            // answered [2] with answers [a, b, c] shows c; an index out of range throws.
            final int wantedPosition = currentQuestion.getAnswered().get(0);
            final String body = textList.get(wantedPosition);
            holder.answerView.setText(body);
        }

        holder.iconView.setImageResource(icon);
        // The colour is a resource ID, resolved to an actual colour before tinting the icon.
        holder.iconView.setColorFilter(AppUtils.getColorCompat(getContext(), color));

        return convertView;
    }

    /**
     * Performance optimization view holder
     */
    public static class ViewHolder {
        /**
         * Filled once when the row is inflated and reused for every later binding of that row.
         */
        public TextView questionView;
        public TextView answerView;
        public ImageView iconView;
    }
}
