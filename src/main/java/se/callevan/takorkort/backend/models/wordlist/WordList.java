/*
 * Models one word entry with its description, language, sources, related theory ID and question
 * IDs, mirrored in the local SQLite table WordLists. The Cursor constructor turns a row into an
 * object, using the column names held in the constants here and in getCreateTableSQLString.
 * writeToParcel and the Parcel constructor pass objects between Android components and must read
 * fields back in the written order. UpdatedAt and Deleted are filled from the cursor through
 * UpdatedClass setters, but they and orderIndex are not written to the parcel.
 */
package se.callevan.takorkort.backend.models.wordlist;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.source.Source;

public class WordList extends UpdatedClass implements Serializable, Parcelable {

    /**
     * Column names shared by the cursor lookups and the CREATE TABLE text, so a rename must change
     * both; Index maps to the column Idx.
     */
    public static final String TABLE_NAME = "WordLists";
    public static final String INDEX = "Idx";
    public static final String WORD = "Word";
    public static final String DESC = "Description";
    public static final String LANGUAGE = "Language";
    public static final String SOURCES = "Sources";
    public static final String THEORY_ID = "TheoryID";
    public static final String QUESTION_IDS = "QuestionIDs";

    private Long ID;
    private String Word;
    private String Language;
    private String Description;
    private Long Index;
    private List<Source> Sources;
    private Long TheoryID;
    private List<Long> QuestionIDs;
    private Boolean Synced;

    /**
     * Neither read from the cursor nor parcelled, so it holds 0 until setOrderIndex is called.
     */
    private int orderIndex;

    public String getDescription() {
        return Description;
    }

    public Long getID() {
        return ID;
    }

    public Long getIndex() {
        return Index;
    }

    public String getLanguage() {
        return Language;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public List<Long> getQuestionIDs() {
        return QuestionIDs;
    }

    /**
     * Returns the first character of Word as a string, for example "Bil" gives "B"; an empty Word
     * throws StringIndexOutOfBoundsException and a null Word throws NullPointerException.
     */
    public String getSection() {
        return getWord().substring(0, 1);
    }

    public List<Source> getSources() {
        return Sources;
    }

    public Boolean getSynced() {
        return Synced;
    }

    public Long getTheoryID() {
        return TheoryID;
    }

    public String getWord() {
        return Word;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIndex(Long index) {
        Index = index;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public void setQuestionIDs(List<Long> questionIDs) {
        QuestionIDs = questionIDs;
    }

    public void setSources(List<Source> sources) {
        Sources = sources;
    }

    public void setSynced(Boolean synced) {
        Synced = synced;
    }

    public void setTheoryID(Long theoryID) {
        TheoryID = theoryID;
    }

    public void setWord(String word) {
        Word = word;
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it onto a row first; columns
     * are found by name, so their order in the query does not matter.
     */
    public WordList(Cursor cursor) {
        this.ID = cursor.getLong(cursor.getColumnIndex("ID"));
        this.Word = cursor.getString(cursor.getColumnIndex(WORD));
        this.Language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        this.Description = cursor.getString(cursor.getColumnIndex(DESC));
        this.Index = cursor.getLong(cursor.getColumnIndex(INDEX));
        // getColumnIndex returns -1 when Sources is not in the result set, and Sources then stays
        // null; when present, the column holds a JSON array of Source objects.
        int sourceIndex = cursor.getColumnIndex(SOURCES);
        if (sourceIndex > -1) {
            Gson gson = new Gson();
            Source[] sources = gson.fromJson(cursor.getString(sourceIndex), Source[].class);
            // Arrays.asList gives a fixed-size list, so adding to or removing from this Sources
            // later throws UnsupportedOperationException.
            this.Sources = sources == null ? null : Arrays.asList(sources);
        }
        this.TheoryID = cursor.getLong(cursor.getColumnIndex(THEORY_ID));
        // Question IDs are stored in one text column and passed to DatabaseManager.splitLongList
        // to build the list.
        this.QuestionIDs = DatabaseManager.splitLongList(cursor.getString(cursor.getColumnIndex(QUESTION_IDS)));
        // Stored as an INTEGER; any value above 0 counts as true, so 0 gives false.
        this.Synced = cursor.getInt(cursor.getColumnIndex("Synced")) > 0;
        // The stored value is read as a long and wrapped in a Date, that is, as milliseconds since
        // the epoch.
        this.setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("UpdatedAt"))));
        int deletedIndex = cursor.getColumnIndex("Deleted");
        if (deletedIndex > -1) {
            this.setDeleted(cursor.getInt(deletedIndex) > 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long or list is preceded by a presence byte, 0 for null and 1 for a value,
        // since writeLong cannot carry null; an ID of 5 writes byte 1 then 5L, a null ID writes
        // only byte 0.
        if (this.ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.ID);
        }
        dest.writeString(this.Language);
        dest.writeString(this.Word);
        if (this.QuestionIDs == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.QuestionIDs);
        }
        if (this.TheoryID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.TheoryID);
        }
        if (this.Index == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.Index);
        }
        dest.writeString(this.Description);
        if (this.Sources == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.Sources);
        }
        // Synced fits three states into one byte: 1 true, 0 false, 2 null.
        if (this.Synced == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.Synced ? 1 : 0));
        }
    }

    public WordList(Parcel in) {
        if (in.readByte() == 0) {
            this.ID = null;
        } else {
            this.ID = in.readLong();
        }
        this.Language = in.readString();
        this.Word = in.readString();
        // Lists are read into a new ArrayList, so after a round trip QuestionIDs and Sources can
        // be changed even if the originals could not.
        if (in.readByte() == 1) {
            this.QuestionIDs = new ArrayList<>();
            in.readList(this.QuestionIDs, Long.class.getClassLoader());
        } else {
            this.QuestionIDs = null;
        }
        if (in.readByte() == 0) {
            this.TheoryID = null;
        } else {
            this.TheoryID = in.readLong();
        }
        if (in.readByte() == 0) {
            this.Index = null;
        } else {
            this.Index = in.readLong();
        }
        this.Description = in.readString();
        if (in.readByte() == 1) {
            this.Sources = new ArrayList<>();
            in.readList(this.Sources, Source.class.getClassLoader());
        } else {
            this.Sources = null;
        }
        byte b = in.readByte();
        // Decodes the byte from writeToParcel: 2 restores null, 0 gives false and any other value
        // true.
        this.Synced = b == 2 ? null : b != 0;
    }

    public static final Creator<WordList> CREATOR = new Creator<WordList>() {
        @Override
        public WordList createFromParcel(Parcel source) {
            return new WordList(source);
        }

        @Override
        public WordList[] newArray(int size) {
            return new WordList[size];
        }
    };

    /**
     * KEY_ID is the table's own row key, separate from the ID column read into the object;
     * UpdatedAt defaults to the insert time when no value is given, and Synced and Deleted hold
     * integer flags.
     */
    public static String getCreateTableSQLString() {
        return "CREATE TABLE IF NOT EXISTS WordLists(KEY_ID INTEGER PRIMARY KEY,ID INTEGER,Description TEXT,Language TEXT,Sources TEXT,TheoryID INTEGER,QuestionIDs TEXT,Idx INTEGER,Word TEXT,Synced INTEGER,UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP,Deleted INTEGER)";
    }
}
