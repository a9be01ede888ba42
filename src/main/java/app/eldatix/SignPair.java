/*
 * Holds a category and a name and makes the pair Parcelable, so it can be put into bundles and
 * intents. CREATOR rebuilds a pair through the Parcel constructor.
 */
package app.eldatix;

import android.os.Parcel;
import android.os.Parcelable;

public class SignPair implements Parcelable {
    public static final Parcelable.Creator<SignPair> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new SignPair(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new SignPair[size];
        }
    };
    public String category;
    public String name;


    public SignPair(String category, String name) {
        this.category = category;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.category);
        parcel.writeString(this.name);
    }

    public SignPair(Parcel parcel) {
        // The reads must follow writeToParcel's order, category then name, or the two fields come
        // back swapped.
        this.category = parcel.readString();
        this.name = parcel.readString();
    }
}
