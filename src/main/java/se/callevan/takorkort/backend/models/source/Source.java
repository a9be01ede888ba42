/*
 * Describes one media file by its name. The type (image, audio or video) is derived from the file
 * extension, and a download URL is built from the storage base URL, the type and the name.
 * Instances can also be filled by Gson through the serialized field names, and are passed between
 * components as Parcelables.
 */
package se.callevan.takorkort.backend.models.source;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import se.callevan.takorkort.backend.utils.NetworkHelper;

@SuppressWarnings("unused")
public class Source implements Parcelable {

    private static final String IMAGE_TYPE = "image";
    private static final String AUDIO_TYPE = "audio";
    private static final String VIDEO_TYPE = "video";

    @SerializedName("Type")
    private String type;

    @SerializedName("URL")
    private String url;

    @SerializedName("Name")
    private String name;

    @SerializedName("UpdatedAt")
    private Date updatedAt;

    /**
     * If type detection throws, the stack trace is printed, type stays null, and the URL is still
     * built with that null type.
     */
    public Source(String uri) {
        this.name = uri;
        try {
            type = getFileType(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        url = getSourceURL(uri, type);
    }

    /**
     * Extension matching is exact and case-sensitive. "stop.wav" is audio and "clip.mp4" is video,
     * while "clip.MP4" or a name with no extension falls through to image.
     */
    private String getFileType(String uri) {
        String ext = getFilenameExtension(uri);
        switch (ext) {
            case "wav":
            case "mp3":
                return AUDIO_TYPE;
            case "mp4":
                return VIDEO_TYPE;
            default:
                return IMAGE_TYPE;
        }
    }


    /**
     * A dot at position 0, as in ".mp3", yields no extension, so such a name is treated as an
     * image.
     */
    private String getFilenameExtension(String filename) {
        int lastDotPosition = filename.lastIndexOf('.');
        return lastDotPosition > 0 ? filename.substring(lastDotPosition + 1) : "";
    }


    /**
     * For the name "stop.png" with type image, the result is the storage URL followed by
     * SWE/hp/image/stop.png.
     */
    private String getSourceURL(String uri, String type) {
        return String.format("%s%s/%s/%s/%s", NetworkHelper.getStorageUrl(), "SWE", "hp", type, uri);
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVideoType() {
        return VIDEO_TYPE.equals(getType());
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Serializes with Gson using the SerializedName keys, writing dates in a fixed pattern whose
     * trailing Z is a literal character.
     */
    @Override
    public String toString() {
        GsonBuilder gson = new GsonBuilder();
        gson.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        return gson.create().toJson(this);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeString(url);
        parcel.writeString(name);
        parcel.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1L);
    }

    public Source(Parcel parcel) {
        type = parcel.readString();
        url = parcel.readString();
        name = parcel.readString();
        long date = parcel.readLong();
        this.updatedAt = date == -1 ? null : new Date(date);
    }

    public static final Parcelable.Creator<Source> CREATOR = new Parcelable.Creator<Source>() {

        @Override
        public Source createFromParcel(Parcel parcel) {
            return new Source(parcel);
        }

        @Override
        public Source[] newArray(int i) {
            return new Source[i];
        }
    };
}
