/*
 * Lists one row per roadsign category for the user's chosen language, read from the EldaTix table.
 * The layout and card container are bound once in onCreate, while the query and the rows are
 * rebuilt on every onResume, so the list follows language changes made elsewhere. Each row gets
 * its position and a shared click listener. This screen's own launches and its exit use matching
 * slide animations.
 */
package se.callevan.takorkort.eldatix;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import app.database.DatabaseManager;
import app.eldatix.RoadsignRowClickListener;
import app.eldatix.SignPair;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.eldatix.views.RoadsignRowView;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.CardGroupView;

/**
 * Activity showing all roadsign categories.
 *
 * @see BaseActivity
 */
public class EldatixMainActivity extends BaseActivity {

    /** On click listener */
    public final View.OnClickListener rowClickListener = new RoadsignRowClickListener(this);
    /** The view contains all rows */
    public CardGroupView cardGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eldatix_main_layout);

        updateActionBarTitle(getString(R.string.title_eldatix));

        cardGroup = findViewById(R.id.eldatix_card_group);
    }

    @Override
    public void onResume() {
        super.onResume();
        SQLiteOpenHelper helper = DatabaseManager.getInstance(this);
        SQLiteDatabase db;

        SharedPreferencesHelper sh = new SharedPreferencesHelper(this);
        String language = sh.getLanguage();

        db = helper.getReadableDatabase();
        List<SignPair> signs = new ArrayList<>();
        // The inner query keeps one language's rows sorted by Idx descending. The outer GROUP BY
        // Category collapses them to one row per category, and the result is ordered by Idx
        // ascending. Only Category and PrimaryImage are read below; Idx is used for ordering
        // alone.
        String sql = "SELECT Idx, Category, PrimaryImage FROM " +
                "( SELECT * FROM EldaTix WHERE Language=? ORDER BY Idx DESC ) AS sub " +
                "GROUP BY Category ORDER BY Idx ASC";
        Cursor cursor = db.rawQuery(sql, new String[]{ language } );

        // moveToFirst is false on an empty result, so a language with no rows leaves the list
        // empty and the card group bare.
        if (cursor.moveToFirst()){
            do {
                signs.add(new SignPair(cursor.getString(1), cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Clearing first keeps repeated resumes from stacking duplicate rows.
        cardGroup.removeAllViews();
        for (int i = 0; i < signs.size(); ++i) {
            RoadsignRowView rowView = new RoadsignRowView(this, signs.get(i), i);
            rowView.setOnClickListener(rowClickListener);
            cardGroup.addView(rowView);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set after finish so it replaces the default exit animation.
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
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
