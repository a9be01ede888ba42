/*
 * Toggles the favourite flag of the question on screen in a QuestionBaseActivity. The click flips
 * the button's activated state and tints it yellow or white. It then writes the flag to the
 * activity and to the current question. A server sync starts only when the user is logged in and
 * online, and the question is always saved to the local database.
 */
package app.practice;

import android.view.View;

import app.database.DatabaseManager;
import app.game.list.AppUtils;
import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.practice.QuestionBaseActivity;

public final class QuestionBaseFavouriteClickListener implements View.OnClickListener {

    public final QuestionBaseActivity activity;

    public QuestionBaseFavouriteClickListener(QuestionBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        v.setActivated(!v.isActivated());
        activity.favouriteButton.setColorFilter(AppUtils.getColor(v.getContext(),
                v.isActivated() ? R.color.main_yellow : R.color.white));
        activity.isFavourite = v.isActivated();
        // The question is found through questionOrder: currentIndex picks a position there, and
        // that position's value indexes questions. For example, order [4,1] with index 1 selects
        // questions[1].
        Question question = activity.questions.get(activity.questionOrder.get(activity.currentIndex).intValue());
        question.setFavourite(v.isActivated());
        // Sync the change to the server when possible
        if (UserManager.isLoggedIn(v.getContext()) && NetworkHelper.isNetworkConnected(v.getContext())) {
            AppProgress appProgress = question.getAppProgress();
            // The token request's callback is given the question's progress object, which carries
            // the changed favourite to the server.
            new AuthHelper(v.getContext(), new QuestionBaseFavouriteProgressCallback(appProgress)).getToken();
        }
        DatabaseManager databaseManager = activity.questionDatabase;
        databaseManager.updateQuestion(databaseManager.getWritableDatabase(), question);
    }
}
