/*
 * Holds a latitude/longitude pair as nullable Doubles and moves it between Android components,
 * either through Java serialization or as a Parcel. writeToParcel and the Parcel constructor are
 * mirror images. Each coordinate goes out as a presence byte followed, only when non-null, by the
 * double, and comes back in the same Lat-then-Lng order. CREATOR wires that constructor into
 * Android's unparcelling.
 */
package se.callevan.takorkort.backend.models.geopoint;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class GeoPoint implements Serializable,Parcelable{
    private Double Lat;
    private Double Lng;

    public Double getLat() {
        return Lat;
    }

    public Double getLng() {
        return Lng;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public void setLng(Double lng) {
        Lng = lng;
    }

    public GeoPoint(Double lat, Double lng) {
        Lat = lat;
        Lng = lng;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A leading 0 byte marks null, so the reader knows not to consume a double; e.g. Lat null
        // and Lng 18.0 writes 0, then 1, then 18.0.
        if (Lat == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Lat);
        }
        if (Lng == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeDouble(Lng);
        }
    }

    /**
     * Reads a GeoPoint from a Parcel.
     * This constructor is invoked by the method createFromParcel(Parcel source) of
     * the object CREATOR
     */
    public GeoPoint(Parcel in) {
        Lat =  in.readByte() == 0 ? null : in.readDouble();
        Lng = in.readByte() == 0 ? null : in.readDouble();

    }

    public static final Parcelable.Creator<GeoPoint> CREATOR = new Parcelable.Creator<GeoPoint>() {

        public GeoPoint createFromParcel(Parcel source) {
            return new GeoPoint(source);
        }

        public GeoPoint[] newArray(int size) {
            return new GeoPoint[size];
        }
    };
}
