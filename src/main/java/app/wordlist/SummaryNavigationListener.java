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
        // this$0 is the WordListView that owns the page listener
        Intent intent = new Intent(this.activity.this$0.getApplicationContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", this.activity.this$0.level);
        intent.putExtras(bundle);
        this.activity.this$0.startActivity(intent);
        this.activity.this$0.finish();
        this.activity.this$0.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
