/*
 * Orders QA objects by ascending getIndex through one shared stateless instance; non-QA arguments
 * fail the casts.
 */
package app.qa;

import java.util.Comparator;

import se.callevan.takorkort.backend.models.qa.QA;

public final class QAIndexComparator implements Comparator {
    public static final QAIndexComparator INSTANCE = new QAIndexComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        QA qa = (QA) obj;
        QA qa2 = (QA) obj2;
        return Long.compare(qa.getIndex(), qa2.getIndex());
    }
}
