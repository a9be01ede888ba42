/*
 * Wraps the default SharedPreferences file with typed getters and setters under fixed keys, plus
 * prefix keys that hold one entry per content kind or per chapter. Sets of ids are kept as string
 * sets of decimal numbers and are turned back into Longs on reading. Every write goes through
 * apply(), so later reads see it at once while the disk write happens in the background.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;

/**
 * The app's settings and small pieces of progress, kept in the default SharedPreferences file.
 */
public class SharedPreferencesHelper {

    /**
     * Also the prefix of the per-kind keys "last_update_<kind>"; clearLastUpdate removes both by
     * this prefix.
     */
    private static final String LAST_UPDATE = "last_update";
    private static final String APPROVED_CHAPTER = "approved_chapter";
    private static final String APPROVED_LEVEL = "approved_level";
    private static final String NON_SYNCED_LEVELS = "non_synced_levels";
    private static final String NON_SYNCED_WRONG = "non_synced_wrong_answered";
    /**
     * Prefix of one key per chapter, for example "wrong_answered_3".
     */
    private static final String WRONG_ANSWERED = "wrong_answered_";
    private static final String INSTALLATION_ID = "installation_id";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String TOKEN_EXPIRE_DATE = "token_expire_date";
    private static final String BADGE_COUNTER = "badge_counter";
    private static final String MAIL_DIALOG_COUNT = "mail_dialog_count";
    private static final String MAIL_DIALOG_HIDDEN = "mail_dialog_hidden";
    private static final String INSTAGRAM_HEADER_HIDDEN = "instagram_header_hidden";

    /**
     * Package-private so that AuthHelper can take the context from a helper it is given.
     */
    final Context context;
    private final SharedPreferences preferences;

    public SharedPreferencesHelper(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** The content language, "se" (the default) or "en". */
    public String getLanguage() {
        return preferences.getString("language", "se");
    }

    public String getStringPreference(String key) {
        return getStringPreference(key, "");
    }

    public String getStringPreference(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putStringPreference(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBooleanPreference(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBooleanPreference(String key, Boolean value) {
        // A null value is stored as false.
        preferences.edit().putBoolean(key, Boolean.TRUE.equals(value)).apply();
    }

    /** When content of this kind was last updated, or null. */
    public Date getLastUpdate(String kind) {
        // -1 marks a missing key, so a stored 0 still gives a Date.
        long time = preferences.getLong(LAST_UPDATE + "_" + kind, -1);
        return time < 0 ? null : new Date(time);
    }

    public void putLastUpdate(Date date, String kind) {
        // A null date leaves both the kind's time and the overall time unchanged.
        if (date == null) {
            return;
        }
        long time = date.getTime();
        // The overall key only moves forward: with an overall time of 1000 and a new kind time of
        // 500, it stays 1000 while the kind's key becomes 500.
        preferences.edit().putLong(LAST_UPDATE + "_" + kind, time)
                .putLong(LAST_UPDATE, Math.max(time, getLastUpdate())).apply();
    }

    /** The latest update of any kind, in milliseconds; 0 when there is none. */
    public long getLastUpdate() {
        return preferences.getLong(LAST_UPDATE, 0);
    }

    public void clearLastUpdate() {
        removeKeysStartingWith(preferences.edit(), LAST_UPDATE).apply();
    }

    /** The chapter and the level that the user has passed last; level -1 when none. */
    public int[] getApprovedNode() {
        return new int[]{preferences.getInt(APPROVED_CHAPTER, 0), preferences.getInt(APPROVED_LEVEL, -1)};
    }

    public void setApprovedNode(int chapter, int level) {
        preferences.edit().putInt(APPROVED_CHAPTER, chapter).putInt(APPROVED_LEVEL, level).apply();
    }

    public void putNonSyncedLevel(Long levelId) {
        addToSet(NON_SYNCED_LEVELS, levelId);
    }

    /** The passed levels that the server has not been told of yet. */
    public List<ProgressReq> getNonSyncedLevels() {
        List<ProgressReq> progress = new ArrayList<>();
        for (Long id : getLongSet(NON_SYNCED_LEVELS)) {
            // Each id becomes a "Level" item with value 0; the set holds each id once, however
            // often it was added.
            progress.add(new ProgressReq(new ItemKey("Level", id), 0));
        }
        return progress;
    }

    /**
     * Clears the whole set, including ids added after getNonSyncedLevels was read.
     */
    public void removeAllNonSyncedLevels() {
        preferences.edit().remove(NON_SYNCED_LEVELS).apply();
    }

    public void addNonSyncedWrongAnsweredQuestions(long questionId) {
        addToSet(NON_SYNCED_WRONG, questionId);
    }

    /** The wrongly answered questions that the server has not been told of yet. */
    public List<ProgressReq> getNonSyncedWrongAnsweredQuestions() {
        List<ProgressReq> progress = new ArrayList<>();
        for (Long id : getLongSet(NON_SYNCED_WRONG)) {
            // Each id becomes a "Question" item with value 1.
            progress.add(new ProgressReq(new ItemKey("Question", id), 1));
        }
        return progress;
    }

    public Set<Long> getWrongAnsweredQuestions(int chapter) {
        return getLongSet(WRONG_ANSWERED + chapter);
    }

    public void setWrongAnsweredQuestions(Set<Long> questionIds, int chapter) {
        Set<String> ids = new HashSet<>();
        for (Long id : questionIds) {
            ids.add(String.valueOf(id));
        }
        // Replaces the chapter's whole set rather than adding to it.
        preferences.edit().putStringSet(WRONG_ANSWERED + chapter, ids).apply();
    }

    public void clearWrongAnsweredQuestions() {
        // The unsynced key does not start with "wrong_answered_", so it is removed by name, and
        // both removals go out in one apply.
        removeKeysStartingWith(preferences.edit().remove(NON_SYNCED_WRONG), WRONG_ANSWERED).apply();
    }

    /** The server's id of this installation, or null. */
    public Long getInstallationID() {
        // contains() tells a stored 0 apart from having no id at all.
        return preferences.contains(INSTALLATION_ID) ? preferences.getLong(INSTALLATION_ID, 0) : null;
    }

    /**
     * The id must not be null, since putLong takes a primitive long.
     */
    public void putInstallationID(Long id) {
        preferences.edit().putLong(INSTALLATION_ID, id).apply();
    }

    public void removeInstallationID() {
        preferences.edit().remove(INSTALLATION_ID).apply();
    }

    public void putAuthToken(String token) {
        preferences.edit().putString(AUTH_TOKEN, token).apply();
    }

    public String getAuthToken() {
        // An empty string when no token has been stored.
        return preferences.getString(AUTH_TOKEN, "");
    }

    public void putTokenExpireDate(Date expireDate) {
        // A null expiry stores 0, which isTokenExpired treats as expired.
        preferences.edit().putLong(TOKEN_EXPIRE_DATE, expireDate == null ? 0 : expireDate.getTime()).apply();
    }

    /** True when there is no token or its expiry date has passed. */
    public boolean isTokenExpired() {
        // An expiry equal to the current millisecond already counts as expired.
        return preferences.getLong(TOKEN_EXPIRE_DATE, 0) <= System.currentTimeMillis();
    }

    public int getBadgeCounter() {
        return preferences.getInt(BADGE_COUNTER, 0);
    }

    public void putBadgeCounter(int count) {
        preferences.edit().putInt(BADGE_COUNTER, count).apply();
    }

    /** Counts a start; true once the starts reach noShowCount, until the dialog is hidden for good. */
    public boolean showMailDialog(int noShowCount) {
        // Every call counts, even after the dialog is hidden; with noShowCount 3, the first two
        // calls give false and the third and later calls give true.
        int count = preferences.getInt(MAIL_DIALOG_COUNT, 0) + 1;
        preferences.edit().putInt(MAIL_DIALOG_COUNT, count).apply();
        return !preferences.getBoolean(MAIL_DIALOG_HIDDEN, false) && count >= noShowCount;
    }

    public void hideMailDialog() {
        preferences.edit().putBoolean(MAIL_DIALOG_HIDDEN, true).apply();
    }

    public boolean showInstagramHeader() {
        return !preferences.getBoolean(INSTAGRAM_HEADER_HIDDEN, false);
    }

    public void hideInstagramHeader() {
        preferences.edit().putBoolean(INSTAGRAM_HEADER_HIDDEN, true).apply();
    }

    private SharedPreferences.Editor removeKeysStartingWith(SharedPreferences.Editor editor, String prefix) {
        // getAll() returns a snapshot, so removing through the editor while iterating it is
        // allowed; the caller must still apply the editor.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(prefix)) {
                editor.remove(key);
            }
        }
        return editor;
    }

    private Set<Long> getLongSet(String key) {
        Set<Long> ids = new HashSet<>();
        for (String id : preferences.getStringSet(key, new HashSet<String>())) {
            // A stored value that is not a decimal number makes Long.valueOf throw
            // NumberFormatException.
            ids.add(Long.valueOf(id));
        }
        return ids;
    }

    private void addToSet(String key, long id) {
        // The set from getStringSet must not be modified, so a copy is changed and written back;
        // adding an id that is already there changes nothing.
        Set<String> ids = new HashSet<>(preferences.getStringSet(key, new HashSet<String>()));
        ids.add(String.valueOf(id));
        preferences.edit().putStringSet(key, ids).apply();
    }
}
