/*
 * Resets exam progress when clicked. It reloads the exam list from the bundled Exams.json asset
 * and replaces the stored exams with it. It then asks the dialog to fetch an auth token for the
 * "ExamProgress" kind. Finally it dismisses the dialog, starts a new MainActivity and finishes the
 * activity behind the clicked view.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import java.util.List;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.AssetHelper;

public final class ExamResetClickListener implements View.OnClickListener {

    /**
     * The reset dialog
     */
    public final ResetDialog dialog;

    /**
     * Constructor
     *
     * @param dialog
     */
    public ExamResetClickListener(final ResetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        // First reset the data locally
        final AssetHelper assetHelper = new AssetHelper(dialog.getContext().getAssets());
        final String filePath = "json/Exams.json";
        final List<Exam> exams = assetHelper.readJSONFile(filePath, Exam[].class);
        // The local replace happens before the token request, so the database is already reset
        // when the remote step starts.
        dialog.database.replaceExams(dialog.database.getWritableDatabase(), exams);

        dialog.fetchAuthToken("ExamProgress");

        // Reload with fresh data!
        dialog.dismiss();
        // The new activity rebuilds its screens from the reset data; the view's context must be a
        // ContextWrapper around an Activity for the finish call below.
        Intent intent = new Intent(dialog.getContext(), MainActivity.class);
        dialog.getContext().startActivity(intent);
        ((Activity) ((ContextWrapper) view.getContext()).getBaseContext()).finish();
    }
}
