/*
 * Shows one round of the sign game: a title naming the correct sign above a two-column grid of
 * choices that does not scroll. The round's signs arrive in the arguments bundle through create.
 * If they are missing or not exactly four, a random set is loaded from the database instead. The
 * host activity supplies the answer listener and the timer. Both go, together with a pair of sound
 * players owned by the fragment, to either the word adapter or the road-sign adapter, depending on
 * the configured table. The players are released when the view is rebuilt and when the fragment is
 * destroyed.
 */
package se.callevan.takorkort.eldatix.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseManager;
import app.game.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.game.words.WordGameAdapter;

/**
 * A fragment that display road sign images in a grid view for a road sign game.
 * Activities that use this fragment must implement the
 * {@link OnRoadSignInteractionListener} interface
 */
public class RoadSignGameFragment extends Fragment {
    public static final String TAG = RoadSignGameFragment.class.getSimpleName();
    public static final String ARG_NO = "no";
    /**
     * Bundle key for the round's sign list, read back in onCreateView.
     */
    public static final String ARG_OBJECTS = "eldaTix";

    private OnRoadSignInteractionListener mListener;
    private OnRoadSignTimeChecker mTimeChecker;
    private MediaPlayer correctSound;
    private MediaPlayer incorrectSound;

    //empty constructor required by support lib
    public RoadSignGameFragment() {
    }

    /**
     * Creates a new instance of this fragment
     *
     * @param no       Integer that is the question number
     * @param response List of 4 random road signs to show
     * @return RoadSignFragment Instance of a roadsign fragment with road signs inserted into Bundle
     * @see RoadSignGameFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    public static RoadSignGameFragment create(int no,
                                              ArrayList<RoadSignGameObject> response) {
        final RoadSignGameFragment fragment = new RoadSignGameFragment();

        // Arguments survive when the fragment is recreated, which is why the round travels in the
        // bundle rather than through a constructor.
        Bundle args = new Bundle();
        args.putInt(ARG_NO, no);
        args.putParcelableArrayList(ARG_OBJECTS, response);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Returns the name of the first sign flagged correct, or an empty string if none is;
     * onCreateView treats the empty result as a round it cannot show.
     */
    private String getCorrectName(List<RoadSignGameObject> eldaTix) {
        for (RoadSignGameObject roadSign :
                eldaTix) {
            if (roadSign.isCorrect())
                return roadSign.getName();
        }
        return "";
    }

    /**
     * Loads a random set of game objects for the given table and language; the method is
     * synchronized on the fragment, so two calls never run at the same time.
     */
    private synchronized List<RoadSignGameObject> getEldaTix(String table, String language) {
        DatabaseManager manager = DatabaseManager.getInstance(getContext());
        return manager.getRandomGameObjects(manager.getReadableDatabase(), table, language);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement both interfaces; if a cast fails, a new
            // ClassCastException is thrown with the context's description as its message.
            mListener = (OnRoadSignInteractionListener) context;
            mTimeChecker = (OnRoadSignTimeChecker) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_game_roadsign, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.eldatix_game_recycler_view);
        TextView textView = view.findViewById(R.id.eldatix_game_title);

        // Without a host, the bare inflated layout is returned with no adapter or items.
        if (getActivity() == null || getContext() == null)
            return view;

        recyclerView.addItemDecoration(new GridSpacingDecoration(60));
        recyclerView.setHasFixedSize(true);
        // Two columns with scrolling disabled keep every choice in place as one fixed grid.
        recyclerView.setLayoutManager(new CustomGridLayoutManager(getContext(), 2));

        Bundle arguments = getArguments();
        // With no arguments, no view is returned at all.
        if (arguments == null)
            return null;

        // This resource value picks both the table used for the fallback load and the adapter
        // chosen below.
        final String table = getString(R.string.highscore_chart);
        final String language = new SharedPreferencesHelper(getActivity()).getLanguage();

        List<RoadSignGameObject> roadSignObjects = arguments.getParcelableArrayList(RoadSignGameFragment.ARG_OBJECTS);

        // The fallback covers a missing list and any size other than four.
        if (roadSignObjects == null || roadSignObjects.size() != 4) {
            roadSignObjects = getEldaTix(table, language);
        }

        // EXIT IF NO ELDATIX IS SET
        String correctName = getCorrectName(roadSignObjects);

        // If no sign is flagged correct there is nothing to ask, so no view is returned.
        if (correctName.isEmpty())
            return null;

        textView.setText(correctName);

        // SETUP CORRECT AND INCORRECT SOUNDS; a view made again keeps one pair of players
        if (correctSound != null) correctSound.release();
        if (incorrectSound != null) incorrectSound.release();
        correctSound = MediaPlayer.create(getContext(), R.raw.correctanswer);
        incorrectSound = MediaPlayer.create(getContext(), R.raw.incorrectanswer);

        // The words table gets the word adapter, which takes no language; every other table uses
        // the road-sign adapter.
        if (table.equals("words")) {
            recyclerView.setAdapter(new WordGameAdapter(roadSignObjects, mListener, mTimeChecker, correctSound, incorrectSound));
        } else {
            recyclerView.setAdapter(new RoadSignGameAdapter(roadSignObjects, mListener, mTimeChecker, correctSound, incorrectSound, language));
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the players created in onCreateView; the adapters hold these same instances.
        if (correctSound != null) {
            correctSound.release();
        }

        if (incorrectSound != null) {
            incorrectSound.release();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Bundle bundle = new Bundle();
        bundle.putAll(getArguments());
    }

}
