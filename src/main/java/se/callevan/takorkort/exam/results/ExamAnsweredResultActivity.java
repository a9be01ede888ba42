/*
 * Shows a finished exam's questions one per page in a swipeable pager, plus a dialog listing all
 * questions whose item clicks go to AnsweredResultItemClickListener along with the pager. The
 * exam, question list, level and result size arrive as intent extras, and onBackPressed writes
 * them back under the same keys as the activity result, so the caller gets its data returned. Page
 * changes update the action bar with the page number. onQuestionAction, the PracticeCallback entry
 * point, adds or removes a full-screen source image fragment tracked in detailFragment.
 */
package se.callevan.takorkort.exam.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.MaterialToolbar;

import app.dialog.BaseDialog;
import app.dialog.QuestionAdapter;
import app.dialog.SwipeDialog;
import app.practice.FullscreenSourceImageFragment;
import app.practice.PracticeCallback;
import app.practice.QuestionFragment;
import app.results.listeners.AnsweredResultItemClickListener;
import app.results.listeners.DismissClickListener;

import java.util.ArrayList;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.utils.BaseActivity;

public class ExamAnsweredResultActivity extends BaseActivity implements PracticeCallback {
    /**
     * Created at the end of onCreate; it stays null when the intent carries no extras, which is
     * why onDestroy checks it before dismissing.
     */
    public BaseDialog answeredDialog;
    public ArrayList<Question> questions;
    public Level level;
    public Exam exam;
    public int resultSize;
    /**
     * The full-screen source image fragment currently added, or null; the remove actions in
     * onQuestionAction find it through this field.
     */
    public Fragment detailFragment;

    public void gotoExamAnswered(View view) {
        answeredDialog.show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same keys that onCreate reads, so the received data goes back to the caller
        // together with RESULT_OK.
        bundle.putParcelable("result_value", exam);
        bundle.putParcelableArrayList("result_objects", questions);
        bundle.putParcelable("level", level);
        bundle.putInt("result_size", resultSize);
        intent.putExtras(bundle);
        overridePendingTransition(R.anim.stay_still,R.anim.exit_to_right_solid);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Without extras the activity returns before setContentView, leaving an empty screen with
        // every field still null.
        if (bundle == null) return;
        exam = bundle.getParcelable("result_value");
        questions = bundle.getParcelableArrayList("result_objects");
        level = bundle.getParcelable("level");
        resultSize = bundle.getInt("result_size");
        setContentView(R.layout.activity_exam_result_answered);

        // The swipe hint dialog is built only when isFirstTime reports true for this preference
        // name and key.
        boolean isFirstTime = common.util.EmailIntents.isFirstTime(this,"swipe_preference","swipe_exam_results");
        if (isFirstTime) new SwipeDialog(this, R.string.swipe_exam);

        // Titles use one-based numbering: the first page shows 1 of questions.size(), and
        // onPageSelected passes position+1, so page index 4 shows 5.
        updateActionBarTitle(getString(R.string.title_question_no,1,questions.size()));
        ViewPager viewPager= findViewById(R.id.exam_answered_view);
        viewPager.setAdapter(new AnsweredPagerAdapter(getSupportFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateActionBarTitle(getString(
                        R.string.title_question_no,
                        position+1, questions.size()));

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The answered list dialog is built once here and is only shown on demand through
        // gotoExamAnswered.
        answeredDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);
        View answeredView = View.inflate(this, R.layout.list_exam_answered, null);
        answeredDialog.setContentView(answeredView);
        ListView listView = answeredView.findViewById(R.id.answeredQuestionsListView);
        QuestionAdapter answeredAdapter = new QuestionAdapter(this,questions,true);
        listView.setAdapter(answeredAdapter);

        MaterialToolbar toolbar = answeredView.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new DismissClickListener(this));
        listView.setOnItemClickListener
                (new AnsweredResultItemClickListener(this,viewPager));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (answeredDialog != null) answeredDialog.dismiss();
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onQuestionAction(int action, Question question) {
        switch (action){


            // Adds a full-screen image of the question's first source; a question with a null or
            // empty source list leaves the screen unchanged.
            case -1000:

                if(question.getSources() == null
                        || question.getSources().size() <=0) break;

                detailFragment = FullscreenSourceImageFragment.
                        newInstance(question.getSources().get(0).getName()) ;

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Added into the view that has the pager's id; the reference is kept in
                // detailFragment so a later action can remove it.
                fragmentTransaction.add(R.id.exam_answered_view, detailFragment);
                fragmentTransaction.commit();
                break;

            // Removes the shown source image and clears detailFragment; when nothing is shown this
            // action does nothing.
            case -2000:

                if(detailFragment ==null)   break;

                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(detailFragment);
                detailFragment = null;
                fragmentTransaction.commit();
                break;

            // Performs the same removal as the case above, under a different action code.
            case -4000:

                if(detailFragment ==null)
                   break;

                fm = getSupportFragmentManager();
                fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.remove(detailFragment);
                detailFragment = null;
                fragmentTransaction.commit();
                break;


        }
    }



    /*
     * Adapters implementation
     * */
    public class AnsweredPagerAdapter extends FragmentStatePagerAdapter {

        public AnsweredPagerAdapter(FragmentManager fm) {
            // Only the visible page's fragment is resumed; other pages the pager keeps are held at
            // the started state, and pages that go off-screen are rebuilt from saved state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() { return questions.size(); }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a fresh QuestionFragment built from its index and question, so the
            // adapter caches no fragments itself.
            return QuestionFragment.newInstance(position,questions.get(position),false,true);
        }

    }

}
