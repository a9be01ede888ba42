/*
 * Serializable record of one result: a percentage, a correct-answer count and the moment it was
 * created. toString renders it as JSON with UTC date handling.
 */
package app.results.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class AnswerRecord implements Serializable {
    /**
     * Gson writes and reads this field under the name "chapterIndex".
     */
    @SerializedName("chapterIndex")
    public int percentage;
    /**
     * Gson writes and reads this field under the name "questionIndex".
     */
    @SerializedName("questionIndex")
    public int correctCount;
    public Date date;

    public AnswerRecord(final int percentage, final int correctCount, final int questionCount) {
        this.percentage = percentage;
        this.correctCount = correctCount;
        // The date is the construction time, which ResultDateComparator sorts on.
        date = new Date();
    }
    @Override
    public String toString() {
        // A new Gson is built on each call, with GsonUTCDateAdapter registered for every Date
        // field.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create();
        return gson.toJson(this);
    }
}
