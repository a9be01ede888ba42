/*
 * Opens UpgradeActivity on click, building the intent from the clicked view's context and starting
 * it through the practice fragment.
 */
package app.practice;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import se.callevan.takorkort.upgrade.UpgradeActivity;

public final class UpgradeOpenListener implements View.OnClickListener {

    public final PracticeFragment fragment;

    public UpgradeOpenListener(PracticeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        fragment.startActivity(new Intent(context, UpgradeActivity.class));
    }
}
