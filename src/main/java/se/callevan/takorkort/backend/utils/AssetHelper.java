package se.callevan.takorkort.backend.utils;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the content bundled with the app (assets/json/*.json).
 */
public class AssetHelper {

    private final AssetManager assets;

    public AssetHelper(AssetManager assets) {
        this.assets = assets;
    }

    /** The items of the JSON array in the asset at this path; an empty list when there is none. */
    public <T> List<T> readJSONFile(String path, Class<T[]> arrayCls) {
        try (InputStream in = assets.open(path)) {
            return JsonHelper.deserializeList(FileHelper.readText(in), arrayCls);
        } catch (IOException e) {
            return JsonHelper.deserializeList("[]", arrayCls);
        }
    }
}
