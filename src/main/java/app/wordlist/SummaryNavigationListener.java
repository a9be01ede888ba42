package app.wordlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.wordlist.WordListView;

public final class SummaryNavigationListener implements View.OnClickListener {
    public final WordListView.PageChangeListener activity;

    public SummaryNavigationListener(WordListView.PageChangeListener activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // wordListView is the WordListView that owns the page listener
        Intent intent = new Intent(this.activity.wordListView.getApplicationContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", this.activity.wordListView.level);
        intent.putExtras(bundle);
        this.activity.wordListView.startActivity(intent);
        this.activity.wordListView.finish();
        this.activity.wordListView.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
