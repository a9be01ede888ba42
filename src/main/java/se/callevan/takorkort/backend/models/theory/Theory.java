/*
 * Models one theory section: its HTML text, audio link, category and ordering indexes, and its
 * done, synced and expandable flags. It is built from a database cursor row or from a Parcel, and
 * is written to a Parcel in the same field order the Parcel constructor reads. getItemKey,
 * getProgress and getAppProgress build progress objects from the ID and done flag, and each call
 * creates new objects. The update time and deletion flag are held in the UpdatedClass base.
 */
package se.callevan.takorkort.backend.models.theory;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;

public class Theory extends UpdatedClass implements Serializable, Parcelable {

    private Long ID;
    private String AppID;
    private String Language;
    private String HtmlString;
    private String Category;
    private String Name;
    private String AudioURL;
    private String CountryID;
    private int CategoryIndex;
    private int SectionIndex;
    private int Index;
    private Boolean Done;
    private Boolean Expandable;
    private Boolean Synced;

    /**
     * Column names for the cursor constructor. Several stored names differ from the field names:
     * "Idx", "SectionIdx", "CategoryIdx" and "Audio".
     */
    public static final String CATEGORY = "Category";
    public static final String HTML = "HtmlString";
    public static final String AUDIO = "Audio";
    public static final String EXPANDABLE = "Expandable";
    public static final String SECTION_INDEX = "SectionIdx";
    public static final String CATEGORY_INDEX = "CategoryIdx";
    public static final String INDEX = "Idx";
    public static final String NAME = "Name";
    public static final String LANGUAGE = "Language";
    public static final String DONE = "Done";

    /**
     * All columns other than Deleted must be present, since only Deleted is checked for a -1
     * column index. AppID and CountryID are not read here and stay null until their setters run.
     */
    public Theory(Cursor cursor) {

        this.ID = cursor.getLong(cursor.getColumnIndex("ID"));
        this.HtmlString = cursor.getString(cursor.getColumnIndex(HTML));
        this.Category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        this.Name = cursor.getString(cursor.getColumnIndex(NAME));
        this.Language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        this.Index = cursor.getInt(cursor.getColumnIndex(INDEX));
        this.CategoryIndex = cursor.getInt(cursor.getColumnIndex(CATEGORY_INDEX));
        this.SectionIndex = cursor.getInt(cursor.getColumnIndex(SECTION_INDEX));
        this.AudioURL = cursor.getString(cursor.getColumnIndex(AUDIO));
        // Flags are stored as integers, and any value above 0 reads as true.
        this.Expandable = cursor.getInt(cursor.getColumnIndex(EXPANDABLE)) > 0;
        this.Done = cursor.getInt(cursor.getColumnIndex(DONE)) > 0;
        this.Synced = cursor.getInt(cursor.getColumnIndex("Synced")) > 0;
        this.setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("UpdatedAt"))));
        // When there is no Deleted column, the base class's deleted flag is not touched.
        int colIndex = cursor.getColumnIndex("Deleted");
        if (colIndex > -1) {
            this.setDeleted(cursor.getInt(colIndex) > 0);
        }

    }

    public String getCountryID() {
        return CountryID;
    }

    public Boolean getDone() {
        return Done;
    }

    public String getName() {
        return Name;
    }

    public Boolean getSynced() {
        return Synced;
    }

    public void setSynced(Boolean synced) {
        this.Synced = synced;
    }

    public String getAudioURL() {
        return AudioURL;
    }

    public Boolean getExpandable() {
        return Expandable;
    }

    public String getAppID() {
        return AppID;
    }

    public int getCategoryIndex() {
        return CategoryIndex;
    }

    public int getIndex() {
        return Index;
    }

    public String getLanguage() {
        return Language;
    }

    public int getSectionIndex() {
        return SectionIndex;
    }

    public String getHtmlString() {
        return HtmlString;
    }

    public String getCategory() {
        return Category;
    }

    public Long getID() {
        return ID;
    }

    public AppProgress getAppProgress() {
        return new AppProgress(getProgress());
    }

    /**
     * Done must be non-null, since it is unboxed here. A finished item gives 0 and an unfinished
     * one gives 1, paired with the key from getItemKey.
     */
    public ProgressReq getProgress() {
        return new ProgressReq(getItemKey(), getDone() ? 0 : 1);
    }

    /**
     * Uses the runtime class's simple name together with the ID, so a Theory gives "Theory" and a
     * subclass would give its own name.
     */
    public ItemKey getItemKey() {
        return new ItemKey(getClass().getSimpleName(), getID());
    }

    /**
     * Compares case-insensitively against one fixed HTML placeholder, so "<P>Not Available</P>"
     * also matches. HtmlString must be non-null.
     */
    public boolean isNotAvailable() {
        return getHtmlString().equalsIgnoreCase("<p>Not available</p>");
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setCategoryIndex(int categoryIndex) {
        CategoryIndex = categoryIndex;
    }

    public void setExpandable(Boolean expandable) {
        Expandable = expandable;
    }

    public void setAudioURL(String audioURL) {
        AudioURL = audioURL;
    }

    public void setHtmlString(String htmlString) {
        HtmlString = htmlString;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDone(Boolean done) {
        this.Done = done;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setSectionIndex(int sectionIndex) {
        SectionIndex = sectionIndex;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ID == null) {
            dest.writeByte(((byte) 0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeLong(ID);
        }
        dest.writeString(AppID);
        dest.writeString(CountryID);
        dest.writeString(HtmlString);
        dest.writeString(Category);
        dest.writeString(Language);
        dest.writeInt(SectionIndex);
        dest.writeInt(CategoryIndex);
        dest.writeInt(Index);
        dest.writeString(Name);
        dest.writeString(AudioURL);
        // Each nullable Boolean is written as one byte: 0 for false, 1 for true, 2 for null.
        if (Done == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Done ? 1 : 0));
        }
        if (Synced == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Synced ? 1 : 0));
        }
        if (Expandable == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Expandable ? 1 : 0));
        }

        // A null update time is written as -1.
        dest.writeLong(this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : -1L);
        if (this.getDeleted() == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (this.getDeleted() ? 1 : 0));
        }
    }

    /**
     * Creates this object from a parcel.
     *
     * @param in
     *         parcel from which to re-create object
     */
    public Theory(Parcel in) {
        // Reads the fields in writeToParcel's order; any mismatch shifts every later value into
        // the wrong field.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }

        AppID = in.readString();
        CountryID = in.readString();
        HtmlString = in.readString();
        Category = in.readString();
        Language = in.readString();
        SectionIndex = in.readInt();
        CategoryIndex = in.readInt();
        Index = in.readInt();
        Name = in.readString();
        AudioURL = in.readString();
        byte tmpDone = in.readByte();
        // Byte 2 restores null, 0 gives false, and any other value gives true.
        Done = tmpDone == 2 ? null : tmpDone != 0;
        byte tmpSynced = in.readByte();
        Synced = tmpSynced == 2 ? null : tmpSynced != 0;
        byte tmpExpandable = in.readByte();
        Expandable = tmpExpandable == 2 ? null : tmpExpandable != 0;
        long dateVal = in.readLong();
        this.setUpdatedAt(dateVal == -1 ? null : new Date(dateVal));
        // tmpDone is reused to hold the deletion byte, decoded the same way.
        tmpDone = in.readByte();
        this.setDeleted(tmpDone == 2 ? null : tmpDone != 0);

    }

    /**
     * Android calls CREATOR to rebuild Theory objects and arrays from parcels.
     */
    public static final Parcelable.Creator<Theory> CREATOR = new Parcelable.Creator<Theory>() {

        @Override
        public Theory createFromParcel(Parcel source) {
            return new Theory(source);
        }

        @Override
        public Theory[] newArray(int size) {
            return new Theory[size];
        }
    };
}
