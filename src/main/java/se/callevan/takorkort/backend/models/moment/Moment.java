/*
 * Holds one moment's title, description, language, progress percentage and derived status,
 * together with an image source, and converts it to and from a SQLite row, a Parcel and JSON. The
 * Cursor constructor and getContentValues use the same column names laid out by
 * getCreateTableSQLString, with Source kept as a JSON string. writeToParcel and the Parcel
 * constructor must stay in matching order. setPercentage keeps Status in step with the percentage,
 * and getAppProgress reports that percentage as a progress request for this moment's ID.
 */
package se.callevan.takorkort.backend.models.moment;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.models.source.Source;

public class Moment extends UpdatedClass implements Serializable, Parcelable {
    private static final String LANGUAGE = "Language";
    private static final String TITLE = "Title";
    private static final String SOURCE = "Source";

    public static final String STATUS = "Status";
    public static final String ORDER_INDEX = "OrderIndex";
    public static final String PERCENTAGE = "Percentage";
    public static final String DESCRIPTION = "Description";

    public static final String TABLE_NAME = "Moments";
    /**
     * ID is the item's own identifier, separate from the table's KEY_ID primary key.
     */
    private Long ID;
    private String Description;
    private String Status;
    private String Language;
    private String Title;
    private int OrderIndex;
    private int Percentage;
    private Source Source;
    /**
     * Synced is a plain boolean, so unlike the inherited deleted flag it has no null state, in the
     * table or in the parcel.
     */
    private boolean Synced;

    /**
     * Requires the cursor to sit on a row with every column named here. Only Deleted is looked up
     * first, so a row without it leaves the inherited deleted flag untouched.
     */
    public Moment(Cursor c) {
        this.ID = c.getLong(c.getColumnIndex("ID"));
        this.Title = c.getString(c.getColumnIndex("Title"));
        this.Description = c.getString(c.getColumnIndex("Description"));
        this.Language = c.getString(c.getColumnIndex("Language"));
        this.Status = c.getString(c.getColumnIndex("Status"));
        this.OrderIndex = c.getInt(c.getColumnIndex("OrderIndex"));
        this.Percentage = c.getInt(c.getColumnIndex("Percentage"));
        // Source is stored as JSON text and parsed back with a default Gson.
        this.Source = new Gson().fromJson(c.getString(c.getColumnIndex("Source")), se.callevan.takorkort.backend.models.source.Source.class);
        // Any positive integer counts as synced.
        this.Synced = c.getInt(c.getColumnIndex("Synced")) > 0;
        // UpdatedAt is always set here from stored milliseconds; a stored 0 yields a Date at epoch
        // 0.
        this.setUpdatedAt(new Date(c.getLong(c.getColumnIndex("UpdatedAt"))));
        int deleted = c.getColumnIndex("Deleted");
        if (deleted > -1) {
            this.setDeleted(c.getInt(deleted) > 0);
        }
    }

    private ItemKey getItemKey() {
        return new ItemKey("Moment", getID());
    }

    private ProgressReq getProgressReq() {
        // The percentage is sent as its decimal string, with 45 becoming "45", under the key
        // Moment plus the ID.
        return new ProgressReq(getItemKey(), String.valueOf(getPercentage()));
    }

    public AppProgress getAppProgress() {
        return new AppProgress(getProgressReq());
    }

    public ContentValues getContentValues() {
        // Builds a row with the same column names the Cursor constructor reads; KEY_ID is left
        // out, so SQLite assigns it on insert.
        ContentValues contentValues = new ContentValues();
        contentValues.put("ID", getID());
        contentValues.put("Title", getTitle());
        contentValues.put("Description", getDescription());
        contentValues.put("Language", getLanguage());
        contentValues.put("Status", getStatus());
        contentValues.put("OrderIndex", getOrderIndex());
        contentValues.put("Percentage", getPercentage());
        contentValues.put("Source", new Gson().toJson(getSource()));
        contentValues.put("Synced", isSynced());
        // A null update time is stored as 0, so the column's CURRENT_TIMESTAMP default does not
        // apply to rows built here.
        contentValues.put("UpdatedAt", getUpdatedAt() == null ? 0 : getUpdatedAt().getTime());
        // Deleted may be null, which puts a null into the column.
        contentValues.put("Deleted", getDeleted());
        return contentValues;
    }

    public String getDescription() {
        return Description;
    }

    public Long getID() {
        return ID;
    }

    public String getImageName() {
        // Returns an empty string when Source is null, instead of failing on the missing source.
        return this.Source != null ? this.Source.getName() : "";
    }

    public String getLanguage() {
        return Language;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public int getPercentage() {
        return Percentage;
    }

    public Source getSource() {
        return Source;
    }

    public String getStatus() {
        return Status;
    }

    public String getTitle() {
        return Title;
    }

    public boolean isSynced() {
        return Synced;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public void setPercentage(int percentage) {
        Percentage = percentage;
        // Derives Status from the value: 0 clears it to an empty string, and 100 gives DONE.
        // Anything else, including negatives or values over 100, gives ACTIVE, so 45 sets ACTIVE.
        if (percentage == 0)
            this.Status = "";
        else {
            if (percentage == 100) {
                this.Status = "DONE";
            } else {
                this.Status = "ACTIVE";
            }
        }
    }

    public void setSource(Source source) {
        this.Source = source;
    }

    public void setStatus(String status) {
        // Sets Status directly without touching Percentage, so the two can disagree after this
        // call.
        Status = status;
    }

    public void setSynced(boolean synced) {
        Synced = synced;
    }

    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public String toString() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Gson gson = gsonBuilder.create();

        return gson.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ten values in a fixed order that the Parcel constructor reads back; UpdatedAt is
        // not among them.
        if (ID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(ID);
        }
        dest.writeString(this.Description);
        dest.writeInt(this.OrderIndex);
        dest.writeInt(this.Percentage);
        dest.writeString(this.Language);
        dest.writeString(this.Status);
        dest.writeString(this.Title);
        // writeValue records Source's type along with its data, so the reader can rebuild it with
        // Source's class loader.
        dest.writeValue(this.Source);
        dest.writeByte((byte) (Synced ? 1 : 0));
        // Deleted uses three states: 1 true, 0 false, 2 null.
        if (getDeleted() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (getDeleted() ? 1 : 0));
        }

    }

    public static final Creator<Moment> CREATOR = new Creator<Moment>() {
        @Override
        public Moment createFromParcel(Parcel in) {
            return new Moment(in);
        }

        @Override
        public Moment[] newArray(int size) {
            return new Moment[size];
        }
    };

    public Moment(Parcel in) {
        // Mirrors writeToParcel step by step. Status is restored as written rather than derived
        // again from Percentage, since setPercentage is not called.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        this.Description = in.readString();
        this.OrderIndex = in.readInt();
        this.Percentage = in.readInt();
        this.Language = in.readString();
        this.Status = in.readString();
        this.Title = in.readString();
        this.Source = (se.callevan.takorkort.backend.models.source.Source) in.readValue(se.callevan.takorkort.backend.models.source.Source.class.getClassLoader());
        // Any non-zero byte reads as synced.
        this.Synced = in.readByte() != 0;
        byte deletedVal = in.readByte();
        setDeleted(deletedVal == 2 ? null : deletedVal != 0);

    }

    public static String getCreateTableSQLString() {
        // KEY_ID is the local row key and ID the item's own identifier. Column names must match
        // getContentValues and the Cursor constructor, and UpdatedAt falls back to the current
        // time only when an insert omits it.
        return "CREATE TABLE IF NOT EXISTS Moments(" +
                "KEY_ID INTEGER PRIMARY KEY," +
                "ID INTEGER," +
                "Language TEXT," +
                "Status TEXT," +
                "Title TEXT," +
                "Description TEXT," +
                "OrderIndex INTEGER," +
                "Percentage INTEGER," +
                "Source TEXT," +
                "Synced INTEGER," +
                "UpdatedAt " + "TIMESTAMP DEFAULT CURRENT_TIMESTAMP," +
                "Deleted INTEGER)";
    }
}
