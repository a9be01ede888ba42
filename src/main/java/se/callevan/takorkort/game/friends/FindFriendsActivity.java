package se.callevan.takorkort.game.friends;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialog;
import app.game.GridSpacingDecoration;
import app.friends.listeners.FindFriendsDismissListener;
import app.friends.listeners.FindFriendsSearchCallback;
import app.friends.listeners.FindFriendsSendRequestListener;
import app.friends.listeners.QueryTextNoOpListener;
import app.game.list.AppUtils;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;
import se.callevan.takorkort.backend.models.friend.FriendsAdapter;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * Activity where the current user can search for other users and send them friend requests.
 */
public class FindFriendsActivity extends BaseActivity implements FriendItemClickListener {

	public static final int DEFAULT_ID = 0;


	/**
	 * Keeps all friends to be recieved from backend.
	 */
	public List<Friend> friends;

	/**
	 * The friend which the user tapped to send a friend request to.
	 */
	public Friend selectedFriend;

	/**
	 * Assigns the kept friends to UI elements.
	 */
	public FriendsAdapter adapter;

	/**
	 * Alert dialog for friend request sending.
	 */
	public ConfirmDialog friendRequestDialog;

	/**
	 * The progress bar which is shown during backend processing.
	 */
	public ProgressBar fetchProgressBar;

	/**
	 * Informs the user when there are no friends to show.
	 */
	public TextView noFriendsInfoText;
	/**
	 * Used to hold any saved preferences about logged in user.
	 */
	public SharedPreferencesHelper preferences;


	@Override
	public void onBackPressed() {
		// The transition is set right after finish() so this slide-out replaces the default exit
		// animation.
		finish();
		overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friend_dialog);
		updateActionBarTitle(R.string.add_friend);

		// Set variables
		noFriendsInfoText = findViewById(R.id.no_friends_info_txt);
		noFriendsInfoText.setVisibility(View.GONE);
		selectedFriend = null;


		// Initialize progress bar
		fetchProgressBar = findViewById(R.id.friends_fetch_progressbar);
		// SRC_IN recolors the spinner while keeping the drawable's own shape and alpha.
		fetchProgressBar.getIndeterminateDrawable().setColorFilter(
				AppUtils.getColorCompat(this, R.color.main_separator), PorterDuff.Mode.SRC_IN);
		fetchProgressBar.setVisibility(View.GONE);

		// Setup the recycler view and layout
		RecyclerView recyclerView = findViewById(R.id.add_friend_recycler_view);
		recyclerView.addItemDecoration(
				new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.grid_margin)));
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		preferences = new SharedPreferencesHelper(this);
		// The adapter is given the stored user id, so the preferences helper has to exist first.
		adapter = new FriendsAdapter(this, preferences.getStringPreference(getString(R.string.preference_user_id)));


		// Setup the friend request dialog
		friendRequestDialog = new ConfirmDialog(this, R.string.friend_request);
		// One dialog is built here and reused for every tap; only its info text changes per
		// friend.
		friendRequestDialog.cancelButton.setOnClickListener(new FindFriendsDismissListener(this));
		friendRequestDialog.confirmButton.setVisibility(View.VISIBLE);
		friendRequestDialog.confirmButton.setText(R.string.add_friend);
		friendRequestDialog.confirmButton.setOnClickListener(new FindFriendsSendRequestListener(this));


		// Assign the adapter after all have been setup
		recyclerView.setAdapter(adapter);


		// Initialize the search
		SearchView searchView = findViewById(R.id.add_friend_search);
		searchView.setIconifiedByDefault(true);
		searchView.setFocusable(true);
		// Calling setIconified(false) after setIconifiedByDefault(true) opens the search field
		// expanded when the screen starts.
		searchView.setIconified(false);
		searchView.setOnCloseListener(QueryTextNoOpListener.INSTANCE);
		searchView.requestFocusFromTouch();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// A submitted name is searched for; the found users replace the list.
				fetchProgressBar.setVisibility(View.VISIBLE);
				adapter.clear();
				new AuthHelper(preferences, new FindFriendsSearchCallback(FindFriendsActivity.this, query)).getToken();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before the activity is torn down so its window does not outlive
		// the activity.
		friendRequestDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Triggered by {@link #adapter FriendsAdapter} when the user taps on a friend.
	 *
	 * @param clickPosition Position of the tapped item.
	 * @param isLongTap     Whether it was a long tap.
	 */
	@Override
	public void onFriendItemClick(int clickPosition, boolean isLongTap) {
		// Taps are ignored while the dialog is open, so selectedFriend cannot change under a
		// visible dialog.
		if (friendRequestDialog.isShowing()) {
			return;
		}

		// Store the tapped friend and prepare the dialog
		selectedFriend = friends.get(clickPosition);

		friendRequestDialog.infoView.setVisibility(View.VISIBLE);
		friendRequestDialog.infoView.setText(getString(R.string.add_friend_info, selectedFriend.getName()));
		friendRequestDialog.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar up button behaves like back, with the same exit animation.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
