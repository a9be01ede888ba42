/*
 * Holds one user's profile and device-registration data as a plain model that Gson maps to and
 * from JSON through the @SerializedName keys, and that Android can pass between components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a parcel carries values by position, not by name. CREATOR is what Android calls to
 * rebuild a User from that stream. toString reuses Gson, so the printed text shows the JSON key
 * names, not the Java field names.
 */
package se.callevan.takorkort.backend.models.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {

    @SerializedName("ID")
    private String id;

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    @SerializedName("RegistrationIDValue")
    private String registrationID;

    @SerializedName("ProfileImageURL")
    private String profileImageURL;

    @SerializedName("FacebookUserID")
    private String facebookUserID;

    @SerializedName("DeviceGroupID")
    private String deviceGroupID;

    @SerializedName("RegistrationIDAction")
    private String registrationIDAction;

    @SerializedName("ProfileBackgroundColor")
    private String profileBackgroundColor;

    @SerializedName("ProfileImage")
    private String profileImage;

    /**
     * Searchable and unique are boxed Booleans, so a JSON or parcel value can be null as well as
     * true or false; callers of isSearchable and isUnique must handle null.
     */
    @SerializedName("Searchable")
    private Boolean searchable;

    @SerializedName("Unique")
    private Boolean unique;

    public User() {}

    public User(String id) {
        this.id = id;
    }

    public User(String id, String registrationID) {
        this.id = id;
        this.registrationID = registrationID;
    }

    /**
     * Takes name before id, unlike the other constructors, so check argument order at call sites;
     * this is the only constructor that sets searchable and unique, both to true.
     */
    public User(String name, String id, String profileImage, String registrationID) {
        this.id = id;
        this.name = name;
        this.registrationID = registrationID;
        this.profileImage = profileImage;
        this.searchable = true;
        this.unique = true;
    }

    public String getDeviceGroupID() {
        return deviceGroupID;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookUserID() {
        return facebookUserID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProfileBackgroundColor() {
        return profileBackgroundColor;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public String getRegistrationIDAction() {
        return registrationIDAction;
    }

    public Boolean isSearchable() {
        return searchable;
    }

    public Boolean isUnique() {
        return unique;
    }

    public void setDeviceGroupID(String deviceGroupID) {
        this.deviceGroupID = deviceGroupID;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookUserID(String facebookUserID) {
        this.facebookUserID = facebookUserID;
    }

    public void setId(String ID) {
        this.id = ID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileBackgroundColor(String profileBackgroundColor) {
        this.profileBackgroundColor = profileBackgroundColor;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setRegistrationIDAction(String registrationIDAction) {
        this.registrationIDAction = registrationIDAction;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public void setUnique(Boolean unique) {
        this.unique = unique;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call and serializes this whole object; Gson leaves out null
        // fields by default, so a User built with only an id prints as a one-key object under
        // "ID".
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        Gson gson = gsonBuilder.create();
        return gson.toJson(User.this);
    }

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in this order: id, name, email, deviceGroupID, registrationID, profileImageURL,
        // facebookUserID, profileBackgroundColor, profileImage, registrationIDAction, then the two
        // flags; writeString accepts null, so any string field may be unset.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.deviceGroupID);
        dest.writeString(this.registrationID);
        dest.writeString(this.profileImageURL);
        dest.writeString(this.facebookUserID);
        dest.writeString(this.profileBackgroundColor);
        dest.writeString(this.profileImage);
        dest.writeString(this.registrationIDAction);
        // writeValue tags each Boolean with its type, so a null flag comes back as null instead of
        // false.
        dest.writeValue(this.searchable);
        dest.writeValue(this.unique);
    }

    /**
     * Rebuilds a User from a parcel written by writeToParcel; each read must sit at the same
     * position as its write, or every later field gets the wrong value.
     */
    public User(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.email = in.readString();
        this.deviceGroupID = in.readString();
        this.registrationID = in.readString();
        this.profileImageURL = in.readString();
        this.facebookUserID = in.readString();
        this.profileBackgroundColor = in.readString();
        this.profileImage = in.readString();
        this.registrationIDAction = in.readString();
        // Boolean's class loader lets readValue resolve the tagged value; the cast yields null
        // when null was written.
        this.searchable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.unique = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
