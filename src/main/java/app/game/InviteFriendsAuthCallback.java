/*
 * Once an auth token arrives, starts RetrieveFacebookFriendsDelegate with that token and the
 * caller's friends list. The delegate's outcome is reported to InviteActivity through an
 * InviteResultCallback. The list is passed on by reference, not copied.
 */
package app.game;

import java.util.ArrayList;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveFacebookFriendsDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.InviteActivity;

/**
 * Auth callback that starts RetrieveFacebookFriendsDelegate.
 */
public final class InviteFriendsAuthCallback implements AuthCallback {
    public final InviteActivity activity;
    public final ArrayList friends;

    @Override
    public final void onResult(String token) {
        new RetrieveFacebookFriendsDelegate(token, friends, new InviteResultCallback(activity)).doDelegate();
    }

    public InviteFriendsAuthCallback(InviteActivity activity, ArrayList friends) {
        this.activity = activity;
        this.friends = friends;
    }
}
