/*
 * Represents one participant in a Game: a user ID, status and outcome codes, a result sum,
 * per-round Results and an attached User. It writes these to an Android Parcel in a fixed order
 * that the Parcel constructor mirrors.
 */
package se.callevan.takorkort.backend.models.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.models.user.User;

public class Player implements Serializable, Parcelable {

    private String UserID;
    private int Status;
    private int ResultSum;
    private List<Result> Results;
    private int Outcome;
    private User User;

    /**
     * Fills defaults: UserID "" and an empty Results list; Game.getOpponentPlayer skips a player
     * with that empty ID.
     */
    public Player() {
        UserID = "";
        Outcome = 0;
        Status = 0;
        ResultSum = 0;
        Results = new ArrayList<>();
    }

    /**
     * Unlike the no-argument constructor, this leaves Results null, which the parcel writes as a
     * 0x00 flag.
     */
    public Player(String userID) {
        this.UserID = userID;
    }

    /**
     * The read order UserID, Outcome, Status, User, ResultSum, Results differs from the field
     * declaration order but matches writeToParcel; keep both in step.
     */
    public Player(Parcel in) {
        UserID = in.readString();
        Outcome = in.readInt();
        Status = in.readInt();
        // readValue restores whatever writeValue stored, including null, and uses User's class
        // loader to resolve the type.
        User = (User) in.readValue(User.class.getClassLoader());
        ResultSum = in.readInt();
        if (in.readByte() == 0x01) {
            Results = new ArrayList<>();
            in.readList(Results, Result.class.getClassLoader());
        } else {
            Results = null;
        }
    }

    public int getOutcome() {
        return Outcome;
    }

    public int getResultSum() {
        return ResultSum;
    }

    public List<Result> getResults() {
        return Results;
    }

    public int getStatus() {
        return Status;
    }

    public User getUser() {
        return User;
    }

    public String getUserID() {
        return UserID;
    }

    public void setOutcome(int outcome) {
        Outcome = outcome;
    }

    public void setResultSum(int resultSum) {
        ResultSum = resultSum;
    }

    public void setResults(List<Result> results) {
        Results = results;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setUser(User user) {
        User = user;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UserID);
        dest.writeInt(Outcome);
        dest.writeInt(Status);
        dest.writeValue(User);
        dest.writeInt(ResultSum);
        // The flag byte keeps a null list distinct from an empty one on the reading side.
        if (Results == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Results);
        }
    }
}
