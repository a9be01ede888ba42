/*
 * Holds the practice instructions of a lesson: a duration in minutes plus reminder and to-do text
 * lists, either of which may be null. Lesson stores it as JSON text in its database column and
 * nests it inside its own Parcel with writeValue. The no-argument constructor lets Gson create
 * instances when parsing that JSON.
 */
package se.callevan.takorkort.backend.models.lesson;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Instruction implements Serializable, Parcelable {
    private int DurationMinute;
    private List<String> Reminders;
    private List<String> Todos;

    public Instruction() {
    }

    public int getDurationMinute() {
        return DurationMinute;
    }

    public List<String> getReminders() {
        return Reminders;
    }

    public List<String> getTodos() {
        return Todos;
    }

    public void setDurationMinute(int durationMinute) {
        DurationMinute = durationMinute;
    }

    public void setReminders(List<String> reminders) {
        Reminders = reminders;
    }

    public void setTodos(List<String> todos) {
        Todos = todos;
    }

    @Override
    public String toString() {
        com.google.gson.GsonBuilder b = new com.google.gson.GsonBuilder();
        b.setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

        return b.create().toJson(this);


    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor: first the int, then for each list a
     * presence byte followed, only when that byte is 1, by the list itself.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DurationMinute);
        if (Reminders == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(Reminders);
        }
        if (Todos == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(Todos);
        }
    }

    /**
     * Reads an Instruction from a Parcel.
     * This constructor is invoked by the method createFromParcel(Parcel source) of
     * the object CREATOR
     */
    public Instruction(Parcel in) {
        DurationMinute = in.readInt();
        // Any byte other than 1 is read as null, and a fresh ArrayList is filled otherwise. A null
        // list therefore survives the round trip as null instead of turning into an empty list.
        if (in.readByte() == 1) {
            Reminders = new ArrayList<String>();
            in.readList(Reminders, String.class.getClassLoader());
        } else {
            Reminders = null;
        }
        if (in.readByte() == 1) {
            Todos = new ArrayList<String>();
            in.readList(Todos, String.class.getClassLoader());
        } else {
            Todos = null;
        }

    }

    public static final Parcelable.Creator<Instruction> CREATOR = new Parcelable.Creator<Instruction>() {

        public Instruction createFromParcel(Parcel source) {
            return new Instruction(source);
        }

        public Instruction[] newArray(int size) {
            return new Instruction[size];
        }
    };
}
