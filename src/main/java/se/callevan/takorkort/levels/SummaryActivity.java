/*
 * Shows a completion screen for the level passed in the intent after recording progress. It moves
 * the stored approved chapter and level forward when this level lies beyond them. When logged in
 * and connected it requests a token with a ProgressSyncCallback for the level; otherwise it queues
 * the level id as not yet synced. The button, the up arrow and back all close the screen with the
 * same slide-out transition.
 */
package se.callevan.takorkort.levels;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import app.levels.ui.ProgressSyncCallback;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.utils.BaseActivity;

public class SummaryActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onBackPressed() {
        finish();
        // The transition is set right after finish so the screen leaves by sliding right instead
        // of using the default animation.
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_info);

        final Intent intent = getIntent();
        final Bundle bundle = intent.getExtras();

        // Missing extras or a missing level leave the layout without its level content.
        if (bundle == null) return;

        final Level level = bundle.getParcelable("level");
        if (level == null) return;

        updateActionBarTitle(level.getHeaderTitle());

        final SharedPreferencesHelper sharedPreferencesHelper =
                new SharedPreferencesHelper(this);

        // Index 0 holds the chapter and index 1 the level.
        final int[] approvedNode = sharedPreferencesHelper.getApprovedNode();

        // approvedNode holds the chapter index followed by the level index
        if (level.getChapterIndex() == approvedNode[0] &&
                level.getLevelIndex() > approvedNode[1]) {

            // Progress only moves forward. With stored {2,3}, chapter 2 level 5 becomes {2,5},
            // while chapter 1 level 9 or chapter 2 level 2 leave it unchanged.
            sharedPreferencesHelper.setApprovedNode(
                    level.getChapterIndex(), level.getLevelIndex()
            );

        } else if (level.getChapterIndex() > approvedNode[0]) {

            sharedPreferencesHelper.setApprovedNode(
                    level.getChapterIndex(), level.getLevelIndex()
            );
        }

        // Syncing is attempted only when both a login and a network connection are present.
        if (UserManager.isLoggedIn(this) &&
                NetworkHelper.isNetworkConnected(this)) {

            new AuthHelper(
                    this,
                    new ProgressSyncCallback(
                            level
                    )
            ).getToken();

        } else {
            // Otherwise the level id is kept locally as not yet synced.
            sharedPreferencesHelper.putNonSyncedLevel(level.getID());
        }

        final AppCompatImageView imageView =
                findViewById(R.id.levels_intro_img);

        final Button button =
                findViewById(R.id.intro_begin_button);

        // The level intro layout is reused: button text, header, body text and image are replaced
        // with completion content.
        button.setText(
                R.string.levels_continue_title
        );

        button.setOnClickListener(
                this::goBack
        );

        final TextView header = findViewById(R.id.level_title);
        final TextView text = findViewById(R.id.level_text);

        text.setText(
                level.getSummaryText()
        );

        header.setText(
                R.string.levels_complete_title
        );

        imageView.setImageResource(
                R.drawable.img_done_200dp
        );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
