package app.game;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import se.callevan.hp.gratis.R;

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

  }
}
