/*
 * Chooses the question set and practice mode for a session from the "question_view" int in the
 * launching extras, querying the Questions table filtered by the stored language. Best in rows
 * takes every question with ID above 0 in random order; favourites take rows with Favourite=1;
 * random takes questions of the categories in the "cat" list with QuestionStatus below 2;
 * wrong-answered takes rows with QuestionStatus=1 and enables `showCount`. The base activity's
 * `onCreate` runs only after `questions` and the mode are set. Without extras it runs the base
 * initialization alone.
 */
package se.callevan.takorkort.practice;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import app.database.DatabaseManager;
import app.practice.PracticeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

public class PracticeActivity extends QuestionBaseActivity {

    /**
     * Loads the questions for the chosen practice mode before the base activity is initialized.
     *
     * @param savedInstanceState bundle containing the previous state of the activity
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras no query is made; the base activity initializes with whatever
            // questions and mode it already holds.
            super.onCreate(savedInstanceState);
            return;
        }

        String language = new SharedPreferencesHelper(this).getLanguage();
        DatabaseManager dbManager = DatabaseManager.getInstance(this);

        // An unknown question_view value leaves questions and the practice mode untouched.
        switch (bundle.getInt("question_view")) {

            case R.id.practice_best_in_rows: {
                this.setPracticeMode(PracticeMode.BEST_IN_ROWS);
                SQLiteDatabase db = dbManager.getReadableDatabase();
                ArrayList<Question> list = new ArrayList<>();
                // RANDOM() reshuffles the order on every start.
                Cursor cursor = db.rawQuery("SELECT * FROM Questions WHERE ID >0 AND Language=? ORDER BY RANDOM()", new String[]{language});
                // An empty result leaves the list empty, since `moveToFirst` returns false.
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                this.questions = list;
                break;
            }
            case R.id.practice_favourite: {
                this.setPracticeMode(PracticeMode.FAVOURITE);
                SQLiteDatabase db = dbManager.getReadableDatabase();
                ArrayList<Question> list = new ArrayList<>();
                // Favourite is bound as the string "1" together with the language.
                Cursor cursor = db.rawQuery("SELECT * FROM Questions WHERE Favourite=? AND Language=?", new String[]{"1", language});
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                this.questions = list;
                break;
            }
            case R.id.practice_random: {
                this.setPracticeMode(PracticeMode.RANDOM);
                SQLiteDatabase db = dbManager.getReadableDatabase();
                // Throws `NullPointerException` when the extras carry no "cat" list.
                List<String> params = Objects.requireNonNull(bundle.getStringArrayList("cat"));
                ArrayList<Question> list = new ArrayList<>();
                String query = "SELECT * FROM Questions WHERE Category";
                // Several categories use an IN clause with one placeholder per category, for
                // example three placeholders for three categories; a single category uses "=?".
                if (params.size() > 1) {
                    query += " IN (" + dbManager.makePlaceholders(params.size()) + ")";
                } else {
                    query += "=?";
                }
                query += " AND QuestionStatus<2 AND Language=?";
                // The language is appended after the categories so the bind order matches the
                // placeholders, with Language last.
                params.add(language);

                Cursor cursor = db.rawQuery(query, params.toArray(new String[0]));
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                this.questions = list;
                break;
            }
            case R.id.practice_wrong_answered_questions: {
                this.setPracticeMode(PracticeMode.WRONG_ANSWERED);
                // Only this mode turns on the count display.
                this.showCount = true;
                SQLiteDatabase db = dbManager.getReadableDatabase();
                ArrayList<Question> list = new ArrayList<>();
                // QuestionStatus is bound as "1", the status selected for this mode.
                Cursor cursor = db.rawQuery("SELECT * FROM Questions WHERE QuestionStatus=? AND Language=?", new String[]{"1", language});
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new Question(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                this.questions = list;
                break;
            }

        }
        // Called last so that questions and the practice mode are set before the base activity
        // initializes.
        super.onCreate(savedInstanceState);
    }


}
