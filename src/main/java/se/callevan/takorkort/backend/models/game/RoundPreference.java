/*
 * Holds one round's settings: a nullable Duration, a question amount and the round number, and
 * moves them through an Android Parcel.
 */
package se.callevan.takorkort.backend.models.game;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RoundPreference implements Serializable, Parcelable {

    /**
     * Duration is boxed so it can be absent; the parcel marks that with a leading zero byte.
     */
    private Long Duration;
    private int QuestionAmount;
    private int Round;

    /**
     * Reads the Duration flag and value, then QuestionAmount, then Round, mirroring writeToParcel.
     * Reordering either side shifts every read that follows.
     */
    public RoundPreference(Parcel in) {
        if (in.readByte() == 0) {
            Duration = null;
        } else {
            Duration = in.readLong();
        }
        QuestionAmount = in.readInt();
        Round = in.readInt();
    }

    public Long getDuration() {
        return Duration;
    }

    public int getQuestionAmount() {
        return QuestionAmount;
    }

    public int getRound() {
        return Round;
    }

    public void setDuration(Long duration) {
        Duration = duration;
    }

    public void setQuestionAmount(int questionAmount) {
        QuestionAmount = questionAmount;
    }

    public void setRound(int round) {
        Round = round;
    }

    /**
     * Android uses this CREATOR to rebuild instances, including the ones in Game's
     * RoundPreferences list that readList restores.
     */
    public static final Creator<RoundPreference> CREATOR = new Creator<RoundPreference>() {
        @Override
        public RoundPreference createFromParcel(Parcel in) {
            return new RoundPreference(in);
        }

        @Override
        public RoundPreference[] newArray(int size) {
            return new RoundPreference[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (Duration == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(Duration);
        }
        dest.writeInt(QuestionAmount);
        dest.writeInt(Round);
    }
}
