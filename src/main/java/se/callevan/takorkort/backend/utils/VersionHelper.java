package se.callevan.takorkort.backend.utils;

import android.content.Context;

import se.callevan.takorkort.backend.models.version.Version;

/**
 * The kinds of content that a sync goes through, one Version each, in the order SyncTask handles them.
 */
public class VersionHelper {

    private static final String[] KINDS = {"Level", "Question", "WordList", "DrivingSchool", "RoadSign", "QA",
            "CheckList", "Exam", "Theory", "Video", "RoadSignGame", "BestInRows", "Lesson", "Moment", "Evaluation"};

    public VersionHelper(Context context) {
    }

    /**
     * @param language   not read: every kind is synced
     * @param needUpdate whether each kind is marked as needing an update
     * @param lastUpdate the time of the latest update, in milliseconds (the versions' number)
     */
    public Version[] getVersions(String language, boolean needUpdate, long lastUpdate) {
        Version[] versions = new Version[KINDS.length];
        for (int i = 0; i < KINDS.length; i++) {
            versions[i] = new Version(KINDS[i], lastUpdate);
            versions[i].setNeedUpdate(needUpdate);
        }
        return versions;
    }
}
