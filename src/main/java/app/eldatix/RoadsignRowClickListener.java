/*
 * Opens EldatixViewActivity for the category of a clicked road sign row, passing the category name
 * as the "category" extra.
 */
package app.eldatix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.callevan.takorkort.eldatix.EldatixMainActivity;
import se.callevan.takorkort.eldatix.EldatixViewActivity;
import se.callevan.takorkort.eldatix.views.RoadsignRowView;

public final class RoadsignRowClickListener implements View.OnClickListener {
    public final EldatixMainActivity activity;

    public RoadsignRowClickListener(EldatixMainActivity eldatixMainActivity) {
        this.activity = eldatixMainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view's parent must be a RoadsignRowView; any other parent makes this cast
        // throw ClassCastException.
        RoadsignRowView parent = (RoadsignRowView) view.getParent();
        Intent intent = new Intent(view.getContext(), EldatixViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("category", parent.getCategoryName());
        intent.putExtras(bundle);
        // The activity is started through the stored activity rather than through the view's
        // context.
        activity.startActivity(intent);
    }
}
