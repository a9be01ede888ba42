package app.game;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.InviteActivity;

public final class FacebookFriendsCallback implements GraphRequest.Callback {

  public final InviteActivity activity;

  public FacebookFriendsCallback(final InviteActivity activity) {
    this.activity = activity;
  }

  @Override public final void onCompleted(final GraphResponse response) {
    // A null response is ignored. An error is logged and the loading view stays visible.
    if (response != null) {
      if (response.getError() != null) {
        Log.w(InviteActivity.TAG, response.getError().getErrorMessage());
      } else {
        try {
          activity.loadingView.setVisibility(View.GONE);
          // Any JSONException, such as an entry without "id", stops the whole parse with no
          // message, after the loading view is already hidden.
          JSONArray array = response.getJSONObject().getJSONArray("data");
          // The list of Facebook friends available
          final ArrayList<String> possibleFriends = new ArrayList<>();
          // get all facebook ids
          String fbId;
          for (int i = 0; i < array.length(); i++) {
            JSONObject j = array.getJSONObject(i);
            fbId = j.getString("id");
            possibleFriends.add(fbId);
          }
          // Check if any facebook friends were found
          if (possibleFriends.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), "Användare har inga facebook vänner", Toast.LENGTH_LONG).show();
          } else {
            // Pass the possible friends on once an auth token is available
            new AuthHelper(activity.preferences, new InviteFriendsAuthCallback(activity, possibleFriends)).getToken();
          }
        } catch (JSONException ex) {
          //Error parsing data
        }
      }
    }
  }
}
