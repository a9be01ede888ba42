/*
 * Models an evaluation tied to a parent item, with a title, a list of options and the submitted
 * option, and moves it between a SQLite table, Android Parcels and JSON text.
 * getCreateTableSQLString defines the table whose columns the cursor constructor reads and
 * getContentValues writes; Options is joined into one text column on write and split again on
 * read. writeToParcel and the Parcel constructor share one field order, and toString serializes
 * the fields with Gson.
 */
package se.callevan.takorkort.backend.models.evaluation;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.ItemKey;

public class Evaluation extends UpdatedClass implements Serializable, Parcelable {

    /**
     * The parent columns are public and usable outside the class, for example to select rows by
     * parent; the other column names stay private.
     */
    public static final String TABLE_NAME = "Evaluations";
    public static final String PARENT_KIND = "ParentKind";
    public static final String PARENT_ID = "ParentID";

    private static final String LANGUAGE = "Language";
    private static final String TITLE = "Title";
    private static final String ORDER_INDEX = "OrderIndex";
    private static final String SKIPPABLE = "Skippable";
    private static final String SUBMITTED = "Submitted";
    private static final String OPTIONS = "Options";


    private Long ID;
    private ItemKey ItemKey;
    private String Title;
    private int OrderIndex;
    private Boolean Skippable;
    private List<String> Options;
    private String SubmittedOption;
    private String Language;
    /**
     * Synced is a primitive, so it is false until set and has no null state.
     */
    private boolean Synced;

    /**
     * Reads the current row of a cursor over the table from getCreateTableSQLString; KEY_ID is not
     * read, and every column except Deleted is looked up without a -1 check.
     */
    public Evaluation(Cursor c){
        this.ID = c.getLong(c.getColumnIndex("ID"));
        this.Title = c.getString(c.getColumnIndex(TITLE));
        this.Language = c.getString(c.getColumnIndex(LANGUAGE));
        this.SubmittedOption = c.getString(c.getColumnIndex(SUBMITTED));
        this.OrderIndex = c.getInt(c.getColumnIndex(ORDER_INDEX));
        // Splits the one text column that getContentValues joins; Arrays.asList makes the
        // resulting list fixed-size.
        this.Options = Arrays.asList(DatabaseManager.splitStrings(c.getString(c.getColumnIndex(OPTIONS))));
        // The parent kind and parent ID columns together rebuild the ItemKey.
        this.ItemKey = new ItemKey(c.getString(c.getColumnIndex(PARENT_KIND)), c.getLong(c.getColumnIndex(PARENT_ID)));
        this.Skippable = c.getInt(c.getColumnIndex(SKIPPABLE)) > 0;
        this.Synced = c.getInt(c.getColumnIndex("Synced")) > 0;

        // UpdatedAt holds the epoch milliseconds that getContentValues stores.
        this.setUpdatedAt(new Date(c.getLong(c.getColumnIndex("UpdatedAt"))));
        int deletedColumnIndex = c.getColumnIndex("Deleted");
        if (deletedColumnIndex > -1){
            this.setDeleted(c.getInt(deletedColumnIndex) > 0);
        }
    }

    /**
     * KEY_ID is SQLite's rowid alias and the table key, while ID is a plain column with no
     * uniqueness rule, so several rows may share one ID. The UpdatedAt default applies only when
     * an insert omits that column, which getContentValues never does.
     */
    public static String getCreateTableSQLString(){
        return "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                "KEY_ID INTEGER PRIMARY KEY," +
                "ID INTEGER," +
                Evaluation.LANGUAGE + " TEXT," +
                Evaluation.SUBMITTED + " TEXT," +
                Evaluation.TITLE + " TEXT," +
                Evaluation.OPTIONS + " TEXT," +
                Evaluation.PARENT_ID + " INTEGER," +
                Evaluation.PARENT_KIND + " TEXT," +
                Evaluation.ORDER_INDEX + " INTEGER," +
                Evaluation.SKIPPABLE + " INTEGER," +
                "Synced INTEGER," +
                "UpdatedAt TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                "Deleted INTEGER)";
    }

    /**
     * Builds the column values for an insert or update. KEY_ID and Deleted are left out, so an
     * insert gets a database-assigned KEY_ID and a null Deleted. A null ItemKey or UpdatedAt makes
     * this throw.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("ID", this.getID());
        values.put(Evaluation.TITLE, this.getTitle());
        values.put(Evaluation.LANGUAGE, this.getLanguage());
        values.put(Evaluation.ORDER_INDEX, this.getOrderIndex());
        // A Boolean is stored as 1 or 0, which the cursor constructor reads back with > 0.
        values.put(Evaluation.SKIPPABLE, this.getSkippable());
        values.put(Evaluation.SUBMITTED, this.getSubmittedOption());
        values.put(Evaluation.OPTIONS, DatabaseManager.joinStringList(this.getOptions()));
        values.put(Evaluation.PARENT_ID, this.getItemKey().getIntID());
        values.put(Evaluation.PARENT_KIND, this.getItemKey().getKind());
        values.put("Synced", this.isSynced());
        values.put("UpdatedAt", this.getUpdatedAt().getTime());
        return values;
    }

    public Long getID() {
        return ID;
    }

    public se.callevan.takorkort.backend.models.progress.ItemKey getItemKey() {
        return ItemKey;
    }

    public String getLanguage() {
        return Language;
    }

    public List<String> getOptions() {
        return Options;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public Boolean getSkippable() {
        return Skippable;
    }

    public String getSubmittedOption() {
        return SubmittedOption;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isSynced() {
        return Synced;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setItemKey(se.callevan.takorkort.backend.models.progress.ItemKey itemKey) {
        ItemKey = itemKey;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setOptions(List<String> options) {
        Options = options;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public void setSkippable(Boolean skippable) {
        Skippable = skippable;
    }

    public void setSubmittedOption(String submittedOption) {
        SubmittedOption = submittedOption;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString(){
        // Produces JSON from the object's fields through Gson, with the registered adapter
        // handling every Date value.
        com.google.gson.GsonBuilder gb = new com.google.gson.GsonBuilder();
        gb.registerTypeAdapter(Date.class, new se.callevan.takorkort.backend.utils.GsonUTCDateAdapter());
        return gb.create().toJson(this);
    }

    /************************* FOR PARCELABILITY *********************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This layout differs from DrivingSchool's, because Deleted comes before UpdatedAt here;
        // the Parcel constructor below must keep this class's own order.
        if (ID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(ID);
        }
        dest.writeInt(OrderIndex);
        dest.writeString(Language);
        dest.writeString(SubmittedOption);
        dest.writeString(Title);
        if (Options == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Options);
        }
        dest.writeValue(ItemKey);
        if (Skippable == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (Skippable ? 0x01 : 0x00));
        }
        // One byte without a null state suffices for the primitive Synced.
        dest.writeByte((byte) (Synced ? 0x01 : 0x00));
        if (this.getDeleted() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (this.getDeleted() ? 0x01 : 0x00));
        }
        dest.writeLong(this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : -1L);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including Deleted before
     * UpdatedAt.
     */
    public Evaluation(Parcel in) {
        if (in.readByte() == 0x00) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        OrderIndex = in.readInt();
        Language = in.readString();
        SubmittedOption = in.readString();
        Title = in.readString();
        if (in.readByte() == 0x01) {
            Options = new ArrayList();
            in.readList(Options, String.class.getClassLoader());
        } else {
            Options = null;
        }
        ItemKey = (ItemKey) in.readValue(ItemKey.class.getClassLoader());
        byte SkippableVal = in.readByte();
        // Byte 2 gives null, 0 gives false, any other value gives true.
        Skippable = SkippableVal == 0x02 ? null : SkippableVal != 0x00;
        // Any nonzero byte reads as true.
        Synced = in.readByte() != 0x00;
        byte tmpDeleted = in.readByte();
        this.setDeleted(tmpDeleted == 0x02 ? null : tmpDeleted != 0x00);
        long tmpUpdatedAt = in.readLong();
        // The -1 sentinel maps back to a null UpdatedAt.
        this.setUpdatedAt(tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null);
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel and to allocate arrays for
     * parcelled arrays.
     */
    public static final Creator<Evaluation> CREATOR = new Creator<Evaluation>() {
        @Override
        public Evaluation createFromParcel(Parcel in) {
            return new Evaluation(in);
        }

        @Override
        public Evaluation[] newArray(int size) {
            return new Evaluation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
