/*
 * Turns a list of game objects into answer tiles and turns the first tap into the round's result.
 * Binding records which holder shows the correct object, so that a wrong tap can point to it. The
 * click handler locks out further taps through a shared flag, reads the elapsed time and loads the
 * next set of words from the database. After a short delay it hands the tapped object, the next
 * set, the elapsed time and the correct object to the listener. The flag is only ever set to false
 * here, so each adapter accepts one answer.
 */
package se.callevan.takorkort.eldatix.game.words;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.game.EldaTixGameActivity;
import se.callevan.takorkort.eldatix.game.OnRoadSignInteractionListener;
import se.callevan.takorkort.eldatix.game.OnRoadSignTimeChecker;
import se.callevan.takorkort.eldatix.game.RoadSignGameObject;

/**
 * The word game's tiles: each shows one answer to the word asked. A tap stops the clock, shows right or wrong
 * (and the right tile after a wrong tap), plays the sound and hands the answer on with the next word's tiles.
 */
public class WordGameAdapter extends RecyclerView.Adapter<WordGameAdapter.WordHolder> {

    private final List<RoadSignGameObject> mWords;
    private final OnRoadSignInteractionListener mListener;
    private final OnRoadSignTimeChecker mTimeChecker;
    private final MediaPlayer mCorrectSound;
    private final MediaPlayer mIncorrectSound;
    /**
     * Filled in during binding, and null until the correct item has been bound; if several items
     * report correct, the last one bound wins.
     */
    private RoadSignGameObject mCorrectWord;
    private WordHolder mCorrectHolder;
    /**
     * A one-shot lock shared by every tile, so a tap on any tile blocks the others too.
     */
    private boolean mIsClickable = true;

    public WordGameAdapter(List<RoadSignGameObject> items, OnRoadSignInteractionListener listener,
                           OnRoadSignTimeChecker timeChecker, MediaPlayer correct, MediaPlayer incorrect) {
        mWords = items;
        mListener = listener;
        mTimeChecker = timeChecker;
        mCorrectSound = correct;
        mIncorrectSound = incorrect;
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView word;
        final TextView pointsAdded;

        WordHolder(View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.word_game_text);
            pointsAdded = itemView.findViewById(R.id.points_added);
        }
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_word_game, parent, false);
        // Each tile gets at least half the parent's measured height, for example 400 px in an 800
        // px list; it gets 0 if the parent has not been measured yet.
        view.setMinimumHeight(parent.getMeasuredHeight() / 2);
        return new WordHolder(view);
    }

    @Override
    public int getItemCount() {
        return mWords.size();
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        RoadSignGameObject word = mWords.get(position);
        // The background is reset on every bind because recycled holders may still carry a correct
        // or fail drawable.
        holder.itemView.setBackground(AppUtils.getDrawableCompat(holder.itemView.getContext(), R.drawable.roadsign_default));
        holder.word.setText(word.getImageName());
        if (word.isCorrect()) {
            mCorrectHolder = holder;
            mCorrectWord = word;
        }

        holder.itemView.setOnClickListener(v -> {
            if (!mIsClickable) {
                return;
            }
            // The lock is set before any work is done, so taps made during the delay below return
            // at once.
            mIsClickable = false;
            int elapsed = mTimeChecker.onRoadSignTimeChecker();
            DatabaseManager manager = DatabaseManager.getInstance(v.getContext());
            // The next set is read now, on the tap, from the words table in the saved language,
            // and is passed on with the answer.
            ArrayList<RoadSignGameObject> next = manager.getRandomGameObjects(manager.getReadableDatabase(), "words",
                    new SharedPreferencesHelper(v.getContext()).getLanguage());

            if (word.isCorrect()) {
                v.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_correct));
                // Integer division drops the remainder: if TIME minus elapsed is 753, the tile
                // shows +75.
                holder.pointsAdded.setText("+" + (EldaTixGameActivity.TIME - elapsed) / 10);
                holder.word.setVisibility(View.GONE);
                mCorrectSound.start();
            } else {
                v.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_fail));
                mIncorrectSound.start();
                // Null when no correct item has been bound, and then no tile is highlighted.
                if (mCorrectHolder != null) {
                    mCorrectHolder.itemView.setBackground(AppUtils.getDrawableCompat(v.getContext(), R.drawable.roadsign_game_holder_correct_preview));
                }
            }
            // A wrong answer waits 1200 ms instead of 500 ms, which leaves the highlighted correct
            // tile on screen longer; the Handler uses the looper of the click thread.
            new Handler().postDelayed(() -> mListener.onRoadSignInteraction(word, next, elapsed, mCorrectWord),
                    word.isCorrect() ? 500 : 1200);
        });
    }
}
