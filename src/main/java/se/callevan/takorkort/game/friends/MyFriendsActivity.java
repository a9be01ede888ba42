package se.callevan.takorkort.game.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog;
import app.game.GridSpacingDecoration;
import app.friends.listeners.DeleteFriendClickListener;
import app.friends.listeners.DismissDialogListener;
import app.friends.listeners.FriendRequestResponseListener;
import app.friends.listeners.LoadFriendsCallback;
import app.friends.listeners.OpenFindFriendsListener;
import app.game.list.AppUtils;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;
import se.callevan.takorkort.backend.models.friend.FriendsAdapter;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivityFab;

/**
 * Lists the user's friends and friend requests; a tap opens a dialog whose buttons depend on the
 * request state and tap type.
 */
public class MyFriendsActivity extends BaseActivityFab implements FriendItemClickListener {

	/**
	 * Assigns the friends kept by backend to UI elements.
	 */
	public FriendsAdapter adapter;

	/**
	 * Keeps all friends to be recieved from backend.
	 */
	public List<Friend> friends;

	public static final int DEFAULT_INDEX = 0;

	/**
	 * The progress bar which is shown during backend processing.
	 */
	public ProgressBar gamesProgressBar;

	/**
	 * Any messages which informs user about some app information about {@link #friends
	 * friends}.
	 */
	public AppCompatTextView gamesInfoText;

	/**
	 * Used to hold any saved preferences about logged in user.
	 */
	public SharedPreferencesHelper preferences;

	/**
	 * The dialog to show whenever user taps on a friend.
	 */
	public ConfirmDialog dialog;

	/**
	 * Callback to be called when backend returns with friend information.
	 */
	public final ResultCallback<Friend> friendActionCallback = new ResultCallback<Friend>() {
		// Shared by the dialog actions: on success the list is reloaded, and in every outcome the
		// dialog is closed.
		@Override
		public void onResult(Friend result) {
			reloadFriends();

			// dialog stays null until the first tap opens one.
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		@Override
		public void onError(String error) {
			// Hide the dialog and display any received error
			if (dialog != null) {
				dialog.dismiss();
			}
			// The backend error text is shown as received.
			Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFailure() {
			// Hide the dialog and display a default error
			if (dialog != null) {
				dialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Shows the spinner, hides the info text and empties the list before a fresh token request, so
	 * stale friends never stay on screen during a load.
	 */
	public final void reloadFriends() {
		// Clear any previous data and prepare new authentication
		gamesProgressBar.setVisibility(View.VISIBLE);
		gamesInfoText.setVisibility(View.GONE);
		adapter.clear();

		// Start a new authentication process which loads the friends
		new AuthHelper(preferences, new LoadFriendsCallback(this)).getToken();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
	}

	@Override
	public void onDestroy() {
		if (dialog != null) dialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friends);

		// Setup the recycler view and layout
		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().
				getDimensionPixelSize(R.dimen.activity_vertical_margin)));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

		// Create the adapter and assign it to the recycler view
		preferences = new SharedPreferencesHelper(this);
		// This literal key must name the same preference that holds the logged in user's id.
		adapter = new FriendsAdapter(this, preferences.getStringPreference("user_id"));
		recyclerView.setAdapter(adapter);

		// Set variables
		actionBar.setTitle(R.string.my_friends);
		fab.setIconResource(R.drawable.ic_bjudinkompis_24dp);
		fab.setText(R.string.add_friend);
		gamesInfoText = findViewById(R.id.games_info_txt);
		gamesInfoText.setVisibility(View.GONE);
		// Null means no dialog yet; the click handler and result callback check for this.
		dialog = null;


		// Initialize progress bar
		gamesProgressBar = findViewById(R.id.games_fetch_progressbar);
		// Visible from the start because onResume calls reloadFriends right after onCreate.
		gamesProgressBar.setVisibility(View.VISIBLE);
		AppUtils.tintDrawable(gamesProgressBar.getIndeterminateDrawable(),
				AppUtils.getColorCompat(this, R.color.main_separator));

		// Setup the fab click listener
		fab.setOnClickListener(new OpenFindFriendsListener(this));
	}

	/**
	 * Triggered by {@link #adapter FriendsAdapter} when the user taps on a friend.
	 *
	 * @param clickPosition Position of the tapped item.
	 * @param isLongTap     Whether it was a long tap.
	 */
	@Override
	public void onFriendItemClick(int clickPosition, boolean isLongTap) {
		final String userId = preferences.getStringPreference("user_id");
		Friend clickedFriend = friends.get(clickPosition);
		final boolean isFriendRequest = clickedFriend.isFriendRequest(userId);

		// Taps that do nothing: any tap while a dialog is showing, a long tap on an incoming
		// request, and a short tap on a request still awaiting the other user's answer.
		if ((dialog != null && dialog.isShowing()) || (isFriendRequest && isLongTap) || (
				clickedFriend.isAwaitingAnswer(userId) && !isLongTap)) {
			return;
		}

		// Prepare a dialog for the tapped friend
		dialog = new ConfirmDialog(this, clickedFriend.getName());

		// Update dialogs content and assign click listeners
		if (isFriendRequest || isLongTap) {
			dialog.secondaryButton.setVisibility(View.VISIBLE);
			dialog.secondaryButton.setText(isFriendRequest ? R.string.decline : R.string.delete_friend);
			dialog.secondaryButton.setOnClickListener(new DeleteFriendClickListener(this, clickedFriend));
		}

		if (!isLongTap) {
			dialog.confirmButton.setVisibility(View.VISIBLE);
			dialog.confirmButton.setText((isFriendRequest ? R.string.accept_friend_request : R.string.challenge_friend));
			dialog.confirmButton.setOnClickListener(new FriendRequestResponseListener(this, isFriendRequest, clickedFriend));
		}

		dialog.cancelButton.setOnClickListener(new DismissDialogListener(this));

		// Finally show the dialog if nothing stopped us earlier
		dialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the first start and each return from another screen.
		reloadFriends();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every screen opened from here slides in from the right, mirroring the back animation.
		overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
	}
}
