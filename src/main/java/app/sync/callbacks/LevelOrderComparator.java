/*
 * Sorts levels by chapter index, then by level index within a chapter. For example, chapter 1
 * level 5 comes before chapter 2 level 1. Both are compared as doubles with Double.compare, which
 * puts NaN after all other values.
 */
package app.sync.callbacks;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.level.Level;

public final class LevelOrderComparator implements Comparator<Level> {

    public static final LevelOrderComparator instance = new LevelOrderComparator();

    @Override
    public final int compare(final Level l1, final Level l2) {
        final double l1idx = l1.getLevelIndex();
        final double l2idx = l2.getLevelIndex();
        final double cp1 = l1.getChapterIndex();
        final double cp2 = l2.getChapterIndex();

        // Both results are computed up front even when the chapter result decides.
        int resIdx = Double.compare(l1idx, l2idx);
        int resCp = Double.compare(cp1, cp2);
        // Chapter decides first, level index only within the same chapter
        return resCp != 0 ? resCp : resIdx;
    }
}
