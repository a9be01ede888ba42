/*
 * Runs the sign-in and account screen, covering email/password, Google and Facebook sign-in
 * through Firebase Auth, account creation, logout, account deletion and avatar choice. onCreate
 * sets up the views and picks the starting state: LOGOUT when a user name is stored, otherwise
 * CREATE_ACCOUNT_W_EMAIL. updateUiForState then shows or hides the views for that state. Each
 * provider's result reaches Firebase with a completion listener built around this activity, and
 * onSignInSuccess records the user and asks for an ID token. syncVersions runs a SyncTask whose
 * onFinished either closes the screen or shows a warning, and every showError also signs the user
 * out of all providers.
 */
package se.callevan.takorkort.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;

import app.game.list.AppUtils;
import app.auth.FacebookLinkCompleteListener;
import app.auth.AvatarPickListener;
import app.auth.GoogleSignInCompleteListener;
import app.auth.ResetPasswordClickListener;
import app.auth.AvatarSelectionCallback;
import app.auth.SignInFailureListener;
import app.auth.AvatarAdapter;
import app.auth.GoogleSignInClickListener;
import app.auth.CreateAccountClickListener;
import app.auth.FacebookSignInCompleteListener;
import app.auth.LogoutClickListener;
import app.auth.LoginSubmitListener;
import app.auth.CreateAccountSubmitListener;
import app.auth.RandomAvatarCallback;
import app.auth.LoginClickListener;
import app.auth.DeleteAccountClickListener;
import app.auth.PasswordLoginCompleteListener;
import app.auth.ConnectionErrorDismissListener;
import app.auth.ServicesMissingDismissListener;
import app.auth.ProfileSaveClickListener;
import app.auth.TermsCheckedListener;
import app.auth.SignInTokenListener;
import app.auth.DialogCloseClickListener;
import app.auth.FacebookLoginClickListener;
import app.database.DatabaseManager;
import app.dialog.AlertDialogData;
import app.dialog.BaseDialog;
import app.dialog.ErrorDialog;
import app.dialog.LinkDialog;
import app.dialog.LoadingDialog;
import app.onboarding.SyncTask;
import app.game.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveProfileImagesDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.backend.utils.VersionHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.CircleImageView;

/**
 * The fields are public and mutable, and the many listener objects are each constructed with this
 * activity. state drives updateUiForState, and source holds the avatar source whose URL
 * onSignInSuccess stores.
 */
public class LoginActivity extends BaseActivity implements SyncTask.OnFinishedListener, AvatarSelectionCallback {

    public static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Handed to facebookLoginButton.setPermissions in onCreate before the Facebook callback is
     * registered.
     */
    public static final String[] FACEBOOK_PERMISSIONS = {"email", "public_profile"};
    /**
     * One instance serves both the create-account and the sign-in calls in submitCredentials, so
     * both paths end in the same handler.
     */
    public final OnCompleteListener<AuthResult> completeListener;
    /**
     * Kept in a field so that onDestroy can cancel the same Target instance with Picasso.
     */
    public final Target imageCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Saves under the name from preference_user_img. onCreate loads the rounded profile
            // drawable from that same name, and clearUserData removes it.
            FileHelper fileHelper = new FileHelper(getApplicationContext());
            fileHelper.saveBitmap(bitmap, LoginActivity.this.getString(R.string.preference_user_img));
        }

        // Nothing is prepared, so the current profile picture stays until a bitmap arrives.
        @Override
        public void onPrepareLoad(Drawable errorDrawable) {

        }

        // A failed load leaves any previously saved image file as it was.
        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }
    };
    public SharedPreferencesHelper preferencesHelper;
    public FirebaseAuth firebaseAuth;
    public LoadingDialog progressDialog;
    public LoginButton facebookLoginButton;
    public CircleImageView profilePicture;
    public TextView loggedInAsText;
    public TextView infoText;
    public TextView googleLoginText;
    public TextView facebookLoginText;
    public View loginButton;
    public View loginLayout;
    public View loginButtonLayout;
    public View emailLayout;
    public View passwordLayout;
    public View createAccountButton;
    public View confirmLayout;
    public View changeNameLayout;
    public View loginNameFrame;
    public View emailLoginLayout;
    public View changeAvatarTitle;
    public View profileLayout;
    public View googleLayout;
    public LinearLayout facebookLayout;
    public EditText emailField;
    public EditText passwordField;
    public EditText nameField;
    public AppCompatCheckBox agreeCheckbox;
    public AppCompatCheckBox newsletterCheckbox;
    public AppCompatCheckBox searchableCheckbox;
    public GoogleSignInClient googleSignInClient;
    public CallbackManager callbackManager;
    public DatabaseManager databaseHelper;
    /**
     * Only LOGIN, CREATE_ACCOUNT_W_EMAIL and LOGOUT have a case in updateUiForState. The field
     * must be set before that method runs, because a switch on a null enum throws
     * NullPointerException.
     */
    public LoginState state;
    public BaseDialog avatarDialog;
    public AvatarAdapter avatarAdapter;
    /**
     * Starts as an empty list in onCreate.
     */
    public List<Integer> avatarIndices;
    public List<Source> sources;
    /**
     * Stays null until an avatar source is assigned. onSignInSuccess then stores its URL, or an
     * empty string while it is still null.
     */
    public Source source;

    /**
     * Only the password completion listener is built here, and it receives this activity. All
     * views and helpers are assigned later, in onCreate.
     */
    public LoginActivity() {
        this.completeListener = new PasswordLoginCompleteListener(this);

    }

    /**
     * Static, but it works entirely through the given activity, whose preferencesHelper and
     * progressDialog must already exist from onCreate.
     */
    public static void syncVersions(LoginActivity mActivity, String token) {

        // Clears the last-update mark and the approved node before the version request, so the
        // lastUpdate read below is the value after clearing.
        mActivity.preferencesHelper.clearLastUpdate();
        mActivity.preferencesHelper.setApprovedNode(0, -1);

        // The bar becomes determinate before it goes to SyncTask together with the version count.
        // showProgress had left it indeterminate.
        mActivity.progressDialog.progressBar.setIndeterminate(false);

        VersionHelper versionHelper = new VersionHelper(mActivity);
        long lastUpdate = mActivity.preferencesHelper.getLastUpdate();
        // The array arrives directly from this call. Its length sets the SyncTask total, and the
        // array itself is the task's input.
        Version[] versions = versionHelper.getVersions(token, false, lastUpdate);

        SyncTask syncTask = new SyncTask(
                mActivity.progressDialog.progressBar,
                mActivity,
                mActivity,
                token,
                versions.length
        );

        // The serial executor runs this task one at a time behind any other AsyncTask queued on it
        // in the process.
        syncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, versions);

    }

    /**
     * Gets the SyncTask outcome. Failure shows the default warning, which also clears stored user
     * data and signs out. Success closes the screen with the exit animation.
     */
    @Override
    public void onFinished(boolean success) {

        hideProgress();

        if (!success) {
            showDefaultWarning();
        } else {
            finishWithTransition();
        }

    }

    /**
     * Calling overridePendingTransition right after finish applies the stay-still and
     * exit-to-right animations to this activity's exit instead of the default one.
     */
    public void finishWithTransition() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    /**
     * Shows a spinning, indeterminate progress dialog and hides the soft keyboard so it does not
     * sit over the dialog.
     */
    public final void showProgress() {

        progressDialog.progressBar.setIndeterminate(true);
        progressDialog.show();

        // Without a focused view there is no window token to hide the keyboard from, so that step
        // is skipped.
        if (getCurrentFocus() != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }

    }

    /**
     * Resets the bar to determinate after dismissing, which matches what syncVersions expects when
     * it reuses the bar.
     */
    public final void hideProgress() {

        progressDialog.dismiss();
        progressDialog.progressBar.setIndeterminate(false);

    }

    /**
     * Shows or hides the sections for the current state and sets state-specific texts. The LOGOUT
     * case sets infoText's text but not its visibility, so it keeps whatever visibility the
     * previous state left. FORGOT_PASSWORD matches no case and changes nothing.
     */
    public final void updateUiForState() {

        switch (state) {

            case LOGIN:

                // Login form: email and password fields and the login button are shown. Google,
                // Facebook, profile and name sections are hidden, but their button texts are still
                // switched to the login wording.
                updateActionBarTitle(getString(R.string.login));
                loginLayout.setVisibility(View.GONE);
                changeNameLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(View.GONE);
                emailLoginLayout.setVisibility(View.GONE);
                loggedInAsText.setVisibility(View.GONE);
                googleLayout.setVisibility(View.GONE);
                infoText.setText(R.string.welcome_login_existing);
                passwordField.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.GONE);
                loginNameFrame.setVisibility(View.GONE);
                googleLoginText.setText(R.string.welcome_login_google);
                facebookLoginText.setText(R.string.btn_fb_login);
                loginButtonLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);

                break;

            case CREATE_ACCOUNT_W_EMAIL:

                // Create form: profile, name, confirm and email/password sections are visible. The
                // login button, info text and both provider rows are hidden.
                updateActionBarTitle(getString(R.string.create_account));
                facebookLayout.setVisibility(View.GONE);
                changeNameLayout.setVisibility(View.GONE);
                loggedInAsText.setVisibility(View.GONE);
                loginNameFrame.setVisibility(View.VISIBLE);
                googleLayout.setVisibility(View.GONE);
                emailLoginLayout.setVisibility(View.GONE);
                profileLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                loginButtonLayout.setVisibility(View.GONE);
                infoText.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                passwordField.setVisibility(View.VISIBLE);
                emailField.setVisibility(View.VISIBLE);
                confirmLayout.setVisibility(View.VISIBLE);
                googleLoginText.setText(R.string.welcome_create_google);
                facebookLoginText.setText(R.string.welcome_create_facebook);
                emailLayout.setVisibility(View.VISIBLE);
                passwordLayout.setVisibility(View.VISIBLE);

                break;

            case LOGOUT:

                // Account view for a signed-in user: the name field is filled from the stored user
                // name, and the email/password inputs are hidden.
                updateActionBarTitle(getString(R.string.my_account));
                // The Facebook row is shown in this state only when UserManager reports no Facebook
                // provider yet.
                boolean userHasFacebookProvider = UserManager.userHasFacebookProvider(firebaseAuth.getCurrentUser());
                infoText.setText(R.string.logout_info_text);
                profileLayout.setVisibility(View.VISIBLE);
                changeNameLayout.setVisibility(View.VISIBLE);
                loggedInAsText.setVisibility(View.VISIBLE);
                emailLoginLayout.setVisibility(View.GONE);
                facebookLayout.setVisibility(userHasFacebookProvider ? View.GONE : View.VISIBLE);
                facebookLoginText.setText(R.string.link_facebook);
                passwordField.setVisibility(View.GONE);
                emailField.setVisibility(View.GONE);
                loginNameFrame.setVisibility(View.VISIBLE);
                nameField.setText(preferencesHelper.getStringPreference(getString(R.string.preference_user_name)));
                googleLayout.setVisibility(View.GONE);
                confirmLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                loginButtonLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                passwordLayout.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Wipes the stored user identity, auth token, wrong-answer history, unsynced levels and user
     * files, then signs out of Firebase, Google and Facebook. Only when reset is true are the
     * content tables restored to defaults and the screen closed. With false, the activity stays
     * open, which is what showError relies on.
     */
    public final void clearUserData(boolean reset) {

        preferencesHelper.putStringPreference("user_id", "");
        preferencesHelper.putStringPreference("user_name", "");
        preferencesHelper.putStringPreference("user_provider", "");
        preferencesHelper.putStringPreference("user_img_url", "");
        // Stored as the string "0", not a number preference.
        preferencesHelper.putStringPreference("noFriends", "0");
        preferencesHelper.putAuthToken("");
        preferencesHelper.clearWrongAnsweredQuestions();
        preferencesHelper.removeAllNonSyncedLevels();
        // The same approved-node reset that syncVersions performs before it syncs.
        preferencesHelper.setApprovedNode(0, -1);

        FileHelper fileHelper = new FileHelper(getApplicationContext());
        fileHelper.removeFile(getString(R.string.preference_user_img));
        fileHelper.removeFile("examChart");
        fileHelper.removeJsonFile(Kind.ROAD_SIGN_GAMES.toString());

        firebaseAuth.signOut();
        googleSignInClient.signOut();
        LoginManager.getInstance().logOut();
        if (reset) {

            // Each table is reset through its own getWritableDatabase call, in this fixed order,
            // before the activity finishes.
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), Kind.CHECKLISTS.toString());
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), "Questions");
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), "Moments");
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), "Lessons");
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), Kind.EXAMS.toString());
            databaseHelper.resetTableDefaults(databaseHelper.getWritableDatabase(), Kind.THEORIES.toString());

            finishWithTransition();

        }

    }

    /**
     * Checks run in a fixed order and stop at the first failure, which goes to showError and so
     * also clears user data. Email presence and format, then password presence, apply to both
     * modes. Name presence, name length and password length limits apply only when creating. For
     * example, a create attempt with a valid email, a name and a password one character shorter
     * than minPwd passes every check up to the too-short one and stops there.
     */
    public final void submitCredentials(boolean isCreate) {

        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();

        if (email.isEmpty()) {

            showError(getString(R.string.warn_msg_email_missing));
            return;

        } else if (!AppUtils.isValidEmail(email)) {

            showError(getString(R.string.warn_msg_email_invalid));
            return;

        } else if (password.isEmpty()) {

            showError(getString(R.string.warn_msg_pwd_missing));
            return;

        } else if (isCreate && AppUtils.isNullOrEmpty(nameField.getText().toString())) {

            showError(getString(R.string.warn_msg_name_missing));
            return;
        }
        // Limits come from integer resources, so changing them needs no code change.
        int maxName = getResources().getInteger(R.integer.account_max_name_length);
        int maxPwd = getResources().getInteger(R.integer.account_max_pwd_length);
        int minPwd = getResources().getInteger(R.integer.account_min_pwd_length);
        if (isCreate && nameField.getText().toString().length() > maxName) {
            showError(getString(R.string.warn_msg_name_too_long, maxName));
            return;
        }
        if (isCreate && password.length() > maxPwd) {
            showError(getString(R.string.warn_msg_pwd_too_long, maxPwd));
            return;
        } else if (isCreate && password.length() < minPwd) {
            showError(getString(R.string.warn_msg_pwd_too_short, minPwd));
            return;
        }
        // Progress is shown only after all validation has passed, so failed checks never open the
        // dialog.
        showProgress();
        FirebaseAuth auth = this.firebaseAuth;
        // Throws NullPointerException before any Firebase call if onCreate has not assigned
        // firebaseAuth.
        Objects.requireNonNull(auth);
        // Both branches take the same email, password and arguments and differ only in the call
        // made on auth. Either result reaches completeListener with this activity passed
        // alongside it.
        if (isCreate) {

            // The activity-scoped listener overload detaches the listener when the activity stops.
            auth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(this, this.completeListener);

        } else {

            auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(this, this.completeListener);

        }
    }

    /**
     * Shows the generic warning through showError, so it carries the same sign-out side effects.
     */
    public final void showDefaultWarning() {
        showError(getString(R.string.warn_msg_default));
    }

    /**
     * Every error shown here also removes the installation ID and clears user data without
     * resetting tables, which signs the user out of all providers. The toast and the progress
     * dismissal share one try block, so a failure in either is swallowed.
     */
    public final void showError(String message) {

        preferencesHelper.removeInstallationID();
        clearUserData(false);

        try {

            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
            toast.show();
            hideProgress();

        } catch (Exception e) {
            e.getCause();
        }

    }


    /**
     * The avatar URL is stored only when an avatar source was chosen, otherwise an empty string.
     * The follow-up call with SignInTokenListener passes the stored push token, if any.
     * With no user present, the default warning is shown, which also clears user data.
     */
    public final void onSignInSuccess(String provider) {

        // Read after a provider's sign-in has completed, so it reflects the user that Firebase has
        // just signed in.
        FirebaseUser firebaseUser = this.firebaseAuth.getCurrentUser();

        if (firebaseUser != null) {

            preferencesHelper.putStringPreference(getString(R.string.preference_user_id), firebaseUser.getUid());
            preferencesHelper.putStringPreference(getString(R.string.preference_user_img_url), source != null ? source.getUrl() : "");
            preferencesHelper.putStringPreference(getString(R.string.preference_user_provider), provider);

            // Read from the literal "push_token" key and handed unchanged to SignInTokenListener.
            String firebaseToken = preferencesHelper.getStringPreference("push_token");

            String newUserId = firebaseUser.getUid();
            // getIdToken(false) returns the cached token unless it has expired. Completion goes to
            // SignInTokenListener and failure to SignInFailureListener, both bound to this
            // activity.
            firebaseUser
                    .getIdToken(false)
                    .addOnCompleteListener(new SignInTokenListener(this, provider, newUserId, firebaseToken))
                    .addOnFailureListener(new SignInFailureListener(this));

        } else {

            showDefaultWarning();

        }
    }

    /**
     * Results with request code 9001 are handled as Google sign-in results. Every other code is
     * forwarded to callbackManager, which dispatches to the FacebookCallback registered in
     * onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {

            // Read the Google sign-in result delivered with the intent
            Task<GoogleSignInAccount> accountTask = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                // getResult throws ApiException when Google sign-in failed. The catch below shows
                // the exception's message through showError.
                GoogleSignInAccount acct = accountTask.getResult(ApiException.class);
                if (acct == null) {
                    showDefaultWarning();
                    return;
                }

                String idToken = acct.getIdToken();
                // The credential is built from the Google ID token alone, with a null access
                // token. The token was requested in onCreate through requestIdToken.
                AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);

                // The outcome goes to GoogleSignInCompleteListener, which receives this activity.
                firebaseAuth.signInWithCredential(credential)
                        .addOnCompleteListener(this, new GoogleSignInCompleteListener(this));

            } catch (ApiException e) {
                showError(e.getMessage());
            }
        } else {

            callbackManager.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Back from the login form returns to the create-account form instead of leaving. In any other
     * state, an enabled email field closes the screen with the custom animation. A disabled one
     * falls back to the default back handling.
     */
    @Override
    public void onBackPressed() {

        if (state == LoginState.LOGIN) {

            this.state = LoginState.CREATE_ACCOUNT_W_EMAIL;
            updateUiForState();

        } else {

            if (emailField.isEnabled()) {

                finishWithTransition();

            } else {

                super.onBackPressed();

            }
        }
    }

    /**
     * Sets up Facebook, Firebase, the views, the starting state, the listeners and the avatar
     * picker, in that order.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is configured before setContentView inflates the layout that holds the
        // Facebook LoginButton.
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.setClientToken(getString(R.string.facebook_client_token));
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.dialog_login);
        databaseHelper = DatabaseManager.getInstance(this);
        preferencesHelper = new SharedPreferencesHelper(this);
        String user_name = preferencesHelper.getStringPreference(getString(R.string.preference_user_name));
        boolean searchable = preferencesHelper.getBooleanPreference("searchable");
        // The default state, which the branch below replaces with LOGOUT when a user name is
        // stored.
        state = LoginState.CREATE_ACCOUNT_W_EMAIL;
        source = null;
        callbackManager = CallbackManager.Factory.create();
        firebaseAuth = UserManager.getFirebaseAuth(this);
        progressDialog = new LoadingDialog(this);
        infoText = findViewById(R.id.info);
        facebookLoginButton = findViewById(R.id.btn_fb_login);
        loginLayout = findViewById(R.id.login_layout);
        loggedInAsText = findViewById(R.id.logged_in_as);
        changeNameLayout = findViewById(R.id.change_name_layout);
        View changeNameBtn = findViewById(R.id.change_name_btn);
        loginButton = findViewById(R.id.login_btn);
        emailLoginLayout = findViewById(R.id.layout_email_login);
        emailLayout = findViewById(R.id.login_email_layout);
        passwordLayout = findViewById(R.id.login_pwd_layout);
        loginNameFrame = findViewById(R.id.login_name_frame);
        loginButtonLayout = findViewById(R.id.login_btn_layout);
        createAccountButton = findViewById(R.id.create_account_btn);
        emailField = findViewById(R.id.login_email);
        passwordField = findViewById(R.id.login_pwd);
        View buttonLoginLayout = findViewById(R.id.btn_login_view);
        Button logoutButton = findViewById(R.id.logout_btn);
        Button deleteAccountButton = findViewById(R.id.delete_account_btn);
        googleLoginText = findViewById(R.id.btn_google_login_text);
        facebookLoginText = findViewById(R.id.btn_fb_login_text);
        confirmLayout = findViewById(R.id.confirm_layout);
        googleLayout = findViewById(R.id.layout_google_login);
        facebookLayout = findViewById(R.id.layout_fb_login);
        agreeCheckbox = findViewById(R.id.agree_checkbox);
        newsletterCheckbox = findViewById(R.id.agree_1_checkbox);
        searchableCheckbox = findViewById(R.id.agree_searchable_checkbox);
        // Restores the stored searchable flag. The newsletter and agree checkboxes start
        // unchecked.
        searchableCheckbox.setChecked(searchable);
        nameField = findViewById(R.id.login_name);
        View forgotPassword = findViewById(R.id.forgot_password_text);
        profileLayout = findViewById(R.id.profile_layout);
        profilePicture = findViewById(R.id.profilePicture);
        changeAvatarTitle = findViewById(R.id.change_avatar_title);
        // INVISIBLE keeps the title's space in the layout. It is made visible at the end of
        // onCreate only when the state is not CREATE_ACCOUNT_W_EMAIL.
        changeAvatarTitle.setVisibility(View.INVISIBLE);

        // Builds an HTML anchor to the terms URL. LinkMovementMethod makes that link inside the
        // checkbox text clickable.
        String agree = String.format("%s <a href='%s' >%s</a>", getString(R.string.agree_terms), getString(R.string.terms_url), getString(R.string.terms));
        agreeCheckbox.setText(Html.fromHtml(agree));
        agreeCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        agreeCheckbox.setOnCheckedChangeListener(new TermsCheckedListener(this));

        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this.getApplicationContext());

        // Only the first matching branch runs: a stored user name means signed in, then a missing
        // network, then missing Play services. With none of them, the state stays
        // CREATE_ACCOUNT_W_EMAIL.
        if (!AppUtils.isNullOrEmpty(user_name)) {

            FileHelper fileHelper = new FileHelper(this);
            loggedInAsText.setText(user_name);
            // A null drawable, such as when no image has been saved, leaves the layout's default
            // picture in place.
            Drawable drawable = fileHelper.loadRoundedDrawable(this.getString(R.string.preference_user_img));

            if (drawable != null) {

                profilePicture.setImageDrawable(drawable);

            }
            this.state = LoginState.LOGOUT;

        } else if (!NetworkHelper.isNetworkConnected(this)) {

            // The dialog is built with ConnectionErrorDismissListener, which receives this
            // activity for when it is dismissed.
            ErrorDialog errorDialog = new ErrorDialog(new AlertDialogData(
                    this,
                    getString(R.string.warn_connection_missing_title),
                    getString(R.string.warn_connection_missing_text)));
            errorDialog.setOnDismissListener(new ConnectionErrorDismissListener(this));

        } else if (result != ConnectionResult.SUCCESS) {

            // The dialog gets a back button, a link button and the gsm_links array, plus
            // ServicesMissingDismissListener for its dismissal.
            LinkDialog linkDialog = new LinkDialog(new AlertDialogData(
                    this,
                    getString(R.string.gservice_missing_title),
                    getString(R.string.gservice_missing_info),
                    getString(R.string.goback_button),
                    getString(R.string.gservice_missing_button),
                    getResources().getStringArray(R.array.gsm_links)
            ));
            linkDialog.setOnDismissListener(new ServicesMissingDismissListener(this));

        }
        // Runs once the state is final and before the listeners are attached, so the first visible
        // layout already matches the state.
        updateUiForState();
        this.avatarIndices = new ArrayList<>();
        // Tapping the surrounding frame focuses the matching field, so each frame acts as part of
        // its input.
        emailLayout.setOnClickListener(new FocusOnClickListener(emailField));
        passwordLayout.setOnClickListener(new FocusOnClickListener(passwordField));
        loginNameFrame.setOnClickListener(new FocusOnClickListener(nameField));
        buttonLoginLayout.setOnClickListener(new LoginClickListener(this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
        deleteAccountButton.setOnClickListener(new DeleteAccountClickListener(this));
        emailLoginLayout.setOnClickListener(new CreateAccountClickListener(this));
        createAccountButton.setOnClickListener(new CreateAccountSubmitListener(this));
        loginButton.setOnClickListener(new LoginSubmitListener(this));
        facebookLoginButton.setPermissions(FACEBOOK_PERMISSIONS);
        // Facebook results arrive through callbackManager, which onActivityResult feeds for every
        // request code other than 9001.
        facebookLoginButton.registerCallback(this.callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onError(FacebookException err) {
                        // The Facebook error message goes to showError, which also clears stored
                        // user data.
                        String message = err.getMessage();
                        LoginActivity.this.showError(message);
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        String token = accessToken.getToken();
                        AuthCredential credential = FacebookAuthProvider.getCredential(token);
                        FirebaseAuth auth = LoginActivity.this.firebaseAuth;
                        FirebaseUser currentUser = auth.getCurrentUser();
                        // Link Facebook to an already signed-in user, otherwise sign in with it
                        if (currentUser != null) {
                            currentUser
                                    .linkWithCredential(credential)
                                    .addOnCompleteListener(LoginActivity.this, new FacebookLinkCompleteListener(LoginActivity.this));
                        } else {
                            auth.signInWithCredential(credential)
                                    .addOnCompleteListener(LoginActivity.this, new FacebookSignInCompleteListener(LoginActivity.this));
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancelled Facebook login closes the whole screen, not just the
                        // Facebook flow.
                        LoginActivity.this.finishWithTransition();
                    }
                }
        );

        // Sign-in options derived from the defaults with the Firebase client id as server client id
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.firebaseClientId))
                .requestEmail()
                .build();
        // This client is used again by clearUserData to sign out of Google.
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        googleLayout.setOnClickListener(new GoogleSignInClickListener(this));
        facebookLayout.setOnClickListener(new FacebookLoginClickListener(this));
        changeNameBtn.setOnClickListener(new ProfileSaveClickListener(this));
        forgotPassword.setOnClickListener(new ResetPasswordClickListener(this));
        // The avatar picker is a dialog holding a three-column grid. Its toolbar's navigation
        // button and both avatar triggers get listeners built with this activity.
        avatarDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);
        View avatarView = View.inflate(this, R.layout.choose_avatar_dialog, null);
        avatarDialog.setContentView(avatarView);
        RecyclerView recyclerView = avatarView.findViewById(R.id.avatars_recycler_view);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.avatarAdapter = new AvatarAdapter(this);
        recyclerView.setAdapter(this.avatarAdapter);
        MaterialToolbar materialToolbar = avatarView.findViewById(R.id.base_toolbar);
        materialToolbar.setNavigationOnClickListener(new DialogCloseClickListener(this));
        changeAvatarTitle.setOnClickListener(new AvatarPickListener(this));
        profilePicture.setOnClickListener(new AvatarPickListener(this));
        // For a new account, a random avatar is fetched through RandomAvatarCallback. For a
        // signed-in user, the change-avatar title is shown instead.
        if (state == LoginState.CREATE_ACCOUNT_W_EMAIL) {

            new RetrieveProfileImagesDelegate(new RandomAvatarCallback(this)).doDelegate();

        } else {

            changeAvatarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {

        // Cancelling the Picasso request keeps a late load from saving a bitmap after destruction.
        // Both dialogs are dismissed before super.onDestroy so no dialog window outlives the
        // activity.
        Picasso.get().cancelRequest(this.imageCallback);
        avatarDialog.dismiss();
        progressDialog.dismiss();
        super.onDestroy();

    }

    /**
     * The toolbar's home button goes through onBackPressed, so it follows the same state rules as
     * the hardware back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {

            onBackPressed();
            return true;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * The screen states. FORGOT_PASSWORD has no case in updateUiForState, so selecting it leaves
     * the views as they were.
     */
    public enum LoginState {
        LOGIN,
        FORGOT_PASSWORD,
        LOGOUT,
        CREATE_ACCOUNT_W_EMAIL
    }

    /**
     * Focuses a given EditText when its surrounding view is tapped. It enables focus in touch mode
     * first, because in touch mode requestFocus only succeeds on views focusable in touch mode.
     */
    public static class FocusOnClickListener implements View.OnClickListener {

        public final EditText editText;

        public FocusOnClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onClick(View view) {

            this.editText.setFocusableInTouchMode(true);
            this.editText.requestFocus();

        }
    }

}
