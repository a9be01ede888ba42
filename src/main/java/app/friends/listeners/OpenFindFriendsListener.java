package app.friends.listeners;

import android.content.Intent;
import android.view.View;

import java.util.Objects;

import se.callevan.takorkort.game.friends.FindFriendsActivity;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

public final class OpenFindFriendsListener implements View.OnClickListener {
    public final MyFriendsActivity activity;

    @Override
    public final void onClick(View v) {
        MyFriendsActivity myFriendsActivity = this.activity;
        Objects.requireNonNull(myFriendsActivity);
        myFriendsActivity.startActivity(new Intent(v.getContext(), FindFriendsActivity.class));
    }

    public OpenFindFriendsListener(MyFriendsActivity activity) {
        this.activity = activity;
    }
}
