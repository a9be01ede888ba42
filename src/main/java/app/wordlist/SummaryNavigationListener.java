/*
 * Moves from the word list view to the summary screen on click. It passes the current level as a
 * parcelable "level" extra and starts SummaryActivity. It then finishes the word list view so it
 * leaves the back stack, and applies the enter-from-right and stay-still animations.
 */
package app.wordlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.wordlist.WordListView;

public final class SummaryNavigationListener implements View.OnClickListener {
    public final WordListView.PageChangeListener pageChangeListener;

    public SummaryNavigationListener(WordListView.PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public final void onClick(View v) {
        // wordListView is the WordListView that owns the page listener
        Intent intent = new Intent(this.pageChangeListener.wordListView.getApplicationContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", this.pageChangeListener.wordListView.level);
        intent.putExtras(bundle);
        this.pageChangeListener.wordListView.startActivity(intent);
        this.pageChangeListener.wordListView.finish();
        // Called after startActivity and finish so the animation pair applies to this switch of
        // screens.
        this.pageChangeListener.wordListView.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
