/*
 * Click handler that opens the find-friends screen from the friends screen, building the intent
 * from the clicked view's context and starting it through the activity.
 */
package app.friends.listeners;

import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.game.friends.FindFriendsActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class OpenFindFriendsListener implements View.OnClickListener {
    public final MyFriendsActivity activity;

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(v.getContext(), FindFriendsActivity.class));
    }

    public OpenFindFriendsListener(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
