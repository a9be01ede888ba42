/*
 * Holds a list of answer records and two counters, and serializes itself to JSON through Gson with
 * UTC date handling.
 */
package app.results.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

public class ResultSet {
    public List<AnswerRecord> answers;
    public int count = 0;
    public int current = 0;

    public ResultSet() {
        current = 0;
        // Starts with an empty mutable list, so answers is non-null after construction.
        answers = new ArrayList<>();
    }

    @Override
    public String toString() {
        // The nested AnswerRecord dates also go through the registered UTC adapter.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).create();
        return gson.toJson(this);
    }

}
