/*
 * One option of a game round, made Parcelable so that it can be passed between Android components.
 * The id, image name and display name are fixed at construction, while whether the option is
 * correct and its points are set afterwards. writeToParcel and the parcel constructor must use the
 * same field order.
 */
package se.callevan.takorkort.eldatix.game;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One option of a speed-game round: a road sign (its image) or a word's answer, and whether it is the right one.
 */
public class RoadSignGameObject implements Parcelable {

    private final long id;
    private final String imageName;
    private final String name;
    private boolean correct;
    /**
     * Stays 0, and correct stays false, until the setters are called.
     */
    private int points;

    public RoadSignGameObject(long id, String imageName, String name) {
        this.id = id;
        this.imageName = imageName;
        this.name = name;
    }

    private RoadSignGameObject(Parcel in) {
        // Java evaluates the arguments left to right, so the long and the two strings are read in
        // the order writeToParcel wrote them.
        this(in.readLong(), in.readString(), in.readString());
        correct = in.readByte() != 0;
        points = in.readInt();
    }

    public long getId() {
        return id;
    }

    /** The sign's image, or the answer's text in the word game. */
    public String getImageName() {
        return imageName;
    }

    public String getName() {
        return name;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(imageName);
        dest.writeString(name);
        dest.writeByte((byte) (correct ? 1 : 0));
        dest.writeInt(points);
    }

    /**
     * Android finds this static CREATOR field by name to rebuild objects from a parcel.
     */
    public static final Creator<RoadSignGameObject> CREATOR = new Creator<RoadSignGameObject>() {
        @Override
        public RoadSignGameObject createFromParcel(Parcel in) {
            return new RoadSignGameObject(in);
        }

        @Override
        public RoadSignGameObject[] newArray(int size) {
            return new RoadSignGameObject[size];
        }
    };
}
