package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Where the servers are, and whether the device is online.
 * The settings (system properties) "api.base.url", "mailchimp.url" and "storage.url" point at the servers;
 * they default to the stand-in server on this machine.
 */
public class NetworkHelper {

    private static final String LOCAL_SERVER = "http://127.0.0.1:8089/";

    /** The REST server's root, ending in "/". */
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", LOCAL_SERVER);
    }

    /** The MailChimp API's root, ending in "/". */
    public static String getMailChimpUrl() {
        return System.getProperty("mailchimp.url", LOCAL_SERVER);
    }

    /** The root of the pictures and sounds that the content names, ending in "/". */
    public static String getStorageUrl() {
        return System.getProperty("storage.url", getBaseUrl() + "storage/");
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
