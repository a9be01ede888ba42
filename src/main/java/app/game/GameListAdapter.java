/*
 * Binds a flat list of typed items to three row kinds: text headers (type 0), the start-buttons
 * header (ButtonHeaderItem.TYPE) and game rows (GameRowItem.TYPE). onCreateViewHolder and
 * onBindViewHolder choose by the same view type, so each bind's holder cast matches the item's
 * type. A game row's card shape comes from its cornerType, its labels from the game's status and
 * players as seen by userId, and its subtitle from the last activity time. A recycled holder keeps
 * whatever a bind does not overwrite.
 */
package app.game;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.List;

import app.game.header.HeaderViewHolder;
import app.game.item.ListItem;
import app.game.item.TextHeaderItem;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.eldatix.game.HighScoreRowView;

/*
 * Handles the rows in the game list.
 */
public class GameListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  //data set
  public List<ListItem> items;
  /**
   * The signed-in user's id; each status case uses it to tell this user's player from the
   * opponent's.
   */
  public final String userId;

  public GameListAdapter(List<ListItem> itemList, String userId) {
    items = itemList;
    this.userId = userId;
  }

  @Override public int getItemCount() { return items.size(); }

  /**
   * RecyclerView passes this value to onCreateViewHolder, so a holder is only created for, and
   * bound to, items of its own type.
   */
  @Override public int getItemViewType(int position) {
    return items.get(position).getViewType();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int listPosition) {
    // Case labels match by value, not by order, so type 0 still reaches its case below default;
    // any type other than 0 and ButtonHeaderItem.TYPE goes through the game-row branch and is cast
    // to GameRowItem.
    switch (items.get(listPosition).getViewType()) {
      // The button header's clicks are wired in its holder's constructor, so there is nothing to
      // bind.
      case ButtonHeaderItem.TYPE:
        break;
      case GameRowItem.TYPE:
      default:
        GameRowItem gameRow = (GameRowItem) items.get(listPosition);
        GameRowViewHolder gameRowViewHolder = (GameRowViewHolder) holder;
        // A null entry returns early and leaves the recycled holder showing its previous game.
        if (gameRow == null) {
          return;
        }
        final HighScoreRowView row = gameRowViewHolder.scoreRow;
        final Game game = gameRow.game;

        // add correct class style and corner types
        gameRowViewHolder.cornerType = gameRow.cornerType;
        switch (gameRowViewHolder.cornerType) {
          // Every case starts from the card's current shape model, so anything not set here
          // carries over from the holder's previous bind. Cases 0 and 2 swap the radii: one gives
          // the top corners cornerRadius and the bottom ones 1.0F, the other the reverse.
          case 0: {
            ShapeAppearanceModel.Builder builder =
                new ShapeAppearanceModel.Builder(gameRowViewHolder.cardView.getShapeAppearanceModel());
            builder.setTopLeftCorner(CornerFamily.ROUNDED, gameRowViewHolder.cornerRadius);
            builder.setTopRightCorner(CornerFamily.ROUNDED, gameRowViewHolder.cornerRadius);
            builder.setBottomRightCorner(CornerFamily.ROUNDED, 1.0F);
            builder.setBottomLeftCorner(CornerFamily.ROUNDED, 1.0F);
            gameRowViewHolder.cardView.setShapeAppearanceModel(builder.build());
            break;
          }
          case 2: {
            ShapeAppearanceModel.Builder builder =
                new ShapeAppearanceModel.Builder(gameRowViewHolder.cardView.getShapeAppearanceModel());
            builder.setTopLeftCorner(CornerFamily.ROUNDED, 1.0F);
            builder.setTopRightCorner(CornerFamily.ROUNDED, 1.0F);
            builder.setBottomRightCorner(CornerFamily.ROUNDED, gameRowViewHolder.cornerRadius);
            builder.setBottomLeftCorner(CornerFamily.ROUNDED, gameRowViewHolder.cornerRadius);
            gameRowViewHolder.cardView.setShapeAppearanceModel(builder.build());
            break;
          }
          // Type 3 rounds all four corners by cornerRadius.
          case 3: {
            ShapeAppearanceModel.Builder builder =
                new ShapeAppearanceModel.Builder(gameRowViewHolder.cardView.getShapeAppearanceModel());
            builder.setAllCorners(CornerFamily.ROUNDED, gameRowViewHolder.cornerRadius);
            gameRowViewHolder.cardView.setShapeAppearanceModel(builder.build());
            break;
          }
          // Any other type, such as 1, gives square corners.
          default: {
            ShapeAppearanceModel.Builder builder =
                new ShapeAppearanceModel.Builder(gameRowViewHolder.cardView.getShapeAppearanceModel());
            builder.setAllCornerSizes(0.0F);
            gameRowViewHolder.cardView.setShapeAppearanceModel(builder.build());
            break;
          }
        }

        // A new listener is set on every bind so a recycled row opens this game rather than the
        // one it showed before.
        row.setOnClickListener(
            new GameRowClickListener(gameRowViewHolder, game));

        // A status outside 1 to 4 sets no icon or titles, so the row keeps the ones from its
        // previous bind.
        switch (game.getGameStatus()) {
          case 1:
            // is outgoing request
            User outgoingUser = game.getMyPlayer(userId).getUser();
            row.setIcon(outgoingUser.getProfileImageURL());
            row.setTextTitle(R.string.waiting_for_player);
            // A null or empty name shows the unknown string instead; each status below uses the
            // same fallback.
            row.setTitle(outgoingUser.getName() != null && !outgoingUser.getName().isEmpty()
                ? outgoingUser.getName()
                : row.getContext().getString(R.string.unknown));
            break;
          case 2:
            //Is receiving player
            User user = game.getOpponentPlayer(userId).getUser();
            row.setIcon(user.getProfileImageURL());
            // On this user's turn the text title is title_match_category_2, otherwise
            // game_waiting.
            row.setTextTitle(
                game.isMyTurn(userId)
                    ? R.string.title_match_category_2
                    : R.string.game_waiting);
            row.setTitle(user.getName() != null && !user.getName().isEmpty()
                ? user.getName()
                : row.getContext().getString(R.string.unknown));
            break;
          case 3:
            //Is recurring match
            User turnOpponent = game.getOpponentPlayer(userId).getUser();
            // From status 3 on, a null opponent user gives an empty icon URL and the unknown name
            // rather than throwing.
            row.setIcon(turnOpponent != null
                ? turnOpponent.getProfileImageURL()
                : "");
            row.setTextTitle(
                game.isMyTurn(userId)
                    ? R.string.your_turn
                    : R.string.game_waiting);
            row.setTitle(turnOpponent != null && turnOpponent.getName() != null && !turnOpponent.getName().isEmpty()
                ? turnOpponent.getName()
                : row.getContext().getString(R.string.unknown));
            break;
          case 4:
            //finished status
            User finishedOpponent = game.getOpponentPlayer(userId).getUser();
            row.setIcon(finishedOpponent != null
                ? finishedOpponent.getProfileImageURL()
                : "");
            // here we show the win-loss message to players
            Player player = game.getOpponentPlayer(userId);
            // The opponent's outcome picks the text, for example outcome 3 shows victory. Outcome
            // 2 defers to this user's own outcome, where 1 reads lost by surrender, 5 lost by
            // timeout and anything else lost. An opponent outcome not listed leaves the previous
            // text title.
            switch (player.getOutcome()) {
              case 0:
                row.setTextTitle(R.string.declined);
                break;
              case 1:
                row.setTextTitle(R.string.game_victory_by_surrender);
                break;
              case 3:
                row.setTextTitle(R.string.victory);
                break;
              case 2:
                Player myPlayer = game.getMyPlayer(userId);
                switch (myPlayer.getOutcome()) {
                  case 1:
                    row.setTextTitle(R.string.game_lost_by_surrender);
                    break;
                  case 5:
                    row.setTextTitle(R.string.game_lost_by_timeout);
                    break;
                  default:
                    row.setTextTitle(R.string.lost);
                    break;
                }
                break;
              case 4:
                row.setTextTitle(R.string.tied);
                break;
              case 5:
                row.setTextTitle(R.string.game_victory_by_timeout);
                break;
            }
            row.setTitle(finishedOpponent != null && finishedOpponent.getName() != null && !finishedOpponent.getName().isEmpty()
                ? finishedOpponent.getName() : row.getContext().getString(R.string.unknown));

            break;
        }
        // Scores are this user's, then the other player's, or 0 when there is only one player; a
        // game with no players throws here.
        final Integer myPlayerIndex = game.getMyPlayerIndex(userId);
        // With index 1 the opponent is at 1 - 1 = 0; a null index is taken as 0, which puts the
        // opponent at index 1.
        final int myIndex = myPlayerIndex != null ? myPlayerIndex : 0;
        final int scoreBoard =
            game.getPlayers().get(myIndex).getResultSum();
        final int oppScoreBoard =
            game.getPlayers().size() > 1 ? game.getPlayers().get(1 - myIndex).getResultSum() : 0;
        row.setPoints(
            row.getContext().getString(R.string.game_result_title, scoreBoard, oppScoreBoard));
        // Activity before the start of the day the holder was built on shows date and time; later
        // activity shows only the time, for example 14:05.
        if (game.getLastActivityAt().before(gameRowViewHolder.startOfToday)) {
          row.setSubTitle(row.getContext().getString(R.string.latest_activity,
              gameRowViewHolder.dateTimeFormat.format(game.getLastActivityAt())));
        } else {
          row.setSubTitle(row.getContext().getString(R.string.latest_activity_today,
              gameRowViewHolder.timeFormat.format(game.getLastActivityAt())));
        }
        break;
      case 0:
        // Type 0 items are TextHeaderItems whose text becomes the header title.
        String name = ((TextHeaderItem) items.get(listPosition)).text;
        ((HeaderViewHolder) holder).title.setText(name);
        break;
    }
  }

  /**
   * Type 0 inflates a text header and ButtonHeaderItem.TYPE the buttons header; every other type
   * inflates a game row, matching the default branch of onBindViewHolder.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    switch (viewType) {
      case 0:
        return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_header, viewGroup, false));
      case ButtonHeaderItem.TYPE:
        return new ButtonHeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.game_main_header, viewGroup, false));
      case GameRowItem.TYPE:
      default:
        return new GameRowViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_match_game, viewGroup, false));
    }
  }
}
