/*
 * Holds one exam row of the Exams table together with its per-category question breakdown and the
 * user's latest and best results. An instance is built either from a database cursor positioned on
 * a row, or from a Parcel written by writeToParcel. The two Parcel methods must read and write the
 * same fields in the same order, using flag bytes to carry nulls. getExams queries every row for
 * one language and groups the exams by category index. Updated-at and deleted state belong to the
 * UpdatedClass superclass and are reached only through its getters and setters.
 */
package se.callevan.takorkort.backend.models.exam;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.GsonBuilder;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.categoryamount.CategoryAmount;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class Exam extends UpdatedClass implements Serializable, Parcelable {

    public static final String EXAMS_NON_SYNCED = "Exams_not_synced";
    /**
     * Column names used by the cursor constructor and by getExams; a lookup by a name the table
     * lacks makes getColumnIndex return -1.
     */
    public static final String TABLE_NAME = "Exams",
            INDEX = "Idx",
            CATEGORY = "Category",
            CAT_INDEX = "CategoryIdx",
            TITLE = "Title",
            LANGUAGE = "language",
            DESCRIPTION = "Description",
            TIMEDURATIONMINUTES = "TimeDurationMinutes",
            NUMBEROFQUESTIONS = "NumberOfQuestions",
            DONEQUOTA = "DoneQuota",
            ISRANDOM = "IsRandom",
            CATEGORYAMOUNTS = "categoryAmounts",
            CATEGORYNAMES = "categoryNames",
            CATEGORYDURATION = "categoryDur",
            CATEGORYPOINTS = "categoryPoints",
            LATESTRESULT = "LatestResult",
            BESTRESULT = "BestResult",
            LATESTDURATION = "LatestDuration",
            BESTDURATION = "BestDuration",
            DONE = "Done",
            LATESTRESULTAT = "LatestResultAt";
    /**
     * Required by Parcelable so Android can rebuild an Exam through the Parcel constructor.
     */
    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };
    /**
     * Boxed so a Parcel can carry null, though the cursor constructor always fills them with a
     * number.
     */
    private Long ID, LatestDuration, BestDuration;
    private String Language, Description, Title, Category;
    private int Index, TimeDurationMinutes, NumberOfQuestions, DoneQuota, LatestResult, BestResult, CategoryIndex;
    /**
     * Tri-state: in a Parcel, 0 means false, 1 means true and 2 means null.
     */
    private Boolean IsRandom, Done;
    private Date LatestResultAt;
    /**
     * One entry per category; when built from a cursor this is a fixed-size list.
     */
    private List<CategoryAmount> QuestionAmounts;

    /**
     * The cursor must already be on a row; the ID column is looked up by its literal name rather
     * than a constant.
     */
    public Exam(Cursor cursor) {
        ID = cursor.getLong(cursor.getColumnIndex("ID"));
        Title = cursor.getString(cursor.getColumnIndex(Exam.TITLE));
        Language = cursor.getString(cursor.getColumnIndex(Exam.LANGUAGE));
        Index = cursor.getInt(cursor.getColumnIndex(Exam.INDEX));
        Description = cursor.getString(cursor.getColumnIndex(Exam.DESCRIPTION));
        TimeDurationMinutes = cursor.getInt(cursor.getColumnIndex(Exam.TIMEDURATIONMINUTES));
        NumberOfQuestions = cursor.getInt(cursor.getColumnIndex(Exam.NUMBEROFQUESTIONS));
        DoneQuota = cursor.getInt(cursor.getColumnIndex(Exam.DONEQUOTA));
        IsRandom = cursor.getInt(cursor.getColumnIndex(Exam.ISRANDOM)) > 0;
        LatestResult = cursor.getInt(cursor.getColumnIndex(Exam.LATESTRESULT));
        BestResult = cursor.getInt(cursor.getColumnIndex(Exam.BESTRESULT));
        Done = cursor.getInt(cursor.getColumnIndex(Exam.DONE)) > 0;
        // Stored as epoch milliseconds, so a stored 0 gives a Date at the epoch, not null.
        LatestResultAt = new Date(cursor.getLong(cursor.getColumnIndex(Exam.LATESTRESULTAT)));
        LatestDuration = cursor.getLong(cursor.getColumnIndex(Exam.LATESTDURATION));
        BestDuration = cursor.getLong(cursor.getColumnIndex(Exam.BESTDURATION));

        // The four columns are parallel delimited lists: position i in each one describes the same
        // category.
        Integer[] categoryAmounts = DatabaseManager.splitIntegers(cursor.getString(cursor.getColumnIndex(Exam.CATEGORYAMOUNTS)));
        String[] categoryNames = DatabaseManager.splitStrings(cursor.getString(cursor.getColumnIndex(Exam.CATEGORYNAMES)));
        List<Long> categoryDurations = DatabaseManager.splitLongList(cursor.getString(cursor.getColumnIndex(Exam.CATEGORYDURATION)));
        Integer[] categoryPoints = DatabaseManager.splitIntegers(cursor.getString(cursor.getColumnIndex(Exam.CATEGORYPOINTS)));

        // Sized to the shorter of amounts and names; for example, with 3 amounts and 2 names only
        // two entries are built and the third amount is dropped.
        CategoryAmount[] cas = new CategoryAmount[Math.min(categoryAmounts.length, categoryNames.length)];

        // Only names and amounts are used when the stored category lists differ in length
        if (categoryAmounts.length != categoryNames.length || categoryNames.length != categoryDurations.size() || categoryDurations.size() != categoryPoints.length)
            for (int i = 0; i < cas.length; i++)
                cas[i] = new CategoryAmount(categoryNames[i], categoryAmounts[i]);
        else
            for (int i = 0; i < categoryNames.length; i++)
                cas[i] = new CategoryAmount(categoryNames[i], categoryAmounts[i], categoryPoints[i], categoryDurations.get(i));

        // Arrays.asList wraps the array, so later add or remove calls on this list throw
        // UnsupportedOperationException.
        QuestionAmounts = Arrays.asList(cas);

        Category = cursor.getString(cursor.getColumnIndex(Exam.CATEGORY));
        CategoryIndex = cursor.getInt(cursor.getColumnIndex(Exam.CAT_INDEX));

        // UpdatedAt and Deleted are optional columns; when getColumnIndex returns -1 the inherited
        // values are left unchanged.
        int updateAtIndex = cursor.getColumnIndex("UpdatedAt");
        if (updateAtIndex > -1)
            setUpdatedAt(new Date(cursor.getLong(updateAtIndex)));

        int deletedIndex = cursor.getColumnIndex("Deleted");
        if (deletedIndex > -1)
            setDeleted(cursor.getInt(deletedIndex) > 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a byte of 0 or 1 marks a
     * nullable Long or list, and -1 stands for a missing date.
     */
    public Exam(Parcel in) {
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        Language = in.readString();
        Index = in.readInt();
        Description = in.readString();
        Title = in.readString();
        TimeDurationMinutes = in.readInt();
        NumberOfQuestions = in.readInt();
        DoneQuota = in.readInt();
        byte tmpIsRandom = in.readByte();
        // For example, byte 2 gives null, 1 gives true and 0 gives false.
        IsRandom = tmpIsRandom == 2 ? null : tmpIsRandom != 0;
        if (in.readByte() == 1) {
            QuestionAmounts = new ArrayList<>();
            // The CategoryAmount class loader lets readList rebuild the list elements.
            in.readList(QuestionAmounts, CategoryAmount.class.getClassLoader());
        } else {
            QuestionAmounts = null;
        }
        long tmpLatestResultAt = in.readLong();
        LatestResultAt = tmpLatestResultAt != -1 ? new Date(tmpLatestResultAt) : null;
        LatestResult = in.readInt();
        BestResult = in.readInt();
        LatestDuration = in.readByte() == 0 ? null : in.readLong();
        BestDuration = in.readByte() == 0 ? null : in.readLong();
        byte tmpDone = in.readByte();
        Done = tmpDone == 2 ? null : tmpDone != 0;
        Category = in.readString();
        CategoryIndex = in.readInt();
        long tmpUpdatedAt = in.readLong();
        // Routed through the superclass setter because the field is held there.
        setUpdatedAt(tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null);
        byte tmpDeleted = in.readByte();
        setDeleted(tmpDeleted == 2 ? null : tmpDeleted != 0);
    }

    /**
     * Returns exams keyed by category index, each list in ascending Index order; if no row
     * matches, the result is empty. SparseArray keeps its keys sorted ascending, so the DESC on
     * CAT_INDEX only changes the order in which keys are added. For example, rows with category
     * indexes 2, 2 and 1 give key 1 with one exam and key 2 with two.
     */
    public static SparseArray<List<Exam>> getExams(SQLiteDatabase db, String language) {
        SparseArray<List<Exam>> catExamsArray = new SparseArray<>();

        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + LANGUAGE + " =? " +
                "ORDER BY " + CAT_INDEX + " DESC, " + INDEX + " ASC", new String[]{language});

        if (cursor.moveToFirst())
            do {
                Exam exam = new Exam(cursor);
                // The first exam of a category finds no list and creates one; putting an existing
                // list again just replaces it with itself.
                List<Exam> catList = catExamsArray.get(exam.getCategoryIndex());
                if (catList == null)
                    catList = new ArrayList<>();
                catList.add(exam);
                catExamsArray.put(exam.getCategoryIndex(), catList);
            } while (cursor.moveToNext());
        // The cursor is closed only after every row has been turned into an Exam.
        cursor.close();
        return catExamsArray;
    }

    public Long getBestDuration() {
        return BestDuration;
    }

    public void setBestDuration(Long bestDuration) {
        BestDuration = bestDuration;
    }

    public int getBestResult() {
        return BestResult;
    }

    public void setBestResult(int bestResult) {
        BestResult = bestResult;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public void setCategoryIndex(int catIndex) {
        CategoryIndex = catIndex;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Boolean getDone() {
        return Done;
    }

    public void setDone(Boolean done) {
        Done = done;
    }

    public int getDoneQuota() {
        return DoneQuota;
    }

    public void setDoneQuota(int doneQuota) {
        DoneQuota = doneQuota;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long id) {
        ID = id;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public Long getLatestDuration() {
        return LatestDuration;
    }

    public void setLatestDuration(Long latestDuration) {
        LatestDuration = latestDuration;
    }

    public int getLatestResult() {
        return LatestResult;
    }

    public void setLatestResult(int latestResult) {
        LatestResult = latestResult;
    }

    public Date getLatestResultAt() {
        return LatestResultAt;
    }

    public void setLatestResultAt(Date latestResultAt) {
        LatestResultAt = latestResultAt;
    }

    public int getNumberOfQuestions() {
        return NumberOfQuestions;
    }

    public void setNumberOfQuestions(int numberOfQuestions) {
        NumberOfQuestions = numberOfQuestions;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<CategoryAmount> getQuestionAmounts() {
        return QuestionAmounts;
    }

    public void setQuestionAmounts(List<CategoryAmount> questionAmounts) {
        QuestionAmounts = questionAmounts;
    }

    /**
     * Exposes the IsRandom field.
     */
    public Boolean getRandom() {
        return IsRandom;
    }

    public void setRandom(Boolean random) {
        IsRandom = random;
    }

    public int getTimeDurationMinutes() {
        return TimeDurationMinutes;
    }

    public void setTimeDurationMinutes(int timeDurationMinutes) {
        TimeDurationMinutes = timeDurationMinutes;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    /**
     * Serializes every field to JSON with Gson, including the inherited ones, and formats dates
     * with GsonUTCDateAdapter. A new Gson instance is built on each call.
     */
    @Override
    public String toString() {
        final GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gson.create().toJson(this);
    }

    /**
     * Mirrors the Parcel constructor field by field, so changing the order here means changing it
     * there too. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(ID);
        }
        dest.writeString(Language);
        dest.writeInt(Index);
        dest.writeString(Description);
        dest.writeString(Title);
        dest.writeInt(TimeDurationMinutes);
        dest.writeInt(NumberOfQuestions);
        dest.writeInt(DoneQuota);
        if (IsRandom == null) {
            dest.writeByte((byte) 2);
        } else {
            // Writes 1 for true and 0 for false; the 2 written above stands for null.
            dest.writeByte((byte) (IsRandom ? 1 : 0));
        }
        if (QuestionAmounts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element through Parcel.writeValue, which throws for element
            // types it cannot write.
            dest.writeList(QuestionAmounts);
        }
        // -1 marks a missing date, and the Parcel constructor turns it back into null.
        dest.writeLong(LatestResultAt != null ? LatestResultAt.getTime() : -1L);
        dest.writeInt(LatestResult);
        dest.writeInt(BestResult);
        if (LatestDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(LatestDuration);
        }
        if (BestDuration == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(BestDuration);
        }
        if (Done == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (Done ? 1 : 0));
        }
        dest.writeString(Category);
        dest.writeInt(CategoryIndex);
        // Inherited state is written last, so the reader must restore it last.
        dest.writeLong(getUpdatedAt() != null ? getUpdatedAt().getTime() : -1L);
        if (getDeleted() == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (getDeleted() ? 1 : 0));
        }
    }

    /**
     * 0 means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
