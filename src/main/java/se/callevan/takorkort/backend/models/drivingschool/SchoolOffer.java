/*
 * Holds one offer's text and an optional image URL; DrivingSchool creates one per split offers
 * string and leaves the image unset, and Serializable lets Parcel lists carry it.
 */
package se.callevan.takorkort.backend.models.drivingschool;

import java.io.Serializable;

public class SchoolOffer implements Serializable{

    private String ImageURL;
    private String Info;

    public SchoolOffer(String info) {
        Info = info;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getInfo() {
        return Info;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public void setInfo(String info) {
        Info = info;
    }
}
