package app.database;

import android.content.Context;

import app.ui.motion.update.UpdateInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Abstraction layer for reading/writing local files in this app
 */
public class FileStorage {

    /**
     * Static retriever for files
     * @param fileName
     * @param context
     * @return the object saved in a file, could return null if failed to read
     */
    public static synchronized final Object readObjectFromFile(String fileName, Context context){
        try (final FileInputStream inputStream = context.openFileInput(fileName);
             final ObjectInputStream input = new ObjectInputStream(inputStream)) {
            return input.readObject();
        } catch (final ClassNotFoundException | IOException e) {
            return null;
        }
    }

    /**
     * Retrieves the update info of the levels if possible
     * @param context
     * @return null if there is no info
     */
    public final static UpdateInfo loadLevelsUpdate(final Context context){
        final String fileName = String.format("levels_latest_update_%s", context.getPackageName());
        final Object tmp = readObjectFromFile(fileName, context);
        if(tmp == null){
            return null;
        } else {
            return (UpdateInfo) tmp;
        }
    }

    /**
     * Helper function for writing local files to storage
     * @param objectToSerialize
     * @param fileName
     * @param context
     */
    public static synchronized final void writeObjectToFile(final Object objectToSerialize,
                                              final String fileName,
                                              final Context context) {
        try (final FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
             ObjectOutputStream outputStream = new ObjectOutputStream(stream)) {
            outputStream.writeObject(objectToSerialize);
        } catch (final IOException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Updates the local file
     * @param context
     * @param info
     */
    public final static void saveLevelsUpdate(final Context context, final UpdateInfo info){
        final String fileName = String.format("levels_latest_update_%s", context.getPackageName());
        writeObjectToFile(info, fileName, context);
    }
}
