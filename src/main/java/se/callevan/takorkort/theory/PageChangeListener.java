package se.callevan.takorkort.theory;


import androidx.viewpager.widget.ViewPager;

import app.database.DatabaseManager;

import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.theory.Theory;

/**
 * Page listener that updates the theory view when another page is selected.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final TheoryView theoryView;
    public final List theories;
    public final DatabaseManager databaseManager;

    public PageChangeListener(TheoryView theoryView, List theories, DatabaseManager databaseManager) {
        this.theoryView = theoryView;
        this.theories = theories;
        this.databaseManager = databaseManager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        theoryView.currentTheory = (Theory) theories.get(position);
        // Refresh the questions state before the buttons use it
        new ProgressUpdater(this).run();

        long theoryID = theoryView.currentTheory.getID();
        //Prepare bar
        int scrollPosition = theoryView.scrollPositions.get(theoryID, 0);
        //Only animate if position are in relation to top
        theoryView.animateAudioBar(scrollPosition <= theoryView.getResources().getInteger(R.integer.theory_top_scrolly));

        theoryView.setupAudio(theoryView.currentTheory);

        theoryView.updateButtons(theoryView.doneIds.contains(theoryID) || theoryView.atBottomIds.contains(theoryID));
    }
}
