/*
 * Describes another app by name, image name, image URL and app ID, and can be sent as an Android
 * Parcel or through Java serialization. Android rebuilds parcelled copies through the static
 * CREATOR, which hands the Parcel to the reading constructor.
 */
package se.callevan.takorkort.backend.models.otherapps;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OtherApp implements Parcelable, Serializable {

    private String name;
    private String imageName;
    private String imageURL;
    private String appId;

    /**
     * The image URL is not taken here and stays null until setImageURL is called, which is also
     * what gets parcelled if it is never set.
     */
    public OtherApp(String name, String imageName, String appId) {
        this.name = name;
        this.imageName = imageName;
        this.appId = appId;
    }

    /**
     * Reads the four strings in exactly the order writeToParcel writes them; changing the order on
     * only one side would put values into the wrong fields.
     */
    public OtherApp(Parcel in) {
        name = in.readString();
        imageName = in.readString();
        imageURL = in.readString();
        appId = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to allocate a typed array
     * of the given size, filled with nulls.
     */
    public static final Creator<OtherApp> CREATOR = new Creator<OtherApp>() {
        @Override
        public OtherApp createFromParcel(Parcel in) {
            return new OtherApp(in);
        }

        @Override
        public OtherApp[] newArray(int size) {
            return new OtherApp[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero reports that the parcelled data holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(imageName);
        parcel.writeString(imageURL);
        parcel.writeString(appId);
    }
}
