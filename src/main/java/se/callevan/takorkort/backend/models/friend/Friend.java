/*
 * Holds one friend entry: a user ID, a Status string, who created the relationship and when, and a
 * display name and profile image URL. The request checks combine Status with CreatedBy to separate
 * a pending request from the logged-in user's side of it. toString renders the object as JSON
 * through Gson, with a Date adapter registered first.
 */
package se.callevan.takorkort.backend.models.friend;

import com.google.gson.GsonBuilder;

import java.util.Date;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class Friend {

    /**
     * The capitalized field names are the JSON keys Gson uses by default, so renaming a field
     * changes the serialized form.
     */
    private Date CreatedAt;
    private String CreatedBy;
    private Date UpdatedAt;
    private String UserID;
    private String Status;
    private String ProfileImageURL;
    private String Name;

    public Friend() {
    }

    public Friend(String userID, String status) {
        UserID = userID;
        Status = status;
    }

    public Friend(String userID, String profileImageURL, String name) {
        UserID = userID;
        ProfileImageURL = profileImageURL;
        Name = name;
    }

    public Date getCreatedAt() {
        return CreatedAt;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public String getName() {
        return Name;
    }

    public String getProfileImageURL() {
        return ProfileImageURL;
    }

    public String getStatus() {
        return Status;
    }

    public Date getUpdatedAt() {
        return UpdatedAt;
    }

    public String getUserID() {
        return UserID;
    }

    /**
     * Friend request status = REQUEST
     */
    public boolean isRequested() {
        // A missing Status counts as not requested, and the match is exact and case-sensitive.
        return getStatus() != null && getStatus().equals("REQUEST");
    }

    /**
     * (REQUEST and the logged-in-user is the receiver)
     */
    public boolean isFriendRequest(String loggedInUserId) {
        // For a REQUEST entry, CreatedBy is compared with the logged-in user, so CreatedBy needs
        // to be set. For example, CreatedBy "a" with logged-in "b" gives true here and false in
        // isAwaitingAnswer, so each REQUEST entry satisfies only one of the two.
        return isRequested() && !getCreatedBy().equals(loggedInUserId);
    }

    /**
     * (REQUEST and the logged-in-user is the sender)
     */
    public boolean isAwaitingAnswer(String loggedInUserId) {
        return isRequested() && getCreatedBy().equals(loggedInUserId);
    }

    public void setCreatedAt(Date createdAt) {
        CreatedAt = createdAt;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setProfileImageURL(String profileImageURL) {
        ProfileImageURL = profileImageURL;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setUpdatedAt(Date updatedAt) {
        UpdatedAt = updatedAt;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    @Override
    public String toString() {
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        return gson.create().toJson(this);
    }
}
