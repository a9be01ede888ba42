/*
 * Maps one leaderboard row as stored in the Firebase Realtime Database, with @PropertyName pinning
 * each field to its capitalized key. Besides the score figures, it carries the player's identity
 * and display data. Both timestamps are held as strings, alongside a separate Date field,
 * UpdatedAtFormatted. compareTo sorts entities with the highest points first, and toString dumps
 * the row as JSON.
 */
package se.callevan.takorkort.backend.models.highscore;

import com.google.firebase.database.PropertyName;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class HighScoreFirebaseEntity implements Serializable, Comparable<HighScoreFirebaseEntity> {

    /**
     * The names given here must match the database keys exactly; renaming a Java field alone does
     * not change which key is read or written.
     */
    @PropertyName("Position")
    private int Position;

    @PropertyName("BestPoints")
    private int BestPoints;

    /**
     * Held as text, like UpdatedAt, so the value is mapped exactly as stored without any date
     * parsing.
     */
    @PropertyName("BestPointsAt")
    private String BestPointsAt;

    @PropertyName("BestTotalRows")
    private int BestTotalRows;

    @PropertyName("TotalRounds")
    private int TotalRounds;

    @PropertyName("UpdatedAt")
    private String UpdatedAt;

    /**
     * This is the only Date field, so it is the only value toString formats through
     * GsonUTCDateAdapter; the two String timestamps pass through unchanged.
     */
    @PropertyName("UpdatedAtFormatted")
    private Date UpdatedAtFormatted;

    @PropertyName("AppID")
    private String AppID;

    @PropertyName("FirebaseURL")
    private String FirebaseURL;

    @PropertyName("Name")
    private String Name;

    @PropertyName("ProfileImageURL")
    private String ProfileImageURL;

    @PropertyName("Type")
    private String Type;

    @PropertyName("UserID")
    private String UserID;

    public String getAppID() {
        return AppID;
    }

    public int getBestPoints() {
        return BestPoints;
    }

    public String getBestPointsAt() {
        return BestPointsAt;
    }

    public int getBestTotalRows() {
        return BestTotalRows;
    }

    public String getFirebaseURL() {
        return FirebaseURL;
    }

    public String getName() {
        return Name;
    }

    public int getPosition() {
        return Position;
    }

    public String getProfileImageURL() {
        return ProfileImageURL;
    }

    public int getTotalRounds() {
        return TotalRounds;
    }

    public String getType() {
        return Type;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public Date getUpdatedAtFormatted() {
        return UpdatedAtFormatted;
    }

    public String getUserID() {
        return UserID;
    }

    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setBestPoints(int bestPoints) {
        BestPoints = bestPoints;
    }

    public void setBestPointsAt(String bestPointsAt) {
        BestPointsAt = bestPointsAt;
    }

    public void setBestTotalRows(int bestTotalRows) {
        BestTotalRows = bestTotalRows;
    }

    public void setFirebaseURL(String firebaseURL) {
        FirebaseURL = firebaseURL;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setPosition(int position) {
        Position = position;
    }

    public void setProfileImageURL(String profileImageURL) {
        ProfileImageURL = profileImageURL;
    }

    public void setTotalRounds(int totalRounds) {
        TotalRounds = totalRounds;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }

    public void setUpdatedAtFormatted(Date updatedAtFormatted) {
        UpdatedAtFormatted = updatedAtFormatted;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String toString(){
        com.google.gson.GsonBuilder b = new com.google.gson.GsonBuilder();
        b.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return b.create().toJson(this);
    }

    /**
     * Orders entities by best points, highest first.
     *
     * @param other
     *            Entity to which we compare.
     *
     * @return a negative integer, zero, or a positive integer if this entity
     *         has more, equal or fewer best points than the specified one.
     */
    public int compareTo(HighScoreFirebaseEntity other) {
        // Subtracting this entity's points from the other's reverses the natural order. With 50
        // and 80 points, comparing the 50 entry to the 80 entry gives 30, so a sort places the 80
        // entry first. Equal points give 0 and keep their relative order in a stable sort.
        return other.BestPoints - this.BestPoints;
    }
}
