/*
 * Seeds the app's local SQLite tables and files from bundled JSON assets, and for check lists and
 * high scores also pulls data from the server, as an Android AsyncTask driven by an array of
 * Version records. doInBackground walks the versions in order, publishes one progress step per
 * version, and dispatches on each version's kind string to a sync method or an inline block. An
 * exception in one kind is caught, clears allDone, and the loop continues with the next kind. Most
 * table-backed sync methods follow one pattern: when the table is empty, drop and recreate it and
 * insert the asset rows in one transaction, then, if preferences hold no last-update date, store
 * the newest UpdatedAt from the table. On the UI thread, onPreExecute sets the bar maximum,
 * onProgressUpdate moves the bar, and onPostExecute sets the final value and reports allDone to
 * the listener.
 */
package app.onboarding;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.ProgressBar;

import com.google.gson.Gson;

import app.database.DatabaseManager;
import app.game.list.AppUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveCheckListsDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoreDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;

/**
 * Type arguments: Version records in, Integer progress values published, and an Integer result
 * that onPostExecute writes to the progress bar.
 */
public class SyncTask extends AsyncTask<Version, Integer, Integer>
{
	public static final String		TAG				= SyncTask.class.getSimpleName();
	/**
	 * Captured when the object is constructed, so elapsedTime measures from construction rather
	 * than from execute.
	 */
	public final long								startTime	 = System.currentTimeMillis();
	/**
	 * Null when no bar was passed in; the weak reference lets the bar be collected while the task
	 * is still running.
	 */
	public final WeakReference<ProgressBar>		progressBar;
	public final OnFinishedListener				callback;
	public final DatabaseManager	database;
	public final String						language;
	public final AssetHelper	assetHelper;
	public final FileHelper					fileHelper;
	public final SharedPreferencesHelper	preferences;
	/**
	 * Set as the bar's maximum in onPreExecute; doInBackground reads the maximum back from the bar
	 * itself rather than from this field.
	 */
	public final int											maxProgress;
	public final String									accessKey;
	public final String highScoreTitle;
	/**
	 * Sampled once in the constructor, so a network change during the run is not seen by any sync
	 * step.
	 */
	public final boolean												connected;
	/**
	 * Starts true and is cleared only by the catch in doInBackground; onPostExecute passes it to
	 * the listener.
	 */
	public boolean												allDone	= true;

	public SyncTask(ProgressBar prog, OnFinishedListener callback, Context ctx, String accessKey, int max)
	{
		this.progressBar = (prog != null) ? new WeakReference<>(prog) : null;
		this.callback = callback;
		this.database = DatabaseManager.getInstance(ctx);
		this.fileHelper = new FileHelper(ctx);
		this.preferences = new SharedPreferencesHelper(ctx);
		this.accessKey = accessKey;
		this.maxProgress = max;
		String ls = preferences.getLanguage();
		// Falls back to "se" when the stored language is null or empty; syncLevels uses this value
		// to pick its per-language list.
		this.language = (AppUtils.isNullOrEmpty(ls)) ? "se" : ls;
		this.assetHelper = new AssetHelper(ctx.getAssets());
		this.connected = NetworkHelper.isNetworkConnected(ctx);
		// Resolved here because the Context is not kept after construction; used as the title for
		// the "RoadSignGame" high-score request.
		this.highScoreTitle = ctx.getString(R.string.highscore_chart);
	}

	public final void syncCheckLists() throws IOException
	{
		final String kindStr = Kind.CHECKLISTS.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		// The table-empty check alone decides whether the asset is loaded, so rows already in a
		// non-empty table are never replaced from the asset.
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<CheckList> checkLists = assetHelper.readJSONFile("json/" + kindStr + ".json", CheckList[].class);
			// Dropping and recreating gives the table the schema defined by createCheckListTable
			// before the asset rows go in.
			database.deleteCheckListTable(db);
			database.createCheckListTable(db);
			// All asset rows are written in one transaction, committed at endTransaction because
			// setTransactionSuccessful is called first.
			db.beginTransaction();
			for (CheckList li : checkLists)
			{
				// Entries flagged as deleted are removed by ID instead of being inserted.
				if (li.getDeleted())
				{
					db.delete("CheckLists", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					ContentValues cv = new ContentValues();
					cv.put("ID", li.getID());
					cv.put("Body", li.getBody());
					cv.put("Section", li.getSection());
					cv.put("Language", li.getLanguage());
					cv.put("Title", li.getTitle());
					cv.put("Idx", li.getIndex());
					cv.put("SectionIndex", li.getSectionIndex());
					cv.put("Done", li.getDone());
					// Rows coming from the shipped asset are marked as synced with the server.
					cv.put("Synced", true);
					// Timestamps are stored as epoch milliseconds from Date.getTime().
					cv.put("UpdatedAt", li.getUpdatedAt().getTime());
					db.insert("CheckLists", null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		// Only when preferences hold no date is the newest UpdatedAt read from the table and
		// saved, so later runs reuse the stored date.
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		// The remote fetch runs only when the device was online at construction and a date is
		// known; the delegate receives that date and the access key and runs synchronously on this
		// background thread.
		if (connected && lastUpdate != null)
		{
			RetrieveCheckListsDelegate delegate = new RetrieveCheckListsDelegate(lastUpdate, accessKey);
			List<CheckList> cl = (List<CheckList>) delegate.doSynchronous();
			// An empty result skips opening a write transaction.
			if (cl.size() != 0)
			{
				SQLiteDatabase db = database.getWritableDatabase();
				// Unlike the seeding path, the table is not dropped here, so stored rows remain
				// and saveCheckList writes each fetched row into the same table.
				database.createCheckListTable(db);
				db.beginTransaction();
				for (CheckList checkList : cl)
				{
					// Fetched rows are marked synced before saving.
					checkList.setSynced(true);
					database.saveCheckList(db, checkList);
				}
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}
	}

	public final void syncDrivingSchools()
	{
		final String kindStr = Kind.DRIVING_SCHOOLS.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<DrivingSchool> drivingSchools = assetHelper.readJSONFile("json/" + kindStr + ".json", DrivingSchool[].class);
			database.deleteDrivingSchoolTable(db);
			database.createDrivingSchoolTable(db);
			db.beginTransaction();
			for (DrivingSchool li : drivingSchools)
			{
				if (li.getDeleted())
				{
					db.delete("DrivingSchools", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					// List fields are flattened into single text columns with joinStringList, and
					// the position is split into separate longitude and latitude columns.
					ContentValues cv = new ContentValues();
					cv.put("title", li.getTitle());
					cv.put("about", li.getDescription());
					cv.put("homepage", li.getWebURL());
					cv.put("Language", li.getLanguage());
					cv.put("longitude", li.getPos().getLng());
					cv.put("latitude", li.getPos().getLat());
					cv.put("mail", li.getEmail());
					cv.put("offers", DatabaseManager.joinStringList(li.getOfferInfos()));
					cv.put("phoneNumber", li.getPhone());
					cv.put("address", li.getAddress());
					cv.put("isPremium", li.getPremium());
					cv.put("educations", DatabaseManager.joinStringList(li.getEducationsFormatted()));
					cv.put("isStr", li.getSTR());
					cv.put("zip", li.getZip());
					cv.put("UpdatedAt", li.getUpdatedAt().getTime());
					db.insert("DrivingSchools", null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		if(connected && lastUpdate == null)
		{
		}
	}

	public final void syncEvaluations()
	{
		// Uses the literal name "Evaluations" both as the preference key and as the table name,
		// instead of a Kind constant.
		Date lastUpdate = preferences.getLastUpdate("Evaluations");
		if (database.isTableEmpty(database.getReadableDatabase(), "Evaluations"))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<Evaluation> evaluations = assetHelper.readJSONFile("json/Evaluations.json", Evaluation[].class);
			database.deleteEvaluationTable(db);
			database.createEvaluationTable(db);
			db.beginTransaction();
			for (Evaluation li : evaluations)
			{
				if (li.getDeleted())
				{
					db.delete("Evaluations", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					// setSynced(true) is called before getContentValues, so the values are built
					// from an object that already has the flag set.
					li.setSynced(true);
					db.insert("Evaluations", null, li.getContentValues());
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), "Evaluations");
			preferences.putLastUpdate(lastUpdate, "Evaluations");
		}
		if (connected && lastUpdate == null)
		{

		}
	}

	public final void syncLessons()
	{
		// Same seeding pattern as syncEvaluations, with rows built by Lesson.getContentValues.
		Date lastUpdate = preferences.getLastUpdate("Lessons");
		if (database.isTableEmpty(database.getReadableDatabase(), "Lessons"))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<Lesson> lessons = assetHelper.readJSONFile("json/Lessons.json", Lesson[].class);
			database.deleteLessonTable(db);
			database.createLessonTable(db);
			db.beginTransaction();
			for (Lesson li : lessons)
			{
				if (li.getDeleted())
				{
					db.delete("Lessons", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					li.setSynced(true);
					db.insert("Lessons", null, li.getContentValues());
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), "Lessons");
			preferences.putLastUpdate(lastUpdate, "Lessons");
		}
		if (connected && lastUpdate == null)
		{

		}
	}

	/**
	 * Levels are kept in files per language rather than in a database table.
	 */
	public final void syncLevels()
	{
		final String kindStr = Kind.LEVELS.toString();
		Date date;
		try
		{
			// Any exception while loading stored levels sends control to the asset fallback below.
			List<Level> levels = fileHelper.loadLevels(language);
			date = AppUtils.getLatestUpdateDate(levels);
		}
		catch (Exception e)
		{
			// no stored levels yet, initialise them from the bundled asset
			List<Level> levels = assetHelper.readJSONFile("json/" + kindStr + ".json", Level[].class);
			// initLevels receives the full asset list and returns a map keyed by language, from
			// which only the current language's list is used.
			HashMap<String, List<Level>> map = fileHelper.initLevels(levels);
			// If the asset has no entry for this language, map.get returns null.
			List<Level> levelList = map.get(language);
			date = AppUtils.getLatestUpdateDate(levelList);
			// The last-update date is stored only on this fallback path, not when stored levels
			// load successfully.
			preferences.putLastUpdate(date, kindStr);
		}
		// When no date was found for this language, the newest date across the whole asset,
		// covering all languages, is used instead.
		if (date == null)
		{
			List<Level> levels = assetHelper.readJSONFile("json/" + kindStr + ".json", Level[].class);
			date = AppUtils.getLatestUpdateDate(levels);
		}
		if (connected && date == null)
		{

		}
	}

	/**
	 * Same seeding pattern as syncEvaluations, with rows built by Moment.getContentValues.
	 */
	public final void syncMoments()
	{
		Date lastUpdate = preferences.getLastUpdate("Moments");
		if (database.isTableEmpty(database.getReadableDatabase(), "Moments"))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<Moment> moments = assetHelper.readJSONFile("json/Moments.json", Moment[].class);
			database.deleteMomentTable(db);
			database.createMomentTable(db);
			db.beginTransaction();
			for (Moment li : moments)
			{
				if (li.getDeleted())
				{
					db.delete("Moments", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					li.setSynced(true);
					db.insert("Moments", null, li.getContentValues());
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), "Moments");
			preferences.putLastUpdate(lastUpdate, "Moments");
		}
		if (connected && lastUpdate == null)
		{

		}
	}

	public final void syncQuestions()
	{
		final String kindStr = Kind.QUESTIONS.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<Question> questions = assetHelper.readJSONFile("json/" + kindStr + ".json", Question[].class);
			// replaceQuestions receives the whole asset list; it is called only when the Questions
			// table is empty.
			database.replaceQuestions(db, questions);
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		if(connected && lastUpdate == null)
		{

		}
	}

	public final void syncEldaTix()
	{
		final String kindStr = Kind.ELDATIX.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<RoadSign> eldaTix = assetHelper.readJSONFile("json/" + kindStr + ".json", RoadSign[].class);
			// Road signs follow the same route as questions: the whole list goes to replaceEldaTix
			// only when the table is empty.
			database.replaceEldaTix(db, eldaTix);
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		if(connected && lastUpdate == null)
		{

		}
	}

	public final void syncTheories()
	{
		final String kindStr = Kind.THEORIES.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<Theory> theories = assetHelper.readJSONFile("json/" + kindStr + ".json", Theory[].class);
			database.deleteTheoryTable(db);
			database.createTheoryTable(db);
			db.beginTransaction();
			for (Theory li : theories)
			{
				if (li.getDeleted())
				{
					// Section, category and item order are stored as separate index columns
					// alongside the HTML body and the audio URL.
					db.delete("Theories", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					ContentValues cv = new ContentValues();
					cv.put("ID", li.getID());
					cv.put("HtmlString", li.getHtmlString());
					cv.put("Category", li.getCategory());
					cv.put("Name", li.getName());
					cv.put("Language", li.getLanguage());
					cv.put("Idx", li.getIndex());
					cv.put("CategoryIdx", li.getCategoryIndex());
					cv.put("SectionIdx", li.getSectionIndex());
					cv.put("Audio", li.getAudioURL());
					cv.put("Expandable", li.getExpandable());
					cv.put("Done", li.getDone());
					cv.put("Synced", true);
					cv.put("UpdatedAt", li.getUpdatedAt().getTime());
					db.insert("Theories", null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		if(connected && lastUpdate == null)
		{

		}
	}

	/**
	 * Videos are stored as a saved object rather than a table, and the asset is read only when
	 * that object is null or empty.
	 */
	public final void syncVideos()
	{
		final String kindStr = Kind.VIDEOS.toString();
		if (AppUtils.isListNullOrEmpty(fileHelper.loadObject(kindStr)))
		{
			List<Video> videos = assetHelper.readJSONFile("json/" + kindStr + ".json", Video[].class);
			// Sorted with VideoOrderComparator before saving, so the stored list is already in
			// that order.
			Collections.sort(videos, VideoOrderComparator.instance);
			fileHelper.save(videos, kindStr);
		}
		if(!connected)
		{

		}
	}

	public final void syncWordLists()
	{
		final String kindStr = Kind.WORDLISTS.toString();
		Date lastUpdate = preferences.getLastUpdate(kindStr);
		if (database.isTableEmpty(database.getReadableDatabase(), kindStr))
		{
			SQLiteDatabase db = database.getWritableDatabase();
			List<WordList> wordLists = assetHelper.readJSONFile("json/" + kindStr + ".json", WordList[].class);
			database.deleteWordListTable(db);
			try
			{
				// The CREATE statement comes from WordList itself; an exception from it is caught
				// here and the inserts that follow still run.
				db.execSQL(WordList.getCreateTableSQLString());
			}
			catch (Exception e2)
			{
				e2.getLocalizedMessage();
			}
			db.beginTransaction();
			for (WordList li : wordLists)
			{
				if (li.getDeleted())
				{
					db.delete("WordLists", "ID=?", new String[] {String.valueOf(li.getID())});
				}
				else
				{
					ContentValues cv = new ContentValues();
					cv.put("ID", li.getID());
					cv.put("Description", li.getDescription());
					cv.put("Word", li.getWord());
					cv.put("Idx", li.getIndex());
					cv.put("TheoryID", li.getTheoryID());
					cv.put("Language", li.getLanguage());
					// Sources are serialised to JSON with Gson, and question IDs are joined into
					// one text column with joinLongList.
					cv.put("Sources", new Gson().toJson(li.getSources()));
					cv.put("QuestionIDs", DatabaseManager.joinLongList(li.getQuestionIDs()));
					cv.put("Synced", true);
					cv.put("UpdatedAt", li.getUpdatedAt().getTime());
					db.insert("WordLists", null, cv);
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		}
		if (lastUpdate == null)
		{
			lastUpdate = database.getLatestUpdatedAt(database.getReadableDatabase(), kindStr);
			preferences.putLastUpdate(lastUpdate, kindStr);
		}
		if(connected && lastUpdate == null)
		{

		}
	}

	@Override
	public Integer doInBackground(Version... versions)
	{
		final int totalVersions = versions.length;
		int progress = 0;
		// The maximum is read from the bar; when there is no bar it is 0, so every published
		// progress value is 0.
		int max = (this.progressBar != null && this.progressBar.get() != null) ? this.progressBar.get().getMax() : 0;
		for (int i = 0; i < totalVersions; i++)
		{
			progress++;
			// Progress is published before the kind is synced, and multiplying before dividing
			// keeps integer precision: with 3 versions and max 100, the values are 33, 66 and 100.
			publishProgress(progress * max / totalVersions);
			try
			{
				versions[i].getKind();
				elapsedTime();
				final String kind = versions[i].getKind();
				// Kinds not listed fall through to default and are skipped; a null kind makes the
				// switch throw a NullPointerException, which the catch below handles.
				switch (kind)
				{
				case "Level":
					syncLevels();
					break;
				case "Question":
					syncQuestions();
					break;
				case "WordList":
					syncWordLists();
					break;
				case "DrivingSchool":
					syncDrivingSchools();
					break;
				case "RoadSign":
					syncEldaTix();
					break;
				case "QA":
					// QAs are file-based and only seeded from the asset when the saved object is
					// null or empty; this branch makes no network call.
					if (AppUtils.isListNullOrEmpty(fileHelper.loadObject("QAs")))
					{
						List<QA> qas = assetHelper.readJSONFile("json/QAs.json", QA[].class);
						fileHelper.save(qas, "QAs");
					}
					break;
				case "CheckList":
					syncCheckLists();
					break;
				case "Exam":
					// Exams are seeded through replaceExams only when their table is empty.
					if (database.isTableEmpty(database.getReadableDatabase(), "Exams"))
					{
						SQLiteDatabase db = database.getWritableDatabase();
						List<Exam> exams = assetHelper.readJSONFile("json/Exams.json", Exam[].class);
						database.replaceExams(db, exams);
					}
					break;
				case "Theory":
					syncTheories();
					break;
				case "Video":
					syncVideos();
					break;
				case "RoadSignGame":
					// High scores need a connection and a non-empty access key; otherwise the step
					// does nothing and allDone is unchanged.
					if (connected)
					{
						if (!AppUtils.isNullOrEmpty(accessKey))
						{
							RetrieveHighScoreDelegate delegate = new RetrieveHighScoreDelegate(accessKey, highScoreTitle);
							HighScore score = (HighScore) delegate.doSynchronous();
							// The fetched score is saved as its toString() under the
							// ROAD_SIGN_GAMES kind name.
							fileHelper.save(score.toString(), Kind.ROAD_SIGN_GAMES.toString());
						}
					}
					break;
				case "BestInRows":
					if(connected)
					{
						if (!AppUtils.isNullOrEmpty(accessKey))
						{
							RetrieveHighScoreDelegate delegate = new RetrieveHighScoreDelegate(accessKey, "bestInRows");
							HighScore score = (HighScore) delegate.doSynchronous();
							// Same as the branch above, but with the fixed title "bestInRows",
							// also used as the file name.
							fileHelper.save(score.toString(), "bestInRows");
						}
					}
					break;
				case "Lesson":
					syncLessons();
					break;
				case "Moment":
					syncMoments();
					break;
				case "Evaluation":
					syncEvaluations();
					break;
				default:
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				e.getMessage();
				e.getCause();
				// A failing kind does not stop the remaining ones; it only makes the final
				// callback report false.
				allDone = false;
			}
		}
		// Returns the bar maximum, so onPostExecute sets the bar to full, or to 0 when there was
		// no bar.
		return max;
	}

	public final String elapsedTime()
	{
		// Produces a suffix such as " at 1234ms", counted from startTime.
		return new StringBuilder(" at ").append(System.currentTimeMillis() - this.startTime).append("ms").toString();
	}

	@Override
	public void onCancelled()
	{
		super.onCancelled();
		elapsedTime();
	}

	@Override
	public void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		// The bar may have been collected by now, so it is checked again before use.
		if (this.progressBar != null && this.progressBar.get() != null)
		{
			this.progressBar.get().setProgress(result);
		}
		// The listener is called whether or not a bar exists, and with true only when no kind
		// threw an exception.
		this.callback.onFinished(allDone);
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
		elapsedTime();
		if (this.progressBar != null)
		{
			// Runs on the UI thread before doInBackground, so the maximum is already set when the
			// first progress update arrives.
			this.progressBar.get().setMax(this.maxProgress);
		}
	}

	@Override
	public void onProgressUpdate(Integer... values)
	{
		super.onProgressUpdate(values);
		// Returns without effect when there is no bar or no value; only the first value is used.
		if (this.progressBar == null || values.length == 0)
		{
			return;
		}
		if (this.progressBar.get() != null)
		{
			new StringBuilder("onProgressUpdate ").append(values[0]).append(elapsedTime()).toString();
			this.progressBar.get().setProgress(values[0]);
		}
	}

	/**
	 * Receives the allDone flag once the task finishes normally.
	 */
	public interface OnFinishedListener
	{
		void onFinished(boolean allDone);
	}
}
