/*
 * Represents one lesson of a moment and carries it across three storage forms: SQLite rows,
 * Android Parcels and Gson JSON. The Cursor constructor and getContentValues convert to and from
 * the Lessons table that getCreateTableSQLString defines. They store Variants as one joined string
 * and Instruction and Source as JSON text. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, including the Deleted and UpdatedAt state held in UpdatedClass.
 * getAppProgress wraps the lesson's ID and Result into a progress record.
 */
package se.callevan.takorkort.backend.models.lesson;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import app.game.list.AppUtils;
import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.source.Source;

public class Lesson extends UpdatedClass implements Serializable,Parcelable {

    /**
     * These are the column names shared by the Cursor and ContentValues code; LESSON_TEXT maps the
     * LessonText field onto the Description column.
     */
    public static final String TABLE_NAME = "Lessons";
    public static final String MOMENT_ID = "MomentID";
    private final static String TITLE = "Title";
    private final static String LESSON_TEXT = "Description";
    private final static String LANGUAGE = "Language";
    private final static String INSTRUCTION = "Instruction";
    private final static String SOURCE = "Source";
    public static final String RESULT = "Result";
    public static final String VARIANTS = "Variants";
    public static final String ORDER_INDEX = "OrderIndex";

    private Long ID;
    private Long MomentID;
    private String Title;
    private String LessonText;
    private String Language;
    private Instruction Instruction;
    private int OrderIndex;
    private Source Source;
    private List<String> Variants;
    private boolean Synced ;
    private String Result;

    public Long getID() {
        return ID;
    }

    public Instruction getInstruction() {
        return Instruction;
    }

    public String getLanguage() {
        return Language;
    }

    public String getLessonText() {
        return LessonText;
    }

    public Long getMomentID() {
        return MomentID;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public String getResult() {
        return Result;
    }
    /**
     * Returns Result as an Integer. It gives null when AppUtils.isNullOrEmpty accepts it or when
     * it does not parse; e.g. "85" gives 85, while "85%" prints the parse failure and gives null.
     */
    public Integer getResultInt() {

        if(AppUtils.isNullOrEmpty(getResult())){
            return null;
        }

        try{
            Integer result = Integer.parseInt(getResult());
            return result;
        }
        catch (NumberFormatException e){
            e.printStackTrace();
        }

        return null;



    }
   public  Source getSource() {
        return Source;
    }

    public String getTitle() {
        return Title;
    }

    public List<String> getVariants() {
        return Variants;
    }

    /**
     * Returns the source URL only for a video-type source; a missing source or a non-video one
     * yields null.
     */
    public String getVideoURL(){

        if(getSource() == null){
            return null;
        }

        if(getSource().isVideoType() == false){
            return null;
        }

        return  getSource().getUrl();
    }

    public boolean isSynced() {
        return Synced;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setInstruction(Instruction instruction) {
        Instruction = instruction;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setLessonText(String lessonText) {
        LessonText = lessonText;
    }

    public void setMomentID(Long momentID) {
        MomentID = momentID;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public void setResult(String result)  {
        Result = result;
    }

    public void setSource(Source source) {
        Source = source;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setVariants(List<String> variants) {
        Variants = variants;
    }

    /**
     * Builds the progress payload keyed by ItemKey("Lesson", ID) together with the raw Result
     * string, so it reflects whatever Result holds at call time.
     */
    public AppProgress getAppProgress(){

        return  new AppProgress(getProgressReq());
    }

    private ProgressReq getProgressReq(){

        return new ProgressReq(getItemKey(),getResult());
    }

    private ItemKey getItemKey(){
        return new ItemKey("Lesson", getID());
    }

    @Override
    public String toString() {
        com.google.gson.GsonBuilder b = new com.google.gson.GsonBuilder();
        b.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        return b.create().toJson(this);


    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Longs get a presence byte before the value, whereas Strings need none because
        // writeString already encodes null.
        if (ID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(ID);
        }
        if (MomentID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(MomentID);
        }
        dest.writeString(LessonText);
        dest.writeInt(OrderIndex);
        dest.writeString(Language);
        dest.writeString(Result);
        dest.writeString(Title);
        // writeValue tags each value with its type, so readValue in the Parcel constructor can
        // rebuild Source and Instruction, or null.
        dest.writeValue(Source);
        dest.writeValue(Instruction);
        if (Variants == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(Variants);
        }
        dest.writeByte((byte) (Synced ? 1 : 0));
        // 2 marks an unset Deleted flag
        if (getDeleted() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (getDeleted() ? 1 : 0));
        }
        // A null UpdatedAt is written as -1 milliseconds, and the reader turns -1 back into null.
        dest.writeLong(getUpdatedAt() != null ? getUpdatedAt().getTime() : -1L);
    }

    /**
     * Reads a Lesson from a Parcel.
     * This constructor is invoked by the method createFromParcel(Parcel source) of
     * the object CREATOR
     */
    public Lesson(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. A new field must be
        // inserted at the same position in both methods, or every later field is read from the
        // wrong bytes.
        ID =  in.readByte() == 0 ? null : in.readLong();
        MomentID = in.readByte() == 0 ? null : in.readLong();
        LessonText = in.readString();
        OrderIndex = in.readInt();
        Language = in.readString();
        Result = in.readString();
        Title = in.readString();
        Source = (Source) in.readValue(Source.class.getClassLoader());
        Instruction = (Instruction) in.readValue(Instruction.class.getClassLoader());
        if (in.readByte() == 1) {
            Variants = new ArrayList<String>();
            in.readList(Variants, String.class.getClassLoader());
        } else {
            Variants = null;
        }
        Synced = in.readByte() != 0;
        // Decodes the Deleted byte three ways: 2 gives null, 1 gives true and 0 gives false.
        byte deleted = in.readByte();
        setDeleted(deleted == 2 ? null : (deleted != 0));
        long updatedAt = in.readLong();
        setUpdatedAt(updatedAt != -1 ? new Date(updatedAt) : null);
    }

    public static final Parcelable.Creator<Lesson> CREATOR = new Parcelable.Creator<Lesson>() {

        public Lesson createFromParcel(Parcel source) {
            return new Lesson(source);
        }

        public Lesson[] newArray(int size) {
            return new Lesson[size];
        }
    };


    /**
     * Loads a lesson from a Lessons row the caller has positioned the cursor on. Every column read
     * here except Deleted must be present, because getColumnIndex returns -1 for a missing column.
     */
    public Lesson(Cursor c) {

        // Reads ID from the ID column, not from the KEY_ID primary key that SQLite assigns.
        ID = c.getLong(c.getColumnIndex("ID"));
        MomentID = c.getLong(c.getColumnIndex(Lesson.MOMENT_ID));
        Title = c.getString(c.getColumnIndex(Lesson.TITLE));
        LessonText = c.getString(c.getColumnIndex(Lesson.LESSON_TEXT));
        Result = c.getString(c.getColumnIndex(Lesson.RESULT));
        Language = c.getString(c.getColumnIndex(Lesson.LANGUAGE));
        OrderIndex = c.getInt(c.getColumnIndex(Lesson.ORDER_INDEX));
        // Splits the single text column back into a list with DatabaseManager.splitStrings;
        // Arrays.asList gives a fixed-size list that cannot grow.
        Variants = Arrays.asList(DatabaseManager.splitStrings(c.getString(c.getColumnIndex(Lesson.VARIANTS))));
        // Instruction and Source are parsed from the Gson JSON text that getContentValues writes.
        Instruction = new Gson().fromJson(c.getString(c.getColumnIndex(Lesson.INSTRUCTION)), Instruction.class);
        Source = new Gson().fromJson(c.getString(c.getColumnIndex(Lesson.SOURCE)), Source.class);
        Synced = c.getInt(c.getColumnIndex("Synced")) > 0;
        // UpdatedAt is read as epoch milliseconds, the form getContentValues stores.
        setUpdatedAt(new Date(c.getLong(c.getColumnIndex("UpdatedAt"))));
        // the Deleted column may be missing
        int deletedColumnIndex = c.getColumnIndex("Deleted");
        if (deletedColumnIndex > -1) {
            setDeleted(c.getInt(deletedColumnIndex) > 0);
        }

    }

    /**
     * Produces one row for the Lessons table in the same encodings the Cursor constructor reads
     * back. KEY_ID is left out, so SQLite assigns it on insert.
     */
    public ContentValues getContentValues() {

        final ContentValues v = new ContentValues();
        v.put("ID", getID());
        v.put(Lesson.MOMENT_ID, getMomentID());
        v.put(Lesson.TITLE, getTitle());
        v.put(Lesson.LESSON_TEXT, getLessonText());
        v.put(Lesson.LANGUAGE, getLanguage());
        v.put(Lesson.ORDER_INDEX, getOrderIndex());
        v.put(Lesson.VARIANTS, DatabaseManager.joinStringList(getVariants()));
        v.put(Lesson.INSTRUCTION, new Gson().toJson(getInstruction()));
        v.put(Lesson.SOURCE, new Gson().toJson(getSource()));
        v.put(Lesson.RESULT, getResult());

        // Synced is stored as a boolean in an INTEGER column and read back as a value greater than
        // 0. UpdatedAt must be set before this call, because its time is taken directly.
        v.put("Synced", isSynced());
        v.put("UpdatedAt", getUpdatedAt().getTime());
        v.put("Deleted", getDeleted());


        return v;

    }

    /**
     * KEY_ID is the table's own row key, while ID holds the lesson's ID in a separate column;
     * Description holds the LessonText field.
     */
    public static String getCreateTableSQLString() {

        return "CREATE TABLE IF NOT EXISTS Lessons(" +
                "KEY_ID INTEGER PRIMARY KEY," +
                "ID INTEGER," +
                "MomentID INTEGER," +
                "Description TEXT," +
                "Language TEXT," +
                "Title TEXT," +
                "OrderIndex INTEGER," +
                "Variants TEXT," +
                "Instruction TEXT," +
                "Source TEXT," +
                "Result TEXT," +
                "Synced INTEGER," +
                "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                "Deleted INTEGER" +
                ")";
    }
}
