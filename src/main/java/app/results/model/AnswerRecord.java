package app.results.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.Date;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class AnswerRecord implements Serializable {
    public int chapterIndex;
    public int questionIndex;
    public Date date;

    public AnswerRecord(final int chapter, final int questionNo, final int answered) {
        chapterIndex = chapter;
        questionIndex = questionNo;
        date = new Date();
    }
    @Override
    public String toString() {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create();
        return gson.toJson(this);
    }
}
