/*
 * Shows a card group of other apps passed in as the "other_apps" parcelable list, one row per app
 * with its name and icon; tapping a row opens that app through `OtherAppOpenListener`. Without
 * extras the screen keeps its layout but gets no title or rows; with extras but no list it gets
 * the title and no rows.
 */
package se.callevan.takorkort.otherapps;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import app.game.list.AppUtils;
import app.otherapps.OtherAppOpenListener;

import java.util.ArrayList;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.otherapps.OtherApp;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.RowThreeLargeElements;

public class OtherAppsActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Finishes with the exit animation instead of the default back transition.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eldatix_main_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        updateActionBarTitle(R.string.title_other_apps);

        ArrayList<OtherApp> otherApps = bundle.getParcelableArrayList("other_apps");
        if (otherApps == null) {
            return;
        }
        CardGroupView cardGroup = findViewById(R.id.eldatix_card_group);
        for (OtherApp otherApp : otherApps) {

            String name = otherApp.getImageName();
            Resources resources = getResources();
            // The icon is resolved by name at runtime: the format_mipmap string is filled with the
            // package name and the app's image name and looked up; `getIdentifier` returns 0 when
            // no resource matches.
            @SuppressLint("DiscouragedApi") final int resourceId = resources.getIdentifier(resources.getString(R.string.format_mipmap, getPackageName(), name), null, null);

            LinearLayout row = new RowThreeLargeElements(OtherAppsActivity.this, otherApp.getName(), AppUtils.getDrawable(this, resourceId));
            // Each row gets its own listener bound to its app, so rows stay independent.
            row.setOnClickListener(new OtherAppOpenListener(this, otherApp));
            cardGroup.addView(row);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
