/*
 * Downloads the URL given as the first parameter into a private app file named by the second, and
 * reports true only when both the copy and the final rename succeed. The body goes to
 * "<name>.part" first, so a file under the final name appears only after a complete download.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file into the app's files (params: url, file name), so that FileHelper.loadFile finds it.
 */
public class DownloadHelper extends AsyncTask<String, Void, Boolean> {

    private final Context context;

    public DownloadHelper(Context context) {
        // Keeping the application context means a running task holds no activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        String part = params[1] + ".part";
        try (InputStream in = new URL(params[0]).openStream();
             OutputStream out = context.openFileOutput(part, Context.MODE_PRIVATE)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed download leaves no partial file behind.
            context.deleteFile(part);
            return false;
        }
        return context.getFileStreamPath(part).renameTo(context.getFileStreamPath(params[1]));
    }
}
