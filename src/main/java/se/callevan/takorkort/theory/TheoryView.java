/*
 * Shows a swipeable pager of theory pages, with an audio player and continue buttons that depend
 * on how far the reader has scrolled. onCreate reads the theory list, the start index and the
 * optional level from the extras, builds the pager and prepares the state for the first page by
 * hand. After that, PageChangeListener refreshes currentTheory, isSaved, the audio and the buttons
 * on each swipe. Pages report scrolling through onScrollChanged, which records positions and the
 * done and at-bottom sets, then drives updateButtons and animateAudioBar. markTheoryDone saves the
 * done flag locally and, when logged in and online, also sends progress to the server. The public
 * fields are state shared with PageChangeListener and ProgressUpdater.
 */
package se.callevan.takorkort.theory;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.core.common.audio.JcPlayer;
import app.core.common.audio.JcTrack;
import app.playlist.error.InvalidUrlException;
import app.database.DatabaseManager;
import app.dialog.SwipeDialog;
import theory.FadeAnimatorListener;
import theory.ScrollListener;
import theory.TheoryPagerAdapter;
import theory.UpgradeClickListener;
import app.game.list.AppUtils;

import common.util.EmailIntents;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.DownloadHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.jcplayer.JcPlayerView;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.utils.BaseActivityTabs;

/**
 * Pages call onScrollChanged through the ScrollListener interface.
 */
public class TheoryView extends BaseActivityTabs implements ScrollListener {

	//Used if not showing tablayout
	public static final int defaultIndex = 0;

	/**
	 * Holds the show_title extra until the tab choice in onCreate. From then on it holds whether
	 * the current theory has questions, which updateButtons uses to decide whether to show the
	 * questions button.
	 */
	public boolean isSaved;

	/**
	 * Last reported scroll position for each theory ID. PageChangeListener reads it, defaulting to
	 * 0, to decide whether the audio bar starts shown.
	 */
	public LongSparseArray<Integer> scrollPositions;

	public View levelBar;
	public View gotoQuestionsButton;
	public FileHelper fileHelper;
	/**
	 * IDs of theories reported with scroll position -1. A theory in this set or in atBottomIds
	 * shows its continue buttons again when its page is reselected.
	 */
	public Set<Long> doneIds;
	public Set<Long> atBottomIds;
	public JcPlayerView audioPlayer;

	//Whether the active theory has audio
	public boolean hasAudio;

	/**
	 * Whether the audio bar is currently shown. animateAudioBar acts only when the requested state
	 * differs from this.
	 */
	public boolean controlsVisible;
	/**
	 * Non-null only when the launch extras contain isLevel. It turns the continue action into the
	 * level bar.
	 */
	public Level level;
	public Theory currentTheory;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();

		// Without extras or a theory list, the method returns before setContentView and before the
		// fields below are created.
		if(bundle == null) return;

		int no = bundle.getInt("no");
		ArrayList<Theory> theories = bundle.getParcelableArrayList("theoryObjects");
		level = bundle.getParcelable("isLevel");

		if(theories == null) return;

		fileHelper = new FileHelper(this);
		doneIds = new HashSet<Long>();
		atBottomIds = new HashSet<Long>();
		scrollPositions = new LongSparseArray<Integer>();

		setContentView(R.layout.activity_theory_view_pager);
		ViewPager viewPager = (ViewPager)findViewById(R.id.theory_pager);
		audioPlayer = (JcPlayerView)findViewById(R.id.audioplayer);

		levelBar = findViewById(R.id.level_bar);
		levelBar.setOnClickListener(levelClickListener);
		levelBar.setVisibility(View.GONE);
		gotoQuestionsButton = findViewById(R.id.goto_questions);
		gotoQuestionsButton.setVisibility(View.GONE);

		// Kept here only for a short time, to pick tab mode. It is overwritten at the database
		// check further down.
		isSaved = bundle.getBoolean("show_title");

		final DatabaseManager manager =  DatabaseManager.getInstance(this);
		gotoQuestionsButton.setOnClickListener(new UpgradeClickListener(this, manager));

		//Show title and tabs when several theories are attached
		if(isSaved && theories.size() > 1) {
			// The title comes from the category of the theory the pager opens on.
			String title = AppUtils.capitalize(theories.get(no).getCategory());
			actionBar.setTitle(title);
			//Show swipe tip
			if (EmailIntents.isFirstTime(this, "swipe_preference", "swipe_theory")) {
				// The swipe tip shows only on the first visit, as tracked by the swipe_theory
				// preference.
				new SwipeDialog(this, R.string.swipe_theory);
			}

			TabLayout tabLayout = this.tabLayout;
			for (Theory theory : theories) {
				TabLayout.Tab tab = tabLayout.newTab();
				tab.setText(theory.getName());
				tabLayout.addTab(tab);
			}

			tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			showTabLayout();

			// Links tab selection and page swipes in both directions.
			tabLayout.setupWithViewPager(viewPager);
		} else {
			//Hide tab layout as it should not be used in this view
			this.tabLayout.setVisibility(View.GONE);
			// Single-title mode takes the first theory's category, whatever the start page.
			String title = AppUtils.capitalize(theories.get(defaultIndex).getCategory());
			actionBar.setTitle(title);
		}

		/* SHARED SETTINGS FOR ALL TYPES */
		controlsVisible = true;

		TheoryPagerAdapter pagerAdapter = new TheoryPagerAdapter(getSupportFragmentManager(), theories);
		viewPager.setAdapter(pagerAdapter);
		// The page listener is added only after this call, so no onPageSelected arrives for the
		// start page. For that reason, currentTheory, isSaved and the audio are set up by hand
		// below.
		viewPager.setCurrentItem(no);
		// Keeps one neighbouring page on each side alive.
		viewPager.setOffscreenPageLimit(1);

		//Prepare current values
		currentTheory = theories.get(no);
		SQLiteDatabase db = manager.getReadableDatabase();
		// The same query ProgressUpdater runs on later page changes.
		isSaved = manager.hasQuestionsWithSections(db, new String[] { String.valueOf(currentTheory.getID()) });

		setupAudio(currentTheory);

		//Update the view when another page is selected
		viewPager.addOnPageChangeListener(new PageChangeListener(this, theories, manager));
	}

	/**
	 * Marks the theory done, opens the level summary with the same level, then closes this screen.
	 */
	public View.OnClickListener levelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			markTheoryDone();
			Intent intent = new Intent(view.getContext(), SummaryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("level", level);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
		}
	};

	@Override
	public void onDestroy(){
		// Frees the player before the activity is torn down.
		audioPlayer.release();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		int id = item.getItemId();
		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A null URL hides the player. An empty URL also hides it, through hasAudio. Otherwise the old
	 * playback is stopped and the playlist is reset, then a cached file named audio_ID.mp3 (for
	 * example audio_12.mp3 for theory 12) is played if readable, or else the file is downloaded
	 * while the track streams from its URL.
	 */
	public final void setupAudio(Theory theory) {
		hasAudio = !AppUtils.isNullOrEmpty(theory.getAudioURL());
		if(theory.getAudioURL() != null) {
			audioPlayer.setVisibility(hasAudio ? View.VISIBLE : View.GONE);

			if(hasAudio) {
				String fileName = "audio_" + theory.getID() + ".mp3";
				File file = fileHelper.loadFile(fileName);

				JcPlayer player = audioPlayer.jcPlayer;
				// Pauses only when a track is loaded.
				if(player != null && player.currentTrack != null) {
					player.service.pause();
				}
				audioPlayer.stop();
				audioPlayer.release();
				// Resetting the playlist means the new one holds only this theory's track, so
				// index 0 and t point to it.
				audioPlayer.playlist = null;

				if(!file.canRead()) {
					String audioUrl = theory.getAudioURL();

					//Download file
					DownloadHelper downloadHelper = new DownloadHelper(this);
					// Saves the audio under the same file name that the cache check looks for, so
					// a later visit can play it locally.
					downloadHelper.execute(audioUrl, fileName);

					//Play from the url meanwhile
					ArrayList<String> audioUrls = new ArrayList<>();
					audioUrls.add(theory.getAudioURL());
					if(audioPlayer.playlist == null) {
						audioPlayer.playlist = new ArrayList<>();
					}
					for(int t = 0; t < audioUrls.size(); t++) {
						String url = audioUrls.get(t);
						// A URL without an http prefix is not added. Its InvalidUrlException is
						// only printed, which leaves the player with an empty playlist.
						if(url.startsWith("http") || url.startsWith("https")) {
							JcTrack track = new JcTrack();
							track.url = audioUrls.get(t);
							audioPlayer.playlist.add(track);
							audioPlayer.playlist.get(t).title = "Track " + (t + 1);
						}
						else {
							try {
								throw new InvalidUrlException(audioUrls.get(t));
							} catch (InvalidUrlException e) {
								e.printStackTrace();
							}
						}
					}
					audioPlayer.jcPlayer = new JcPlayer(audioPlayer.getContext(), audioPlayer.playlist, audioPlayer);
				}
				else {
					if(audioPlayer.playlist == null) {
						audioPlayer.playlist = new ArrayList<>();
					}
					JcTrack track = new JcTrack();
					track.path = file.getAbsolutePath();
					audioPlayer.playlist.add(track);
					audioPlayer.playlist.get(0).title = "Track 1";
					audioPlayer.jcPlayer = new JcPlayer(audioPlayer.getContext(), audioPlayer.playlist, audioPlayer);
				}
			}
		}
		else {
			audioPlayer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollChanged(boolean atBottom, boolean atTop, long theoryID, int scrollPosition) {
		// Records the latest position for this theory, replacing any earlier one.
		scrollPositions.append(theoryID, scrollPosition);

		if(atBottom) atBottomIds.add(theoryID);
		else atBottomIds.remove(theoryID);

		// A positive ID with position -1 marks that page finished. The buttons then follow whether
		// the current theory is done, not the page that reported. For example, page 7 reporting -1
		// adds 7 to doneIds, and the buttons show only if theory 7 is current.
		if(theoryID > 0 && scrollPosition == -1) {
			doneIds.add(theoryID);
			updateButtons(doneIds.contains(currentTheory.getID()));
		}
		else {
			updateButtons(atBottom);
		}

		// The audio bar shows at the top of the page and hides elsewhere.
		animateAudioBar(atTop);
	}

	/**
	 * Showing the buttons also marks the current theory done and saves it. The questions button
	 * appears only outside level mode when questions exist, and the level bar appears only in
	 * level mode. Hiding clears both.
	 */
	public final void updateButtons(boolean showContinueButton) {
		if(showContinueButton) {
			if(currentTheory != null) {
				markTheoryDone();

				//Check if questions are set
				if(isSaved && level == null) {
					gotoQuestionsButton.setVisibility(View.VISIBLE);
				}
			}

			if(level != null) {
				levelBar.setVisibility(View.VISIBLE);
			}
		}
		else {
			gotoQuestionsButton.setVisibility(View.GONE);
			levelBar.setVisibility(View.GONE);
		}
	}

	public final void animateAudioBar(boolean atTop) {
		if(controlsVisible != atTop && hasAudio) {
			final View view = audioPlayer;
			// For a bar 100 pixels tall, showing starts it at -160 and slides it to 0, while
			// hiding moves it from 0 to -160. FadeAnimatorListener receives the direction.
			view.setTranslationY(atTop ? -(view.getHeight() + 60) : 0);
			view.animate().translationY(!atTop ? -(view.getHeight() + 60) : 0)
					.setDuration(100).setListener(new FadeAnimatorListener(this, atTop, view));

			controlsVisible = atTop;
		}
	}

	public final void markTheoryDone() {
		//Is already marked done, then skip
		if(Boolean.TRUE.equals(currentTheory.getDone())) return;

		currentTheory.setDone(true);
		// Captured for the token callback, because a swipe can change currentTheory before the
		// callback runs.
		final Theory theory = currentTheory;

		// When online and logged in, progress is sent once a token arrives. Otherwise the theory
		// is flagged as unsynced.
		if(UserManager.isLoggedIn(TheoryView.this) && NetworkHelper.isNetworkConnected(TheoryView.this)) {
			AuthHelper authHelper = new AuthHelper(this, new AuthCallback() {
				@Override
				public void onResult(String token) {
					new AppProgressRequest(token, theory.getAppProgress()).execute();
				}
			});
			authHelper.getToken();
		}
		else {
			currentTheory.setSynced(false);
		}

		// The local save happens either way, without waiting for the server request.
		DatabaseManager manager = DatabaseManager.getInstance(this);
		manager.saveTheory(manager.getWritableDatabase(), currentTheory);
	}

	@Override
	public void onBackPressed() {
		finish();
		// The closing screen slides out to the right while the one below stays still.
		overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every launch from this screen, including the summary, slides the new screen in from the
		// right.
		overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
	}
}
