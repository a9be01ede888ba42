/*
 * Sorts Video objects by section index first, and by index only within the same section. The
 * shared instance can be reused for every sort.
 */
package app.onboarding;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.video.Video;

/*
 * Orders videos by section index, then by index within the section
 */
public final class VideoOrderComparator implements Comparator {
    public static final VideoOrderComparator instance = new VideoOrderComparator();
    @Override
    public final int compare(final Object left, final Object right) {
        // The comparator is raw, so an element that is not a Video throws ClassCastException here.
        Video leftNow = (Video) left;
        Video rightNow = (Video) right;
        int leftPosition = leftNow.getIndex();
        int rightPosition = rightNow.getIndex();
        int leftSection = leftNow.getSectionIndex();
        int rightSection = rightNow.getSectionIndex();
        int byIndex = Integer.compare(leftPosition, rightPosition);
        int bySection = Integer.compare(leftSection, rightSection);
        // Example: section 1 index 5 sorts before section 2 index 0 because bySection is -1. With
        // equal sections, index 3 sorts before index 7.
        return bySection != 0 ? bySection : byIndex;
    }
}
