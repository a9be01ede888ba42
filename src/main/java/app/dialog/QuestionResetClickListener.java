/*
 * Resets question progress for one category or for all of them, chosen from the text of the
 * clicked button. The category is the part of the button text after the reset title and one
 * separator character. If it equals the all-categories string, every question row is loaded and
 * passed to resetQuestions. Otherwise only rows of that category are loaded, cleared in memory and
 * saved back. Either way it then asks the dialog for an auth token for the "Question" kind, starts
 * a new MainActivity and finishes the current one.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.question.Question;

/**
 *  Click listener for resetting questions
 */
public final class QuestionResetClickListener implements View.OnClickListener {

    /**
     * The reset dialog
     */
    public final ResetDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public QuestionResetClickListener(final ResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        final AppCompatButton button = (AppCompatButton) view;
        // The clicked view must be an AppCompatButton, or this cast throws.
        final String buttonText = button.getText().toString();

        // The category follows the reset title in the button text
        final String category = buttonText.substring(dialog.getContext().getString(R.string.menu_reset_title).length() + 1);
        // Case-insensitive match, e.g. a 5-character title with button text "Reset Maths" gives
        // "Maths", which is then compared against the all-categories string; text shorter than
        // title plus one throws.
        final boolean resetAll = category.equalsIgnoreCase(dialog.getContext().getResources().getString(R.string.text_all_categories));

        if (resetAll) {
            // First reset the data locally
            final SQLiteDatabase readableDatabase = dialog.database.getReadableDatabase();
            // An empty table makes moveToFirst return false, so the list stays empty and
            // resetQuestions receives no rows.
            final ArrayList<Question> questions = new ArrayList<>();

            final String getAllQuestions = "SELECT * FROM Questions";
            final Cursor cursor = readableDatabase.rawQuery(getAllQuestions, null);
            if (cursor.moveToFirst()) {
                do {
                    final Question question = new Question(cursor);
                    questions.add(question);
                } while (cursor.moveToNext());
            }
            // Each cursor is closed once all rows are copied into Question objects, before any
            // write.
            cursor.close();

            // Reset all questions
            final DatabaseManager database = dialog.database;
            database.resetQuestions(database.getWritableDatabase(), questions);
        } else {
            // Reset every question of the same category
            final ArrayList<String> categories = new ArrayList<>();
            // The list always holds exactly one category, so the query below always takes the "=?"
            // branch; the IN form would only be built for two or more.
            categories.add(category);

            final DatabaseManager database = dialog.database;
            final SQLiteDatabase readableDatabase = database.getReadableDatabase();
            final List<Question> questions = new ArrayList<>();

            StringBuilder selection = new StringBuilder("SELECT * FROM Questions WHERE Category");

            selection.append(categories.size() > 1 ?
                    new StringBuilder(" IN (")
                            .append(database.makePlaceholders(categories.size()))
                            .append(")")
                            .toString()
                    : "=?");

            final String query = selection.toString();
            // The category is passed as a bind argument rather than spliced into the SQL text.
            final Cursor cursor = readableDatabase.rawQuery(query, categories.toArray(new String[0]));

            if (cursor.moveToFirst()) {
                do {
                    final Question question = new Question(cursor);
                    questions.add(question);
                } while (cursor.moveToNext());
            }
            cursor.close();

            // Every loaded question of the category has its done, favourite, status and answered
            // fields cleared before saving.
            for (final Question question : questions) {
                question.setDone(false);
                question.setFavourite(false);
                question.setQuestionStatus(0);
                question.setAnswered(null);
            }

            // Only the questions of the chosen category are written back; other categories keep
            // their progress.
            database.saveQuestions(database.getWritableDatabase(), questions);
        }

        // The token request starts after the local reset on both branches.
        dialog.fetchAuthToken("Question");

        // Reload with fresh data!
        dialog.dismiss();
        // A fresh MainActivity rebuilds its screens from the reset data; the view's context must
        // wrap an Activity for the finish call.
        Intent intent = new Intent(dialog.getContext(), MainActivity.class);
        dialog.getContext().startActivity(intent);
        ((Activity) ((ContextWrapper) view.getContext()).getBaseContext()).finish();
    }
}
