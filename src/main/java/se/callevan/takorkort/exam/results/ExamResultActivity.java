/*
 * Scores a finished exam or level run, shows the outcome and, for a standalone exam, stores it.
 * onCreate reads the questions and metadata from intent extras, counts correct answers per
 * category, and decides pass or fail. It then fills in the title, arc, score text, per-category
 * rows and the action button. When level is null the run counts as a standalone exam: its results
 * go to the local Exams table and the stored chart history, and are then either passed to
 * AuthHelper or queued in a not-synced list. gotoAnswered opens ExamAnsweredResultActivity with
 * the same data, and onActivityResult takes back what it returns.
 */
package se.callevan.takorkort.exam.results;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import app.results.listeners.BackClickListener;
import app.results.listeners.ExamProgressAuthCallback;
import app.results.listeners.ExamResultRunnable;
import app.results.listeners.RetryWrongClickListener;
import app.results.listeners.SummaryClickListener;
import app.results.listeners.TitleCount;
import app.results.model.AnswerRecord;
import app.results.model.ResultDateComparator;
import app.results.model.ResultSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.dionsegijn.konfetti.KonfettiView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.graphics.SeekArc;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ResultProgressBarRowView;

public class ExamResultActivity extends BaseActivity {

    public KonfettiView konfettiView;
    public ArrayList<Question> questions;
    public Exam exam;
    public int resultSize;
    public Level level;
    /**
     * Set once in onCreate; onBackPressed combines it with level to choose the summary screen.
     */
    public boolean passed;

    public void gotoAnswered(View view) {
        Intent intent = new Intent(ExamResultActivity.this, ExamAnsweredResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level",level);
        bundle.putParcelable("result_value",exam);
        bundle.putInt("result_size",resultSize);
        bundle.putParcelableArrayList("result_objects",questions);
        intent.putExtras(bundle);
        // Request code 1 is the one onActivityResult checks before taking back the returned data.
        startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Replaces the fields with the data ExamAnsweredResultActivity returns on back; any other
        // code or a non-OK result keeps the current values. The screen is not redrawn from the new
        // values.
        if (requestCode == 1) {
            if (resultCode ==RESULT_OK){
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                exam = bundle.getParcelable("result_value");
                resultSize = bundle.getInt("result_size");
                level = bundle.getParcelable("level");
                questions = bundle.getParcelableArrayList("result_objects");
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Only a passed level run goes on to SummaryActivity and closes this screen; a failed run
        // or a standalone exam (level null) uses the default back behaviour.
        if (passed && level != null){
            Intent intent = new Intent(getApplicationContext(), SummaryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("level",level);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        Resources res = getResources();

        // With no extras, onCreate stops before setContentView, so nothing is scored or saved.
        if (bundle == null) return;
        questions = bundle.getParcelableArrayList("result_objects");
        exam = bundle.getParcelable("result_value");
        resultSize = bundle.getInt("result_size");
        level = bundle.getParcelable("level");



        List<Object> correctCategories = new ArrayList<>();
        List<Object> allCategories = new ArrayList<>();

        boolean isCompleted = true;

        // A question adds to the category lists only when it has an answer, and it counts as
        // correct when its first answered index equals its first correct index. A single
        // unanswered question marks the whole run as incomplete.
        for (Question question: questions) {
            final String category = question.getCategory();

            if (question.getAnswered() == null
                    || question.getAnswered().size() <= 0) isCompleted=false;
            else{
                if (question.getAnswered().get(0).
                        equals(question.getCorrectAnswerIndex().get(0)))
                    correctCategories.add(category);

                allCategories.add(category);
            }

        }

        // Each correct answer adds exactly one entry to correctCategories, so the size of that
        // list is the correct-answer count.
        final int noCorrectAnswers = correctCategories.size();
        // Integer division by resultSize, which must be non-zero: 7 correct out of 9 gives 700/9 =
        // 77.
        final int percentageScore = (noCorrectAnswers * 100) / resultSize;

        // An exam passes on its raw count against the done quota, so 52 correct with a quota of 52
        // passes. Without an exam object, the percentage is compared with the exam_complete_quota
        // integer resource instead.
        if (exam != null)
            this.passed = noCorrectAnswers >= exam.getDoneQuota();
        else this.passed = percentageScore >= getResources().getInteger(R.integer.exam_complete_quota);

        setContentView(R.layout.exam_result_layout);
        final int themeColor = this.passed ? R.color.main_green : R.color.main_red;


        // the Title
        TextView resultTitle = findViewById(R.id.result_title);
        String[] titles = res.getStringArray(R.array.exam_result_title);
        // The title array holds the pass text first and the fail text second.
        String titleText = this.passed ? titles[0] : titles[1];
        resultTitle.setText(titleText);
        int colorCompat = AppUtils.getColorCompat(this,themeColor);
        resultTitle.setBackgroundColor(colorCompat);

        /*
         * The seek arc
         * */
        SeekArc resultArc = findViewById(R.id.seekArc);
        resultArc.setProgress(percentageScore);
        resultArc.setProgressColor(AppUtils.getColorCompat(this,themeColor));

        /* The button part
         * */
        Button resultButton = findViewById(R.id.result_button);


        // quick sound
        MediaPlayer mediaPlayer= MediaPlayer.create(this,
                passed ? R.raw.examsuccess : R.raw.examfail);
        // MediaPlayer.create returns null when the sound cannot be prepared; otherwise the player
        // releases itself once playback ends.
        if(mediaPlayer!=null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }

        // celebration time
        if (passed ) {
            // The runnable is posted to this thread's looper, so it runs only after onCreate
            // finishes, by which point konfettiView has been assigned further down.
            Handler handler = new Handler();
            handler.post(new ExamResultRunnable(this));
        }


        final boolean isExam = level == null;
        // Standalone exams and incomplete runs get a continue button handled by BackClickListener.
        // A completed level run continues to the summary when passed, or offers a retry of the
        // wrong answers when failed.
        if (isExam || !isCompleted) {
            resultButton.setVisibility(View.VISIBLE);
            resultButton.setBackgroundResource(R.drawable.button_selector_confirm_green);
            resultButton.setText(getString(R.string.exam_continue_title));
            resultButton.setOnClickListener(new BackClickListener(this));
        }else {
            resultButton.setVisibility(View.VISIBLE);


            if (passed) {
                resultButton.setText(getString(R.string.exam_continue_title));
                resultButton.setOnClickListener(new SummaryClickListener(this));
            } else {
                resultButton.setText(getString(R.string.exam_retry_title));
                resultButton.setOnClickListener(new RetryWrongClickListener(this));
            }
        }

        /*
         * The scoring
         * */

        TextView titleResult = findViewById(R.id.noCorrects);
        // Reuses the numbering string with the correct count and the total, for example 7 and 9.
        String scoreReadout = getString(R.string.title_question_no,noCorrectAnswers,resultSize);
        titleResult.setText(scoreReadout );

        TextView seekBarTitle = findViewById(R.id.seekArcProgress);
        String scoreSeekReadout = getString(R.string.percentage_format, percentageScore);
        seekBarTitle.setText(scoreSeekReadout);


        /*
         * The chart appears below
         * */
        List<TitleCount> allCounts = new ArrayList<>();
        // Builds one chart row per distinct category among answered questions; because this is a
        // HashSet, the rows come out in no fixed order.
        Set<Object> unique = new HashSet<>(allCategories);
        // Per-category percentage, e.g. 4 answered with 3 correct gives 75. Every key comes from
        // allCategories, so answered is at least 1.
        for (Object key : unique) {

            int answered = Collections.frequency(allCategories, key);
            int percentage = answered == 0 ? 0 : (Collections.frequency(correctCategories, key) * 100) / answered;
            TitleCount tm = new TitleCount((String)key,percentage);
            allCounts.add(tm);
        }

        // The chart area is hidden when no question was answered.
        findViewById(R.id.wrapped_view).setVisibility(
                allCategories.size()>0 ? View.VISIBLE : View.GONE);
        konfettiView = findViewById(R.id.viewKonfetti);
        CardGroupView resultsContainer = findViewById(R.id.results_container);
        // Existing rows are cleared first, so only this run's categories are shown.
        resultsContainer.removeAllViews();
        for (TitleCount tm : allCounts){
            resultsContainer.addView(new ResultProgressBarRowView(this,tm));
        }

        // Only standalone exams are saved; exam is dereferenced directly here, so it must be
        // non-null whenever level is null.
        if (level == null){

            // The best result only ever rises: with a best of 40, a score of 45 replaces it and a
            // score of 38 leaves it at 40. The latest result, time and done flag are always
            // overwritten.
            if (noCorrectAnswers > exam.getBestResult()) exam.setBestResult(noCorrectAnswers);
            exam.setLatestResult(noCorrectAnswers);
            exam.setLatestResultAt(new Date());
            exam.setDone(passed);

            // save it on DB
            DatabaseManager dbm = DatabaseManager.getInstance(this);
            SQLiteDatabase db = dbm.getWritableDatabase();
            Exam e = exam;
            // An exam marked as deleted has its row removed instead of saved.
            if (e.getDeleted()) {
                db.delete("Exams", "ID=?", new String[]{String.valueOf(e.getID())});
            } else {
                List<CategoryAmount> categoryAmounts = e.getQuestionAmounts();
                // Parallel arrays with one slot per CategoryAmount, each joined into a single
                // column string by the DatabaseManager helpers.
                Integer[] amounts = new Integer[categoryAmounts.size()];
                Integer[] points = new Integer[categoryAmounts.size()];
                String[] categoriesNames = new String[categoryAmounts.size()];

                Long[] durations = new Long[categoryAmounts.size()];
                for (int i = 0; i < categoryAmounts.size(); i++) {
                    amounts[i] = categoryAmounts.get(i).getAmount();
                    points[i] = categoryAmounts.get(i).getPoints();
                    categoriesNames[i] = categoryAmounts.get(i).getCategory();
                    durations[i] = categoryAmounts.get(i).getDuration();
                }
                ContentValues values = new ContentValues();
                values.put("Title", e.getTitle());
                values.put("language", e.getLanguage());
                values.put("Idx", e.getIndex());
                values.put("Description", e.getDescription());
                values.put("TimeDurationMinutes", e.getTimeDurationMinutes());
                values.put("NumberOfQuestions", e.getNumberOfQuestions());
                values.put("DoneQuota", e.getDoneQuota());
                values.put("IsRandom", e.getRandom());
                values.put("LatestResult", e.getLatestResult());
                values.put("BestResult", e.getBestResult());
                values.put("Done", e.getDone());
                values.put("LatestResultAt", e.getLatestResultAt().getTime());
                values.put("LatestDuration", e.getLatestDuration());
                values.put("BestDuration", e.getBestDuration());
                values.put("categoryAmounts", DatabaseManager.joinIntegers(amounts));
                values.put("categoryNames", DatabaseManager.joinStrings(categoriesNames));
                values.put("categoryDur", DatabaseManager.joinLongs(durations));
                values.put("categoryPoints", DatabaseManager.joinIntegers(points));
                values.put("Category", e.getCategory());
                values.put("CategoryIdx", e.getCategoryIndex());
                values.put("Synced", true);

                // Tries an update first and inserts with the ID only when no row matched, so the
                // first save creates the row and later saves replace it.
                int updated = db.update("Exams", values, "ID=?", new String[]{String.valueOf(e.getID())});
                if (updated <= 0) {
                    values.put("ID", e.getID());
                    db.insert("Exams", null, values);
                }
            }

            //let's save the chart data
            FileHelper fileHelper = new FileHelper(this);
            // The chart history is a ResultSet stored in the examChart file; a new empty set is
            // used when the file yields nothing.
            ResultSet resultSet = fileHelper.load("examChart",ResultSet.class);


            // if no result set create a blank one
            if(resultSet ==null)    resultSet = new ResultSet();

            AnswerRecord ans = new AnswerRecord(percentageScore,noCorrectAnswers,resultSize);

            // count keeps the highest percentage seen: with 80 stored, 85 replaces it and 70 does
            // not. current goes up by one for every saved run.
            if(percentageScore >resultSet.count) {
                resultSet.count = percentageScore;
            }
            resultSet.current++;
            resultSet.answers.add(ans);

            // The answers are re-sorted with ResultDateComparator before the history is written
            // back as the ResultSet's string form.
            Collections.sort(resultSet.answers,ResultDateComparator.instance);


            fileHelper.save(resultSet.toString(), "examChart");


            // save to server if online
            if(UserManager.isLoggedIn(this)
                    && NetworkHelper.isNetworkConnected(this)){
                e.setUpdatedAt(null);
                AuthHelper authHelper = new AuthHelper(this, new ExamProgressAuthCallback(this));
                authHelper.getToken();
            }
            else{
                this.exam.setUpdatedAt(new Date());
                List<Exam> examList =
                    (List<Exam>) fileHelper.loadObject("Exams_not_synced");

                if(examList ==null) examList = new ArrayList<>();
                examList.add(exam);
                fileHelper.save(examList,"Exams_not_synced");
            }

        }

        updateActionBarTitle(R.string.title_activity_exam_result);

    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        // The toolbar's home button takes the same path as the back button.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
