package app.levels.ui;

import android.view.View;

import app.dialog.ResetDialog;

/**
 * Click listener that opens the reset dialog for the level chart
 */
public final class ResetLevelsClickListener implements View.OnClickListener {
    public final LevelsFragment fragment;

    public ResetLevelsClickListener(LevelsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        new ResetDialog(view.getContext(), fragment.levelBaseView);
    }
}
