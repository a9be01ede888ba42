/*
 * Sets up the invite screen: an invite button handled by InviteClickListener, and a three-column
 * grid for friends. With an active Facebook session, a Graph request for the user's friends goes
 * to FacebookFriendsCallback, which receives this activity; without one, the loading view is
 * hidden at once.
 */
package se.callevan.takorkort.game;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import app.game.FacebookFriendsCallback;
import app.game.GridSpacingDecoration;
import app.game.InviteClickListener;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * Starts a game against another player, and shows which of the user's Facebook friends play too.
 */
public class InviteActivity extends BaseActivity {

    public static String TAG = "InviteActivity";

    public SharedPreferencesHelper preferences;
    public View loadingView;
    public RecyclerView friendsList;
    public View friendsHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        updateActionBarTitle(R.string.invite_title);
        preferences = new SharedPreferencesHelper(this);
        loadingView = findViewById(R.id.invite_loading);
        friendsHeader = findViewById(R.id.invite_friends_header);
        friendsList = findViewById(R.id.invite_friends_list);
        friendsList.setLayoutManager(new GridLayoutManager(this, 3));
        friendsList.addItemDecoration(new GridSpacingDecoration(this));
        findViewById(R.id.btn_invite).setOnClickListener(new InviteClickListener(this));

        // The Facebook friends who also play, for a user signed in with Facebook.
        if (FacebookSdk.isInitialized() && AccessToken.isCurrentAccessTokenActive()) {
            // The request runs asynchronously with no parameters, and this code leaves the loading
            // view visible on this path, so hiding it is up to the callback.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/friends", null, HttpMethod.GET,
                    new FacebookFriendsCallback(this)).executeAsync();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }
}
