/*
 * Holds one progress entry (name, description, total and done counts, index and a nullable
 * completion flag) and flattens it to and from an Android Parcel. The Parcel constructor must read
 * the fields in exactly the order writeToParcel writes them.
 */
package app.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProgressRecord implements Parcelable {
    public String name;
    public String description;
    public int totalCount;
    public int doneCount;
    public int index;
    public Boolean completed;

    public ProgressRecord(){
        completed = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(totalCount);
        dest.writeInt(doneCount);
        dest.writeInt(index);
        // The nullable Boolean is packed into one byte (0 false, 1 true, 2 null), and the Parcel
        // constructor maps 2 back to null and any other nonzero byte to true.
        if (completed == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (completed ? 1 : 0));
        }
    }

    public static final Creator<ProgressRecord> CREATOR = new Creator<ProgressRecord>() {
        @Override
        public ProgressRecord createFromParcel(Parcel in) {
            return new ProgressRecord(in);
        }

        @Override
        public ProgressRecord[] newArray(int size) {
            return new ProgressRecord[size];
        }
    };

    public ProgressRecord(Parcel in) {
        name = in.readString();
        description = in.readString();
        totalCount = in.readInt();
        doneCount = in.readInt();
        index = in.readInt();
        byte tmpCompleted = in.readByte();
        completed = tmpCompleted == 2 ? null : tmpCompleted != 0;
    }


}
