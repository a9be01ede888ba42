/*
 * Sets the theory view's isSaved flag to whether the database holds questions for the current
 * theory's ID, so it must run after currentTheory changes and before updateButtons reads the flag.
 */
package se.callevan.takorkort.theory;

/**
 * Refreshes whether the current theory has questions when changing tabs.
 */
public class ProgressUpdater implements Runnable {

    public final PageChangeListener pageChangeListener;

    public ProgressUpdater(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void run() {
        pageChangeListener.theoryView.isSaved = pageChangeListener.databaseManager
                        .hasQuestionsWithSections(pageChangeListener.databaseManager.getReadableDatabase(),
                                new String[] { String.valueOf(pageChangeListener.theoryView.currentTheory.getID()) });
    }
}
