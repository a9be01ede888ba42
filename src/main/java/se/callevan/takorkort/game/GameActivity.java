package se.callevan.takorkort.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.DeleteGameCallback;
import app.game.RetrieveNewGameCallback;
import app.game.SaveGameCallback;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.GamePlayerResultView;

/**
 * One game against a friend: both players' results round by round, the next round to play when it
 * is the user's turn, a rematch once the game is over, and deleting the game.
 */
public class GameActivity extends BaseActivity {

    public static String TAG = "GameActivity";
    public static final int PLAY_ROUND = 1;

    public Game game;
    public String userId;
    public LinearLayout playersView;
    public TextView statusText;
    public View playButton;
    public View rematchButton;
    public View deleteButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        game = getIntent().getParcelableExtra("_game");
        userId = new SharedPreferencesHelper(this).getStringPreference(getString(R.string.preference_user_id));
        playersView = findViewById(R.id.game_players);
        statusText = findViewById(R.id.game_status_text);
        playButton = findViewById(R.id.btn_play_round);
        rematchButton = findViewById(R.id.btn_rematch);
        deleteButton = findViewById(R.id.btn_delete_game);
        playButton.setOnClickListener(v -> startActivityForResult(
                new Intent(this, GameViewActivity.class).putExtra("_game", (Parcelable) game), PLAY_ROUND));
        rematchButton.setOnClickListener(v ->
                new AuthHelper(this, new RetrieveNewGameCallback(this, getApplicationContext())).getToken());
        deleteButton.setOnClickListener(v -> new AuthHelper(this, new DeleteGameCallback(this)).getToken());
        updateUi();
    }

    /** Shows the game as it stands: the players' results, whose turn it is or how it ended. */
    public void updateUi() {
        Player me = game.getMyPlayer(userId), opponent = game.getOpponentPlayer(userId);
        if (opponent != null && opponent.getUser() != null) {
            updateActionBarTitle(opponent.getUser().getName());
        }
        playersView.removeAllViews();
        playersView.addView(new GamePlayerResultView(this, me, game.getRounds()));
        if (opponent != null) {
            playersView.addView(new GamePlayerResultView(this, opponent, game.getRounds()));
        }
        boolean finished = game.getGameStatus() == 4;
        boolean myTurn = !finished && Boolean.TRUE.equals(game.isMyTurn(userId));
        int outcome = me.getOutcome();
        statusText.setText(!finished ? (myTurn ? R.string.your_turn : R.string.game_waiting)
                : outcome == 2 ? R.string.victory : outcome == 4 ? R.string.tied : R.string.lost);
        playButton.setVisibility(myTurn ? View.VISIBLE : View.GONE);
        rematchButton.setVisibility(finished ? View.VISIBLE : View.GONE);
        // A game the server has not stored yet has nothing to delete.
        deleteButton.setVisibility(game.getID() != null && game.getID() != 0 ? View.VISIBLE : View.GONE);
    }

    /** A played round comes back in the game, which is then sent: created the first time, else updated. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PLAY_ROUND && resultCode == RESULT_OK && data != null) {
            game = data.getParcelableExtra("_game");
            updateUi();
            new AuthHelper(this, new SaveGameCallback(this)).getToken();
        }
    }
}
