/*
 * Converts Dates to and from JSON strings in UTC. Writing always uses the pattern with
 * milliseconds, while reading tries each pattern in turn and throws JsonParseException when none
 * fits.
 */
package se.callevan.takorkort.backend.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates as the server writes them: ISO-8601 in UTC, with or without milliseconds.
 */
public class GsonUTCDateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};

    /**
     * A new SimpleDateFormat on each call, because that class is not thread-safe; this way no
     * instance is shared between threads.
     */
    private static DateFormat format(String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Without this, the device's default time zone would shift every parsed and written time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(format(PATTERNS[0]).format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        String text = json.getAsString();
        for (String pattern : PATTERNS) {
            try {
                // A text without milliseconds fails the first pattern at its '.' literal and falls
                // through to the second.
                return format(pattern).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        throw new JsonParseException("Unparseable date: " + text);
    }
}
