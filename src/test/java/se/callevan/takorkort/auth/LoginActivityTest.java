/*
 * Drives LoginActivity under Robolectric through sign-up, log-in, password reset, Google and
 * Facebook sign-in, account linking and profile edits. Each outcome is judged by FirebaseAuth's
 * current user and by the preferences the activity writes. setUp resets the database singleton,
 * starts the server and signs out of Firebase and Facebook, so no account carries over between
 * tests. Server answers arrive from other threads, so waitFor keeps draining the main looper until
 * a condition holds. Sign-in activities that the screen launches are answered by building their
 * result intent and passing it back through the shadow activity.
 */
package se.callevan.takorkort.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.squareup.picasso.PicassoProvider;

import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.database.DatabaseManager;
import app.dialog.ConfirmDialog;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import stub.backend.StandInServer;

/**
 * The account screen, started as the More tab's account row starts it, against the stand-in server. The
 * server's state is seen through what the app stores from its answers (this class has a sandbox of its own).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginActivityTest.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common.GoogleApiAvailability")
public class LoginActivityTest {

    /** A device with Google Play services, as the sign-in screen expects. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private static String vmName;

    /** Retrofit hands its answers to the main thread when it finds itself on Android's VM, as on a device. */
    @BeforeClass
    public static void onAndroidsVm() {
        // setProperty returns the previous value, and keeping it lets restoreVm put it back
        // afterwards.
        vmName = System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void restoreVm() {
        // Puts back the VM name saved before the class ran, so later test classes in the same JVM
        // see the real value.
        System.setProperty("java.vm.name", vmName);
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Reads the preferences the activity writes; most assertions compare against these.
     */
    private final SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
    private FirebaseAuth auth;

    @Before
    public void setUp() {
        // Clears the static instance so a DatabaseManager left over from an earlier test is not
        // reused.
        DatabaseManager.instance = null;
        StandInServer.start();
        // Creates Picasso's provider under the authority Picasso expects, so Picasso can be used
        // when the activity loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, context.getPackageName() + ".com.squareup.picasso");
        auth = UserManager.getFirebaseAuth(context);
        // Every test starts signed out. Facebook's LoginManager is only reached once the SDK is
        // initialised, so its log-out is skipped before then.
        auth.signOut();
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * Makes up to 500 rounds, each running the main looper's queued tasks and then sleeping 20 ms,
     * which gives about 10 seconds in all. Idling the looper is what delivers callbacks posted
     * from network threads. The test fails with "timed out" if the condition is still false after
     * the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static LoginActivity open() {
        // setup() takes the activity through create, start and resume. Its state therefore already
        // reflects whether someone was signed in when it opened.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String email(String name) {
        // Adds System.nanoTime to the lowercased name so each call gives a fresh address. For
        // example, "Ann" becomes "ann" followed by the current nanosecond count, so accounts from
        // different tests never collide.
        return name.toLowerCase() + System.nanoTime() + "@example.com";
    }

    private String stored(int key) {
        // Preferences are keyed by the text of the string resource, not by its id.
        return preferences.getStringPreference(context.getString(key));
    }

    /** An account as sign-up leaves it: signed in, known to the server, its name and provider stored. */
    private String signedInAs(String name) throws Exception {
        // getResult is read at once, so the task this auth instance returns has to be complete
        // already.
        FirebaseUser user = auth.createUserWithEmailAndPassword(email(name), "secret1").getResult().getUser();
        String token = user.getIdToken(false).getResult().getToken();
        // Registers the account on the server synchronously and with no callback, so the server
        // knows the user before the activity opens.
        new UpdateUserDelegate(new User(name, user.getUid(), null, ""), token, null).doSynchronous();
        // These three values are what a finished sign-up leaves, so open() finds a signed-in
        // account in the LOGOUT state.
        preferences.putStringPreference(context.getString(R.string.preference_user_id), user.getUid());
        preferences.putStringPreference(context.getString(R.string.preference_user_name), name);
        preferences.putStringPreference(context.getString(R.string.preference_user_provider), "password");
        return user.getUid();
    }

    /** Signed in, known to the server, its installation registered, and the local store filled by SyncTask. */
    private void assertSyncedAs(LoginActivity activity, String provider) throws Exception {
        // The checks run only after the activity finishes. They expect the stored id to match
        // Firebase's user, the provider to be recorded, an installation id to exist and levels for
        // "se" to have been saved.
        waitFor(activity::isFinishing);
        assertEquals(auth.getCurrentUser().getUid(), stored(R.string.preference_user_id));
        assertEquals(provider, stored(R.string.preference_user_provider));
        assertNotNull(preferences.getInstallationID());
        assertFalse(new FileHelper(context).loadLevels("se").isEmpty());
    }

    /** Hands back what Facebook's login activity answers: a token for the permissions asked. */
    private static void facebookAnswers(LoginActivity activity, String token) {
        // The launched intent carries the login request. Its application id and permissions are
        // copied into the token, so the answer matches what was asked.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        LoginClient.Request request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)
                .getParcelable(LoginFragment.EXTRA_REQUEST);
        // The token expires one hour ahead (3,600,000 ms) and was refreshed now. Its user id is
        // "fb-" plus the token text, so "fb-token-1" gives "fb-fb-token-1".
        AccessToken accessToken = new AccessToken(token, request.getApplicationId(), "fb-" + token,
                request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                new Date(System.currentTimeMillis() + 3_600_000), new Date(), null);
        Intent answer = new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, accessToken));
        // receiveResult runs the activity's result handling as if Facebook's activity had returned
        // RESULT_OK with this intent.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void signUpWithEmailCreatesTheAccountAndSyncs() throws Exception {
        LoginActivity activity = open();
        // With nobody signed in, the screen opens on the create-account form.
        assertEquals(LoginActivity.LoginState.CREATE_ACCOUNT_W_EMAIL, activity.state);
        type(activity, R.id.login_name, "Ann");
        type(activity, R.id.login_email, email("ann"));
        type(activity, R.id.login_pwd, "secret1");
        assertFalse(activity.createAccountButton.isEnabled());
        // The create button stays disabled until the agreement box is ticked, so the tick has to
        // come before the click.
        activity.findViewById(R.id.agree_checkbox).performClick();
        activity.findViewById(R.id.create_account_btn).performClick();
        assertSyncedAs(activity, "password");
        // the name as the server answered it
        assertEquals("Ann", stored(R.string.preference_user_name));
    }

    @Test
    public void signUpShowsTheFirstFieldThatFails() {
        LoginActivity activity = open();
        activity.findViewById(R.id.agree_checkbox).performClick();
        // Each row holds name, email, password and the toast expected. Row two has no name yet
        // reports the bad email, so email checks run before the name check. Row five's five
        // characters fail the minimum of 6 that the message is given.
        String[][] cases = {
                {"", "", "", context.getString(R.string.warn_msg_email_missing)},
                {"", "ann@", "secret1", context.getString(R.string.warn_msg_email_invalid)},
                {"Ann", "ann@example.com", "", context.getString(R.string.warn_msg_pwd_missing)},
                {"", "ann@example.com", "secret1", context.getString(R.string.warn_msg_name_missing)},
                {"Ann", "ann@example.com", "12345", context.getString(R.string.warn_msg_pwd_too_short, 6)},
        };
        for (String[] c : cases) {
            type(activity, R.id.login_name, c[0]);
            type(activity, R.id.login_email, c[1]);
            type(activity, R.id.login_pwd, c[2]);
            activity.findViewById(R.id.create_account_btn).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No failing case created an account or closed the screen.
        assertNull(auth.getCurrentUser());
        assertFalse(activity.isFinishing());
    }

    /** The log-in form, opened from the create form, with an account (signed out) that has this address. */
    private LoginActivity loginFormFor(String email) {
        // The account is signed out straight after creation, which leaves it existing but signed
        // out only if creation has completed by then. Opening the screen then shows the create
        // form, and btn_login_view switches it to LOGIN.
        auth.createUserWithEmailAndPassword(email, "secret1");
        auth.signOut();
        LoginActivity activity = open();
        activity.findViewById(R.id.btn_login_view).performClick();
        return activity;
    }

    @Test
    public void logInWithEmail() throws Exception {
        String email = email("bea");
        LoginActivity activity = loginFormFor(email);
        assertEquals(LoginActivity.LoginState.LOGIN, activity.state);
        // The log-in form hides the name field's frame.
        assertEquals(View.GONE, activity.findViewById(R.id.login_name_frame).getVisibility());
        type(activity, R.id.login_email, email);
        type(activity, R.id.login_pwd, "wrong-one");
        activity.findViewById(R.id.login_btn).performClick();
        // One idle delivers the failed sign-in. A wrong password leaves no user and keeps the
        // screen open.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(auth.getCurrentUser());
        assertFalse(activity.isFinishing());
        assertEquals(context.getString(R.string.wrong_pwd_or_email), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.login_pwd, "secret1");
        activity.findViewById(R.id.login_btn).performClick();
        assertSyncedAs(activity, "password");
    }

    @Test
    public void forgotPasswordSendsTheMailForAnAccount() throws Exception {
        String email = email("cid");
        LoginActivity activity = loginFormFor(email);
        type(activity, R.id.login_email, "nobody@example.com");
        // An unknown address gets the generic warning and leaves the screen open.
        activity.findViewById(R.id.forgot_password_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.warn_msg_default), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(activity, R.id.login_email, email);
        // A known address gets the reset-mail toast, and the screen then finishes.
        activity.findViewById(R.id.forgot_password_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(context.getString(R.string.forgot_pwd_email_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void googleSignIn() throws Exception {
        LoginActivity activity = open();
        // the row is hidden in every state (updateUiForState); its listener is what a tap would run
        activity.findViewById(R.id.layout_google_login).performClick();
        // This intent is the one its answer must be paired with in receiveResult below.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        // The expiry is in epoch seconds, one hour (3600 s) ahead of now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1", "google-id-token-1", "dan@example.com", "Dan",
                null, null, null, System.currentTimeMillis() / 1000 + 3600, "g-1", Collections.emptySet());
        // The account and a success status go under the extra names the sign-in result is read
        // from.
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, answer);
        assertSyncedAs(activity, "google");
    }

    @Test
    public void facebookSignIn() throws Exception {
        LoginActivity activity = open();
        // hidden outside the account view, like the Google row
        activity.findViewById(R.id.layout_fb_login).performClick();
        facebookAnswers(activity, "fb-token-1");
        assertSyncedAs(activity, "facebook");
    }

    @Test
    public void facebookLinkedToTheSignedInAccount() throws Exception {
        String uid = signedInAs("Eve");
        LoginActivity activity = open();
        // A signed-in account opens in LOGOUT, the only state shown here in which the Facebook row
        // is visible.
        assertEquals(LoginActivity.LoginState.LOGOUT, activity.state);
        assertEquals(View.VISIBLE, activity.facebookLayout.getVisibility());
        activity.facebookLayout.performClick();
        facebookAnswers(activity, "fb-token-2");
        assertSyncedAs(activity, "facebook");
        // Linking keeps the same Firebase user id and adds Facebook to its providers, while the
        // stored provider becomes "facebook".
        assertEquals(uid, auth.getCurrentUser().getUid());
        assertTrue(UserManager.userHasFacebookProvider(auth.getCurrentUser()));
    }

    @Test
    public void chooseAnAvatarFromTheProfileSources() throws Exception {
        signedInAs("Fay");
        LoginActivity activity = open();
        activity.changeAvatarTitle.performClick();
        // Tapping the title opens the avatar dialog, which fills its grid from the server's
        // profile sources.
        waitFor(() -> activity.avatarDialog.isShowing());
        RecyclerView grid = activity.avatarDialog.findViewById(R.id.avatars_recycler_view);
        // A holder at position 1 only exists once the adapter has at least two items loaded.
        waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertNotNull(activity.source);
        // The tapped source becomes the activity's choice, and its URL is stored as the user's
        // image.
        assertEquals(activity.source.getUrl(), stored(R.string.preference_user_img_url));
    }

    @Test
    public void changeNicknameAndSearchable() throws Exception {
        signedInAs("Gus");
        LoginActivity activity = open();
        assertEquals("Gus", ((TextView) activity.findViewById(R.id.login_name)).getText().toString());
        type(activity, R.id.login_name, "Gustav");
        // Unchecking the box should save false under the "searchable" key when the name is saved.
        activity.searchableCheckbox.setChecked(false);
        activity.findViewById(R.id.change_name_btn).performClick();
        // The "saved" toast marks the end of the server round trip, and the values below are only
        // read after it.
        waitFor(() -> context.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Gustav", stored(R.string.preference_user_name));
        assertEquals("Gustav", activity.loggedInAsText.getText().toString());
        assertFalse(preferences.getBooleanPreference("searchable"));
        // no token was stored: the token was refreshed and kept
        assertFalse(preferences.isTokenExpired());
    }

    @Test
    public void logOut() throws Exception {
        signedInAs("Hal");
        LoginActivity activity = open();
        // Log-out ends with the activity finishing.
        activity.findViewById(R.id.logout_btn).performClick();
        waitFor(activity::isFinishing);
        assertNull(auth.getCurrentUser());
        // Log-out leaves the name and id stored as empty strings rather than removing them.
        assertEquals("", stored(R.string.preference_user_name));
        assertEquals("", stored(R.string.preference_user_id));
    }

    @Test
    public void deleteTheAccount() throws Exception {
        signedInAs("Ida");
        // A known installation id is stored first, so its removal by the deletion can be seen.
        preferences.putInstallationID(7L);
        LoginActivity activity = open();
        activity.findViewById(R.id.delete_account_btn).performClick();
        // Delete first shows a confirmation dialog, and nothing is deleted until its confirm
        // button is clicked.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        confirm.confirmButton.performClick();
        waitFor(activity::isFinishing);
        assertNull(preferences.getInstallationID());
        assertNull(auth.getCurrentUser());
        assertEquals("", stored(R.string.preference_user_id));
    }
}
