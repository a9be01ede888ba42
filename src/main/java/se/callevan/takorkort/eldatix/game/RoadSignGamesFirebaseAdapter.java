/*
 * Binds Firebase high-score entries into ranked card rows. getItem reads the backing list back to
 * front, so position 0 is the last entry. populateView then styles, titles and dates each row by
 * its position. Each entry's best-score timestamp is parsed from a UTC ISO string. It is shown as
 * a full date when it falls before the start of the day the adapter was built, and otherwise as a
 * time inside the latest_today string.
 */
package se.callevan.takorkort.eldatix.game;

import android.view.View;

import com.firebase.ui.database.FirebaseListAdapter;
import com.firebase.ui.database.FirebaseListOptions;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.highscore.HighScoreFirebaseEntity;

public class RoadSignGamesFirebaseAdapter extends FirebaseListAdapter<HighScoreFirebaseEntity> {
    public static final String TAG = RoadSignGamesFirebaseAdapter.class.getSimpleName();
    /**
     * Used for entries older than mToday. Both formats follow the device locale and the default
     * time zone.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
    private DateFormat mTodayDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Midnight at the start of the day the adapter was created. It is never refreshed, so an
     * adapter kept past midnight still treats the previous day as today.
     */
    private Date mToday;
    /**
     * Corner radius for the top of the first card.
     */
    private float radius;

    public RoadSignGamesFirebaseAdapter(FirebaseListOptions<HighScoreFirebaseEntity> options, float radius) {
        super(options);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mToday = cal.getTime();
        this.radius = radius;
    }

    @Override
    public HighScoreFirebaseEntity getItem(int position) {
        // Reverses the order: with 5 items, position 0 returns item 4 and position 4 returns item
        // 0.
        return super.getItem(getCount() - (position + 1));
    }

    @Override
    public void populateView(View v, HighScoreFirebaseEntity model, int position) {
        MaterialCardView cardView = v.findViewById(R.id.eldatix_game_cardview);
        // The first card gets rounded top corners and near-square bottom ones; every other card is
        // square. Both branches set the shape, so a reused view never keeps the shape it had
        // before.
        if (position == 0) {
            ShapeAppearanceModel shapeAppearanceModel = cardView.getShapeAppearanceModel();
            Objects.requireNonNull(shapeAppearanceModel);
            ShapeAppearanceModel.Builder shapeAppearanceBuilder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
            shapeAppearanceBuilder.setTopLeftCorner(CornerFamily.ROUNDED, radius);
            shapeAppearanceBuilder.setTopRightCorner(CornerFamily.ROUNDED, radius);
            shapeAppearanceBuilder.setBottomRightCorner(CornerFamily.ROUNDED, 1);
            shapeAppearanceBuilder.setBottomLeftCorner(CornerFamily.ROUNDED, 1);
            cardView.setShapeAppearanceModel(shapeAppearanceBuilder.build());
        } else {
            ShapeAppearanceModel shapeAppearanceModel = cardView.getShapeAppearanceModel();
            Objects.requireNonNull(shapeAppearanceModel);
            ShapeAppearanceModel.Builder shapeAppearanceBuilder = new ShapeAppearanceModel.Builder(shapeAppearanceModel);
            shapeAppearanceBuilder.setAllCornerSizes(0);
            cardView.setShapeAppearanceModel(shapeAppearanceBuilder.build());
        }
        HighScoreRowView mHighScoreRowView = v.findViewById(R.id.highscore_row);
        // The rank shown is position + 1, so the first row is titled 1.
        mHighScoreRowView.setTitle(v.getResources().getString(R.string.title_position, position + 1, model.getName()));
        mHighScoreRowView.setPoints(model.getBestPoints());
        mHighScoreRowView.setIcon(model.getProfileImageURL());
        if (model.getBestPointsAt() != null) {
            try {
                String date = model.getBestPointsAt();
                // Parsed in UTC because the stored string ends in a literal Z. On ParseException
                // the entity keeps whatever updatedAtFormatted it already had.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                model.setUpdatedAtFormatted(dateFormat.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (model.getUpdatedAtFormatted() != null) {
            // Because before is strict, a time exactly at midnight today counts as today.
            if (model.getUpdatedAtFormatted().before(mToday)) {
                mHighScoreRowView.setSubTitle(mDateFormat.format(model.getUpdatedAtFormatted()));
            } else {
                mHighScoreRowView.setSubTitle(v.getContext().getString(R.string.latest_today, mTodayDateFormat.format(model.getUpdatedAtFormatted())));
            }
        } else {
            // Clears the subtitle so a reused row doesn't show the previous entry's date.
            mHighScoreRowView.setSubTitle("");
        }
    }
}
