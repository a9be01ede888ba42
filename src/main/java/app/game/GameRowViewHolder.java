/*
 * Caches a game row's views, its corner radius in pixels and the date tools the adapter uses in
 * each bind. The adapter copies the corner type in on bind, and GameListSpacingDecoration reads
 * it. startOfToday is midnight in the default time zone on the day the holder was built.
 */
package app.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.eldatix.game.HighScoreRowView;

/*
 * Handles a view holder with information about a match in a list of matches.
 */
public class GameRowViewHolder extends RecyclerView.ViewHolder {
  public int cornerType;
  public float cornerRadius;
  public MaterialCardView cardView;
  public HighScoreRowView scoreRow;

  public DateFormat dateTimeFormat;
  public DateFormat timeFormat;
  public Date startOfToday;

  public GameRowViewHolder(View itemView) {
    super(itemView);
    this.scoreRow = itemView.findViewById(R.id.highscore_row);
    this.cardView = itemView.findViewById(R.id.eldatix_game_cardview);
    final Locale locale = Locale.getDefault();
    this.dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", locale);
    this.timeFormat = new SimpleDateFormat("HH:mm", locale);
    // Clearing hour, minute, second and millisecond turns the current moment, for example
    // 15:42:10.300, into 00:00:00.000 of the same day.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    startOfToday = cal.getTime();
    cornerRadius = itemView.getContext().getResources().getDimension(R.dimen.card_radius);
  }
}
