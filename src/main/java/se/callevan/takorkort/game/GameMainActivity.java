/*
 * Lists the user's games under a header of start buttons. onResume clears isFetching and requests
 * the games through AuthHelper, and the result comes back to gamesCallback. gamesCallback rebuilds
 * the whole adapter each time, sorting games into three sections. openGame clears isFetching again
 * and opens GameActivity with the game as a parcelable extra.
 */
package se.callevan.takorkort.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.game.ButtonHeaderItem;
import app.game.GameListAdapter;
import app.game.GameListSpacingDecoration;
import app.game.GameRowItem;
import app.game.RetrieveGamesCallback;
import app.game.item.ListItem;
import app.game.item.TextHeaderItem;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;

/**
 * The user's games: the start buttons, then the games where it is the user's turn, those waiting
 * for the opponent, and the finished ones.
 */
public class GameMainActivity extends BaseActivity {

    /** Set while a game is being fetched to be opened, so a second tap opens no second game. */
    public boolean isFetching;
    public RecyclerView gamesList;
    public String userId;

    /**
     * Each result replaces the adapter with a new one instead of updating the existing adapter.
     */
    public final ResultCallback<List<Game>> gamesCallback = new ResultCallback<List<Game>>() {
        @Override
        public void onResult(List<Game> games) {
            List<ListItem> items = new ArrayList<>();
            items.add(new ButtonHeaderItem());
            List<Game> myTurn = new ArrayList<>(), waiting = new ArrayList<>(), finished = new ArrayList<>();
            // Status 4 is checked first, so a finished game is never listed as the user's turn;
            // only an isMyTurn of TRUE counts, and a null or false value places the game under
            // waiting.
            for (Game game : games) {
                (game.getGameStatus() == 4 ? finished : Boolean.TRUE.equals(game.isMyTurn(userId)) ? myTurn : waiting).add(game);
            }
            // addSection skips empty lists, so a user with no finished games sees no finished
            // header.
            addSection(items, R.string.your_turn, myTurn);
            addSection(items, R.string.game_waiting, waiting);
            addSection(items, R.string.finished_games, finished);
            gamesList.setAdapter(new GameListAdapter(items, userId));
        }

        @Override
        public void onError(String error) {
            renderToastMsg(error);
        }

        @Override
        public void onFailure() {
            renderDefaultErrorMsg();
        }
    };

    /** A header and the games as one card: corner type 3 alone, else 0 first, 1 between, 2 last. */
    private void addSection(List<ListItem> items, int title, List<Game> games) {
        if (games.isEmpty()) {
            return;
        }
        items.add(new TextHeaderItem(getString(title)));
        for (int i = 0; i < games.size(); i++) {
            // Three games get types 0, 1, 2; two games get 0, 2; a single game gets 3.
            int cornerType = games.size() == 1 ? 3 : i == 0 ? 0 : i == games.size() - 1 ? 2 : 1;
            items.add(new GameRowItem(games.get(i), cornerType));
        }
    }

    public static void openGame(GameMainActivity activity, Game game) {
        // The flag is cleared before the game opens, so the list can open another game later.
        activity.isFetching = false;
        Intent intent = new Intent(activity, GameActivity.class);
        intent.putExtra("_game", (Parcelable) game);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        updateActionBarTitle(R.string.title_games);
        userId = new SharedPreferencesHelper(this).getStringPreference(getString(R.string.preference_user_id));
        gamesList = findViewById(R.id.recycler_view);
        gamesList.setLayoutManager(new LinearLayoutManager(this));
        gamesList.addItemDecoration(new GameListSpacingDecoration(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag and fetching again on every resume shows changes made in GameActivity
        // once the user returns.
        isFetching = false;
        new AuthHelper(this, new RetrieveGamesCallback(this)).getToken();
    }
}
