package app.game;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.GameMainActivity;
import se.callevan.takorkort.game.InviteActivity;

/*
 * Holds the header row with the start game with friends and start game buttons.
 */
public class ButtonHeaderViewHolder extends RecyclerView.ViewHolder {

  /**
   * Created for view type 2; GameListAdapter binds no data to this row.
   */
  public ButtonHeaderViewHolder(View itemView) {
    super(itemView);
    AppCompatButton multiBtn = itemView.findViewById(R.id.btn_start_game_w_friends);
    AppCompatButton singleBtn = itemView.findViewById(R.id.btn_start_game);
    // With friends opens the invite screen; the other button starts a game against a random player.
    multiBtn.setOnClickListener(v -> v.getContext().startActivity(new Intent(v.getContext(), InviteActivity.class)));
    singleBtn.setOnClickListener(v -> new AuthHelper(v.getContext(),
        new GameMainRetrieveCallback((GameMainActivity) v.getContext())).getToken());

  }
}
