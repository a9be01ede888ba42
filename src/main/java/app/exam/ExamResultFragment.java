/*
 * End-of-exam summary. onCreate reads the "unanswered" and "marked" counts from the arguments,
 * onCreateView binds the views, and onResume sets the message and buttons. Without arguments both
 * counts stay 0, which shows the done message and hides both buttons.
 */
package app.exam;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.utils.layout.Button;

public class ExamResultFragment extends Fragment {
    public int unansweredCount;
    public int markedCount;
    public TextView messageView;
    public Button markedButton;
    public Button unansweredButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        unansweredCount = args.getInt("unanswered");
        markedCount = args.getInt("marked");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_result, container, false);
        messageView = view.findViewById(R.id.message);
        unansweredButton = view.findViewById(R.id.unanswered_button);
        markedButton = view.findViewById(R.id.marked_button);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Resources res = getResources();
        // Zero unanswered hides that button and shows the done message. Otherwise, 3 unanswered
        // picks the numberOfUnansweredLeft plural for quantity 3 and formats it with 3.
        if (unansweredCount == 0) {
            unansweredButton.setVisibility(View.GONE);
            messageView.setText(R.string.exam_result_msg_done);
        } else {
            unansweredButton.setText(res.getQuantityString(R.plurals.numberOfUnansweredLeft, unansweredCount, unansweredCount));
            messageView.setText(R.string.exam_result_msg_undone);
        }
        // The marked label is still set while the button is hidden, so it is correct if the
        // visibility changes.
        markedButton.setVisibility((markedCount == 0) ? View.GONE : View.VISIBLE);
        markedButton.setText(res.getQuantityString(R.plurals.numberOfMarkedLeft, markedCount, markedCount));
    }
}
