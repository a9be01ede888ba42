/*
 * Binds one round's road-sign choices to grid tiles and treats the first tap on any tile as the
 * answer. Binding records which holder shows the correct sign. A tap colours the tapped tile,
 * plays the matching sound, reads the timer and loads the next random set of signs from the
 * database. After a short delay it hands everything to the listener. A clickable flag shared by
 * all tiles means each adapter acts on only one tap.
 */
package se.callevan.takorkort.eldatix.game;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.game.list.AppUtils;
import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;

public class RoadSignGameAdapter extends RecyclerView.Adapter<RoadSignHolder> {

    private final List<RoadSignGameObject> mEldaTix;
    private final OnRoadSignInteractionListener mListener;
    private final OnRoadSignTimeChecker mTimeChecker;
    private final MediaPlayer mIncorrectSound;
    private final MediaPlayer mCorrectSound;
    private final String language;
    private RoadSignGameObject mRoadSign;
    /**
     * Set to false on the first tap and not set back anywhere in this class, so each adapter
     * instance accepts a single answer.
     */
    private boolean mIsClickable;
    /**
     * Holder that shows the correct sign, captured during binding so a wrong tap can highlight it;
     * it stays null if the correct item has not been bound yet.
     */
    private RoadSignHolder mCorrectHolder;

    public RoadSignGameAdapter(
            List<RoadSignGameObject> items,
            OnRoadSignInteractionListener listener,
            OnRoadSignTimeChecker timeChecker,
            MediaPlayer mpc,
            MediaPlayer mpi,
            String lang) {
        mEldaTix = items;
        mListener = listener;
        mTimeChecker = timeChecker;
        mIsClickable = true;
        mCorrectSound = mpc;
        mIncorrectSound = mpi;
        language = lang;
    }

    @Override
    public RoadSignHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_roadsign_game, parent, false);
        // Each tile is at least half the parent's height, so two rows of tiles fill the grid.
        view.setMinimumHeight(parent.getMeasuredHeight() / 2);
        return new RoadSignHolder(view);
    }

    @Override
    public int getItemCount() {
        return mEldaTix.size();
    }

    @Override
    public void onBindViewHolder(RoadSignHolder viewHolder, int position) {

        RoadSignGameObject roadSignHolderItem = mEldaTix.get(position);

        // Resets to the neutral background on every bind, because a reused holder may still carry
        // a correct or fail background from an earlier tap.
        viewHolder.view.setBackground(AppUtils.getDrawableCompat(viewHolder.view.getContext(), R.drawable.roadsign_default));

        // The image path is built from a string resource template filled with the item's image
        // name.
        Picasso.get().load(viewHolder.context.getString(R.string.pics_assets_path, roadSignHolderItem.getImageName())).into(viewHolder.imageRoadSign, null);

        // Kept for the wrong-answer preview and passed to the listener as the correct answer.
        if (roadSignHolderItem.isCorrect()) {
            mCorrectHolder = viewHolder;
            mRoadSign = roadSignHolderItem;
        }

        viewHolder.view.setOnClickListener(v -> {
            if (mIsClickable) {
                mIsClickable = false;

                // A correct answer moves on after 500 ms; a wrong one waits 1200 ms so the
                // previewed correct tile stays on screen longer.
                int duration;
                if (roadSignHolderItem.isCorrect()) {
                    duration = 500;
                    viewHolder.view.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_correct));
                } else {
                    duration = 1200;
                    viewHolder.view.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_fail));
                }

                final Handler handler = new Handler();

                DatabaseManager manager = DatabaseManager.getInstance(v.getContext());
                // The next round's signs are loaded now, from the eldatix table in the chosen
                // language, so they are ready when the delayed callback runs.
                final ArrayList<RoadSignGameObject> nextObjects = manager.getRandomGameObjects(manager.getReadableDatabase(), "eldatix", language);
                // The timer is read at tap time, so the delay before the callback changes neither
                // the score shown nor the value reported.
                final int points = mTimeChecker.onRoadSignTimeChecker();

                if (roadSignHolderItem.isCorrect()) {
                    // Shows the gain as (TIME minus the timer value) / 10 using integer division;
                    // for example, a difference of 257 shows "+25".
                    viewHolder.pointsAdded.setText(new StringBuilder("+").append((EldaTixGameActivity.TIME - points) / 10).toString());
                } else {
                    viewHolder.pointsAdded.setText("");
                }

                // The sign image is hidden on a correct tile and left showing on a wrong one.
                viewHolder.imageRoadSign.setVisibility(roadSignHolderItem.isCorrect() ? View.GONE : View.VISIBLE);

                // PLAY CORRECT ANSWERED SOUND
                if (roadSignHolderItem.isCorrect()) {
                    mCorrectSound.start();
                } else {
                    // PLAY WRONG ANSWERED SOUND
                    mIncorrectSound.start();
                    // Highlights the correct tile so the player sees the right choice during the
                    // longer delay.
                    if (mCorrectHolder != null)
                        mCorrectHolder.view.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_correct_preview));
                }

                handler.postDelayed(() -> {
                    // mRoadSign is the correct item captured while binding; it is null if that
                    // item was never bound.
                    mListener.onRoadSignInteraction(roadSignHolderItem, nextObjects, points, mRoadSign);
                }, duration);
            }
        });
    }
}
