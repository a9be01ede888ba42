/*
 * Holds a category name with an amount, points and a duration, and can be passed as either
 * Serializable or Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order: string, int, int, long.
 */
package se.callevan.takorkort.backend.models.categoryamount;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CategoryAmount implements Serializable , Parcelable {

    private String Category;
    private int Amount;
    private int Points;
    private long Duration;

    public int getAmount() {
        return Amount;
    }

    public String getCategory() {
        return Category;
    }

    public long getDuration() {
        return Duration;
    }

    public int getPoints() {
        return Points;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDuration(long duration) {
        Duration = duration;
    }

    public void setPoints(int points) {
        Points = points;
    }

    /**
     * Starts points and duration at zero, for when only the category and the amount are known.
     */
    public CategoryAmount(String category, int amount) {
        Category = category;
        Amount = amount;
        Points = 0;
        Duration = 0;
    }

    public CategoryAmount(String category, int amount, int points, long duration) {
        Category = category;
        Amount = amount;
        Points = points;
        Duration = duration;
    }

    // PARCELABLE

    public CategoryAmount(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Amount and Points are both ints, so
        // swapping them would mix up their values without any error.
        Category = in.readString();
        Amount = in.readInt();
        Points = in.readInt();
        Duration = in.readLong();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays when unparcelling.
     */
    public static final Creator<CategoryAmount> CREATOR = new Creator<CategoryAmount>() {
        @Override
        public CategoryAmount createFromParcel(Parcel in) {
            return new CategoryAmount(in);
        }

        @Override
        public CategoryAmount[] newArray(int size) {
            return new CategoryAmount[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Category);
        dest.writeInt(Amount);
        dest.writeInt(Points);
        dest.writeLong(Duration);
    }

}
