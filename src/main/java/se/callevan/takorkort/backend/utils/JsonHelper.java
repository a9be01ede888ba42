package se.callevan.takorkort.backend.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Reads the server's JSON answers into the model classes.
 */
public class JsonHelper {

    /** Gson with the server's date format, for reading and writing the app's JSON. */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new GsonUTCDateAdapter())
            .create();

    /** The object in the JSON text, or null for an empty text. */
    public static <T> T deserialize(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** The items of the JSON array, or null for an empty text. */
    public static <T> List<T> deserializeList(String json, Class<T[]> arrayCls) {
        T[] items = GSON.fromJson(json, arrayCls);
        return items == null ? null : new ArrayList<>(Arrays.asList(items));
    }
}
