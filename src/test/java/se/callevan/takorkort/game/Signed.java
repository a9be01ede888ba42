package se.callevan.takorkort.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import stub.backend.StandInServer;

/**
 * For the friends and game tests: users on the stand-in server, one of them signed in on the device. Retrofit hands
 * its answers to the main thread when it finds itself on Android's VM, as on a device; the test classes that extend
 * this have a sandbox of their own (the config names retrofit2), so Retrofit starts there on "Android's VM" and the
 * other classes keep theirs.
 */
@Config(instrumentedPackages = "retrofit2")
public abstract class Signed {

    private static String vmName;

    @BeforeClass
    public static void onAndroidsVm() {
        vmName = System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void restoreVm() {
        System.setProperty("java.vm.name", vmName);
    }

    /** Signs {@code uid} in as the sign-in screen leaves it: the user's id and a valid token kept. */
    public static void in(Context context, String uid) {
        StandInServer.start();
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
        preferences.putStringPreference(context.getString(R.string.preference_user_id), uid);
        preferences.putAuthToken(uid);
        preferences.putTokenExpireDate(new Date(System.currentTimeMillis() + 3_600_000));
    }

    /** A user known to the server; the server takes a plain token as its user's id. */
    public static User user(String uid, String name) throws IOException {
        User user = new User(name, uid, "", "");
        return new UpdateUserDelegate(user, uid, null).doSynchronous();
    }

    /** Runs the main looper until the server's answers have been handled and the condition holds. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
