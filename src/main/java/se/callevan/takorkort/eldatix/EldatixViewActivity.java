/*
 * Shows every road sign of one category in the chosen language and opens a swipeable pager on the
 * tapped one. onCreate reads the category from the launching intent and queries EldaTix for that
 * category and language in Idx order. It stores the result in signs and builds one indexed row per
 * sign. A row click hands the whole list, the category and the row index to
 * EldatixViewPagerActivity under request code 1. When that activity returns RESULT_OK,
 * onActivityResult takes the category it sends back.
 */
package se.callevan.takorkort.eldatix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.views.RoadsignRowView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;

/**
 * Activity showing all eldatix of a selected category.
 * Each row leads to {@link EldatixViewPagerActivity}.
 *
 * @see BaseActivity
 */
public class EldatixViewActivity extends BaseActivity {

    /** The category title */
    public String category;
    /** List with all eldatix in a category */
    public List<RoadSign> signs;
    /** On click listener */
    public final View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            /* Get parent view */
            RoadsignRowView row;
            // The row index is read from the clicked view's parent, cast to RoadsignRowView, and
            // becomes the pager's starting page.
            row = (RoadsignRowView) v.getParent();
            /* Create a new intent */
            Intent intent = new Intent(getBaseContext(), EldatixViewPagerActivity.class);
            Bundle bundle = new Bundle();
            // The list is copied into a new ArrayList because putParcelableArrayList takes that
            // type; each RoadSign travels as a Parcelable.
            bundle.putParcelableArrayList("roadSign", new ArrayList<>(signs));
            bundle.putString("category", category);
            bundle.putInt("no", row.getIndex());
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // Without extras there is no category to query, so the activity returns before any layout
        // is set.
        if (extras == null) {
            return;
        }

        // category is null on a fresh instance, so the extra is taken here; a value already set is
        // kept.
        if (category == null) {
            category = extras.getString("category");
        }

        /* Get the language */
        SharedPreferencesHelper sh = new SharedPreferencesHelper(this);
        String language = sh.getLanguage();

        setContentView(R.layout.eldatix_main_layout);
        updateActionBarTitle(category);
        CardGroupView cardGroup = findViewById(R.id.eldatix_card_group);
        cardGroup.removeAllViews();

        /* Fetch data from the database */
        SQLiteDatabase db = DatabaseManager.getInstance(this).getReadableDatabase();
        String sql = "SELECT * FROM EldaTix WHERE Category=? AND Language=? ORDER BY Idx";
        List<RoadSign> allSigns = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, new String[]{ category, language });
        if (cursor.moveToFirst()) {
            do {
                allSigns.add(new RoadSign(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // signs is replaced as a whole after the cursor is read and closed; the click listener
        // reads it on each tap.
        signs = allSigns;

        /* Create and add all views */
        for (int i = 0; i < signs.size(); i++) {
            RoadsignRowView rowView = new RoadsignRowView(this, signs.get(i), i);
            rowView.setOnClickListener(rowClickListener);

            cardGroup.addView(rowView);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * The row listener launches through this method rather than startActivity, so the enter
     * animation is applied here as well.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one the row listener uses. The pager sets RESULT_OK with the
        // category when it is left without a level.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            category = data.getStringExtra("category");
        }
    }
}
