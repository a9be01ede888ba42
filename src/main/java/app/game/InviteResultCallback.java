/*
 * Receives the friend list for the invite screen.
 */
package app.game;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.game.InviteActivity;

public class InviteResultCallback implements ResultCallback {

  public final InviteActivity activity;

  public InviteResultCallback(InviteActivity activity) {
    this.activity = activity;
  }

  /**
   * The result is cast to a list of User without a check, and null entries are dropped. The list
   * and its header are shown only when at least one user remains, and both are hidden otherwise.
   */
  @Override public void onResult(Object result) {
    ArrayList<User> users = new ArrayList<>();
    for (User user : (List<User>) result) {
      if (user != null) {
        users.add(user);
      }
    }
    if (users.size() > 0) {
      activity.friendsList.setVisibility(View.VISIBLE);
      activity.friendsHeader.setVisibility(View.VISIBLE);
      activity.friendsList.setAdapter(new FriendsAdapter(users));
    } else {
      activity.friendsHeader.setVisibility(View.GONE);
      activity.friendsList.setVisibility(View.GONE);
    }
  }

  /**
   * Shows a server error message as a toast, while a failure with no message gets the activity's
   * default error.
   */
  @Override public void onError(String error) {
    activity.renderToastMsg(error);
  }

  @Override public void onFailure() {
    activity.renderDefaultErrorMsg();
  }
}
