/*
 * Once an auth token arrives, starts RetrieveNewGameDelegate with it. The delegate's result goes
 * to an InviteGameCallback, which opens the new game from InviteActivity.
 */
package app.game;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.InviteActivity;

/**
 * Auth callback that starts RetrieveNewGameDelegate.
 */
public final class NewGameAuthCallback implements AuthCallback {
    public final InviteActivity activity;

    @Override
    public final void onResult(String token) {
        new RetrieveNewGameDelegate(token, new InviteGameCallback(activity)).doDelegate();
    }

    public NewGameAuthCallback(InviteActivity activity) {
        this.activity = activity;
    }
}
