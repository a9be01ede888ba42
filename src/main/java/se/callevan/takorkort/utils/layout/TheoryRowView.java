package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.list.AppUtils;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.theory.Theory;

/**
 * A row for a single theory. It contains the theory title and an icon
 * showing whether it is done or not available.
 */

public class TheoryRowView extends LinearLayout {

    public ImageView iconView;
    public TextView titleView;

    // Logic
    public Theory theory;

    public TheoryRowView(Context context) {
        super(context, null, 0);
        bindTheory(theory);
    }

    public TheoryRowView(Context context, Theory theory) {
        super(context, null);
        bindTheory(theory);
    }

    /**
     * Binds the theory to the view and sets the view accordingly.
     *
     * @param theory    The logical theory model to be represented
     */
    public final void bindTheory(Theory theory) {
        // Inflates views
        LayoutInflater.from(getContext()).inflate(R.layout.fragment_theory_child, this, true);

        // Find view
        titleView = (TextView) findViewById(R.id.cat_title);
        iconView = (ImageView) findViewById(R.id.imageView);

        // Immutable view settings
        super.setBackgroundColor(AppUtils.getColorCompat(getContext(), android.R.color.white));
        super.setWeightSum(23f);
        super.setOrientation(LinearLayout.HORIZONTAL);
        super.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = (LayoutParams) super.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.list_row_height_small)
            ));
        }

        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = getResources().getDimensionPixelSize(R.dimen.list_row_height_small);

        super.setLayoutParams(params);

        if (theory == null) return; // Leave the row empty without a theory

        // Set attributes
        this.theory = theory;

        setTitle(AppUtils.capitalize(theory.getName()));
        if (theory.isNotAvailable()) {
            iconView.setImageResource(R.drawable.ic_clear_white_18dp);
            iconView.setColorFilter(AppUtils.getColorCompat(getContext(), R.color.text_header));
            titleView.setTextColor(AppUtils.getColorCompat(getContext(), R.color.text_header));
        } else {
            setDone(theory.getDone());
        }
    }

    public Theory getTheory() {
        return theory;
    }

    public void setDone(Boolean done) {
        iconView.setImageResource(done != null && done ? R.drawable.ic_check_white_18dp :
                R.drawable.ic_panorama_fish_eye_white_18dp);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }
}
