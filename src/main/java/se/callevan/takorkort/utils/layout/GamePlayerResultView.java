/*
 * A view showing one game player's picture, name and total score above a card with one row of
 * result icons per round. The Player constructor groups the player's results by round number. It
 * then builds a GameResultRowView for each round from 0 to roundCount minus 1 and adds it to the
 * CardGroupView container.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkort.utils.CircleImageView;

public class GamePlayerResultView extends LinearLayout {
    public CircleImageView profileImage;
    public TextView nameView;
    public TextView resultView;
    public CardGroupView resultContainer;

    public GamePlayerResultView(Context context) {
        super(context, null);
        setup(context);
    }

    public GamePlayerResultView(Context context, Player player, int roundCount) {
        super(context, null);
        setup(context);

        // The remote picture is used only when the player has a user with a non-empty image URL.
        // Otherwise a blank profile drawable and the unknown name are shown.
        if(player.getUser() != null && player.getUser().getProfileImageURL() != null && !player.getUser().getProfileImageURL().isEmpty()) {
            Picasso.get().load(player.getUser().getProfileImageURL())
                .into(profileImage, null);
            nameView.setText(player.getUser().getName());
        } else {
            Picasso.get().load(R.drawable.com_facebook_profile_picture_blank_square)
                .into(profileImage, null);
            nameView.setText(R.string.unknown);
        }
        resultView.setText(getContext().getString(R.string.digit_string, player.getResultSum()));

        List<Result> results = player.getResults();
        // Results are grouped in a SparseArray keyed by round; for example, results for rounds 0,
        // 0 and 1 give lists of sizes 2 and 1. The list is put back after each add so that a newly
        // created list gets stored. Rounds outside 0 to roundCount minus 1 are grouped but never
        // shown.
        SparseArray<List<Result>> resultsPerRound = new SparseArray<>();
        if(results != null) {
            for (Result r :
                results) {
                List<Result> list = resultsPerRound.get(r.getRound());
                if (list == null)
                    list = new ArrayList<>();
                list.add(r);
                resultsPerRound.put(r.getRound(), list);
            }
        }

        // resultContainer is a CardGroupView, so this clears and fills its inner vertical list
        // rather than the card itself.
        resultContainer.removeAllViews();
        for (int i = 0; i < roundCount; i++) {
            List<Result> list = resultsPerRound.get(i);
            if(list == null) {
                list = new ArrayList<>();
                // A round with no results gets five placeholder Result objects for that round,
                // because GameResultRowView reads one result per child icon.
                for (int j = 0; j < 5; j++) list.add(new Result(i));
            }
            GameResultRowView rowView = new GameResultRowView(getContext(), list);
            resultContainer.addView(rowView);
        }
    }

    public final void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.game_player_result_view, this, true);
        profileImage = findViewById(R.id.player_profile);
        nameView = findViewById(R.id.player_name);
        resultView = findViewById(R.id.player_result);
        resultContainer = findViewById(R.id.player_result_container);

        GamePlayerResultView.this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        GamePlayerResultView.this.setOrientation(VERTICAL);
    }
}
