/*
 * Models one road sign entry. It is built either from a database cursor row or from an Android
 * Parcel, and can be written back to a Parcel for passing between components. The cursor
 * constructor maps named columns to fields, turning the primary image string into a Source and the
 * split sub-image string into a list of Sources. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, with marker bytes for nullable values. The update time
 * and deletion flag belong to the UpdatedClass base and travel in the parcel after the sign's own
 * fields.
 */
package se.callevan.takorkort.backend.models.roadsign;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.source.Source;

public class RoadSign extends UpdatedClass implements Serializable, Parcelable {

    private Long ID;
    private String CountryID;
    private String AppID;
    private String Language;
    private String MoreInfo;
    private String Name;
    private String Category;
    private String Description;
    private int Index;
    private int CategoryIndex;
    private Source PrimaryImage;
    private List<Source> SubImages;
    private Boolean Done;

    /**
     * Column names read by the cursor constructor; the index column is stored as "Idx", not
     * "Index".
     */
    public static final String INDEX = "Idx";
    public static final String CATEGORY_INDEX = "CategoryIndex";
    public static final String LANGUAGE = "Language";
    public static final String MORE_INFO = "MoreInfo";
    public static final String CATEGORY = "Category";
    public static final String PRIMARY_IMG = "PrimaryImage";
    public static final String SUB_IMAGES = "SubImages";
    public static final String NAME = "Name";
    public static final String DESCRIPTION = "Description";
    public static final String DONE = "Done";

    /**
     * Every column is looked up by name and, apart from Description and Deleted, must exist,
     * because getColumnIndex returns -1 for a missing column and only those two are checked for
     * it. CountryID and AppID are not read here and stay null until their setters run.
     */
    public RoadSign(Cursor cursor) {

        this.ID = cursor.getLong(cursor.getColumnIndex("ID"));
        this.Name = cursor.getString(cursor.getColumnIndex(NAME));
        this.MoreInfo = cursor.getString(cursor.getColumnIndex(MORE_INFO));
        this.Language = cursor.getString(cursor.getColumnIndex(LANGUAGE));
        this.Category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        this.PrimaryImage = new Source(cursor.getString(cursor.getColumnIndex(PRIMARY_IMG)));
        // The sub-image column is one string that DatabaseManager.splitStrings breaks into names.
        // Each name is wrapped in a Source, which derives its own type and URL from the name.
        List<Source> sources = new ArrayList<>();
        String[] subImgs = DatabaseManager.splitStrings(cursor.getString(cursor.getColumnIndex(SUB_IMAGES)));
        for (String img : subImgs) {
            sources.add(new Source(img));
        }
        this.SubImages = sources;
        this.Index = cursor.getInt(cursor.getColumnIndex(INDEX));
        this.CategoryIndex = cursor.getInt(cursor.getColumnIndex(CATEGORY_INDEX));
        // A missing Description column yields an empty string rather than null.
        int colIndex = cursor.getColumnIndex(DESCRIPTION);
        if (colIndex > -1) {
            this.Description = cursor.getString(colIndex);
        } else this.Description = "";

        // Stored as an integer, and any value above 0 counts as done: 0 gives false, while 1 or 2
        // give true.
        this.Done = cursor.getInt(cursor.getColumnIndex(DONE)) > 0;
        // Without a Deleted column the base class's deleted flag is not touched.
        colIndex = cursor.getColumnIndex("Deleted");
        if (colIndex > -1) {
            this.setDeleted(cursor.getInt(colIndex) > 0);
        }
        // UpdatedAt is stored as a millisecond count and wrapped in a Date.
        this.setUpdatedAt(new Date(cursor.getLong(cursor.getColumnIndex("UpdatedAt"))));
    }

    public String getCountryID() {
        return CountryID;
    }

    public String getMoreInfo() {
        return MoreInfo;
    }

    public Boolean getDone() {
        return Done;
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

    public Long getID() {
        return ID;
    }

    public List<Source> getSubImages() {
        return SubImages;
    }

    public String getCategory() {
        return Category;
    }

    public Source getPrimaryImage() {
        return PrimaryImage;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    /**
     * Keeps only sub-images whose type is "image" and skips audio and video entries. A null list
     * gives an empty result rather than null. For sub-images a.png, b.mp3 and c.jpg, the result is
     * [a.png, c.jpg].
     */
    public List<String> getSubImageNames() {
        if (getSubImages() == null) return new ArrayList<>();
        List<String> imgNames = new ArrayList<>();
        for (Source source : getSubImages()) {
            if (source.getType().equals("image")) {
                imgNames.add(source.getName());
            }
        }
        return imgNames;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    /**
     * PrimaryImage must be non-null here, since it is dereferenced directly.
     */
    public String getPrimaryImageName() {
        return PrimaryImage.getName();
    }

    public void setCategoryIndex(int categoryIndex) {
        CategoryIndex = categoryIndex;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setMoreInfo(String moreInfo) {
        MoreInfo = moreInfo;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setPrimaryImage(Source image) {
        this.PrimaryImage = image;
    }

    public void setSubImages(List<Source> subImages) {
        this.SubImages = subImages;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDone(Boolean done) {
        this.Done = done;
    }

    public void setDescription(String description) {
        Description = description;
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
        dest.writeString(CountryID);
        dest.writeString(AppID);
        dest.writeString(Language);
        dest.writeString(MoreInfo);
        dest.writeString(Name);
        dest.writeInt(Index);
        dest.writeInt(CategoryIndex);
        dest.writeString(Category);
        dest.writeString(Description);
        // writeValue records the Source's type along with its data, so readValue can rebuild it
        // with Source's class loader. A null image comes back as null.
        dest.writeValue(PrimaryImage);
        // A 0 byte marks a null list, so it reads back as null instead of as an empty list.
        if (SubImages == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(SubImages);
        }
        // Nullable Booleans use three byte values: 0 for false, 1 for true, 2 for null.
        if (Done == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (Done ? 1 : 0));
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
    public RoadSign(Parcel in) {
        // Mirrors writeToParcel step for step; reading out of order would assign every later value
        // to the wrong field.
        if (in.readByte() == 0) {
            ID = null;
        } else {
            ID = in.readLong();
        }

        CountryID = in.readString();
        AppID = in.readString();
        Language = in.readString();
        MoreInfo = in.readString();
        Name = in.readString();
        Index = in.readInt();
        CategoryIndex = in.readInt();
        Category = in.readString();
        Description = in.readString();
        PrimaryImage = ((Source) in.readValue(Source.class.getClassLoader()));
        if (in.readByte() == 1) {
            SubImages = new ArrayList<>();
            in.readList(SubImages, Source.class.getClassLoader());
        } else {
            SubImages = null;
        }
        byte tmpDone = in.readByte();
        // Reverses the three-way encoding: 2 gives null, 0 gives false, and any other byte gives
        // true.
        Done = tmpDone == 2 ? null : tmpDone != 0;
        long dateVal = in.readLong();
        this.setUpdatedAt(dateVal == -1 ? null : new Date(dateVal));
        // tmpDone is reused for the deletion flag byte, which uses the same three-way encoding.
        tmpDone = in.readByte();
        this.setDeleted(tmpDone == 2 ? null : tmpDone != 0);

    }

    /**
     * Android uses CREATOR to rebuild RoadSign objects and arrays from parcels; it delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<RoadSign> CREATOR = new Parcelable.Creator<RoadSign>() {

        @Override
        public RoadSign createFromParcel(Parcel source) {
            return new RoadSign(source);
        }

        @Override
        public RoadSign[] newArray(int size) {
            return new RoadSign[size];
        }
    };
}
