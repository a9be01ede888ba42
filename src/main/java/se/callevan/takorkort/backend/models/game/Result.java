/*
 * Records one round's outcome: the round number, a question ID and a status code. It is written to
 * a Parcel with a null marker for the boxed question ID.
 */
package se.callevan.takorkort.backend.models.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Result implements Serializable, Parcelable {

    private int Round;
    private Long QuestionID;
    private int Status;

    public Result() {}

    /**
     * Fills defaults for a new round: question ID 0 and status -1.
     */
    public Result(int round) {
        this.Round = round;
        this.QuestionID = 0L;
        this.Status = -1;
    }

    /**
     * Reads the QuestionID flag and value, then Status, then Round, the order writeToParcel uses.
     * Round is declared first but written to the parcel last.
     */
    public Result(Parcel in) {
        if (in.readByte() == 0) {
            QuestionID = null;
        } else {
            QuestionID = in.readLong();
        }
        Status = in.readInt();
        Round = in.readInt();
    }

    public Long getQuestionID() {
        return QuestionID;
    }

    public int getRound() {
        return Round;
    }

    public int getStatus() {
        return Status;
    }

    public void setQuestionID(Long questionID) {
        QuestionID = questionID;
    }

    public void setRound(int round) {
        Round = round;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0x00 flag alone encodes null; 0x01 is followed by the long value, so a null question
        // ID writes one byte instead of nine.
        if (QuestionID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(QuestionID);
        }
        dest.writeInt(Status);
        dest.writeInt(Round);
    }
}
