/*
 * Shows the intro screen for the single Level passed as the "level" extra, filling the title,
 * intro text and an image, and preparing nextIntent for the screen that the level's numeric type
 * leads to. onCreate builds one Bundle per type (theory, exercise, exam, story, road signs, video
 * or word list), attaches it to nextIntent, and gives beginButton a click listener constructed
 * with this activity. The listeners' work is not shown here; this activity's public fields
 * beginButton, introImage and nextIntent are reachable through the reference they receive. The
 * overridden startActivity and onBackPressed add slide transitions to every forward and backward
 * move.
 */
package se.callevan.takorkort.levels;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.database.DatabaseManager;
import app.levels.ui.IntroExerciseClickListener;
import app.levels.ui.IntroWordListClickListener;
import app.levels.ui.IntroExamClickListener;
import app.levels.ui.IntroVideoClickListener;
import app.levels.ui.IntroTheoryClickListener;
import app.levels.ui.IntroStoryClickListener;
import app.levels.ui.IntroRoadSignClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.story.StoryActivity;
import se.callevan.takorkort.levels.video.VideoActivity;
import se.callevan.takorkort.practice.QuestionActivity;
import se.callevan.takorkort.eldatix.EldatixViewPagerActivity;
import se.callevan.takorkort.theory.TheoryView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.wordlist.WordListView;

public class IntroActivity extends BaseActivity {

    public AppCompatButton beginButton;
    public AppCompatImageView introImage;
    /**
     * Target screen for the begin button, with its extras already set; it stays null when the
     * level's type matches no case below.
     */
    public Intent nextIntent;

    /**
     * finish() comes first so the exit animation set just after applies to this activity closing:
     * it slides out to the right while the screen beneath stays still.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);

        Bundle extras = getIntent().getExtras();

        // Without extras the layout is shown with no title, text, image or button listener.
        if (extras == null) {
            return;
        }

        // A missing "level" leaves the screen in the same empty state as missing extras, but only
        // after the views have been looked up.
        Level level                  = extras.getParcelable("level");
        AppCompatTextView levelTitle = findViewById(R.id.level_title);
        AppCompatTextView levelText  = findViewById(R.id.level_text);

        beginButton = findViewById(R.id.intro_begin_button);
        introImage  = findViewById(R.id.levels_intro_img);

        if (level == null) {
            return;
        }

        beginButton.setText(R.string.levels_intro_begin_title);

        DatabaseManager manager = DatabaseManager.getInstance(this);
        Bundle bundle           = new Bundle();

        updateActionBarTitle(level.getHeaderTitle());

        // Type codes handled are 1, 2, 3, 4, 5, 6, 8 and 9; any other value skips the switch,
        // leaving nextIntent null and the button without a listener, while the title and text
        // below are still set.
        switch (level.getType()) {
            case 1: // theory
                introImage.setImageResource(R.drawable.img_teori_200dp);

                // The query takes a list of ids, so the level's one theory id is wrapped in a
                // single-element list.
                ArrayList<Long> theoryID = new ArrayList<>();

                theoryID.add(level.getTheoryID());
                List<Theory> theories = manager.getTheoriesByIds(manager.getReadableDatabase(), theoryID);

                // With no matching theory, nextIntent is never built and the begin button keeps no
                // listener, so pressing it does nothing.
                if (!theories.isEmpty()) {
                    nextIntent = new Intent(this, TheoryView.class);
                    bundle.putParcelableArrayList("theoryObjects", new ArrayList<>(theories));
                    bundle.putInt("no", 0);
                    bundle.putParcelable("isLevel", level);
                    nextIntent.putExtras(bundle);

                    beginButton.setOnClickListener(new IntroTheoryClickListener(this));
                }

                break;
            case 2: // exercise
                introImage.setImageResource(R.drawable.img_question_200dp);

                List questionsWithTheory = manager.getQuestionsByIds(
                        manager.getReadableDatabase(),
                        level.getQuestionIDs()
                );

                nextIntent = new Intent(this, QuestionActivity.class);

                bundle.putBoolean("showTheory", false);

                SharedPreferencesHelper preferenceHelper = new SharedPreferencesHelper(this);
                // Indexes 0 and 1 are compared below with the chapter index and the level index,
                // so the pair reads as chapter then level of the furthest approved node; index 1
                // equal to -1 means nothing is approved.
                int[] approvedNode                       = preferenceHelper.getApprovedNode();

                // Approved means an earlier chapter, or the same chapter at or before the approved
                // level. With approvedNode {2, 3}: chapter 1 level 7 is true, chapter 2 level 3 is
                // true, chapter 2 level 4 is false.
                bundle.putBoolean(
                        "isApproved",
                        approvedNode[1] != -1
                                && ((level.getChapterIndex() < approvedNode[0])
                                || (level.getChapterIndex() == approvedNode[0]
                                && level.getLevelIndex() <= approvedNode[1]))
                );

                bundle.putParcelable("level", level);
                bundle.putParcelableArrayList("objects", new ArrayList<>(questionsWithTheory));
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroExerciseClickListener(this));
                break;
            case 3: // exams
            case 4:
                introImage.setImageResource(R.drawable.img_slutprov_200dp);

                int chapter = level.getChapterIndex();
                // Exam types 3 and 4 quiz on the questions recorded as wrongly answered in this
                // level's chapter; an empty set yields an empty question list.
                Set ids = new SharedPreferencesHelper(this).getWrongAnsweredQuestions(chapter);
                List questions = manager.getQuestionsByIds(manager.getReadableDatabase(), new ArrayList<>(ids));

                nextIntent = new Intent(this, QuizViewActivity.class);
                bundle.putParcelable("level", level);
                bundle.putParcelableArrayList("questions", new ArrayList<>(questions));
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroExamClickListener(this));
                break;
            case 6: // road signs
                // The id list is put into a HashSet first, so duplicate road-sign ids are looked
                // up once.
                List<RoadSign> eldaTix = manager.getEldaTixByIds(
                        manager.getReadableDatabase(),
                        new HashSet<>(level.getRoadSignIDs())
                );

                // Fall back to the bundled JSON and store it when the database has none
                if (eldaTix.isEmpty()) {
                    AssetHelper helper = new AssetHelper(getAssets());

                    // The JSON array is read into a list and written over the stored road signs,
                    // so later visits find them in the database and skip this branch.
                    eldaTix = helper.readJSONFile("json/EldaTix.json", RoadSign[].class);
                    manager.replaceEldaTix(manager.getWritableDatabase(), eldaTix);
                }

                introImage.setImageResource(R.drawable.img_roadsign_200dp);

                // Unlike the other cases, this intent is built from the base context rather than
                // the activity.
                nextIntent = new Intent(getBaseContext(), EldatixViewPagerActivity.class);
                bundle.putParcelableArrayList("roadSign", new ArrayList<>(eldaTix));
                bundle.putParcelable("level", level);
                bundle.putString("category", level.getTitle());
                bundle.putInt("no", 0);
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroRoadSignClickListener(this));
                break;
            case 8: // video
                introImage.setImageResource(R.drawable.img_play_200dp);

                bundle.putParcelable("level", level);
                nextIntent = new Intent(this, VideoActivity.class);
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroVideoClickListener(this));
                break;
            case 9: // word list
                introImage.setImageResource(R.drawable.img_word_200dp);

                bundle.putParcelable("level", level);
                nextIntent = new Intent(this, WordListView.class);
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroWordListClickListener(this));
                break;
            case 5: // story
                introImage.setImageResource(R.drawable.img_historia_200dp);

                nextIntent = new Intent(this, StoryActivity.class);
                bundle.putParcelable("level", level);
                nextIntent.putExtras(bundle);

                beginButton.setOnClickListener(new IntroStoryClickListener(this));
                break;
        }

        // Reached for every level type, including unhandled ones, so title and text always show
        // once a level is present.
        levelTitle.setText(level.getTitle());
        levelText.setText(level.getIntroText());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The toolbar's home/up button takes the same path as the back button, including its exit
     * animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Every startActivity call made on this activity, including those triggered by the
     * begin-button listeners, slides the new screen in from the right while this one stays still.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
