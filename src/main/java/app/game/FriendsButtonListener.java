/*
 * Opens the friends screen when the device is online and the user is logged in, and otherwise
 * sends a logged-out user to login first. After either start the fragment's activity gets a
 * slide-in transition. With no network nothing is started and an error dialog is shown instead.
 */
package app.game;

import android.content.Intent;
import android.view.View;

import app.dialog.AlertDialogData;
import app.dialog.ErrorDialog;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class FriendsButtonListener implements View.OnClickListener {

  public final GamesMenuFragment fragment;

  public FriendsButtonListener(final GamesMenuFragment fragment) {
    this.fragment = fragment;
  }

  @Override public final void onClick(final View view) {
    if (NetworkHelper.isNetworkConnected(view.getContext())) {
      if (UserManager.isLoggedIn(view.getContext())) {
        fragment.startActivity(new Intent(view.getContext(), MyFriendsActivity.class));
      } else {
        // Login first, the result comes back with request code 2
        fragment.startActivityForResult(new Intent(view.getContext(), LoginActivity.class), 2);
      }
      // The transition runs after both branches; getActivity() is null while the fragment is
      // detached, and the transition is skipped then.
      if (fragment.getActivity() != null) {
        fragment.getActivity().overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
      }
    } else {
      new ErrorDialog(new AlertDialogData(view.getContext(),
          fragment.getString(R.string.warn_connection_missing_title),
          fragment.getString(R.string.warn_connection_missing_text)));
    }
  }
}
