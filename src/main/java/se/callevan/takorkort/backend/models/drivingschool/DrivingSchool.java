/*
 * Builds driving school records from database cursor rows and passes them between Android
 * components as Parcels. The cursor constructor maps the columns named by the public constants,
 * and it splits two single text columns into the offers list and the formatted educations list.
 * writeToParcel and the Parcel constructor share one fixed field order, with marker bytes for null
 * values, and CREATOR links them for Android. getDistance measures from a given position to the
 * school's stored point.
 */
package se.callevan.takorkort.backend.models.drivingschool;

import android.database.Cursor;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import app.database.DatabaseManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.models.UpdatedClass;
import se.callevan.takorkort.backend.models.geopoint.GeoPoint;

public class DrivingSchool extends UpdatedClass implements Serializable, Parcelable {

    /**
     * Column names read by the cursor constructor; it reads ID, UpdatedAt and Deleted by literal
     * name instead.
     */
    public static final String ABOUT = "about";
    public static final String ADDRESS = "address";
    public static final String EDUCATIONS = "educations";
    public static final String HOMEPAGE = "homepage";
    public static final String IS_STR = "isStr";
    public static final String LANGUAGE = "Language";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String MAIL = "mail";
    public static final String OFFERS = "offers";
    public static final String PHONE = "phoneNumber";
    public static final String PREMIUM = "isPremium";
    public static final String TITLE = "title";
    public static final String ZIP = "zip";

    private Long ID;
    private String Title;
    private String Description;
    private String WebURL;
    private String Language;
    private GeoPoint Pos;
    private String Email;
    private List<SchoolOffer> Offers;
    private String Phone;
    private String Address;
    private Boolean Premium;
    private String Zip;
    /**
     * CountryID and OrgNo have no column in the cursor constructor, so they are set only through
     * setters or a Parcel.
     */
    private String CountryID;
    private String OrgNo;
    private Boolean STR;
    /**
     * The cursor constructor never fills Educations, so it stays null unless set or read from a
     * Parcel; the row's educations column goes only to EducationsFormatted.
     */
    private List<String> Educations;
    private List<String> EducationsFormatted;

    /**
     * Reads the cursor's current row, so the caller must position it first; every column except
     * Deleted is looked up without the -1 check Deleted gets.
     */
    public DrivingSchool(Cursor c){
        this.ID = c.getLong(c.getColumnIndex("ID"));
        this.Title = c.getString(c.getColumnIndex(TITLE));
        this.Description = c.getString(c.getColumnIndex(ABOUT));
        this.WebURL = c.getString(c.getColumnIndex(HOMEPAGE));
        this.Language = c.getString(c.getColumnIndex(LANGUAGE));
        this.Pos = new GeoPoint(c.getDouble(c.getColumnIndex(LATITUDE)), c.getDouble(c.getColumnIndex(LONGITUDE)));
        this.Email = c.getString(c.getColumnIndex(MAIL));
        // Each string from the split offers column becomes one SchoolOffer with no image URL, in
        // the same order; e.g. three split strings give three offers.
        List<SchoolOffer> arrSchoolOffers = new ArrayList<>();
        for (String line: Arrays.asList(DatabaseManager.splitStrings(c.getString(c.getColumnIndex(OFFERS))))){
            arrSchoolOffers.add(new SchoolOffer(line));
        }
        this.Offers = arrSchoolOffers;
        this.Phone = c.getString(c.getColumnIndex(
                PHONE));
        this.Address = c.getString(c.getColumnIndex(ADDRESS));
        // Booleans are stored as integers: any value above 0 is true, so 0 and negatives give
        // false.
        this.Premium = c.getInt(c.getColumnIndex(PREMIUM)) > 0;
        // Arrays.asList gives a fixed-size list, so adding to or removing from EducationsFormatted
        // later throws UnsupportedOperationException.
        this.EducationsFormatted = Arrays.asList(DatabaseManager.splitStrings(c.getString(c.getColumnIndex(EDUCATIONS))));
        this.STR = c.getInt(c.getColumnIndex(IS_STR)) > 0;
        this.Zip = c.getString(c.getColumnIndex(ZIP));

        // UpdatedAt is read as epoch milliseconds.
        this.setUpdatedAt(new Date(c.getLong(c.getColumnIndex("UpdatedAt"))));
        // Deleted is optional: getColumnIndex returns -1 when the query lacks that column, and
        // Deleted is then not set here.
        int deletedColumnIndex = c.getColumnIndex("Deleted");
        if (deletedColumnIndex > -1){
            this.setDeleted(c.getInt(deletedColumnIndex) > 0);
        }
    }

    public String getAddress() {
        return Address;
    }

    public String getCountryID() {
        return CountryID;
    }


    public String getDescription() {
        return Description;
    }

    /**
     * Returns the distance in meters that Location.distanceBetween writes into result[0]. A stored
     * position whose latitude and longitude add up to 0, such as 0,0, yields 0 instead of a
     * distance. Null arguments fail when unboxed, and a null Pos fails at getPos().
     */
    public float getDistance(Double currentLat, Double currentLong) {
        float[] result = new float[1];
        if (this.getPos().getLat() + this.getPos().getLng() != 0){
            Location.distanceBetween(currentLat, currentLong, this.getPos().getLat(), this.getPos().getLng(), result);
        }else {
            result[0] = 0;
        }

        return result[0];
    }

    public List<String> getEducations() {
        return Educations;
    }

    public List<String> getEducationsFormatted() {
        return EducationsFormatted;
    }

    public String getEmail() {
        return Email;
    }

    public Long getID() {
        return ID;
    }

    public String getLanguage() {
        return Language;
    }

    /**
     * Collects each offer's text in list order; a null Offers, which only a setter or a Parcel
     * holding a null list can produce, makes the loop throw.
     */
    public List<String> getOfferInfos() {
        List<String> arrTexts = new ArrayList<>();
        for (SchoolOffer o: getOffers()){
            arrTexts.add(o.getInfo());
        }
        return arrTexts;
    }

    public List<SchoolOffer> getOffers() {
        return Offers;
    }

    public String getOrgNo() {
        return OrgNo;
    }

    public String getPhone() {
        return Phone;
    }

    public GeoPoint getPos() {
        return Pos;
    }

    public Boolean getPremium() {
        return Premium;
    }

    public Boolean getSTR() {
        return STR;
    }

    public String getTitle() {
        return Title;
    }

    public String getWebURL() {
        return WebURL;
    }

    public String getZip() {
        return Zip;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setCountryID(String countryID) {
        CountryID = countryID;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setEducations(List<String> educations) {
        Educations = educations;
    }

    public void setEducationsFormatted(List<String> educationsFormatted) {
        EducationsFormatted = educationsFormatted;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public void setOffers(List<SchoolOffer> offers) {
        Offers = offers;
    }

    public void setOrgNo(String orgNo) {
        OrgNo = orgNo;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public void setPos(GeoPoint pos) {
        Pos = pos;
    }

    public void setPremium(Boolean premium) {
        Premium = premium;
    }

    public void setSTR(Boolean STR) {
        this.STR = STR;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setWebURL(String webURL) {
        WebURL = webURL;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    /************************* FOR PARCELABILITY *********************************/
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. A nullable Long is written
        // as a presence byte, 0 for absent and 1 for present, followed by the value.
        if (ID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(ID);
        }
        dest.writeString(CountryID);
        dest.writeString(Language);
        dest.writeString(Zip);
        dest.writeString(OrgNo);
        dest.writeString(Description);
        dest.writeString(Address);
        dest.writeString(Email);
        dest.writeString(Phone);
        dest.writeString(Title);
        dest.writeString(WebURL);
        // Lists use the same presence byte; writeList stores each element with writeValue, which
        // accepts SchoolOffer because it is Serializable.
        if (Offers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Offers);
        }
        // Nullable Booleans use one byte with three states: 0 false, 1 true, 2 null.
        if (STR == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (STR ? 0x01 : 0x00));
        }
        if (Premium == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (Premium ? 0x01 : 0x00));
        }
        // writeValue records the value's type along with it, so a null Pos is allowed, but
        // GeoPoint must be a type Parcel can write.
        dest.writeValue(Pos);
        if (Educations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Educations);
        }
        if (EducationsFormatted == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(EducationsFormatted);
        }
        // A missing UpdatedAt is written as -1, so a date of exactly -1 ms would read back as
        // null.
        dest.writeLong(this.getUpdatedAt() != null ? this.getUpdatedAt().getTime() : -1);
        if (this.getDeleted() == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (this.getDeleted() ? 0x01 : 0x00));
        }
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a change on one side must be mirrored on
     * the other, or every later field is misread.
     */
    public DrivingSchool(Parcel in){
        if (in.readByte() == 0x00) {
            ID = null;
        } else {
            ID = in.readLong();
        }
        CountryID = in.readString();
        Language = in.readString();
        Zip = in.readString();
        OrgNo = in.readString();
        Description = in.readString();
        Address = in.readString();
        Email = in.readString();
        Phone = in.readString();
        Title = in.readString();
        WebURL = in.readString();
        if (in.readByte() == 0x01) {
            Offers = new ArrayList();
            // The SchoolOffer class loader lets the serialized elements be resolved.
            in.readList(Offers, SchoolOffer.class.getClassLoader());
        } else {
            Offers = null;
        }
        byte STRVal = in.readByte();
        // Example: byte 2 gives null, 0 gives false, and 1 or any other value gives true.
        STR = STRVal == 0x02 ? null : STRVal != 0x00;
        byte PremiumVal = in.readByte();
        Premium = PremiumVal == 0x02 ? null : PremiumVal != 0x00;
        Pos = (GeoPoint) in.readValue(GeoPoint.class.getClassLoader());
        if (in.readByte() == 0x01) {
            Educations = new ArrayList();
            in.readList(Educations, String.class.getClassLoader());
        } else {
            Educations = null;
        }
        if (in.readByte() == 0x01) {
            EducationsFormatted = new ArrayList();
            in.readList(EducationsFormatted, String.class.getClassLoader());
        } else {
            EducationsFormatted = null;
        }
        long tmpUpdatedAt = in.readLong();
        // The -1 sentinel maps back to a null UpdatedAt.
        this.setUpdatedAt(tmpUpdatedAt != -1 ? new Date(tmpUpdatedAt) : null);
        byte tmpDeleted = in.readByte();
        this.setDeleted(tmpDeleted == 0x02 ? null : tmpDeleted != 0x00);
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel and to allocate arrays for
     * parcelled arrays.
     */
    public static final Creator<DrivingSchool> CREATOR = new Creator<DrivingSchool>() {
        @Override
        public DrivingSchool createFromParcel(Parcel in) {
            return new DrivingSchool(in);
        }

        @Override
        public DrivingSchool[] newArray(int size) {
            return new DrivingSchool[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the written contents hold no file descriptors.
        return 0;
    }
}
