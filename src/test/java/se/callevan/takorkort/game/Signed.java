package se.callevan.takorkort.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import com.google.firebase.auth.FirebaseUser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.annotation.Config;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import stub.backend.StandInServer;

/**
 * For the friends and game tests: accounts on the sign-in stand-in that the stand-in server knows, one of them
 * signed in on the device. Retrofit hands its answers to the main thread when it finds itself on Android's VM, as on
 * a device; the test classes that extend this have a sandbox of their own (the config names retrofit2), so Retrofit
 * starts there on "Android's VM" and the other classes keep theirs.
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

    private static final Map<String, String> EMAILS = new HashMap<>(), TOKENS = new HashMap<>();

    /** A new account on the sign-in stand-in, known to the server under this name; its user id. */
    public static String user(Context context, String name) throws IOException {
        StandInServer.start();
        String email = UUID.randomUUID() + "@example.com";
        FirebaseUser account = UserManager.getFirebaseAuth(context).createUserWithEmailAndPassword(email, "secret1")
                .getResult().getUser();
        EMAILS.put(account.getUid(), email);
        TOKENS.put(account.getUid(), account.getIdToken(false).getResult().getToken());
        new UpdateUserDelegate(new User(name, account.getUid(), "", ""), token(account.getUid()), null).doSynchronous();
        return account.getUid();
    }

    /** The ID token that the sign-in stand-in gave the user; the delegates take it. */
    public static String token(String uid) {
        return TOKENS.get(uid);
    }

    /** Signs the user in as the sign-in screen leaves it: signed in, its id and a valid token kept. */
    public static void in(Context context, String uid) {
        UserManager.getFirebaseAuth(context).signInWithEmailAndPassword(EMAILS.get(uid), "secret1");
        SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
        preferences.putStringPreference(context.getString(R.string.preference_user_id), uid);
        preferences.putAuthToken(token(uid));
        preferences.putTokenExpireDate(new Date(System.currentTimeMillis() + 3_600_000));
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
