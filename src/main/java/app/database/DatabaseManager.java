/*
 * Stores the app's content (questions, exams, road signs, theory pages, checklists and more) in
 * one SQLite database and tracks local progress on it. One shared helper, obtained through
 * getInstance, creates the tables on first open and on upgrade to schema version 6. Every other
 * method works on the SQLiteDatabase the caller passes in. Server lists are written either by
 * dropping and refilling a table (the replace methods) or by per-row update-then-insert keyed on
 * the item's ID (the save methods); items flagged deleted are removed instead of written. List
 * fields are flattened to text with the "__,__" separator by the join and split helpers, and rows
 * whose Synced flag is 0 are later read back as ProgressReq entries.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.eldatix.game.RoadSignGameObject;

/**
 * Extends SQLiteOpenHelper, so Android calls onCreate when the database file does not exist yet
 * and onUpgrade when the stored version is below the one given in the constructor.
 */
public class DatabaseManager extends SQLiteOpenHelper {

    public static final String TAG = DatabaseManager.class.getSimpleName();

    /**
     * Holds the shared helper built lazily by getInstance; it stays null until the first call.
     */
    public static DatabaseManager instance;

    public DatabaseManager(Context context) {
        // Opens the database file named "DatabaseManager" at schema version 6. Raising this number
        // is what makes onUpgrade run on existing installs, and onUpgrade only handles a target of
        // 6.
        super(context, "DatabaseManager", null, 6);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper. The application
     * context is stored rather than the caller's, so the long-lived singleton does not keep an
     * Activity alive.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds the text form used for list columns: elements joined with "__,__" and no trailing
     * separator. For example {"a","b","c"} gives "a__,__b__,__c", and an empty array gives an
     * empty string. A null element is appended as the text "null".
     */
    public static String joinStrings(String[] strings) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            builder.append(strings[i]);
            // The separator goes only between elements, so splitting gives back the same count,
            // provided no element itself contains "__,__".
            if (i < strings.length - 1) {
                builder.append("__,__");
            }
        }
        return builder.toString();
    }

    /**
     * Same layout as joinStrings, for integers: {3, 7} gives "3__,__7", and splitIntegers reverses
     * it.
     */
    public static String joinIntegers(Integer[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(values[i]);
            if (i < values.length - 1) {
                builder.append("__,__");
            }
        }
        return builder.toString();
    }

    public static String joinIntegerList(List<Integer> list) {
        // A null list is treated as empty and yields an empty string, which splitIntegers reads
        // back as a zero-length array.
        return joinIntegers(list == null ? new Integer[0] : list.toArray(new Integer[]{}));
    }

    /**
     * Used for exam category durations and theory section IDs: {120, 300} gives "120__,__300", and
     * splitLongList reverses it.
     */
    public static String joinLongs(Long[] values) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            builder.append(values[i]);
            if (i < values.length - 1) {
                builder.append("__,__");
            }
        }
        return builder.toString();
    }

    public static String joinLongList(List<Long> list) {
        // A null list becomes an empty string, which splitLongList turns back into an empty list.
        return joinLongs(list == null ? new Long[0] : list.toArray(new Long[]{}));
    }

    public static String joinStringList(List<String> list) {
        return joinStrings(list == null ? new String[0] : list.toArray(new String[]{}));
    }

    /**
     * Reverses joinStrings; the argument must not be null. Unlike the numeric splitters, it has no
     * special case for empty input.
     */
    public static String[] splitStrings(String string) {
        return string.split("__,__");
    }

    public static Integer[] splitIntegers(String string) {
        // Null or empty text means an empty list was stored, so the method returns a zero-length
        // array instead of parsing.
        if (string == null || string.equals("")) {
            return new Integer[0];
        }
        String[] st = string.split("__,__");
        Integer[] ints = new Integer[st.length];
        for (int i = 0; i < st.length; i++) {
            if (st[i] == null) {
                ints[i] = 0;
            } else {
                // Each piece must be a base-10 integer; anything else makes Integer.parseInt throw
                // NumberFormatException to the caller. For example "3__,__5" gives {3, 5}.
                ints[i] = Integer.parseInt(st[i]);
            }
        }
        return ints;
    }

    /**
     * Reverses joinLongList into a new mutable ArrayList: null or empty text gives an empty list,
     * and "120__,__300" gives [120, 300]. A piece that is not a base-10 long makes Long.parseLong
     * throw NumberFormatException.
     */
    public static List<Long> splitLongList(String string) {
        List<Long> list = new ArrayList<>();
        if (string == null || string.isEmpty()) {
            return list;
        }
        String[] st = string.split("__,__");
        for (String aSt : st) {
            if (aSt == null) {
                list.add((long) 0);
            } else {
                list.add(Long.parseLong(aSt, 10));
            }
        }
        return list;
    }

    /**
     * Each delete*Table method drops one table with IF EXISTS, so calling it when the table is
     * absent is not an error. The rows are gone afterwards, and the matching create call is needed
     * before the table can be used again.
     */
    public final void deleteCheckListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS CheckLists");
    }

    public final void deleteDrivingSchoolTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS DrivingSchools");
    }

    public final void deleteEvaluationTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Evaluations");
    }

    public final void deleteLessonTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Lessons");
    }

    public final void deleteMomentTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Moments");
    }

    public final void deleteTheoryTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Theories");
    }

    public final void deleteWordListTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS WordLists");
    }

    /**
     * Uses the schema from Question. Failures are caught and the method returns normally, so
     * onCreate continues with the remaining tables even if this statement fails.
     */
    public final void createQuestionTable(SQLiteDatabase db) {
        try {
            db.execSQL(Question.getCreateTableSQLString());

        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    public final void createMomentTable(SQLiteDatabase db) {
        try {
            db.execSQL(Moment.getCreateTableSQLString());

        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    public final void createEvaluationTable(SQLiteDatabase db) {
        try {
            db.execSQL(Evaluation.getCreateTableSQLString());

        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    public final void createLessonTable(SQLiteDatabase db) {
        try {
            db.execSQL(Lesson.getCreateTableSQLString());

        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    /**
     * Road signs live in the EldaTix table. KEY_ID is the row key, while ID holds the item's own
     * ID and is not declared unique. Lookups therefore use WHERE ID=?, and writes rely on delete
     * or drop-and-refill rather than a constraint.
     */
    public final void createRoadSignTable(SQLiteDatabase db) {
        try {

            db.execSQL("CREATE TABLE IF NOT EXISTS EldaTix(" +
                    "KEY_ID INTEGER PRIMARY KEY," +
                    "ID INTEGER," +
                    "Name TEXT," +
                    "MoreInfo TEXT," +
                    "Language TEXT," +
                    "Category TEXT," +
                    "Description TEXT," +
                    "PrimaryImage TEXT," +
                    "SubImages TEXT," +
                    "Idx INTEGER," +
                    "CategoryIndex INTEGER," +
                    "Done INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    public final void createDrivingSchoolTable(SQLiteDatabase db) {
        try {

            // Unlike the other tables, ID itself is the primary key here, so inserting an ID that
            // already exists fails instead of adding a second row.
            db.execSQL("CREATE TABLE IF NOT EXISTS DrivingSchools(" +
                    "ID INTEGER PRIMARY KEY," +
                    "title TEXT," +
                    "about TEXT," +
                    "homepage TEXT," +
                    "Language TEXT," +
                    "longitude REAL," +
                    "latitude REAL," +
                    "mail TEXT," +
                    "offers TEXT," +
                    "phoneNumber TEXT," +
                    "address TEXT," +
                    "isPremium INTEGER," +
                    "educations TEXT," +
                    "isStr INTEGER," +
                    "zip TEXT," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    public final void createTheoryTable(SQLiteDatabase db) {
        try {
            // CREATE TABLE IF NOT EXISTS does not alter a Theories table that already exists, so
            // such a table keeps whatever columns it had; saveTheory checks for Audio at write
            // time for that reason.
            db.execSQL("CREATE TABLE IF NOT EXISTS Theories(" +
                    "KEY_ID INTEGER PRIMARY KEY," +
                    "ID INTEGER," +
                    "HtmlString TEXT," +
                    "Category TEXT," +
                    "Name TEXT," +
                    "Language TEXT," +
                    "Idx INTEGER," +
                    "CategoryIdx INTEGER," +
                    "SectionIdx INTEGER," +
                    "Audio TEXT," +
                    "Expandable INTEGER," +
                    "Done INTEGER," +
                    "Synced INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Replaces all stored questions with the given list. The table is dropped and recreated, so
     * every local field (status, answers, favourite) starts over, and then rows are inserted
     * inside one transaction. Synced is set to true so getUnsyncedQuestionProgress does not report
     * these fresh rows.
     */
    public void replaceQuestions(SQLiteDatabase db, List<Question> questions) {
        db.execSQL("DROP TABLE IF EXISTS Questions");
        createQuestionTable(db);


        ContentValues values;
        Boolean isSynced = true;
        Boolean updateSource = false;
        Boolean favourite = false;
        int questionStatus = 0;

        db.beginTransaction();
        for (Question q : questions) {
            // The table was just emptied, so this delete can only remove a row inserted earlier in
            // this same loop with the same ID; otherwise a deleted entry is simply skipped.
            if (q.getDeleted()) {
                db.delete("Questions", "ID=?", new String[]{String.valueOf(q.getId())});
                continue;
            }

            values = new ContentValues();

            values.put("ID", q.getId());
            values.put("Answers", joinStringList(q.getAnswers()));
            values.put("Description", q.getDescription());
            values.put("Category", q.getCategory());
            values.put("Question", q.getQuestion());
            values.put("Language", q.getLanguage());
            // Sources are stored as a Gson JSON string, unlike the other list fields, which use
            // the "__,__" join.
            values.put("Sources", new Gson().toJson(q.getSources()));
            values.put("Idx", q.getIndex());
            values.put("PointsCategory", q.getPointsCategory());
            values.put("ExternalText", q.getExternalText());
            values.put("ExplanationText", q.getExplanationText());
            values.put("Synonyms", q.getSynonyms());
            values.put("Points", q.getPoints());
            values.put("ShouldMixAnswers", q.isShouldMixAnswers());
            values.put("TheorySections", joinLongList(q.getTheorySections()));
            values.put("CorrectAnswerIndex", joinIntegerList(q.getCorrectAnswerIndex()));
            values.put("QuestionStatus", questionStatus);
            values.put("Answered","");
            values.put("Favourite", favourite);
            values.put("Synced", isSynced);
            values.put("UpdateSource", updateSource);
            // UpdatedAt is written as epoch milliseconds, which getLatestUpdatedAt reads back with
            // getLong. getUpdatedAt must not be null here.
            values.put("UpdatedAt", q.getUpdatedAt().getTime());
            db.insert("Questions", null, values);
        }
        // Marking success before endTransaction commits all inserts together, rather than
        // committing once per row.
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Same drop-and-refill pattern as replaceQuestions, for exams, with the schema written inline
     * and identical to createExamTable. Results, durations and Done come from the Exam objects
     * rather than being reset.
     */
    public void replaceExams(SQLiteDatabase db, List<Exam> exams) {
        db.execSQL("DROP TABLE IF EXISTS Exams");

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Exams(" +
                    "KEY_ID INTEGER PRIMARY KEY," +
                    "ID REAL," +
                    "Title TEXT," +
                    "language TEXT," +
                    "Idx INTEGER," +
                    "Description TEXT," +
                    "TimeDurationMinutes INTEGER," +
                    "NumberOfQuestions INTEGER," +
                    "DoneQuota INTEGER," +
                    "IsRandom INTEGER," +
                    "LatestResult INTEGER," +
                    "BestResult INTEGER," +
                    "Done INTEGER," +
                    "LatestResultAt REAL," +
                    "LatestDuration REAL," +
                    "BestDuration REAL," +
                    "categoryAmounts TEXT," +
                    "categoryNames TEXT," +
                    "categoryDur TEXT," +
                    "categoryPoints TEXT," +
                    "Category TEXT," +
                    "CategoryIdx INTEGER," +
                    "Synced INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();

        }


        ContentValues values;
        Boolean isSynced = true;

        db.beginTransaction();
        for (Exam exam : exams) {
            if (exam.getDeleted()) {
                db.delete("Exams", "ID=?", new String[]{String.valueOf(exam.getID())});
                continue;
            }

            // Flattens each exam's CategoryAmount list into four parallel strings whose positions
            // line up. For example, amounts (Signs, 10 questions, 1 point, 300) and (Rules, 5, 2,
            // 120) give categoryNames "Signs__,__Rules", categoryAmounts "10__,__5",
            // categoryPoints "1__,__2" and categoryDur "300__,__120".
            List<CategoryAmount> amounts = exam.getQuestionAmounts();
            Integer[] ints = new Integer[amounts.size()];
            Integer[] points = new Integer[amounts.size()];
            String[] strings = new String[amounts.size()];
            Long[] longs = new Long[amounts.size()];
            for (int i = 0; i < amounts.size(); i++) {
                ints[i] = amounts.get(i).getAmount();
                points[i] = amounts.get(i).getPoints();
                strings[i] = amounts.get(i).getCategory();
                longs[i] = amounts.get(i).getDuration();
            }

            values = new ContentValues();

            values.put("ID", exam.getID());
            values.put("Title", exam.getTitle());
            values.put("language", exam.getLanguage());
            values.put("Idx", exam.getIndex());
            values.put("Description", exam.getDescription());

            values.put("TimeDurationMinutes", exam.getTimeDurationMinutes());
            values.put("NumberOfQuestions", exam.getNumberOfQuestions());
            values.put("DoneQuota", exam.getDoneQuota());
            values.put("IsRandom", exam.getRandom());

            values.put("LatestResult", exam.getLatestResult());
            values.put("BestResult", exam.getBestResult());
            values.put("Done", exam.getDone());
            // getLatestResultAt must be non-null, since getTime is called on it; the value is
            // stored as milliseconds in a REAL column.
            values.put("LatestResultAt", exam.getLatestResultAt().getTime());
            values.put("LatestDuration", exam.getLatestDuration());
            values.put("BestDuration", exam.getBestDuration());

            values.put("categoryAmounts", DatabaseManager.joinIntegers(ints));
            values.put("categoryNames", DatabaseManager.joinStrings(strings));
            values.put("categoryDur", DatabaseManager.joinLongs(longs));
            values.put("categoryPoints", DatabaseManager.joinIntegers(points));
            values.put("Category", exam.getCategory());
            values.put("CategoryIdx", exam.getCategoryIndex());

            values.put("Synced", isSynced);
            values.put("UpdatedAt", exam.getUpdatedAt().getTime());
            db.insert("Exams", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Drop-and-refill for road signs, using createRoadSignTable for the schema. Sub-image names
     * are flattened with joinStringList and UpdatedAt is stored in milliseconds; as in
     * replaceQuestions, deleted entries are effectively skipped because the table starts empty.
     */
    public void replaceEldaTix(SQLiteDatabase db, List<RoadSign> eldaTix) {
        db.execSQL("DROP TABLE IF EXISTS EldaTix");
        createRoadSignTable(db);

        ContentValues values;

        db.beginTransaction();
        for (RoadSign r : eldaTix) {
            if (r.getDeleted()) {
                db.delete("EldaTix", "ID=?", new String[]{String.valueOf(r.getID())});
                continue;
            }

            values = new ContentValues();

            values.put("ID", r.getID());
            values.put("Name", r.getName());
            values.put("MoreInfo", r.getMoreInfo());
            values.put("Language", r.getLanguage());
            values.put("Category", r.getCategory());
            values.put("Description", r.getDescription());
            values.put("PrimaryImage", r.getPrimaryImageName());
            values.put("SubImages", joinStringList(r.getSubImageNames()));
            values.put("Idx", r.getIndex());
            values.put("CategoryIndex", r.getCategoryIndex());
            values.put("Done", r.getDone());
            values.put("UpdatedAt", r.getUpdatedAt().getTime());
            db.insert("EldaTix", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Returns the UpdatedAt of the last row in ascending order, which is the largest value, read
     * as epoch milliseconds; rows holding 1000, 3000 and 2000 give Date(3000). An empty table, or
     * any exception such as a missing table or column, gives null.
     */
    public Date getLatestUpdatedAt(SQLiteDatabase db, String table) {
        try {
            // The table name is placed into the SQL as is, so it must be a plain table name.
            Cursor c = db.rawQuery("SELECT UpdatedAt FROM " + table + " ORDER BY UpdatedAt ASC", null);
            Date latest = null;
            if (c.moveToFirst()) {
                do {
                    latest = new Date(c.getLong(0));
                } while (c.moveToNext());
            }
            c.close();
            return latest;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * LIMIT 1 keeps the cursor count at 0 or 1, so the check reads at most one row. The table must
     * exist, because rawQuery throws otherwise.
     */
    public boolean isTableEmpty(SQLiteDatabase db, String table) {
        String query = "SELECT * FROM " + table + " LIMIT 1";
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();
        return count == 0;
    }

    /**
     * Clears local progress in every row of the named table while keeping the content, and marks
     * the rows synced so they are not reported as pending. Which columns are reset depends on the
     * table name; any name not listed falls to the default and gets Done set to false.
     */
    public void resetTableDefaults(SQLiteDatabase db, String table) {
        ContentValues values = new ContentValues();
        values.put("Synced", true);

        switch (table) {
            case "Exams":
                values.put("Done", false);
                values.put("LatestResult", 0);
                values.put("BestResult", 0);
                values.put("LatestResultAt", 0L);
                values.put("LatestDuration", 0L);
                values.put("BestDuration", 0L);
                break;
            case "Questions":
                values.put("QuestionStatus", 0);
                values.put("Answered", "");
                values.put("Favourite", false);
                values.remove("Done");
                break;
            case "Moments":
                values.put("Percentage", 0);
                values.put("Status", "");
                break;
            case "Lessons":
                values.put("Result", "");
                break;
            default:
                values.put("Done", false);
                break;
        }
        // update with a null where clause touches all rows. If the table lacks one of the named
        // columns, the update throws SQLiteException, which is ignored, so that table is left
        // unchanged.
        try {
            db.update(table, values, null, null);
        } catch (SQLiteException e) {
        }
    }

    /**
     * Sets every question back to unanswered, not done and no favourite.
     */
    public void resetQuestions(SQLiteDatabase db, List<Question> questions) {
        // Changes the caller's objects in place before saving, so they match the stored rows
        // afterwards. With Answered null, saveQuestion keeps status 0 and stores an empty Answered
        // string.
        for (Question question : questions) {
            question.setDone(false);
            question.setFavourite(false);
            question.setQuestionStatus(0);
            question.setAnswered(null);
        }
        saveQuestions(db, questions);
    }

    /**
     * Creates the Questions table if it is missing, then upserts each question in a single
     * transaction. Each question is marked synced first, so these writes do not appear in
     * getUnsyncedQuestionProgress.
     */
    public void saveQuestions(SQLiteDatabase db, List<Question> questions) {
        createQuestionTable(db);
        db.beginTransaction();
        for (Question q : questions) {
            q.setSynced(true);
            saveQuestion(db, q);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /** Keeps a question's favourite mark, leaving its answers and status as they are. */
    public void updateQuestion(SQLiteDatabase db, Question question) {
        // Only the Favourite column is written and nothing is inserted, so a question with no
        // stored row stays absent.
        ContentValues values = new ContentValues();
        values.put("Favourite", question.isFavourite());
        db.update("Questions", values, "ID=?", new String[]{String.valueOf(question.getId())});
    }

    /**
     * Upsert keyed on ID: a question flagged deleted has its rows removed; otherwise the row is
     * updated, or inserted with ID added when none matched. ExternalText, ExplanationText,
     * Synonyms and UpdatedAt are not written, so an update keeps their stored values. The question
     * object's status is adjusted before the write.
     */
    public void saveQuestion(SQLiteDatabase db, Question question) {
        if (question.getDeleted()) {
            db.delete("Questions", "ID=?", new String[]{String.valueOf(question.getId())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Answers", joinStringList(question.getAnswers()));
        values.put("Description", question.getDescription());
        values.put("Category", question.getCategory());
        values.put("Question", question.getQuestion());
        values.put("Language", question.getLanguage());
        values.put("Sources", new Gson().toJson(question.getSources()));
        values.put("Idx", question.getIndex());
        values.put("PointsCategory", question.getPointsCategory());
        values.put("Points", question.getPoints());
        values.put("ShouldMixAnswers", question.isShouldMixAnswers());
        values.put("TheorySections", joinLongList(question.getTheorySections()));
        values.put("CorrectAnswerIndex", joinIntegerList(question.getCorrectAnswerIndex()));
        // Status moves from 0 to 1 on a wrong answer and to 2 on a correct one, with done set
        // true. An existing 2 is kept after a later wrong answer, and a wrong answer at 1 stays 1.
        // With no answer, the values stay as they are.
        if (question.getAnswered() == null) {
            question.setDone(question.isDone());
            question.setQuestionStatus(question.getQuestionStatus());
        } else {
            if (question.isCorrectAnswered()) {
                question.setDone(true);
                question.setQuestionStatus(2);
            } else if (question.getQuestionStatus() == 0) {
                question.setQuestionStatus(1);
            }
        }

        values.put("QuestionStatus", question.getQuestionStatus());
        // joinIntegerList turns a null Answered into an empty string, the same value that
        // replaceQuestions and resetTableDefaults store.
        values.put("Answered", joinIntegerList(question.getAnswered()));
        values.put("Favourite", question.isFavourite());
        values.put("Synced", question.isSynced());
        values.put("UpdateSource", question.getUpdateSource());
        // update returns the number of rows changed; 0 means no row has this ID yet, so the method
        // falls through to insert. ID is added only for the insert, because the update already
        // matches on it.
        int affected = db.update("Questions", values, "ID=?", new String[]{String.valueOf(question.getId())});
        if (affected <= 0) {
            values.put("ID", question.getId());
            db.insert("Questions", null, values);
        }
    }

    /**
     * Returns up to amount random questions in one language, skipping rows with ID 0 or below;
     * amount is concatenated into LIMIT as an int. An amount of 0 or less returns an empty list
     * without querying.
     */
    public List<Question> getRandomQuestions(SQLiteDatabase db, String category, String language, int amount, int categoryIndex) {
        List<Question> questions = new ArrayList<>();
        if (amount <= 0) {
            return questions;
        }

        // An empty category takes questions from every category
        String query = "SELECT * FROM Questions WHERE ID >0 AND Language=?" + (category.isEmpty() ? "" : " AND Category=?") + " ORDER BY RANDOM() LIMIT " + amount;
        Cursor cursor = db.rawQuery(query, category.isEmpty() ? new String[]{language} : new String[]{language, category});
        if (cursor.moveToFirst()) {
            do {
                questions.add(new Question(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return questions;
    }

    /**
     * Runs one query per ID, so results follow the order of ids. IDs with no row are skipped, and
     * an ID stored in several rows yields each of them.
     */
    public List<Question> getQuestionsByIds(SQLiteDatabase db, List<Long> ids) {
        List<Question> questions = new ArrayList<>();
        for (Long id : ids) {
            Cursor cursor = db.rawQuery("SELECT * FROM Questions WHERE ID=?", new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    questions.add(new Question(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return questions;
    }

    /**
     * Builds one round of a matching game. For type "words", it takes one random question of
     * category ORD in the given language and turns up to four of its answers into objects. Any
     * other type takes up to four road signs from one random category. Both paths return an empty
     * list when nothing matches.
     */
    public ArrayList<RoadSignGameObject> getRandomGameObjects(SQLiteDatabase db, String type, String language) {
        if (type.equals("words")) {

            String query = "SELECT * FROM Questions WHERE Category=? AND Language=? ORDER BY RANDOM() LIMIT ";
            query += 1;

            ArrayList<RoadSignGameObject> objects = new ArrayList<>();
            Cursor cursor = db.rawQuery(query, new String[]{"ORD", language});
            Question question = null;
            if (cursor.moveToFirst()) {
                do {
                    question = new Question(cursor);
                } while (cursor.moveToNext());
                cursor.close();
            } else {
                cursor.close();
                return objects;
            }

            int start = 0;
            int limit = 4;
            for (int i = start; i < question.getAnswers().size(); i++) {
                RoadSignGameObject object = new RoadSignGameObject(question.getId(), question.getAnswers().get(i), question.getQuestion());
                // An answer is marked correct when its position equals the first entry of the
                // question's correct-answer list.
                object.setCorrect(i == question.getCorrectAnswerIndex(0));
                objects.add(object);
                // Stops after index limit-1, so at most four answers are used; a question with six
                // answers gives objects for indexes 0 to 3.
                if (i >= limit - 1) {
                    break;
                }
            }

            // Shuffling moves the correct answer away from its stored position.
            Collections.shuffle(objects);

            return objects;
        } else {
            // Picking a random row and using its category makes categories with more signs more
            // likely to be chosen.
            Cursor cursor = db.rawQuery("SELECT Category FROM EldaTix WHERE Language=? ORDER BY RANDOM() LIMIT 1", new String[]{language});
            if (!cursor.moveToFirst()) {
                cursor.close();
                return new ArrayList<>();
            }
            String category = cursor.getString(0);
            cursor.close();

            // GROUP BY Name keeps one row per distinct name, so the up to four options do not
            // repeat a name.
            String query = "SELECT ID, PrimaryImage, Name FROM EldaTix WHERE Category=? AND Language=? GROUP BY Name ORDER BY RANDOM() LIMIT ";
            query += 4;

            ArrayList<RoadSignGameObject> objects = new ArrayList<>();
            cursor = db.rawQuery(query, new String[]{category, language});
            int index = 0;
            // Picks the correct option's position in [0, count): with 4 rows, Math.random()*4 is
            // below 4, so the cast gives 0 to 3. The category came from an existing row, so count
            // is at least 1 here.
            int rand = (int) (Math.random() * cursor.getCount());
            if (cursor.moveToFirst()) {
                do {
                    RoadSignGameObject object = new RoadSignGameObject(cursor.getLong(0), cursor.getString(1), cursor.getString(2));
                    object.setCorrect(index == rand);
                    index++;
                    objects.add(object);
                } while (cursor.moveToNext());
            }
            cursor.close();
            return objects;
        }
    }


    /**
     * ROAD SIGNS
     */

    public List<RoadSign> getEldaTixByIds(SQLiteDatabase db, Set<Long> ids) {
        // One query per ID. Results follow the set's iteration order, and IDs without a row are
        // skipped.
        List<RoadSign> eldaTix = new ArrayList<>();
        for (Long id : ids) {
            Cursor cursor = db.rawQuery("SELECT * FROM EldaTix WHERE ID=?", new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    eldaTix.add(new RoadSign(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return eldaTix;
    }

    /**
     * CHECKLIST
     */

    public void saveCheckList(SQLiteDatabase db, CheckList checkList) {
        // Upsert keyed on ID, like saveQuestion. UpdatedAt is not written, so an inserted row
        // takes the column default. Synced comes from the object, so a change saved with Synced
        // false is later reported by getUnsyncedCheckListProgress.
        if (checkList.getDeleted()) {
            db.delete("CheckLists", "ID=?", new String[]{String.valueOf(checkList.getID())});
            return;
        }
        ContentValues values = new ContentValues();
        values.put("Body", checkList.getBody());
        values.put("Section", checkList.getSection());
        values.put("Language", checkList.getLanguage());
        values.put("Title", checkList.getTitle());
        values.put("Idx", checkList.getIndex());
        values.put("SectionIndex", checkList.getSectionIndex());
        values.put("Done", checkList.getDone());
        values.put("Synced", checkList.getSynced());
        if (db.update("CheckLists", values, "ID=?", new String[]{String.valueOf(checkList.getID())}) <= 0) {
            values.put("ID", checkList.getID());
            db.insert("CheckLists", null, values);
        }
    }

    public final void createCheckListTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS CheckLists(" +
                    "KEY_ID INTEGER PRIMARY KEY," +
                    "ID INTEGER," +
                    "Body TEXT," +
                    "Section TEXT," +
                    "Language TEXT," +
                    "Title TEXT," +
                    "Idx INTEGER," +
                    "SectionIndex INTEGER," +
                    "Done INTEGER," +
                    "Synced INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();

        }
    }

    /**
     * THEORY
     */

    public boolean hasQuestionsWithSections(SQLiteDatabase db, String[] sectionIds) {
        // Compares the whole stored TheorySections text, so the IDs must be complete and in stored
        // order: {"12","15"} matches "12__,__15" but not "12__,__15__,__20" or "15__,__12".
        Cursor cursor = db.rawQuery("SELECT * FROM Questions WHERE TheorySections=?", new String[]{joinStrings(sectionIds)});
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * One query per theory ID, in the order given; IDs with no row are skipped.
     */
    public List<Theory> getTheoriesByIds(SQLiteDatabase db, List<Long> theoryIds) {
        List<Theory> theories = new ArrayList<>();
        for (Long id : theoryIds) {

            Cursor cursor = db.rawQuery("SELECT * FROM Theories WHERE ID=?", new String[]{String.valueOf(id)});
            if (cursor.moveToFirst()) {
                do {
                    theories.add(new Theory(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return theories;
    }

    public void saveTheory(SQLiteDatabase db, Theory theory) {
        if (theory.getDeleted()) {
            db.delete("Theories", "ID=?", new String[]{String.valueOf(theory.getID())});
            return;
        }
        // Older tables may lack the Audio column, so only write it when it exists
        boolean hasAudio = false;
        Cursor cursor = db.rawQuery("PRAGMA table_info(Theories)", null);
        int nameIndex = cursor.getColumnIndex("name");
        while (cursor.moveToNext()) {
            if ("audio".equalsIgnoreCase(cursor.getString(nameIndex))) {
                hasAudio = true;
                break;
            }
        }
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("HtmlString", theory.getHtmlString());
        values.put("Category", theory.getCategory());
        values.put("Name", theory.getName());
        values.put("Language", theory.getLanguage());
        values.put("Idx", theory.getIndex());
        values.put("CategoryIdx", theory.getCategoryIndex());
        values.put("SectionIdx", theory.getSectionIndex());
        if (hasAudio) {
            values.put("Audio", theory.getAudioURL());
        }
        values.put("Expandable", theory.getExpandable());
        values.put("Done", theory.getDone());
        values.put("Synced", theory.getSynced());
        // Updates first and inserts with ID only when no row matched, as in saveCheckList.
        if (db.update("Theories", values, "ID=?", new String[]{String.valueOf(theory.getID())}) <= 0) {
            values.put("ID", theory.getID());
            db.insert("Theories", null, values);
        }
    }

    /**
     * Reports only unsynced theories that are done, each as a Theory key with status 0; unsynced
     * rows that are not done produce nothing. The "0" argument matches the stored 0, because
     * SQLite applies the INTEGER column's affinity to the bound text.
     */
    public List<ProgressReq> getUnsyncedTheoryProgress(SQLiteDatabase db) {
        List<ProgressReq> progressList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT ID, Done FROM Theories WHERE Synced=?", new String[]{"0"});
        // getCount is 0 when no row matches, and the early return then skips the loop.
        if (cursor.getCount() == 0 || cursor.getCount() == -1) {
            cursor.close();
            return progressList;
        }

        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                boolean done = cursor.getInt(1) > 0;
                if (done) {
                    progressList.add(new ProgressReq(new ItemKey("Theory", id), 0));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return progressList;
    }

    /**
     * Turns each unsynced question's local status into a sync status: 0 becomes 3, 2 becomes 0,
     * and 1 stays 1. Any other stored value is left out of the result.
     */
    public List<ProgressReq> getUnsyncedQuestionProgress(SQLiteDatabase db) {
        List<ProgressReq> progressList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT ID, QuestionStatus FROM Questions WHERE Synced=?", new String[]{"0"});
        if (cursor.getCount() == 0 || cursor.getCount() == -1) {
            cursor.close();
            return progressList;
        }

        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                int questionStatus = cursor.getInt(1);
                int status = -1;
                // For example, a row whose QuestionStatus saveQuestion set to 2 after a correct
                // answer is sent with status 0.
                switch (questionStatus) {
                    case 0:
                        status = 3;
                        break;
                    case 2:
                        status = 0;
                        break;
                    case 1:
                        status = 1;
                        break;
                    default:
                        break;
                }
                if (status != -1) {
                    progressList.add(new ProgressReq(new ItemKey("Question", id), status));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return progressList;
    }

    /**
     * Every unsynced checklist row is reported: done as status 0 and not done as status 1.
     * Theories differ, since only done rows are sent.
     */
    public List<ProgressReq> getUnsyncedCheckListProgress(SQLiteDatabase db) {
        List<ProgressReq> progressList = new ArrayList<>();

        Cursor cursor = db.rawQuery("SELECT ID, Done FROM CheckLists WHERE Synced=?", new String[]{"0"});
        if (cursor.getCount() == 0 || cursor.getCount() == -1) {
            cursor.close();
            return progressList;
        }

        if (cursor.moveToFirst()) {
            do {
                long id = cursor.getLong(0);
                boolean done = cursor.getInt(1) > 0;
                int status = (done) ? 0 : 1;
                progressList.add(new ProgressReq(new ItemKey("CheckList", id), status));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return progressList;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createDrivingSchoolTable(db);
        createTheoryTable(db);
        createQuestionTable(db);
        createRoadSignTable(db);

        createExamTable(db);
        createCheckListTable(db);
        createMomentTable(db);
        createLessonTable(db);
        createEvaluationTable(db);
        try {
            db.execSQL(WordList.getCreateTableSQLString());
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    /**
     * Uses the same Exams schema that replaceExams writes inline, so a table made by either path
     * has the same columns.
     */
    private void createExamTable(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS Exams(" +
                    "KEY_ID INTEGER PRIMARY KEY," +
                    "ID REAL," +
                    "Title TEXT," +
                    "language TEXT," +
                    "Idx INTEGER," +
                    "Description TEXT," +
                    "TimeDurationMinutes INTEGER," +
                    "NumberOfQuestions INTEGER," +
                    "DoneQuota INTEGER," +
                    "IsRandom INTEGER," +
                    "LatestResult INTEGER," +
                    "BestResult INTEGER," +
                    "Done INTEGER," +
                    "LatestResultAt REAL," +
                    "LatestDuration REAL," +
                    "BestDuration REAL," +
                    "categoryAmounts TEXT," +
                    "categoryNames TEXT," +
                    "categoryDur TEXT," +
                    "categoryPoints TEXT," +
                    "Category TEXT," +
                    "CategoryIdx INTEGER," +
                    "Synced INTEGER," +
                    "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                    "Deleted INTEGER)");
        } catch (Exception e) {
            e.getLocalizedMessage();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Returns early when the new version is not higher than the old one.
        if (newVersion <= oldVersion) {
            return;
        }
        // Only a target of 6 is handled, matching the constructor. It reruns onCreate, which adds
        // tables missing from the older database but neither alters existing tables nor drops
        // data.
        switch (newVersion) {
            case 6: {
                onCreate(db);
                break;
            }
        }
    }

    /**
     * Builds len comma-separated "?" markers for binding that many values; 3 gives "?,?,?", and
     * the capacity len*2-1 is the exact length. A len below 1 throws a RuntimeException.
     */
    public final String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
