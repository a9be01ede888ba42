/*
 * Leaves the pager screen for SummaryActivity, passing the host activity's level under "level".
 */
package app.eldatix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.eldatix.EldatixViewPagerActivity;

public final class SummaryViewPagerClickListener implements View.OnClickListener {
    public final EldatixViewPagerActivity.PageListener host;

    public SummaryViewPagerClickListener(EldatixViewPagerActivity.PageListener pageListener) {
        this.host = pageListener;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SummaryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("level", host.activity.level);
        intent.putExtras(bundle);
        host.activity.startActivity(intent);
        // Finishing after starting the summary removes the pager screen, so Back does not return
        // to it.
        host.activity.finish();
        // Called right after startActivity and finish, so the summary slides in from the right
        // while the old screen stays still.
        host.activity.overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
