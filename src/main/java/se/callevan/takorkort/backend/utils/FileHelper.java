/*
 * Stores and reads the app's private files by name: serialized objects through FileStorage, UTF-8
 * JSON documents parsed with JsonHelper, PNG images and plain files. initLevels writes each
 * language's levels to a "levels_<language>" document that loadLevels later reads, so loadLevels
 * fails for a language until initLevels has stored it. Read failures end in null (or an empty high
 * score), while write failures are printed and dropped.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.database.FileStorage;
import app.sync.callbacks.LevelOrderComparator;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.level.Level;

/**
 * The app's own files: objects, JSON documents, images and downloads, by name.
 */
public class FileHelper {

    /**
     * Prefix of the per-language level documents, for example "levels_se".
     */
    private static final String LEVELS = "levels_";

    private final Context context;

    public FileHelper(Context context) {
        this.context = context;
    }

    /** The object saved under this name, or null. */
    @SuppressWarnings("unchecked")
    public <T> T loadObject(String name) {
        // The cast is unchecked, so a stored object of another type fails only where the caller
        // uses it as T.
        return (T) FileStorage.readObjectFromFile(name, context);
    }

    public void save(Object object, String name) {
        FileStorage.writeObjectToFile(object, name, context);
    }

    /** Saves a JSON document under this name. */
    public void save(String json, String name) {
        // MODE_PRIVATE replaces any earlier content under this name.
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The JSON document saved under this name as a T, or null. */
    public <T> T load(String name, Class<T> cls) {
        String json = readFile(name);
        // Null covers both a missing file and one that could not be read.
        return json == null ? null : JsonHelper.deserialize(json, cls);
    }

    /** The high score saved under this name, or an empty one. */
    public HighScore getHighScore(String name) {
        HighScore highScore = load(name, HighScore.class);
        return highScore != null ? highScore : new HighScore(0, 0, 0);
    }

    /** The levels of this language, in chapter and level order; throws when none are stored. */
    public List<Level> loadLevels(String language) throws FileNotFoundException {
        String json = readFile(LEVELS + language);
        // readFile returns null on any read error, not only for a missing file, so both cases end
        // up here.
        if (json == null) {
            throw new FileNotFoundException("No levels stored for " + language);
        }
        return JsonHelper.deserializeList(json, Level[].class);
    }

    /** Splits the levels by language, sorts and stores each language's levels. */
    public HashMap<String, List<Level>> initLevels(List<Level> levels) {
        HashMap<String, List<Level>> byLanguage = new HashMap<>();
        for (Level level : levels) {
            // Deleted levels are dropped before grouping, so they are never stored.
            if (!level.getDeleted()) {
                List<Level> list = byLanguage.get(level.getLanguage());
                if (list == null) {
                    list = new ArrayList<>();
                    byLanguage.put(level.getLanguage(), list);
                }
                list.add(level);
            }
        }
        // Only languages that still have levels are written; a language whose levels are all
        // deleted keeps its earlier file.
        for (String language : byLanguage.keySet()) {
            List<Level> list = byLanguage.get(language);
            // Sorting before saving gives loadLevels its order without sorting again.
            Collections.sort(list, LevelOrderComparator.instance);
            save(JsonHelper.GSON.toJson(list), LEVELS + language);
        }
        return byLanguage;
    }

    /** The image saved under this name, or null. */
    public Drawable loadDrawable(String name) {
        Bitmap bitmap = loadBitmap(name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The image saved under this name, cut to a circle, or null. */
    public Drawable loadRoundedDrawable(String name) {
        Bitmap bitmap = loadBitmap(name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), makeBitmapRound(bitmap));
    }

    public void saveBitmap(Bitmap bitmap, String name) {
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void saveDrawable(Drawable drawable, String name) {
        // Drawables of any other kind are not saved.
        if (drawable instanceof BitmapDrawable) {
            saveBitmap(((BitmapDrawable) drawable).getBitmap(), name);
        }
    }

    /** The bitmap cut to the largest circle it holds. */
    public Bitmap makeBitmapRound(Bitmap bitmap) {
        // The square side is the shorter edge: for a 300x200 bitmap, size is 200, left is
        // (300-200)/2 = 50 and top is 0, so the middle 200x200 is kept.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(round);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first so that SRC_IN then keeps bitmap pixels only where the circle
        // is opaque; swapping these steps would leave the square image.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return round;
    }

    /** The file saved under this name, whether it exists or not. */
    public File loadFile(String name) {
        // The File points into the app's files directory, so callers check exists() before reading
        // it.
        return context.getFileStreamPath(name);
    }

    public void removeFile(String name) {
        context.deleteFile(name);
    }

    public void removeJsonFile(String name) {
        context.deleteFile(name);
    }

    private Bitmap loadBitmap(String name) {
        File file = loadFile(name);
        // decodeFile also gives null when the file exists but cannot be decoded.
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private String readFile(String name) {
        try (InputStream in = context.openFileInput(name)) {
            return readText(in);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Package-private so that AssetHelper reads asset streams the same way.
     */
    static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // Decoding once, after all chunks are collected, keeps a multibyte UTF-8 character intact
        // when it spans two 8 KB reads.
        return out.toString("UTF-8");
    }
}
